/*
 * Drives the order, monitoring, play-statistics and screenshot screens of seeded users under
 * Robolectric, and checks the texts shown against server answers whose time of day each test sets.
 * Every test logs in through menu() and opens a 我的 row, then taps, swipes and waits. Views are
 * read by id with texts() and shown(), which both rely on host.find throwing AssertionError once
 * an index has no match. setUp starts the servers and fixes the answered time at noon, and
 * tearDown clears it again, so a test that moves the time cannot change another test's counts.
 * Expected dates are computed from today with day(), so they hold on any run date.
 */
package com.gardetro.taopingbao.jobs;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gardetro.mylibrary.modules.xmpp.XmppManager;
import com.gardetro.taopingbao.activity.AgreementDetailActivity;
import com.gardetro.taopingbao.activity.OrderDetailActivity;
import com.gardetro.taopingbao.activity.OrderListActivity;
import com.gardetro.taopingbao.activity.PicturePreviewActivity;
import com.gardetro.taopingbao.activity.ProgramScreenshotActivity;
import com.gardetro.taopingbao.activity.SelectThrowAreaActivity;
import com.gardetro.taopingbao.activity.StatisticsActivity;
import com.gardetro.taopingbao.activity.ThrowDetailActivity;
import com.gardetro.taopingbao.activity.ThrowProgramActivity;
import com.gardetro.taopingbao.bean.message.resp.MsgScreenshotResp;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.gardetro.taopingbao.db.MsgScreenshotRespDao;
import com.gardetro.taopingbao.host.AppHost;
import com.gardetro.taopingbao.host.Servers;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.OrderApis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Orders, monitoring and play statistics of the seeded user's throws (data/order.json), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Runs before every test: the servers must be up before any AppHost login. The order APIs then
     * answer as at noon, so today's partial play counts are fixed.
     */
    @Before
    public void setUp() throws Exception {
        Servers.start();
        OrderApis.timeOfDay(LocalTime.NOON); // the screens have played up to noon today
    }

    @After
    public void tearDown() {
        // Clears the time set in setUp or moved by a test (14:00 or 23:00) so the next test starts
        // from its own setting.
        OrderApis.timeOfDay(null);
    }

    /**
     * Compares the exact class with equals, so a subclass of the expected screen on top would
     * still fail.
     */
    private static void onTop(AppHost host, Class<? extends Activity> screen) {
        assertEquals(screen, host.top().getClass());
    }

    /** The texts of the shown views with this id, in order. */
    private static List<String> texts(AppHost host, String id) {
        // Asks for index 0, 1, 2 and so on until host.find throws AssertionError at the first
        // missing index, which ends the endless loop and returns what was gathered. No match at
        // all gives an empty list, and a matched view that is not a TextView throws
        // ClassCastException instead.
        List<String> out = new ArrayList<>();
        try {
            for (int i = 0; ; i++) out.add(((TextView) host.find(id, i)).getText().toString());
        } catch (AssertionError end) {
            return out;
        }
    }

    /**
     * Uses the same AssertionError signal as texts(): true when the index-th view with this id is
     * found, false otherwise.
     */
    private static boolean shown(AppHost host, String id, int index) {
        try {
            host.find(id, index);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /**
     * Offsets today by whole days and formats it. For example, day(-3, ...) to day(4, ...) is the
     * play period used below, eight days when both ends are counted.
     */
    private static String day(int fromToday, String pattern) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern(pattern));
    }

    /** Logged in as a seeded user, then tab 我的 and one of its menu rows. */
    private static AppHost menu(String phone, int row, Class<? extends Activity> screen) {
        // Each wait lets the next screen load before the following tap or the onTop check. In this
        // class row 1 opens the order list and row 2 opens monitoring.
        AppHost host = AppHost.loggedIn(phone);
        host.tap("我的");
        host.waitFor(500);
        host.tap("tv_usercenter_item_text1", row);
        host.waitFor(500);
        onTop(host, screen);
        return host;
    }

    @Test
    public void myOrdersListStatesAndDetailOpensPicturesAndContract() {
        AppHost host = menu("13800000001", 1, OrderListActivity.class);
        // The statuses come in the order the server lists them. Row 3 is the playing order
        // TP26003001, whose detail is opened next.
        assertEquals(Arrays.asList("审核中", "已拒绝", "待播放", "播放中", "已结算"), texts(host, "tv_order_list_status"));
        assertEquals("订单编号:TP26003001", texts(host, "tv_order_list_orderno").get(3));
        host.tap("mrl_bdmap_goods_item", 3);
        host.waitFor(500);
        onTop(host, OrderDetailActivity.class);
        // The period runs from three days back to four days ahead, which the contract below counts
        // as 共8天 (-3 through +4 inclusive).
        assertEquals("播放日期:" + day(-3, "yyyy/MM/dd") + "-" + day(4, "yyyy/MM/dd"), texts(host, "tv_order_detail_date").get(0));
        assertEquals("播放中", texts(host, "tv_order_detail_review").get(0));
        assertEquals("合计:￥1328.00", texts(host, "tv_order_detail_price").get(0));
        assertEquals(Arrays.asList("环城北路写字楼大堂", "武林广场地铁站"), texts(host, "tv_bdmap_goods_name"));
        assertEquals(Arrays.asList("3", "4"), texts(host, "tv_bdmap_goods_dnum"));

        host.tap("sdv_order_detail");
        host.waitFor(500);
        onTop(host, PicturePreviewActivity.class);
        // The preview receives the order's pictures as the "imgs" string list extra. Only the path
        // ends are compared, so the server host does not matter, and "1/2" shows the first of the
        // two.
        List<String> imgs = host.top().getIntent().getStringArrayListExtra("imgs");
        assertTrue(imgs.toString(), imgs.get(0).endsWith("/swallow/show/order_3001a.png") && imgs.get(1).endsWith("/order_3001b.png"));
        assertEquals("1/2", texts(host, "tv_title_right").get(0));
        host.back();

        // Back on the order detail after the preview, its right title button opens the contract.
        host.tap("tv_title_right"); // 查看合同
        onTop(host, AgreementDetailActivity.class);
        assertEquals("订单合同", texts(host, "tv_agreement_detail_title").get(0));
        assertTrue(texts(host, "tv_agreement_detail_content").get(0).contains("乙方：测试用户\n\t\t\t\t本次订单投放了2个点位，共7台终端，播放日期："
                + day(-3, "yyyy年MM月dd日") + "至" + day(4, "yyyy年MM月dd日") + "，共8天，合计：￥1328.00元。"));
        // The contract is dated six days back, three days before the play period starts.
        assertEquals(day(-6, "yyyy年MM月dd日"), texts(host, "tv_agreement_detail_date").get(0));
    }

    @Test
    public void orderDetailShowsTheRefusalReasonAndOffersTheContractOnlyBeforeRefusal() {
        AppHost host = menu("13800000001", 1, OrderListActivity.class);
        // On the refused order there is a reason line and no right title button, so shown() is
        // false for index 0.
        host.tap("mrl_bdmap_goods_item", 1); // refused
        host.waitFor(500);
        assertEquals("拒绝原因：画面含未经授权的商标，请修改后重新投放", texts(host, "tv_order_detail_refuse").get(0));
        assertFalse(shown(host, "tv_title_right", 0));
        host.back();
        // The order still in review shows no refusal line but does offer 查看合同.
        host.tap("mrl_bdmap_goods_item", 0); // in review
        host.waitFor(500);
        assertEquals("审核中", texts(host, "tv_order_detail_review").get(0));
        assertFalse(shown(host, "tv_order_detail_refuse", 0));
        assertEquals("查看合同", texts(host, "tv_title_right").get(0));
    }

    /** Order detail of the order in the list's row, then its point in the detail's row. */
    private static void throwDetail(AppHost host, int order, int point) {
        // One item id names both the order list rows and the detail's point rows, so the second
        // tap lands on the detail that the first tap opened.
        host.tap("mrl_bdmap_goods_item", order);
        host.waitFor(500);
        host.tap("mrl_bdmap_goods_item", point);
        host.waitFor(500);
        onTop(host, ThrowDetailActivity.class);
    }

    @Test
    public void anOrdersPointRowOpensItsThrowDetailWhoseTitleLeadsToTheContentStep() {
        AppHost host = menu("13800000001", 1, OrderListActivity.class);
        throwDetail(host, 3, 1);
        assertEquals("TP26003001", texts(host, "tv_title_middle2").get(0));
        // the point, then its two materials
        assertEquals(Arrays.asList("武林广场地铁站", day(-6, "MM/dd") + " 09:30:01", day(-6, "MM/dd") + " 09:30:01"), texts(host, "tv_bdmap_goods_name"));
        // The same order as the names above: the point row first, then its two materials.
        assertEquals(Arrays.asList("可投6幅", "剩余5天", "剩余5天"), texts(host, "tv_bdmap_goods_throwed"));
        // Index 1 is the first material's row, which shows its play count.
        assertEquals("已播3151次", texts(host, "tv_bdmap_goods_price").get(1));
        assertEquals("播放期限:" + day(-3, "yyyy-MM-dd") + " 至 " + day(4, "yyyy-MM-dd"), texts(host, "tv_throw_material_tips").get(0));
        assertEquals("合计:￥896.00", texts(host, "tv_throw_detail_pay_price").get(0));

        host.tap("tv_title_right"); // 继续投放: the content step, which asks for the screen area first
        host.waitFor(500);
        onTop(host, SelectThrowAreaActivity.class);
        assertEquals("A区:¥60.00元/(台/天)\nB/C区:¥30.00元/(台/天)", texts(host, "tv_selarea_priceArea").get(0));
    }

    @Test
    public void throwDetailMaterialsAreToConfirmInReviewAndRefusedWithTheReason() {
        AppHost host = menu("13800000001", 1, OrderListActivity.class);
        // Order 0, in review, point 0. Its material shows 待确认 and the total days instead of a play
        // count.
        throwDetail(host, 0, 0);
        assertEquals(Arrays.asList("可投3幅", "待确认"), texts(host, "tv_bdmap_goods_throwed"));
        assertEquals("共7天", texts(host, "tv_bdmap_goods_price").get(1));
        // Two backs return from the throw detail through the order detail to the list, where
        // throwDetail() can start again.
        host.back();
        host.back();
        // Order 1, refused. Its material row shows the refusal reason, and the tips line tells
        // where the coins go.
        throwDetail(host, 1, 0);
        assertEquals(Arrays.asList("可投8幅", "已拒绝"), texts(host, "tv_bdmap_goods_throwed"));
        assertEquals("画面含未经授权的商标，请修改后重新投放", texts(host, "tv_bdmap_goods_price").get(1));
        assertEquals("淘币将返还至您的淘币余额中", texts(host, "tv_throw_material_tips").get(0));
    }

    @Test
    public void myMonitoringListsProgrammesAndARowOpensItsPlayStatistics() {
        AppHost host = menu("13800000001", 2, ThrowProgramActivity.class);
        // Rows in order: pending, playing (today's counts as at noon), ended (totals).
        assertEquals(Arrays.asList("待播放", "今日播放498次/今日观看4376人次", "共计播放5469次/共计观看41015人次"),
                texts(host, "tv_bdmap_goods_price"));
        // Index 1 is the playing programme, whose period matches the order checked in the other
        // tests.
        assertEquals("播放日期:" + day(-3, "MM/dd") + "至" + day(4, "MM/dd"), texts(host, "tv_bdmap_goods_distance").get(1));
        host.tap("mrl_bdmap_goods_item", 1);
        host.waitFor(500);
        onTop(host, StatisticsActivity.class);
        assertEquals("今日播放498次/今日观看4376人次", texts(host, "tv_bdmap_goods_price").get(0));
    }

    /** 13800000006's sixteen orders in this menu row's list: the first page, all after scrolling to the end, then 没有更多数据. */
    private static void pagesToTheEnd(int row, Class<? extends Activity> screen, String list, int firstPage) {
        // The same user's sixteen orders feed both lists, and firstPage is that list's page size
        // (15 for orders, 10 for monitoring). One further page reaches sixteen in either case, and
        // four upward swipes are allowed for it.
        AppHost host = menu("13800000006", row, screen);
        RecyclerView rv = (RecyclerView) host.find(list, 0);
        assertEquals(firstPage, rv.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) host.swipe(list, "up");
        assertEquals(16, rv.getAdapter().getItemCount());
        // A swipe after the last row asks for more, gets the 没有更多数据 toast, and the count stays at
        // sixteen.
        host.swipe(list, "up");
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(16, rv.getAdapter().getItemCount());
    }

    @Test
    public void myOrdersPageByFifteenAndLoadMoreAtTheEnd() {
        pagesToTheEnd(1, OrderListActivity.class, "rv_order_list", 15);
    }

    @Test
    public void monitoringPagesByTenAndLoadsMoreAtTheEnd() {
        pagesToTheEnd(2, ThrowProgramActivity.class, "rv_throw_program", 10);
    }

    /** The tags over the chart. */
    private static List<String> tags(AppHost host) {
        List<String> out = new ArrayList<>();
        // The children of tagview_statics are read in layout order, and each is cast to TextView.
        ViewGroup tags = (ViewGroup) host.find("tagview_statics", 0);
        for (int i = 0; i < tags.getChildCount(); i++) out.add(((TextView) tags.getChildAt(i)).getText().toString());
        return out;
    }

    /** The chart's plays per screen and day, from the programme's first day. */
    private static List<Float> chart(AppHost host) {
        // Reads only data set 0, the play curve, by entry index; set 1 is the expected-value line
        // labelled below. Over the -3..+4 period this gives eight values, and days still to come
        // are 0.
        LineData data = ((LineChart) host.find("chart_statics", 0)).getData();
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < data.getDataSetByIndex(0).getEntryCount(); i++) out.add(data.getDataSetByIndex(0).getEntryForIndex(i).getY());
        return out;
    }

    @Test
    public void playStatisticsChartPointFilterRefreshAndShare() {
        AppHost host = menu("13800000001", 2, ThrowProgramActivity.class);
        host.tap("mrl_bdmap_goods_item", 1);
        host.waitFor(500);
        String dates = "播放日期:" + day(-3, "yyyy/MM/dd") + "-" + day(4, "yyyy/MM/dd");
        assertEquals("全部点位", texts(host, "tv_history_goods").get(0));
        assertEquals(Arrays.asList("2个组", "7台正常播放", "超预期终端数量:4.0", "播放时间:08:00-22:00", dates), tags(host));
        // Three full past days, today's partial count at noon, then four future days at 0.
        assertEquals(Arrays.asList(210f, 213.6f, 217.1f, 71.1f, 0f, 0f, 0f, 0f), chart(host));
        assertEquals("预期值(200)", ((LineChart) host.find("chart_statics", 0)).getData().getDataSetByIndex(1).getLabel());

        host.tap("mrl_statics_tab_history_goods"); // the points filter
        assertEquals(Arrays.asList("全部点位", "环城北路写字楼大堂", "武林广场地铁站"), texts(host, "tv_dialog_dgroup_name"));
        // Index 2 of the filter dialog is the second point. The group tag then drops, and the
        // screen count and chart cover that point alone.
        host.tap("tv_dialog_dgroup_name", 2);
        host.waitFor(500);
        assertEquals("武林广场地铁站", texts(host, "tv_history_goods").get(0));
        assertEquals(Arrays.asList("4台正常播放", "超预期终端数量:4.0", "播放时间:08:00-22:00", dates), tags(host));
        assertEquals(Arrays.asList(226f, 234f, 242f, 85.8f, 0f, 0f, 0f, 0f), chart(host));

        // Moving the server time changes nothing on screen by itself. Only the pull-to-refresh
        // reloads, and then today's value rises from 85.8 to 114.3 while the past days stay the
        // same.
        OrderApis.timeOfDay(LocalTime.of(14, 0)); // two hours later, pulled to refresh
        host.swipe("swipeRefreshLayout", "down");
        assertEquals("今日播放691次/今日观看5909人次", texts(host, "tv_bdmap_goods_price").get(0));
        assertEquals(Arrays.asList(226f, 234f, 242f, 114.3f, 0f, 0f, 0f, 0f), chart(host));

        host.tap("mrl_statistics_share"); // WeChat is not installed here
        assertEquals("当前微信版本不支持", ShadowToast.getTextOfLatestToast());

        // After back, the monitoring list's playing row shows the 14:00 counts rather than those
        // it listed at noon.
        host.back(); // the monitoring row takes today's counts
        onTop(host, ThrowProgramActivity.class);
        assertEquals("今日播放691次/今日观看5909人次", texts(host, "tv_bdmap_goods_price").get(1));
    }

    @Test
    public void endedProgrammeOffersTheMonitoringAgreementAndNoScreenshotNorDoesAPendingOne() {
        AppHost host = menu("13800000001", 2, ThrowProgramActivity.class);
        // The ended programme shows its totals and no 查看截屏 entry; tv_bdmap_goods_throwed is that
        // entry in screenshots().
        host.tap("mrl_bdmap_goods_item", 2); // ended
        host.waitFor(500);
        assertEquals("共计播放5469次/共计观看41015人次", texts(host, "tv_bdmap_goods_price").get(0));
        assertFalse(shown(host, "tv_bdmap_goods_throwed", 0));
        host.tap("tv_title_right"); // 查看协议
        host.waitFor(500);
        onTop(host, AgreementDetailActivity.class);
        assertTrue(texts(host, "tv_agreement_detail_content").get(0).endsWith("本次广告播放共1个小区，3台广告终端；播放日期："
                + day(-12, "yyyy/MM/dd") + "-" + day(-2, "yyyy/MM/dd") + "；每天播放时间：10:00-22:00；平均播放165.7次/台，超合同值终端：0台。"));
        // The monitoring agreement is dated today, unlike the order contract.
        assertEquals(day(0, "yyyy-MM-dd"), texts(host, "tv_agreement_detail_date").get(0));
        host.back();
        host.back();

        // The pending programme offers neither screenshots nor the agreement.
        host.tap("mrl_bdmap_goods_item", 0); // not started
        host.waitFor(500);
        assertEquals("待播放", texts(host, "tv_bdmap_goods_price").get(0));
        assertFalse(shown(host, "tv_bdmap_goods_throwed", 0));
        assertFalse(shown(host, "tv_title_right", 0));
    }

    private static int rows(AppHost host, String list) {
        // The adapter's item count, so rows scrolled out of view are counted too.
        return ((RecyclerView) host.find(list, 0)).getAdapter().getItemCount();
    }

    private static String last(List<String> texts) {
        // Throws IndexOutOfBoundsException on an empty list, which fails the test.
        return texts.get(texts.size() - 1);
    }

    private static MsgScreenshotResp lastStored() {
        // Stored screenshot answers for programme 6001, oldest message time first, so the last one
        // is the newest. An empty result throws and fails the test.
        List<MsgScreenshotResp> stored = GreenDaoManager.getInstance().getDaoSession().getMsgScreenshotRespDao().queryBuilder()
                .where(MsgScreenshotRespDao.Properties.ProgramId.eq(6001L)).orderAsc(MsgScreenshotRespDao.Properties.MsgTime).list();
        return stored.get(stored.size() - 1);
    }

    /** 我的监播's playing programme (3001), 查看截屏, once the app has logged in on XMPP. */
    private static AppHost screenshots() {
        AppHost host = menu("13800000001", 2, ThrowProgramActivity.class);
        // Waits up to 5000 ms in 100 ms steps for the XMPP login. If it never comes, this loop
        // still ends without failing here.
        for (int t = 0; t < 5000 && !XmppManager.getInstance().isAuthenticated(); t += 100) host.waitFor(100);
        host.tap("mrl_bdmap_goods_item", 1);
        host.waitFor(500);
        host.tap("tv_bdmap_goods_throwed"); // 查看截屏
        host.waitFor(500);
        onTop(host, ProgramScreenshotActivity.class);
        return host;
    }

    @Test
    public void deviceScreenshotIsAnsweredOverXmppAndAScreenThatIsOffIsMarkedFailedAfterTheWait() {
        AppHost host = screenshots();
        // Counts the rows already listed before this request, so each check below measures what
        // the request added.
        int before = rows(host, "rv_program_screenshot");

        OrderApis.timeOfDay(LocalTime.of(23, 0)); // the point's screens are off after 22:00
        // The tap time is read from the same uptime clock that host.advance moves, so the
        // five-minute window below can be measured against it.
        long tapped = SystemClock.uptimeMillis();
        host.tap("mrl_program_screenshot");
        host.waitFor(1000);
        assertEquals("获取截屏中,请等待0-5分钟稍候查看...", texts(host, "tv_program_screenshot").get(0));
        // The button stays disabled while an answer is awaited.
        assertFalse(host.find("mrl_program_screenshot", 0).isEnabled());
        while (SystemClock.uptimeMillis() < tapped + 5 * 60 * 1000 - 2000) host.advance(1000);
        // The loop above has moved the clock in 1000 ms steps to about two seconds before five
        // minutes after the tap. No row may appear before the wait is over.
        host.waitFor(500);
        assertEquals(before, rows(host, "rv_program_screenshot"));
        host.advance(3000); // the 5 minutes are up: the platform has no answer from the screen
        host.waitFor(500);
        // The missed answer adds one row marked failed and stores status 2. The button text
        // returns, so a new request can be made.
        assertEquals(before + 1, rows(host, "rv_program_screenshot"));
        assertEquals("获取失败，请重试", last(texts(host, "tv_program_screenshot_result")));
        assertEquals("获取广告截屏", texts(host, "tv_program_screenshot").get(0));
        assertEquals(2, lastStored().getStatus());

        // At noon the screens are on, so this request is answered. The loop polls up to 5000 ms
        // for the row count to pass before + 1.
        OrderApis.timeOfDay(LocalTime.NOON);
        host.tap("mrl_program_screenshot");
        for (int t = 0; t < 5000 && rows(host, "rv_program_screenshot") == before + 1; t += 100) host.waitFor(100);
        assertEquals("成功获取广告截屏", last(texts(host, "tv_program_screenshot_result")));
        host.advance(1000); // stored as the push came
        assertEquals(1, lastStored().getStatus());
        assertTrue(lastStored().getPicUrl(), lastStored().getPicUrl().endsWith("/swallow/show/order_3001a.png"));
        // Probes indexes until shown() is false, so pictures ends one past the last picture. That
        // last picture belongs to the newest row; with none it would be -1 and find would fail.
        int pictures = 0;
        while (shown(host, "sdv_program_screenshot", pictures)) pictures++;
        assertTrue(((SimpleDraweeView) host.find("sdv_program_screenshot", pictures - 1)).getHierarchy().hasImage()); // the picture shows
        host.tap("sdv_program_screenshot", pictures - 1);
        onTop(host, PicturePreviewActivity.class);
        // The preview gets exactly the one stored URL.
        assertEquals(Arrays.asList(lastStored().getPicUrl()), host.top().getIntent().getStringArrayListExtra("imgs"));
    }

    @Test
    public void aPushedScreenshotIsShownOnceTheWaitIsOver() {
        AppHost host = screenshots();
        int before = rows(host, "rv_program_screenshot");
        long tapped = SystemClock.uptimeMillis();
        host.tap("mrl_program_screenshot");
        // Polls up to 5000 ms for the pushed answer's row. The loop after it then moves the clock
        // to two seconds past five minutes after the tap.
        for (int t = 0; t < 5000 && rows(host, "rv_program_screenshot") == before; t += 100) host.waitFor(100);
        assertEquals("成功获取广告截屏", last(texts(host, "tv_program_screenshot_result")));
        while (SystemClock.uptimeMillis() < tapped + 5 * 60 * 1000 + 2000) host.advance(1000); // the recheck's time
        host.waitFor(500);
        // The answered request is not marked failed when its wait runs out: still only one row
        // added.
        assertEquals(before + 1, rows(host, "rv_program_screenshot"));
    }
}
