// Stand-in backend: endpoints of tab 1 (points on map and list, search, detail, owner, select).
package standin;

class GoodsApis {

    static void register(final StandInServer s) {
    }
}
