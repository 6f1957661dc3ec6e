// Stand-in backend: endpoints of orders, monitoring, statistics, contract, device screenshots.
package standin;

class OrderApis {

    static void register(final StandInServer s) {
    }
}
