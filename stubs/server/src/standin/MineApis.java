// Stand-in backend: endpoints of tab 3 (account, money, settings, upgrade).
package standin;

class MineApis {

    static void register(final StandInServer s) {
    }
}
