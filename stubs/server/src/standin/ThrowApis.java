// Stand-in backend: endpoints of tab 2 (throw wizard, payments).
package standin;

class ThrowApis {

    static void register(final StandInServer s) {
    }
}
