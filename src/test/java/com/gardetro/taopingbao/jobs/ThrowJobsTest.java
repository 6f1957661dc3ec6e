/*
 * Drives the 投放 flow in Robolectric as user 13800000001: points are chosen on the tab 1 map, the
 * cart on tab 2 leads to the area step, then the content step, then the settings and payment
 * screen, and finally the result screen. The helpers chain in that order: cart() selects points,
 * area() confirms an area, pick() or settings() choose photos, days() sets the date range, and
 * press() taps ripple buttons with the wait they need. Each test takes a ThrowApis snapshot of the
 * user's server-side data in setUp and runs it back in tearDown, so balances, orders, coupons and
 * point slots spent here do not leak. Assertions read both the screens and the server's account
 * maps fetched through MineApis.
 */
package com.gardetro.taopingbao.jobs;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLngBounds;
import com.github.mikephil.charting.charts.LineChart;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.AgreementDetailActivity;
import com.gardetro.taopingbao.activity.GoodsDetailActivity;
import com.gardetro.taopingbao.activity.RechargeActivity;
import com.gardetro.taopingbao.activity.SelectThrowAreaActivity;
import com.gardetro.taopingbao.activity.SelectThrowContentActivity;
import com.gardetro.taopingbao.activity.SelectThrowGoodsActivity;
import com.gardetro.taopingbao.activity.ThrowResultActivity;
import com.gardetro.taopingbao.activity.ThrowSettingActivity;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.poster.ThrowArea;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.host.AppHost;
import com.gardetro.taopingbao.host.Servers;
import com.gardetro.taopingbao.modules.pay.wxpay.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.MineApis;
import standin.StandInServer;
import standin.ThrowApis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Tab 2 投放: the cart, screen area, content, settings and payment, result; from the launcher, as user 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class ThrowJobsTest {
    /**
     * The seeded user; it is used for login and for every account lookup on the server.
     */
    private static final String PHONE = "13800000001";
    /**
     * Latitude and longitude of points 101 and 102, in that order; select() maps them onto the
     * map's pixel bounds.
     */
    private static final double[] P101 = {30.2752, 120.1555}, P102 = {30.2722, 120.1590};
    private StandInServer server;
    /**
     * Returned by ThrowApis.snapshot; tearDown runs it to put the server data back after each
     * test.
     */
    private Runnable restore;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        restore = ThrowApis.snapshot(server, PHONE); // the other tests' user and points stay as seeded
        // These are static fields and keep their values between tests in the same run, so they are
        // cleared before each test.
        Constants.searchll = null;
        Constants.searchName = null;
    }

    @After
    public void tearDown() {
        restore.run();
    }

    private static void onTop(AppHost host, Class<? extends Activity> screen) {
        assertEquals(screen, host.top().getClass());
    }

    private static String text(AppHost host, String id, int n) {
        return ((TextView) host.find(id, n)).getText().toString();
    }

    /**
     * Returns the latest toast text, so a test must read it before a later toast replaces it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a ripple button, which clicks once its ripple has run. */
    private static void press(AppHost host, String id) {
        // A ripple view only fires its click after the animation, and the 600 ms wait covers that.
        host.tap(id);
        host.waitFor(600);
    }

    /** How many views with this id are shown. */
    private static int shown(AppHost host, String id) {
        // Counts how many indexed lookups succeed; find throws AssertionError once the index runs
        // past the last match.
        int n = 0;
        try {
            while (true) host.find(id, n++);
        } catch (AssertionError e) {
            // n has already been incremented past the failing index: with two matches, finds 0 and
            // 1 succeed, find(2) fails with n at 3, and 2 is returned.
            return n - 1;
        }
    }

    /** Logs in from the launcher, selects these points on the map of tab 1 and opens tab 2. */
    private static AppHost cart(double[]... points) {
        AppHost host = AppHost.loggedIn(PHONE);
        // Lets the tab 1 map and its markers load before any point is tapped.
        host.waitFor(1500);
        // Points are selected in the order given.
        for (double[] p : points) select(host, p);
        host.tap("投放");
        host.waitFor(800);
        return host;
    }

    /** On tab 1: taps the point's marker (its icon rises above the point) and 选取 on its card. */
    private static void select(AppHost host, double[] p) {
        MapView map = (MapView) host.find("mapview_goods", 0);
        LatLngBounds b = map.getMap().getMapStatus().bound;
        // Linear mapping from geographic to view pixels: x is the longitude's share of the visible
        // span times the width; y is measured down from the north edge because screen y grows
        // downward as latitude falls. The 10 pixels lifted off y hit the marker icon, which sits
        // above its point.
        host.tapAt("mapview_goods", (float) ((p[1] - b.southwest.longitude) / (b.northeast.longitude - b.southwest.longitude) * map.getWidth()),
                (float) ((b.northeast.latitude - p[0]) / (b.northeast.latitude - b.southwest.latitude) * map.getHeight()) - 10);
        // 选取 on the opened card adds the point to the cart.
        press(host, "mrl_bdmap_goods_share");
        host.waitFor(500);
    }

    /** From the cart: next step, this area (a, b, c or all) and confirm. */
    private static void area(AppHost host, String area) {
        // The area screen must be on top before the area picture is tapped.
        press(host, "mrl_throw_nextstep");
        onTop(host, SelectThrowAreaActivity.class);
        // Area ids are composed as sdv_selarea_a, _b, _c or _all.
        host.tap("sdv_selarea_" + area);
        press(host, "mrl_selarea_confirm");
        host.waitFor(1000);
    }

    /** On the content screen: these items of the n-th album (0 my posters, 1 the camera's). */
    private static void pick(AppHost host, int album, int... items) {
        // Index 0 is 我的广告 (my posters), index 1 is the Camera album.
        host.tap("tv_album_name", album);
        host.waitFor(500);
        // Items are tapped by their index in the album grid.
        for (int i : items) host.tap("sdv_adapter_album_photo", i);
        // Back returns to the content screen with the chosen photos kept.
        host.back();
        host.waitFor(500);
    }

    /** The camera's photos: photo1 1600x1200 fits A (as photo3 1280x720 does, photo2 1200x1600 none), photo4 1080x1920 B/C and the whole screen (stubs/photos). */
    private static final int PHOTO_A = 0, PHOTO_B = 3;

    /** To the settings with this photo of the camera's. */
    private static void settings(AppHost host, int photo) {
        // Uses the Camera album, so PHOTO_A and PHOTO_B are indexes into that album.
        pick(host, 1, photo);
        press(host, "mrl_view_goods_throw_confirm");
        host.waitFor(800);
        onTop(host, ThrowSettingActivity.class);
    }

    /** The date range dialog: from tomorrow for this many days. */
    private static void days(AppHost host, int days) {
        // Opens the range dialog; its second DatePicker (index 1) is the end date.
        press(host, "mrl_throwset_playdate");
        Calendar end = Calendar.getInstance();
        // The end is today plus days; taking the range as starting tomorrow, days(3) prices three
        // days.
        end.add(Calendar.DATE, days);
        ((DatePicker) host.find("DatePicker", 1)).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        host.tap("button1");
    }

    private Map<String, Object> account() {
        return MineApis.account(server, PHONE);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> throwOrders() {
        Object orders = account().get("throwOrders");
        // When the account has no throw orders yet, an empty list is returned, so isEmpty and size
        // checks work before the first order exists.
        return orders == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) orders;
    }

    @Test
    public void cartListsSelectedPointsWithDevicesFirstRowsToggleAndDeleteAfterConfirm() throws Exception {
        AppHost host = cart(P101, P102);
        assertEquals("2", text(host, "tv_throw_selnums", 0));
        // The delete title counts rows still ticked; tapping a row toggles it, so it drops from 2
        // to 1.
        assertEquals("删除(2)", text(host, "tv_title_right", 0));
        host.tap("mrl_bdmap_goods_item", 0);
        assertEquals("删除(1)", text(host, "tv_title_right", 0));
        host.tap("tv_title_right");
        assertEquals("确定删除已选点位吗", text(host, "message", 0));
        host.tap("button1");
        host.waitFor(800);
        assertEquals("删除成功", toast());
        assertEquals(1, shown(host, "tv_bdmap_goods_name"));
        assertEquals("环城北路写字楼大堂", text(host, "tv_bdmap_goods_name", 0));
        // Only point 101 stays selected on the server after the delete.
        assertEquals("[101]", String.valueOf(account().get("selectedPoints")));

        // a point whose screens were taken away meanwhile goes last and opens its detail
        host.tap("淘屏");
        select(host, P102);
        // put returns the previous device list, which is kept so it can be restored afterwards.
        Object screens101 = ThrowApis.point(server, 101).put("deviceIds", new ArrayList<>());
        host.tap("投放");
        host.waitFor(800);
        assertEquals("武林路时尚街区", text(host, "tv_bdmap_goods_name", 0));
        // With no devices, point 101 is listed after 102 and shows "0台".
        assertEquals("0台", text(host, "tv_bdmap_goods_dnum", 1));
        host.tap("mrl_bdmap_goods_item", 1);
        onTop(host, GoodsDetailActivity.class);

        // a selected point that loses its screens is not taken to the next step
        host.back();
        // 101 gets its devices back and 102 loses its own, which sets up the next-step check.
        ThrowApis.point(server, 101).put("deviceIds", screens101);
        ThrowApis.point(server, 102).put("deviceIds", new ArrayList<>());
        host.tap("淘屏");
        host.tap("投放");
        host.waitFor(800);
        host.tap("mrl_bdmap_goods_item", 0);
        press(host, "mrl_throw_nextstep");
        onTop(host, SelectThrowAreaActivity.class);
        // The area screen's intent carries only the points that still have devices: 101, and not
        // the emptied 102.
        List<GoodsMap> taken = host.top().getIntent().getParcelableArrayListExtra("goods");
        assertEquals(1, taken.size());
        assertEquals(101L, (long) taken.get(0).getId());
    }

    @Test
    public void areaStepShowsPricesListsFullPointsAndWholeScreenGetsItsLayout() {
        AppHost host = cart(P102);
        press(host, "mrl_throw_nextstep");
        assertEquals("区域B", text(host, "tv_selarea_curarea", 0));
        assertEquals("A区:¥30.00元/(台/天)\nB/C区:¥15.00元/(台/天)", text(host, "tv_selarea_priceArea", 0));
        assertEquals("整屏:¥60.00元/(台/天)", text(host, "tv_selarea_priceAll", 0));
        // The over-full notice stays hidden until an area with no free slot is chosen.
        assertFalse(host.top().findViewById(R.id.tv_throwArea_numover).isShown());
        host.tap("sdv_selarea_a"); // point 102 has no free A slot
        assertEquals("武林路时尚街区", text(host, "tv_bdmap_goods_name", 0));
        press(host, "mrl_selarea_confirm");
        assertEquals("该区域所选的商品都满幅，请重新选择", toast());
        onTop(host, SelectThrowAreaActivity.class);

        host.tap("sdv_selarea_all");
        press(host, "mrl_selarea_confirm");
        host.waitFor(800);
        onTop(host, SelectThrowContentActivity.class);
        ThrowArea area = host.top().getIntent().getParcelableExtra("throwArea");
        assertEquals("整屏", area.getName());
        assertTrue(area.getXml().contains(">http://" + System.getProperty("taoping.host", "127.0.0.1") + ":8899/swallow/show/throw_top.png</Clip>"));
        assertTrue(area.getXml().contains("throw_bottom.png</Clip>"));
    }

    @Test
    public void contentOffersMyPostersAndPhoneAlbumsGreysMisfitsAndASlotRemovesOne() {
        AppHost host = cart(P101);
        area(host, "b");
        assertEquals("我的广告", text(host, "tv_album_name", 0));
        assertEquals("3", text(host, "tv_album_num", 0));
        assertEquals("Camera", text(host, "tv_album_name", 1));
        assertEquals("4", text(host, "tv_album_num", 1));
        host.tap("tv_album_name", 0);
        host.waitFor(500);
        // The misfit labels are counted while the album is open.
        assertEquals(3, shown(host, "tv_adapter_album_nook")); // 640x360 and 1920x1080 don't fit B (at least 270x480, 0.5 to 0.7)
        host.tap("sdv_adapter_album_photo", 0);
        // Tapping a misfit adds nothing, so no delete badge appears.
        assertEquals(0, shown(host, "sdv_selected_photo_del"));
        host.back();
        host.waitFor(500);
        host.tap("tv_album_name", 1);
        host.waitFor(500);
        assertEquals(3, shown(host, "tv_adapter_album_nook"));
        // Photo 0 (1600x1200) is only suited to A, so tapping it in B selects nothing.
        host.tap("sdv_adapter_album_photo", 0);
        assertEquals(0, shown(host, "sdv_selected_photo_del"));
        host.tap("sdv_adapter_album_photo", PHOTO_B);
        assertEquals(1, shown(host, "sdv_selected_photo_del"));
        // Tapping the selected thumbnail removes it, which leaves no badge.
        host.tap("sdv_selected_photo", 0);
        assertEquals(0, shown(host, "sdv_selected_photo_del"));
        host.tap("sdv_adapter_album_photo", PHOTO_B);
        press(host, "mrl_view_goods_throw_confirm");
        onTop(host, ThrowSettingActivity.class);
        // The camera photo is passed on as a local file, and with no poster chosen the posters
        // extra is absent.
        assertEquals(1, host.top().getIntent().getParcelableArrayListExtra("localFiles").size());
        assertNull(host.top().getIntent().getParcelableArrayListExtra("posters"));
    }

    @Test
    public void settingsRepriceForDatesAndCouponThenTheWalletPaysAndTheDevicesGetTheProgramme() throws Exception {
        AppHost host = cart(P101);
        area(host, "b");
        pick(host, 1, PHOTO_B);
        press(host, "mrl_view_goods_throw_confirm");
        host.waitFor(800);
        // B price 20.00 x 3 devices of point 101 x 1 day = 60.00.
        assertEquals("￥20.00 X 3台 X 1天 = ￥60.00元", text(host, "tv_throwset_goods_text2", 0));
        assertEquals("淘币支付(余额:603.60)", text(host, "tv_throwset_paymode", 0));
        days(host, 3);
        // Three days: 20 x 3 x 3 = 180.00.
        assertEquals("￥20.00 X 3台 X 3天 = ￥180.00元", text(host, "tv_throwset_goods_text2", 0));
        assertEquals("￥180.00", text(host, "tv_throwset_payprice_coupon", 0));
        press(host, "mrl_throwset_coupon");
        host.waitFor(800);
        host.tap("tv_coupon_name", 0); // 8.5折券
        assertEquals("8.5折券", text(host, "tv_throwset_coupon", 0));
        // The 8.5折券 takes 180.00 to 153.00.
        assertEquals("￥153.00", text(host, "tv_throwset_payprice_coupon", 0));

        press(host, "mrl_throwset_confirm");
        host.waitFor(3000);
        onTop(host, ThrowResultActivity.class);
        // 603.60 - 153.00 = 450.60 left in the wallet.
        assertEquals(450.6, MineApis.balance(account()), 0.001);
        Map<String, Object> order = throwOrders().get(0);
        assertEquals(153.0, ((Number) order.get("payMoney")).doubleValue(), 0.001);
        assertEquals(3, order.get("days"));
        assertEquals(1, ((List<?>) order.get("materials")).size());
        // Point 101 now has two pictures in B.
        assertEquals(2L, ThrowApis.point(server, 101).get("pictureCountB"));
        // Each of point 101's three devices receives, as its last message, an update_paper add
        // that names the new programme.
        for (long device : new long[]{10101, 10102, 10103}) {
            assertTrue(ThrowApis.received(device).get(ThrowApis.received(device).size() - 1)
                    .startsWith("update_paper {\"type\":\"add\",\"updateList\":[" + order.get("programmeId") + "]"));
        }
        press(host, "mrl_throw_result_look");
        onTop(host, AgreementDetailActivity.class);
        assertTrue(text(host, "tv_agreement_detail_content", 0).contains("共3台终端"));
        assertTrue(text(host, "tv_agreement_detail_content", 0).contains("合计：￥153.00元"));
    }

    @Test
    public void myOrdersSayWhatWasPaidAndEachPointsThrowDetailWhatItWasCharged() {
        AppHost host = cart(P101);
        // A price 40 x 3 devices x 1 day = 120, and the 8.5折券 makes it 102.
        area(host, "a"); // 20 x 2 x 3 devices
        settings(host, PHOTO_A);
        press(host, "mrl_throwset_coupon");
        host.waitFor(800);
        host.tap("tv_coupon_name", 0); // 8.5折券
        press(host, "mrl_throwset_confirm");
        host.waitFor(3000);
        onTop(host, ThrowResultActivity.class);
        press(host, "mrl_throw_result_look");
        host.back();
        host.tap("我的");
        host.tap("tv_usercenter_item_text1", 1); // 我的订单, the new order first
        host.waitFor(500);
        host.tap("mrl_bdmap_goods_item", 0);
        host.waitFor(500);
        // The order shows the paid total after the coupon.
        assertEquals("合计:￥102.00", text(host, "tv_order_detail_price", 0));
        assertEquals("￥40.00元/(台/天)", text(host, "tv_bdmap_goods_price", 0));
        host.tap("mrl_bdmap_goods_item", 0);
        host.waitFor(500);
        // The point's throw detail shows its charge before the coupon: 120.00.
        assertEquals("合计:￥120.00", text(host, "tv_throw_detail_pay_price", 0));

        host.back(); // the seeded order 3001 (points 101 and 104) keeps its own statistics
        host.back();
        host.back();
        host.tap("tv_usercenter_item_text1", 2); // 我的监播
        host.waitFor(500);
        host.tap("mrl_bdmap_goods_item", 1);
        host.waitFor(500);
        host.tap("mrl_statics_tab_history_goods");
        host.tap("tv_dialog_dgroup_name", 1); // 101
        host.waitFor(500);
        // The first history value of point 101 under seeded order 3001 is still 188.7 after the
        // new order.
        assertEquals(188.7f, ((LineChart) host.find("chart_statics", 0)).getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
    }

    @Test
    public void alipayStaysUnpaidWechatIsMissingAndATooSmallWalletOffersRecharge() {
        AppHost host = cart(P101);
        area(host, "all");
        settings(host, PHOTO_B);
        // Whole screen for point 101: 80 per device x 3 devices x 1 day = 240.00.
        assertEquals("￥240.00", text(host, "tv_throwset_payprice_coupon", 0));
        press(host, "mrl_throwset_paymode");
        host.tap("tv_dialog_paymode_text1", 2);
        assertEquals("支付宝支付", text(host, "tv_throwset_paymode", 0));
        press(host, "mrl_throwset_confirm");
        host.waitFor(1500);
        // Alipay does not complete here: the settings screen stays and the server's last order
        // stays unpaid at 240.
        onTop(host, ThrowSettingActivity.class);
        List<?> orders = (List<?>) account().get("orders");
        Map<?, ?> order = (Map<?, ?>) orders.get(orders.size() - 1);
        assertEquals("unpaid", order.get("state"));
        assertEquals(240.0, ((Number) order.get("money")).doubleValue(), 0.001);
        // No throw order is created and the wallet keeps 603.60.
        assertTrue(throwOrders().isEmpty());
        assertEquals(603.6, MineApis.balance(account()), 0.001);

        host.waitFor(1000); // the pay mode row takes one tap a second
        press(host, "mrl_throwset_paymode");
        host.tap("tv_dialog_paymode_text1", 1);
        host.waitFor(1000);
        press(host, "mrl_throwset_confirm");
        host.waitFor(1000);
        // The WeChat choice gives this toast, and the order count shows no new order was added.
        assertEquals("您的微信版本不支持支付功能", toast());
        assertEquals(orders.size(), ((List<?>) account().get("orders")).size());

        days(host, 3); // 720.00, more than the wallet
        // 240 x 3 days = 720.00, which is more than the 603.60 balance.
        assertEquals("￥720.00", text(host, "tv_throwset_payprice_coupon", 0));
        press(host, "mrl_throwset_paymode");
        assertEquals("余额不足", text(host, "tv_dialog_paymode_text2", 0));
        assertEquals("充值500淘币送50淘币", text(host, "tv_dialog_paymode_right", 0));
        host.recreate(); // the device turns with the dialog open: it comes back as it was
        assertEquals("余额不足", text(host, "tv_dialog_paymode_text2", 0));
        host.tap("tv_dialog_paymode_text1", 0);
        onTop(host, RechargeActivity.class);
        // The amount still needed is 720.00 - 603.60 = 116.4.
        assertEquals("(此次订单仍需116.4淘币)", text(host, "tv_recharge_orderHint", 0));
    }

    @Test
    public void addingPointsFromTheSettingsGoesThroughTheAreaStepAgain() {
        AppHost host = cart(P101, P102);
        // Unticks point 102, so only 101 goes through the first area and settings.
        host.tap("mrl_bdmap_goods_item", 1);
        area(host, "b");
        settings(host, PHOTO_B);
        host.tap("tv_title_right");
        host.waitFor(800);
        onTop(host, SelectThrowGoodsActivity.class);
        assertTrue(((android.widget.CheckBox) host.find("cb_bdmap_goods", 0)).isChecked()); // 101, already in
        assertFalse(((android.widget.CheckBox) host.find("cb_bdmap_goods", 1)).isChecked());
        host.tap("mrl_bdmap_goods_item", 1);
        press(host, "mrl_select_goods_confirm");
        onTop(host, SelectThrowAreaActivity.class);
        // The area step is entered again, and its prices differ from the 30.00/15.00 that point
        // 102 showed alone.
        assertEquals("A区:¥35.00元/(台/天)\nB/C区:¥17.50元/(台/天)", text(host, "tv_selarea_priceArea", 0));
        host.tap("sdv_selarea_c");
        press(host, "mrl_selarea_confirm");
        host.waitFor(800);
        settings(host, PHOTO_B);
        assertEquals("￥20.00 X 3台 X 1天 = ￥60.00元", text(host, "tv_throwset_goods_text2", 0));
        // Each point gets its own row: 101 in B at 20 x 3 devices, 102 in C at 15 x 2 devices.
        assertEquals("￥15.00 X 2台 X 1天 = ￥30.00元", text(host, "tv_throwset_goods_text2", 1));
    }

    @Test
    public void payPasswordGuardsTheWalletAndTheServerPricesAreaDaysAndCouponAlike() throws Exception {
        // Stores the uppercase MD5 of "123456" as the pay password, which makes a password pad
        // appear before the wallet pays.
        account().put("payPassword", MD5.getMessageDigest("123456".getBytes()).toUpperCase());
        AppHost host = cart(P101, P102);
        area(host, "a"); // point 102 is full in A: only 101 goes on, at 20 x 2 x 3 devices
        settings(host, PHOTO_A);
        assertEquals(1, shown(host, "tv_throwset_goods_text2"));
        days(host, 2);
        press(host, "mrl_throwset_coupon");
        host.waitFor(800);
        host.tap("tv_coupon_name", 2); // 8.8折券 (the 8折券 above it starts in 5 days)
        // 20 x 2 x 3 devices x 2 days = 240.00; the 8.8折券 gives 211.20.
        assertEquals("￥211.20", text(host, "tv_throwset_payprice_coupon", 0)); // 240.00 x 0.88
        press(host, "mrl_throwset_confirm");
        host.waitFor(1000);
        assertEquals("211.20", text(host, "tv_popwindow_paypsw_price", 0)); // the server's price
        // c - '1' maps each digit to a key index, so '1' taps key 0.
        for (char c : "111111".toCharArray()) host.tap("btn_keys", c - '1');
        // A wrong password shows the error and creates no order.
        assertTrue(host.find("tv_popwindow_paypsw_error", 0).isShown());
        assertTrue(throwOrders().isEmpty());
        for (char c : "123456".toCharArray()) host.tap("btn_keys", c - '1');
        host.waitFor(2000);
        onTop(host, ThrowResultActivity.class);
        // 603.60 - 211.20 = 392.40.
        assertEquals(392.4, MineApis.balance(account()), 0.001);
        assertEquals(1L, ThrowApis.point(server, 101).get("pictureCountA"));
        for (Object c : (List<?>) account().get("coupons")) {
            // Coupons 504 and 505 must be marked used, and no other coupon may be.
            assertEquals(((Map<?, ?>) c).get("ID").equals(505L) || ((Map<?, ?>) c).get("ID").equals(504L), ((Map<?, ?>) c).get("used") != null);
        }
    }

    @Test
    public void aFullAreaAndAWalletSpentMeanwhileAreRefused() {
        AppHost host = cart(P102);
        area(host, "b"); // the last B slot of point 102, 15 x 2 devices
        settings(host, PHOTO_B);
        press(host, "mrl_throwset_confirm");
        host.waitFor(2000);
        onTop(host, ThrowResultActivity.class);
        // The last B slot of point 102: 15 x 2 devices x 1 day = 30, leaving 573.60.
        assertEquals(573.6, MineApis.balance(account()), 0.001);

        press(host, "mrl_throw_result_look");
        host.back();
        host.tap("投放");
        host.waitFor(800);
        press(host, "mrl_throw_nextstep");
        assertEquals("武林路时尚街区", text(host, "tv_bdmap_goods_name", 0)); // now full in B
        press(host, "mrl_selarea_confirm");
        assertEquals("该区域所选的商品都满幅，请重新选择", toast());
        host.tap("sdv_selarea_c");
        press(host, "mrl_selarea_confirm");
        host.waitFor(800);
        settings(host, PHOTO_B);
        // Takes 560 off the server balance after the settings screen has shown it, leaving 13.60,
        // which is below the 30 this order costs.
        MineApis.deal(account(), 0, -560, null); // spent on another phone
        press(host, "mrl_throwset_confirm");
        host.waitFor(1500);
        // The server refuses the payment even though the screen showed enough balance.
        assertEquals("淘币余额不足", toast());
        onTop(host, ThrowSettingActivity.class);
        assertEquals(1, throwOrders().size());
        // The refused order leaves the balance at 13.60 and the throw orders at the one made
        // earlier.
        assertEquals(13.6, MineApis.balance(account()), 0.001);
    }
}
