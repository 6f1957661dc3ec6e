/*
 * Drives the shop-owner screens end to end in Robolectric: the owner logs in, opens the shop list
 * under the "我的" tab, and each test taps through to a shop's detail, coupon, red-packet or scan
 * screen and checks the texts, toasts and records that come back. All tests share one local server
 * started through Servers.start, so a test that changes a shop's red packet puts it back to the
 * values other tests read. Scans work through the "stub.scan" system property: scan() sets it to a
 * QR picture URL before the scanner opens, and setUp clears it so a scanner opened later decodes
 * nothing.
 */
package com.gardetro.taopingbao.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gardetro.taopingbao.activity.TPShopActivity;
import com.gardetro.taopingbao.activity.TPShopCardCheckRecordActivity;
import com.gardetro.taopingbao.activity.TPShopCardCheckScanActivity;
import com.gardetro.taopingbao.activity.TPShopCouponActivity;
import com.gardetro.taopingbao.activity.TPShopDetailActivity;
import com.gardetro.taopingbao.activity.TPShopHongbaoActivity;
import com.gardetro.taopingbao.activity.TPShopHongbaoSettingActivity;
import com.gardetro.taopingbao.host.AppHost;
import com.gardetro.taopingbao.host.Servers;

import standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My shops (tab 3), shop detail, coupons, red packets and coupon verification, from the launcher as
 * the seeded shop owner 13800000001 runs them. Shops of stubs/server/data/shop.json in list order:
 * 0 淘屏咖啡 (active red packet), 1 淘屏面包房 (expired red packet; verification jobs), 2 淘屏花店
 * (no red packet). The server lives for the whole run, so each test keeps to its own shop state.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * Set again before every test. The server behind it keeps its data across tests, which is why
     * the tests below avoid leaving a shop in a state another test does not expect.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
        // A scan URL left over from an earlier test would make the next opened scanner decode that
        // code at once, so it is cleared before each test.
        System.clearProperty("stub.scan");
    }

    /** Logged in, tab 3, 我的店铺. */
    private static AppHost myShops() {
        // Each helper call builds a fresh host, so every test starts from the launcher with the
        // seeded owner's session.
        AppHost host = AppHost.loggedIn("13800000001");
        host.tap("我的");
        // Index 0 of the user-center item texts is the shop list entry; ThrowJobsTest taps indexes
        // 1 and 2 of the same id for orders and monitoring.
        host.tap("tv_usercenter_item_text1", 0);
        // Gives the shop list time to load before the assertion on the top screen.
        host.waitFor(1000);
        onTop(host, TPShopActivity.class);
        return host;
    }

    private static void onTop(AppHost host, Class<? extends Activity> screen) {
        assertEquals(screen, host.top().getClass());
    }

    private static String text(AppHost host, String id, int index) {
        // find is given an id string or a widget text together with the index of the match, and
        // the result is cast to TextView because every caller reads a label.
        return ((TextView) host.find(id, index)).getText().toString();
    }

    /** Opens the scanner of the index-th shop with the camera aimed at the QR picture of this text. */
    private void scan(AppHost host, int shop, String qrContent) throws Exception {
        // The property must be set before the tap, because the scanner reads it when it opens.
        System.setProperty("stub.scan", server.qrUrl(qrContent));
        // The second argument picks which shop card's "核销" button is tapped, so shop 1 scans for
        // the bakery.
        host.tap("核销", shop);
        // After this wait the scanner has decoded, reported its toast and closed, which is why
        // callers find the shop list on top again.
        host.waitFor(1500);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void myShopsShowTheOwnersCardsAndTheirButtonsOpenTheirScreens() {
        AppHost host = myShops();
        // Three cards, one for each seeded shop in shop.json order.
        assertEquals(3, ((RecyclerView) host.find("rv_shops", 0)).getAdapter().getItemCount());
        assertEquals("淘屏咖啡(西湖店)", text(host, "tv_tpshop_name", 0));
        assertEquals("已发布", text(host, "tv_tpshop_status", 0));
        assertEquals("￥12.50", text(host, "tv_tpshop_admoney", 0));
        assertEquals("淘屏面包房", text(host, "tv_tpshop_name", 1));
        assertEquals("未发布", text(host, "tv_tpshop_status", 1));
        // Cover pictures load asynchronously, so the test waits before checking that the drawee
        // holds an image.
        host.waitFor(2000);
        assertTrue(((SimpleDraweeView) host.find("sdv_tpshop_coverimg", 0)).getHierarchy().hasImage());
        // Pairs of button text and the screen it must open; each is tried on the first shop's
        // card.
        Object[][] buttons = {{"核销", TPShopCardCheckScanActivity.class}, {"广告费", TPShopCardCheckRecordActivity.class},
                {"现金券", TPShopCouponActivity.class}, {"红包", TPShopHongbaoActivity.class}, {"详情", TPShopDetailActivity.class}};
        for (Object[] b : buttons) {
            host.tap((String) b[0], 0);
            host.waitFor(300);
            // The unchecked cast is the reason for the annotation on this method.
            onTop(host, (Class<? extends Activity>) b[1]);
            // Going back after each button checks that the shop list is still under every opened
            // screen.
            host.back();
            onTop(host, TPShopActivity.class);
        }
        server.expireSessions("13800000001"); // the red packet's info fails to load: a page to try again shows
        host.tap("红包", 0);
        host.waitFor(300);
        // find fails the test if no view carries this text, so the lookup itself is the assertion.
        host.find("加载失败，点击重试", 0);
    }

    @Test
    public void shopDetailShowsBannerRedPacketCardsAndDescription() {
        AppHost host = myShops();
        host.tap("详情", 0);
        host.waitFor(1500);
        assertEquals("淘屏咖啡(西湖店)", text(host, "tv_shop_detail_name", 0));
        assertEquals("杭州市西湖区南山路12号", text(host, "tv_shop_detail_address", 0));
        // a banner page (its pictures have no id)
        host.waitFor(2000);
        // With no id on the banner pictures, the first SimpleDraweeView found by class name is
        // taken as the first banner page.
        assertTrue(((SimpleDraweeView) host.find("SimpleDraweeView", 0)).getHierarchy().hasImage());
        assertEquals("￥5.00元", text(host, "tv_tpshop_detail_hongbao_price", 0));
        assertEquals("有效期至2099年12月31日", text(host, "tv_tpshop_detail_hongbao_enddate", 0));
        assertEquals("仅剩38", text(host, "tv_tpshop_detail_hongbao_lessnum", 0));
        assertEquals("￥50", text(host, "tv_shop_detail_coupon_oriprice", 0));
        assertEquals("仅剩20张", text(host, "tv_shop_detail_coupon_lessnum", 0));
        assertEquals("￥100", text(host, "tv_shop_detail_coupon_oriprice", 1));
        assertEquals("已售空", text(host, "tv_shop_detail_coupon_kong", 0));
        assertEquals("手冲咖啡每日现磨", text(host, "tv_shop_detail_desc_text", 0));
        assertTrue(((SimpleDraweeView) host.find("sdv_shop_detail_desc_img", 0)).getHierarchy().hasImage());
        assertEquals("营业时间 9:00-22:00", text(host, "tv_shop_detail_desc_text", 1));
    }

    @Test
    public void shopDetailDrawsTheBannerPictureBlurredBehindTheBanner() {
        AppHost host = myShops();
        host.tap("详情", 0);
        host.waitFor(2000);
        // Only the background drawee is then drawn under the sampled point.
        host.find("banner_shop_detail", 0).setVisibility(View.INVISIBLE); // its pages' random transformer may cover the background
        View bg = host.find("sdv_shop_detail_bannerbg", 0);
        // the first page's picture (shop_1.png, orange) blurred
        assertEquals(Color.rgb(230, 120, 60), host.pixel(bg, bg.getWidth() / 2, bg.getHeight() / 2));
    }

    @Test
    public void shopCouponsListTheCardsPassedIn() {
        AppHost host = myShops();
        host.tap("现金券", 0);
        onTop(host, TPShopCouponActivity.class);
        assertEquals("￥50现金券", text(host, "tv_settingview_left", 0));
        assertEquals("剩余20张", text(host, "tv_settingview_right", 0));
        assertEquals("￥100现金券", text(host, "tv_settingview_left", 1));
        assertEquals("剩余0张", text(host, "tv_settingview_right", 1));
    }

    /** Sets the date picker the end-date row opened and taps its OK. */
    private static void pickEndDate(AppHost host, Calendar day) {
        // Opens the date picker; ShadowDialog.getLatestDialog returns the dialog this tap created.
        host.tap("mrl_tpshop_hongbao_setting_enddate");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker()
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // "button1" is the id Android gives a dialog's positive button.
        host.tap("button1");
    }

    @Test
    public void expiredRedPacketReopensWithNewSettingsThenClosesAfterConfirm() {
        AppHost host = myShops();
        host.tap("红包", 1);
        host.waitFor(1000);
        // Shop 1 is seeded with an expired red packet, so its page offers "重新开启" rather than
        // close.
        assertEquals("红包活动已到期", text(host, "tv_tpshop_hongbao_text2", 0));
        assertEquals("重新开启", text(host, "tv_tpshop_hongbao_reopen_or_close", 0));
        host.tap("mrl_tpshop_hongbao_reopen_or_close");
        onTop(host, TPShopHongbaoSettingActivity.class);
        // The open button stays disabled until the rules are agreed.
        assertFalse(host.find("mrl_tpshop_hongbao_setting_open", 0).isEnabled());
        // the rules open from their link and are agreed there
        host.tap("mrl_tpshop_hongbao_setting_rule");
        assertTrue(text(host, "tv_dialog_tpshop_hongbao_rule", 0).startsWith("1.红包活动将不扣除任何实际费用"));
        host.tap("mrl_dialog_tpshop_hongbao_agree");
        // Agreeing in the dialog also checks the box on the settings screen, and that enables the
        // open button.
        assertTrue(((CheckBox) host.find("cb_tpshop_hongbao_setting_agree", 0)).isChecked());
        assertTrue(host.find("mrl_tpshop_hongbao_setting_open", 0).isEnabled());
        host.text("et_tpshop_hongbao_setting_price", "2.5");
        host.text("et_tpshop_hongbao_setting_num", "10");
        host.text("et_tpshop_hongbao_setting_remark", "周末红包");
        // The total is price times count: 2.5 x 10 = 25, shown with two decimals.
        assertEquals("总额:￥25.00", text(host, "tv_tpshop_hongbao_setting_totalprice", 0));
        // The default end date is kept so the test can check that a refused date leaves it
        // unchanged.
        String tomorrow = text(host, "tv_tpshop_hongbao_setting_enddate", 0);
        Calendar day = Calendar.getInstance();
        // Yesterday must be refused with a toast, because the end date may not be before today.
        day.add(Calendar.DAY_OF_YEAR, -1);
        pickEndDate(host, day);
        assertEquals("有效期不能小于今天", ShadowToast.getTextOfLatestToast());
        assertEquals(tomorrow, text(host, "tv_tpshop_hongbao_setting_enddate", 0));
        // Adding 8 to yesterday gives an end date seven days from today, which is accepted.
        day.add(Calendar.DAY_OF_YEAR, 8);
        pickEndDate(host, day);
        // The settings row shows the date as four-digit year, two-digit month and two-digit day
        // separated by slashes.
        assertEquals(String.format("%tY/%<tm/%<td", day), text(host, "tv_tpshop_hongbao_setting_enddate", 0));
        host.tap("mrl_tpshop_hongbao_setting_open");
        host.waitFor(1500);
        // the expired one was closed first, the new one is shown
        assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
        onTop(host, TPShopHongbaoActivity.class);
        assertEquals("￥2.50元", text(host, "tv_tpshop_hongbao_text1", 0));
        assertEquals(String.format("有效期至%tY年%<tm月%<td日", day), text(host, "tv_tpshop_hongbao_text2", 0));
        // A new packet starts with all 10 unclaimed and none awaiting verification.
        assertEquals("待领取10/待核销0/总数10", text(host, "tv_tpshop_hongbao_text3", 0));
        host.tap("mrl_tpshop_hongbao_reopen_or_close");
        // Closing asks for confirmation in an alert whose text view has the Android id "message".
        assertEquals("确认关闭此红包吗", text(host, "message", 0));
        host.tap("button1");
        host.waitFor(1000);
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未开启", text(host, "tv_tpshop_hongbao_text2", 0));
        assertEquals("发红包", text(host, "mrl_tpshop_hongbao_open", 0));
    }

    @Test
    public void redPacketOpenedAfterClosingShowsNoneOfTheClosedOnesRecords() {
        AppHost host = myShops();
        // Shop 0's active packet comes with two seeded claim records.
        host.tap("红包", 0);
        host.waitFor(1000);
        // The same RecyclerView is asserted again at the end, so its adapter must be the one that
        // reloads after the packet is reopened.
        RecyclerView records = (RecyclerView) host.find("rv_tpshop_hongbao_checkrecord", 0);
        assertEquals(2, records.getAdapter().getItemCount());
        host.tap("mrl_tpshop_hongbao_reopen_or_close");
        // Confirms the close dialog before a new packet is set up.
        host.tap("button1");
        host.waitFor(1000);
        host.tap("mrl_tpshop_hongbao_open");
        // Tapping the agree row itself also enables the open button, without the rule dialog.
        host.tap("mrl_tpshop_hongbao_setting_agree");
        // the seeded packet's amount, count and end date, which the shop detail test reads
        host.text("et_tpshop_hongbao_setting_price", "5");
        host.text("et_tpshop_hongbao_setting_num", "38");
        Calendar day = Calendar.getInstance();
        day.set(2099, Calendar.DECEMBER, 31);
        pickEndDate(host, day);
        host.tap("mrl_tpshop_hongbao_setting_open");
        host.waitFor(1500);
        assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待领取38/待核销0/总数38", text(host, "tv_tpshop_hongbao_text3", 0));
        // The list that had two records is now empty: records of the closed packet do not carry
        // over to the new one.
        assertEquals(0, records.getAdapter().getItemCount());
    }

    @Test
    public void scanningACouponVerifiesItOnceAndTheRecordsListIt() throws Exception {
        AppHost host = myShops();
        // Tones are counted from here, because earlier tests may already have played some.
        int tones = ShadowToneGenerator.getPlayedTones().size();
        // the QR code the customer 顾客小钱 shows for a 20 yuan card of 淘屏面包房 (sold at 18)
        scan(host, 1, "TPCARD-502-5021-R6J1LC");
        // A successful scan plays exactly one tone and vibrates for 200 ms.
        assertEquals(tones + 1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(200, shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast());
        onTop(host, TPShopActivity.class);
        // The card's 18 yuan sale price is added to the bakery's amount under "tv_tpshop_admoney".
        assertEquals("￥18.00", text(host, "tv_tpshop_admoney", 1));
        // A second scan of the same code is refused and leaves the amount at 18.00.
        scan(host, 1, "TPCARD-502-5021-R6J1LC");
        assertEquals("该卡券已核销", ShadowToast.getTextOfLatestToast());
        onTop(host, TPShopActivity.class);
        assertEquals("￥18.00", text(host, "tv_tpshop_admoney", 1));
        host.tap("广告费", 1);
        host.waitFor(1000);
        // The verification record lists the new entry first with its amount, card name and
        // customer name.
        assertEquals("￥18.00", text(host, "tv_card_checkrecord_admoney", 0));
        assertEquals("￥20.00现金券", text(host, "tv_card_checkrecord_name", 0));
        assertEquals("顾客小钱", text(host, "tv_card_checkrecord_wxname", 0));
    }

    @Test
    public void scanRefusesUnknownOrOtherShopsCodesWithoutChangingTheCost() throws Exception {
        AppHost host = myShops();
        // Taken before any scan so the end of the test can show that refused codes leave it
        // unchanged.
        String cost = text(host, "tv_tpshop_admoney", 1);
        host.tap("核销", 1);
        host.waitFor(500);
        // no picture before the camera: nothing is decoded, the scanner waits
        onTop(host, TPShopCardCheckScanActivity.class);
        host.back();
        // a card of 淘屏咖啡 shown at 淘屏面包房
        scan(host, 1, "TPCARD-501-5012-P8D3WN");
        assertEquals("该卡券不属于本店铺", ShadowToast.getTextOfLatestToast());
        onTop(host, TPShopActivity.class);
        // A QR text without the card format is refused as an invalid code.
        scan(host, 1, "http://example.com/not-a-coupon");
        assertEquals("无效的卡券二维码", ShadowToast.getTextOfLatestToast());
        onTop(host, TPShopActivity.class);
        assertEquals(cost, text(host, "tv_tpshop_admoney", 1));
    }

    @Test
    public void newRedPacketOpensOnlyWithPositiveAmountCountAndAgreementAndSendsTheRoundedTotal() {
        AppHost host = myShops();
        host.tap("红包", 2);
        host.waitFor(1000);
        assertEquals("未开启", text(host, "tv_tpshop_hongbao_text2", 0));
        host.tap("mrl_tpshop_hongbao_open");
        View open = host.find("mrl_tpshop_hongbao_setting_open", 0);
        host.tap("mrl_tpshop_hongbao_setting_agree");
        assertTrue(open.isEnabled());
        // An empty count disables opening and makes the total 0.00.
        host.text("et_tpshop_hongbao_setting_num", "");
        assertFalse(open.isEnabled());
        assertEquals("总额:￥0.00", text(host, "tv_tpshop_hongbao_setting_totalprice", 0));
        host.text("et_tpshop_hongbao_setting_num", "3");
        assertTrue(open.isEnabled());
        // A zero price disables opening even with a count and agreement.
        host.text("et_tpshop_hongbao_setting_price", "0");
        assertFalse(open.isEnabled());
        host.text("et_tpshop_hongbao_setting_price", "0.33");
        // the rule dialog shows the agreement and takes it back
        host.tap("mrl_tpshop_hongbao_setting_rule");
        // The rule dialog opens with its box checked because the settings screen is already
        // agreed.
        assertTrue(((CheckBox) host.find("cb_dialog_tpshop_hongbao_agree", 0)).isChecked());
        // Unticking in the dialog takes the agreement back on the settings screen, which disables
        // opening again.
        host.tap("mrl_dialog_tpshop_hongbao_agree");
        assertFalse(open.isEnabled());
        host.tap("mrl_tpshop_hongbao_setting_agree");
        // 0.33 x 3 = 0.99, which is shown with two decimals.
        assertEquals("总额:￥0.99", text(host, "tv_tpshop_hongbao_setting_totalprice", 0));
        host.tap("mrl_tpshop_hongbao_setting_open");
        host.waitFor(1500);
        assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
        assertEquals("￥0.33元", text(host, "tv_tpshop_hongbao_text1", 0));
        assertEquals("待领取3/待核销0/总数3", text(host, "tv_tpshop_hongbao_text3", 0));
    }
}
