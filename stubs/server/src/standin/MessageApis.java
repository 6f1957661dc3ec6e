// Stand-in backend: endpoints of messages.
package standin;

class MessageApis {

    static void register(final StandInServer s) {
    }
}
