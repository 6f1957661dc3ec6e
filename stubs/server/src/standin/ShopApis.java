// Stand-in backend: endpoints of shops.
package standin;

class ShopApis {

    static void register(final StandInServer s) {
    }
}
