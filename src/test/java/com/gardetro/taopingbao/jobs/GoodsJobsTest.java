/*
 * Drives the main screen and its first tab against the shared server. It covers the point counts
 * and markers on the map, the range seek bar and the list view, place search, point detail with
 * the owner's page, and selecting and then deleting a point. Each test logs in as a seeded user
 * through AppHost, acts by view id or visible text, and reads results back from TextViews, the
 * list adapter's data and the activity on top. setUp clears the searched place in Constants, since
 * static fields keep their values between tests in one JVM. tapPoint turns a coordinate into a
 * screen position using the map's visible bounds.
 */
package com.gardetro.taopingbao.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLngBounds;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.taopingbao.MainActivity;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.BDMapSearchActivity;
import com.gardetro.taopingbao.activity.GoodsDetailActivity;
import com.gardetro.taopingbao.activity.GoodsUserActivity;
import com.gardetro.taopingbao.activity.PicturePreviewActivity;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.host.AppHost;
import com.gardetro.taopingbao.host.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Main shell and tab 1: points on the map and list, place search, point detail, owner's page, select and delete. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {
    /**
     * Kept so that a test can expire a user's sessions on the server.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        // a new process starts without a searched place
        Constants.searchll = null;
        Constants.searchName = null;
    }

    private static void onTop(AppHost host, Class<? extends Activity> screen) {
        assertEquals(screen, host.top().getClass());
    }

    private static String text(AppHost host, String id) {
        // Index 0 picks the first view found with that id; other helpers pass 1 to get the second
        // one.
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /** First start, logged in as a seeded user; then the main screen has located and loaded the points around. */
    private static AppHost loggedIn() {
        AppHost host = AppHost.loggedIn("13800000001");
        // 1500 ms lets the main screen locate the user and load the points around that place.
        host.waitFor(1500);
        return host;
    }

    /** Taps a ripple button, which clicks once its ripple has run. */
    private static void press(AppHost host, String id) {
        host.tap(id);
        // 600 ms covers the ripple, so the click has fired by the time press returns.
        host.waitFor(600);
    }

    /** Taps the map where the marker of this point stands (its icon rises above the point). */
    private static void tapPoint(AppHost host, double lat, double lng) {
        MapView map = (MapView) host.find("mapview_goods", 0);
        LatLngBounds b = map.getMap().getMapStatus().bound;
        // Longitude maps linearly across the visible bounds: a longitude halfway between the
        // southwest and northeast corners gives x equal to half the map width. Latitude is
        // flipped, because the north edge is at y 0.
        float x = (float) ((lng - b.southwest.longitude) / (b.northeast.longitude - b.southwest.longitude) * map.getWidth());
        float y = (float) ((b.northeast.latitude - lat) / (b.northeast.latitude - b.southwest.latitude) * map.getHeight());
        // The tap lands 10 pixels above the point, where the marker icon stands.
        host.tapAt("mapview_goods", x, y - 10);
    }

    /** The names of the points the list view holds, in its order. */
    @SuppressWarnings("unchecked")
    private static List<String> listed(AppHost host) {
        List<String> names = new ArrayList<>();
        RecyclerView rv = (RecyclerView) host.find("rv_goods_list", 0);
        // Reads the adapter's data rather than its row views, so rows scrolled off screen count
        // too.
        for (GoodsMap g : ((BaseAdapter<GoodsMap>) rv.getAdapter()).getDatas()) names.add(g.getName());
        return names;
    }

    private static View tabDot(AppHost host, int tab) {
        // Child 1 inside each tab's view is taken as its dot; tab index 1 is the second tab.
        return ((ViewGroup) ((ViewGroup) host.find("commonTabLayout", 0)).getChildAt(tab)).getChildAt(1);
    }

    @Test
    public void mainShellGuideOnceTabsQuietUpgradeAndBackTwiceLeaves() {
        AppHost host = loggedIn();
        // getLatestAlertDialog gives null only if no alert dialog was shown at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no newer version on the server
        host.tap("投放");
        host.waitFor(500);
        assertTrue(host.find("没有商品,赶快去选取吧", 0).isShown());
        host.tap("我的");
        assertTrue(host.find("mrl_usercenter_setting", 0).isShown());
        host.tap("淘屏");
        assertTrue(host.find("mapview_goods", 0).isShown());
        host.back();
        assertEquals("再按一次退出淘屏", ShadowToast.getTextOfLatestToast());
        // After 2100 ms the first press no longer counts, so the next back only warns again, and
        // the back right after it closes the app.
        host.waitFor(2100);
        host.back();
        onTop(host, MainActivity.class);
        host.back();
        assertNull(host.top());

        // The relaunch passes the splash ad; the main screen's guide image is not shown a second
        // time.
        host.launch();
        host.waitFor(1800);
        host.tap("mrl_adskip");
        onTop(host, MainActivity.class);
        assertFalse(host.top().findViewById(R.id.sdv_guide).isShown());
    }

    @Test
    public void browsePointsOnTheMapRangeListAndLocate() {
        AppHost host = loggedIn();
        assertEquals("23台", text(host, "tv_bdmap_goods_city_dnum"));
        tapPoint(host, 30.2752, 120.1555);
        assertEquals("环城北路写字楼大堂", text(host, "tv_bdmap_goods_name"));
        assertEquals("3台", text(host, "tv_bdmap_goods_dnum"));
        assertEquals("￥20.00元/(台/天)", text(host, "tv_bdmap_goods_price"));
        press(host, "列表");
        // Taps the guide image away before reading the list.
        host.tap("sdv_guide");
        assertEquals(Arrays.asList("环城北路写字楼大堂", "武林路时尚街区", "省人民医院门诊大厅"), listed(host));

        press(host, "地图");
        press(host, "mrl_mapview_circle_range");
        View bar = host.find("seekbar_indicator_mapview", 0);
        float dp = bar.getResources().getDisplayMetrics().density;
        // The tap assumes 16 dp of padding at each end of the bar, and lands one fifth of the way
        // along the track between them. For a bar 332 dp wide that is 16 + 300 / 5 = 76 dp, which
        // the range text shows as 1km.
        host.tapAt("seekbar_indicator_mapview", 16 * dp + (bar.getWidth() - 32 * dp) / 5, bar.getHeight() / 2f);
        host.waitFor(1000);
        assertEquals("当前范围:1km", text(host, "tv_mapview_circle_range"));
        press(host, "列表");
        assertEquals(Arrays.asList("环城北路写字楼大堂", "武林路时尚街区", "省人民医院门诊大厅", "武林广场地铁站",
                "杭州大厦购物中心", "湖滨银泰in77"), listed(host));

        press(host, "地图");
        // Locating again brings the list back to its first three points.
        host.tap("iv_mapview_location");
        host.waitFor(1500);
        press(host, "列表");
        assertEquals(3, listed(host).size());
    }

    @Test
    public void placeSearchListsMatchesAndCentresTheMapOnThePick() {
        AppHost host = loggedIn();
        press(host, "mrl_goods_mapview_search");
        onTop(host, BDMapSearchActivity.class);
        RecyclerView results = (RecyclerView) host.find("rv_bdmap_search", 0);
        assertEquals(0, results.getAdapter().getItemCount());
        host.text("et_bdmap_search", "外滩");
        // 100 ms lets the search reply arrive; a word with no match leaves the results empty.
        host.waitFor(100);
        assertEquals(0, results.getAdapter().getItemCount());
        host.text("et_bdmap_search", "武林");
        host.waitFor(100);
        assertEquals(Arrays.asList("武林广场", "杭州大厦"), Arrays.asList(text(host, "tv_bdmap_poisearch_name"),
                ((TextView) host.find("tv_bdmap_poisearch_name", 1)).getText().toString()));
        host.text("et_bdmap_search", "东站");
        host.waitFor(100);
        host.tap("tv_bdmap_poisearch_name");
        onTop(host, MainActivity.class);
        host.waitFor(1500);
        // Picking a result moves the map's centre to that place's latitude, to within 1e-9.
        assertEquals(30.2910, ((MapView) host.find("mapview_goods", 0)).getMap().getMapStatus().target.latitude, 1e-9);
        press(host, "列表");
        assertEquals("当前标记地点:杭州东站", text(host, "tv_goods_list_searchName"));
        assertEquals(Arrays.asList("杭州东站候车厅"), listed(host));
    }

    @Test
    public void pointDetailBannerAndOwnersPage() {
        AppHost host = loggedIn();
        press(host, "列表");
        host.tap("sdv_guide");
        host.tap("tv_goods_list_name");
        onTop(host, GoodsDetailActivity.class);
        host.waitFor(500);
        assertEquals("08:00-22:00", text(host, "tv_settingview_right"));
        assertEquals("杭州市拱墅区环城北路208号", ((TextView) host.find("tv_settingview_left", 1)).getText().toString());
        assertEquals("整屏:5", text(host, "tv_gdetail_area_all"));
        host.tap("banner_goods_detail");
        onTop(host, PicturePreviewActivity.class);
        host.back();
        press(host, "mrl_goods_detail_user");
        onTop(host, GoodsUserActivity.class);
        host.waitFor(500);
        assertEquals("武林传媒", text(host, "tv_goods_user_name"));
        assertEquals("13900000011", text(host, "tv_goods_user_phone"));
        // the owner's other points: the one being viewed is left out
        assertEquals("武林路时尚街区", text(host, "tv_bdmap_goods_name"));
        assertEquals("杭州大厦购物中心", ((TextView) host.find("tv_bdmap_goods_name", 1)).getText().toString());
        // The list holds only the owner's other two points.
        assertEquals(2, ((RecyclerView) host.find("rv_goods_user", 0)).getAdapter().getItemCount());
    }

    @Test
    public void selectPointThenDeleteItFromTheDetailAndAnExpiredSessionIsRefused() {
        AppHost host = loggedIn();
        tapPoint(host, 30.2752, 120.1555);
        press(host, "mrl_bdmap_goods_share");
        assertEquals("选取成功,可在投放页面进行广告投放", ShadowToast.getTextOfLatestToast());
        assertTrue(tabDot(host, 1).isShown());
        // Once the point is selected, its price text changes from 20.00 to 18.00.
        assertEquals("￥18.00元/(台/天)", text(host, "tv_bdmap_goods_price"));
        host.tap("投放");
        host.waitFor(500);
        // Opening the delivery tab hides that tab's dot.
        assertFalse(tabDot(host, 1).isShown());
        assertEquals("环城北路写字楼大堂", text(host, "tv_bdmap_goods_name"));

        host.tap("淘屏");
        press(host, "mrl_bdmap_goods_item");
        onTop(host, GoodsDetailActivity.class);
        press(host, "mrl_goods_detail_more");
        assertEquals("删除点位", text(host, "tv_menu_popwindow"));
        press(host, "tv_menu_popwindow");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("选取", text(host, "tv_goods_detail_comfirm"));

        // Once the server expires the user's sessions, the next request the app makes gets the
        // login-expired toast.
        server.expireSessions("13800000001");
        press(host, "mrl_goods_detail_comfirm");
        assertEquals("登录已过期,请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointWithoutDevicesCannotBeSelected() {
        AppHost host = loggedIn();
        tapPoint(host, 30.2785, 120.1525);
        assertEquals("省人民医院门诊大厅", text(host, "tv_bdmap_goods_name"));
        assertEquals("0台", text(host, "tv_bdmap_goods_dnum"));
        // A point with 0 devices has its select button disabled on the map card.
        assertFalse(host.find("mrl_bdmap_goods_share", 0).isEnabled());
        press(host, "mrl_bdmap_goods_item");
        // The toast count is the same before and after, so tapping select on the detail screen
        // shows no toast and stays on that screen.
        int toasts = ShadowToast.shownToastCount();
        press(host, "mrl_goods_detail_comfirm");
        assertEquals(toasts, ShadowToast.shownToastCount());
        onTop(host, GoodsDetailActivity.class);
    }
}
