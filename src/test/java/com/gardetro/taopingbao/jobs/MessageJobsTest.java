/*
 * Robolectric tests of the message features: each test starts a server, logs a fixed account in
 * through AppHost and waits until XmppManager reports the session authenticated. Messages are
 * pushed from the server side with order() and discount(). They are then checked in three places:
 * the greenDAO HMessage table through stored(), the posted notifications through the
 * NotificationManager shadow, and the screens through AppHost lookups by view id and index. The
 * view helpers rely on find() throwing AssertionError for a missing view, so they probe indexes
 * from 0 upward, and time passes only through waitUntil(), waitFor() and advance().
 */
package com.gardetro.taopingbao.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardetro.mylibrary.modules.xmpp.XmppManager;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.CouponActivity;
import com.gardetro.taopingbao.activity.MessageActivity;
import com.gardetro.taopingbao.activity.MessageCategoryActivity;
import com.gardetro.taopingbao.activity.MyMoneyActivity;
import com.gardetro.taopingbao.activity.OrderDetailActivity;
import com.gardetro.taopingbao.activity.StartUpActivity;
import com.gardetro.taopingbao.activity.StatisticsActivity;
import com.gardetro.taopingbao.activity.TPMsgDetailOfficialActivity;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.gardetro.taopingbao.db.HMessageDao;
import com.gardetro.taopingbao.host.AppHost;
import com.gardetro.taopingbao.host.Servers;
import com.gardetro.taopingbao.modules.message.MessageController;
import com.gardetro.taopingbao.modules.xmpp.CloudPublishMsgService;
import com.gardetro.taopingbao.modules.xmpp.ProtectorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the XMPP push client, the message center, a category's list and an official message's detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * The account every test logs in as and every order() and discount() push is addressed to.
     */
    private static final String PHONE = "13800000001";
    /**
     * A new server for each test, used to push messages and to stop and restart its XMPP side.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
    }

    /** From the launcher through the guide and login, until the message service is logged in to the XMPP server. */
    private static AppHost loggedIn() {
        AppHost host = AppHost.loggedIn(PHONE);
        // Fails here if the session isn't authenticated within 5000 ms, rather than later in an
        // unrelated assertion.
        waitUntil(host, MessageJobsTest::online, 5000);
        assertTrue(online());
        return host;
    }

    private static boolean online() {
        return XmppManager.getInstance().isAuthenticated();
    }

    private static boolean waitUntil(AppHost host, BooleanSupplier done, long ms) {
        // The host runs 100 ms between checks until done holds or ms is used up; t counts those
        // steps, not wall time, so 3000 allows at most 30 waits.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) host.waitFor(100);
        // Returns the final check, which callers either assert or leave to a later assertion.
        return done.getAsBoolean();
    }

    /** The platform makes an order message (state 0 review, 1 passed, 2 refused, 3 expired) or a discount one, and pushes it. */
    private void order(int state, String content) {
        Map<String, Object> f = new LinkedHashMap<>();
        // The ids are derived from the state so each pushed order has its own, e.g. state 2 gives
        // orderID 502 and programmeID 702.
        f.put("orderID", 500L + state);
        f.put("programmeID", 700L + state);
        f.put("type", state);
        f.put("content", content);
        // Kind 1 is the order message; discount() sends kind 2 through the same call.
        server.message(PHONE, 1, f);
    }

    private void discount(String content) {
        Map<String, Object> f = new LinkedHashMap<>();
        // The coupon id is fixed; the content is split by bars, which the client drops when it
        // shows the text.
        f.put("couponID", 9L);
        f.put("content", content);
        server.message(PHONE, 2, f);
    }

    private static HMessage stored(int category) {
        // unique() gives null when no row has the category and fails when more than one does, so a
        // passing query also proves the category holds one message at most.
        return GreenDaoManager.getInstance().getDaoSession().getHMessageDao().queryBuilder()
                .where(HMessageDao.Properties.Category.eq(category)).unique();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static boolean shown(AppHost host, String id, int index) {
        try {
            // find() reports a missing view by throwing AssertionError; catching it turns that
            // into false.
            host.find(id, index);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static String text(AppHost host, String id, int index) {
        return ((TextView) host.find(id, index)).getText().toString();
    }

    private static int rows(AppHost host, String list) {
        // Counts the adapter's items, so rows not yet scrolled into view are included.
        return ((RecyclerView) host.find(list, 0)).getAdapter().getItemCount();
    }

    /** The index of the shown view with this id and text, or -1. */
    private static int indexOf(AppHost host, String id, String text) {
        // Stops at the first index with no view, so only views present in the hierarchy are
        // searched.
        for (int i = 0; shown(host, id, i); i++) {
            if (text(host, id, i).equals(text)) return i;
        }
        return -1;
    }

    private static int countShown(AppHost host, String id) {
        // Counts consecutive indexes from 0; the first missing index ends the count.
        int n = 0;
        while (shown(host, id, n)) n++;
        return n;
    }

    // ---- the jobs, from the start ----

    /** a. The message service: logged in after login, a push stored unread, notified and badged. */
    @Test
    public void pushedOrderMessageIsStoredNotifiedAndBadged() throws Exception {
        AppHost host = loggedIn();
        assertTrue(host.services().contains(CloudPublishMsgService.class.getName()));
        host.advance(5000); // the service's watchdog check
        assertTrue(host.services().contains(ProtectorService.class.getName()));
        // The map screen's new-message marker starts hidden and appears once a push is stored.
        assertFalse(shown(host, "iv_mapview_msgnew", 0));

        // State 2 is a refusal; its content is the reason the category list shows later.
        order(2, "画面模糊");
        // Order messages are stored under category 200.
        assertTrue(waitUntil(host, () -> stored(200) != null, 3000));
        HMessage m = stored(200);
        assertEquals("tp_order", m.getMsgtype());
        // Status 0 marks the message unread; opening its category sets 1.
        assertEquals(Integer.valueOf(0), m.getStatus());
        assertEquals("审核不通过", MessageController.getmInstance().getMessagePreview(m));
        host.waitFor(100);
        assertTrue(shown(host, "iv_mapview_msgnew", 0));

        Notification n = notifications().get(0);
        assertEquals("淘屏订单", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("审核不通过", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /** The order message's notification, shown and tapped in the status bar, opens 淘屏订单's list and goes away. */
    @Test
    public void orderNotificationTappedOpensTheOrderList() {
        AppHost host = loggedIn();
        order(2, "画面模糊");
        // host.screen() renders each notification as a line 'notification N: title: text', so this
        // waits for that exact line.
        assertTrue(waitUntil(host, () -> host.screen().contains("notification 0: 淘屏订单: 审核不通过\n"), 3000));
        host.tapNotification(0);
        assertEquals(MessageCategoryActivity.class, host.top().getClass());
        // The category list opens with type "1", the same kind number order() pushes with.
        assertEquals("1", host.top().getIntent().getStringExtra("type"));
        host.waitFor(500);
        assertEquals("原因:画面模糊\n此次投放费用将返还至您的余额账户中", text(host, "tv_msgcategory_text2", 0));
        // Tapping the notification also removes it.
        assertTrue(host.notifications().isEmpty());
    }

    /** b and d. The message center: rows, a push, pull to refresh, read on opening; the dial and QQ buttons. */
    @Test
    public void messageCenterRowsPushRefreshReadAndService() throws Exception {
        AppHost host = loggedIn();
        // A null content is accepted; the in-review state shows a fixed text instead.
        order(0, null);
        waitUntil(host, () -> stored(200) != null, 3000);
        host.tap("mrl_mapview_message");
        host.waitFor(500);
        assertEquals(MessageActivity.class, host.top().getClass());
        assertEquals("淘屏官方", text(host, "tv_message_list_title", 0));
        assertEquals("淘屏订单", text(host, "tv_message_list_title", 1));
        assertEquals("淘屏优惠", text(host, "tv_message_list_title", 2));
        assertEquals("年终感恩回馈", text(host, "tv_message_list_content", 0));
        assertEquals("您的广告正在审核中，请耐心等待", text(host, "tv_message_list_content", 1));
        assertEquals(1, countShown(host, "iv_message_new")); // the order row's

        discount("恭喜您获得|10元|优惠券");
        // Not asserted: the next assertEquals reports a timeout as a wrong text.
        waitUntil(host, () -> text(host, "tv_message_list_content", 2).startsWith("恭喜"), 3000);
        assertEquals("恭喜您获得10元优惠券", text(host, "tv_message_list_content", 2));
        assertEquals(2, countShown(host, "iv_message_new"));

        // a message the push missed (XMPP server down) comes with a pull to refresh
        server.stopXmpp();
        // Sent while XMPP is down, this expired-order message reaches the client only through the
        // pull below, so the row keeps its in-review text until then.
        order(3, null);
        server.startXmpp();
        host.waitFor(300);
        assertEquals("您的广告正在审核中，请耐心等待", text(host, "tv_message_list_content", 1));
        host.swipe("swipeRefreshLayout", "down");
        host.waitFor(500);
        assertEquals("您的广告已到期", text(host, "tv_message_list_content", 1));

        // Opening the order category marks its stored message read and clears that row's marker.
        host.tap("tv_message_list_title", 1);
        assertEquals(MessageCategoryActivity.class, host.top().getClass());
        assertEquals("淘屏订单", host.top().getIntent().getStringExtra("title"));
        assertEquals(Integer.valueOf(1), stored(200).getStatus());
        host.back();
        assertEquals(MessageActivity.class, host.top().getClass());
        assertEquals(1, countShown(host, "iv_message_new")); // the discount's

        host.tap("mrl_message_service_tel");
        // host.elsewhere() collects intents the app hands outside itself; the newest is the dial
        // intent.
        Intent dial = host.elsewhere().get(host.elsewhere().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        int handed = host.elsewhere().size();
        host.tap("mrl_message_service_qq"); // no QQ here: nothing is opened
        assertEquals(handed, host.elsewhere().size());
        assertEquals(MessageActivity.class, host.top().getClass());
    }

    /** c. A category's messages: pages of 10, load-more, refresh; an official one opens its detail and is read. */
    @Test
    public void officialListPagesAndOpensTheDetail() {
        AppHost host = loggedIn();
        host.tap("mrl_mapview_message");
        host.waitFor(500);
        host.tap("tv_message_list_title", 0);
        host.waitFor(500);
        assertEquals(MessageCategoryActivity.class, host.top().getClass());
        // The first page holds 10 rows, newest first.
        assertEquals(10, rows(host, "rv_message_category"));
        assertEquals("年终感恩回馈", text(host, "tv_msgcategory_text1", 0));
        assertEquals("充值送淘币", text(host, "tv_msgcategory_text2", 0));
        // At most 20 swipes, stopping as soon as the count leaves 10; the expected 12 means the
        // next page added 2.
        for (int i = 0; i < 20 && rows(host, "rv_message_category") == 10; i++) host.swipe("rv_message_category", "up");
        assertEquals(12, rows(host, "rv_message_category"));
        for (int i = 0; i < 20 && indexOf(host, "tv_msgcategory_text1", "淘屏宝上线啦") < 0; i++) host.swipe("rv_message_category", "up");

        // The index counts views present on screen, not adapter positions.
        int oldest = indexOf(host, "tv_msgcategory_text1", "淘屏宝上线啦");
        assertEquals("未读", text(host, "tv_msgcategory_state", oldest));
        host.tap("tv_msgcategory_text1", oldest);
        host.waitFor(500);
        assertEquals(TPMsgDetailOfficialActivity.class, host.top().getClass());
        assertEquals("淘屏宝正式上线，选点、做海报、投放一站完成。", text(host, "tv_shop_detail_desc_text", 0).trim());
        assertTrue(shown(host, "sdv_shop_detail_desc_img", 0));
        assertEquals("欢迎使用！", text(host, "tv_shop_detail_desc_text", 1).trim());
        host.back();
        assertEquals("已读", text(host, "tv_msgcategory_state", indexOf(host, "tv_msgcategory_text1", "淘屏宝上线啦")));
        RecyclerView list = (RecyclerView) host.find("rv_message_category", 0);
        // Scrolls until the list can't move further toward its start, so the following pull
        // reaches the refresh layout instead of scrolling the list.
        for (int i = 0; i < 30 && list.canScrollVertically(-1); i++) host.swipe("rv_message_category", "down");
        host.swipe("swipeRefreshLayout", "down"); // back to page 1
        host.waitFor(500);
        // A refresh drops the loaded second page.
        assertEquals(10, rows(host, "rv_message_category"));
    }

    // ---- the rules they rest on ----

    @Test
    public void orderAndDiscountMessagesOpenWhatTheirTypeSays() {
        AppHost host = loggedIn();
        discount("您获得|5元|优惠券");
        order(0, null);
        // For a passed order the content is a date that its row puts into the play-date text.
        order(1, "2026-12-20");
        order(2, null);
        order(3, null);
        host.waitFor(500);
        host.tap("mrl_mapview_message");
        host.waitFor(500);
        host.tap("tv_message_list_title", 1);
        host.waitFor(500);
        // newest first: expired, refused, passed, in review
        String[] opens = {"查看监播", "查看淘币明细", "查看监播", "查看订单"};
        Class<?>[] screens = {StatisticsActivity.class, MyMoneyActivity.class, StatisticsActivity.class, OrderDetailActivity.class};
        RecyclerView list = (RecyclerView) host.find("rv_message_category", 0);
        for (int i = 0; i < 4; i++) {
            // Scrolling and idling bind the row first; findViewHolderForAdapterPosition returns
            // null for a position with no bound view.
            list.scrollToPosition(i);
            host.idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(opens[i], ((TextView) row.findViewById(R.id.tv_msgcategory_more)).getText().toString());
            if (i == 2) assertEquals("将于2026-12-20自动播放", ((TextView) row.findViewById(R.id.tv_msgcategory_text2)).getText().toString());
            row.findViewById(R.id.tv_msgcategory_more).performClick(); // the ripple's child, which holds its click
            host.idle();
            assertEquals(screens[i], host.top().getClass());
            host.back();
            assertEquals(MessageCategoryActivity.class, host.top().getClass());
        }
        host.back();
        host.tap("tv_message_list_title", 2);
        host.waitFor(500);
        assertEquals("您获得5元优惠券", text(host, "tv_msgcategory_text1", 0));
        // The discount row's action opens the coupon screen.
        host.tap("mrl_msgcategory_more");
        assertEquals(CouponActivity.class, host.top().getClass());
    }

    @Test
    public void reconnectsAfterTheServerRestartsWithTheBackOff() throws Exception {
        AppHost host = loggedIn();
        server.stopXmpp();
        host.waitFor(1000); // the stream closes; five quick tries fail; the next try in 10 s
        assertFalse(online());
        // 1 s + 9 s + 0.5 s reaches the 10 s try, which fails while the server is down.
        host.advance(9000);
        host.waitFor(500); // that one fails too; the next in 20 s
        assertFalse(online());
        server.startXmpp();
        // The server is back, but 15.5 s into the 20 s wait no try has run yet.
        host.advance(15000);
        host.waitFor(500);
        assertFalse(online());
        // Passing the 20 s mark lets the next try log in within the 3 s poll.
        host.advance(5000);
        assertTrue(waitUntil(host, MessageJobsTest::online, 3000));
        order(1, null);
        assertTrue(waitUntil(host, () -> stored(200) != null, 3000));
    }

    @Test
    public void laterStartConnectsWithTheStoredAccount() {
        AppHost host = loggedIn();
        host.back();
        // the system ends the service (as when it reclaims the app's process)
        RuntimeEnvironment.getApplication().stopService(new Intent(RuntimeEnvironment.getApplication(), CloudPublishMsgService.class));
        // Once the stop is processed, the session is gone.
        host.idle();
        assertFalse(online());
        // Starting again from the launcher starts the service from the start screen and logs in
        // with the stored account, with no login step.
        host.launch();
        assertEquals(StartUpActivity.class, host.top().getClass());
        assertTrue(host.services().contains(CloudPublishMsgService.class.getName()));
        assertTrue(waitUntil(host, MessageJobsTest::online, 5000));
    }

    @Test
    public void otherSubjectsAreIgnoredAndEachKindKeepsOneNotification() {
        AppHost host = loggedIn();
        // An unhandled subject must add neither a row nor a notification.
        server.push(server.user(PHONE), "tp_unknown", "?");
        order(0, null);
        order(1, null);
        discount("a|b|c");
        waitUntil(host, () -> stored(300) != null, 3000);
        host.waitFor(300);
        // One notification is shared by both order messages, one is for the discount and none is
        // for the unknown subject.
        assertEquals(2, notifications().size());
        // stored() would fail with two rows, so the order category kept one message: the later,
        // passed one.
        assertEquals("您的广告已通过审核", MessageController.getmInstance().getMessagePreview(stored(200)));
        assertNull(stored(100));
    }

}
