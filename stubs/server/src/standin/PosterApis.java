// Stand-in backend: endpoints of posters and templates.
package standin;

class PosterApis {

    static void register(final StandInServer s) {
    }
}
