/*
 * Robolectric tests of the 我的 tab: each test starts a server, logs an account in through AppHost
 * and taps through profile, wallet, recharge, coupon, invite, pay password, settings and upgrade
 * screens. Results are checked on three sides: on the screen through view-id lookups and the
 * latest toast, in the server's account data read or changed through MineApis, and in activity
 * results through Robolectric shadows. The pay password flows go through verifyPhone() and keys(),
 * which type on the screen's own keypad. label() reads the version screen's download button
 * through its private fields, and the upgrade test publishes a release and withdraws it in
 * finally.
 */
package com.gardetro.taopingbao.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardetro.mylibrary.modules.rxjava.RxBus;
import com.gardetro.taopingbao.MainActivity;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.AppVersionActivity;
import com.gardetro.taopingbao.activity.CouponActivity;
import com.gardetro.taopingbao.activity.InviteFriendActivity;
import com.gardetro.taopingbao.activity.InviteGiveActivity;
import com.gardetro.taopingbao.activity.LoginActivity;
import com.gardetro.taopingbao.activity.MyMoneyActivity;
import com.gardetro.taopingbao.activity.OrderListActivity;
import com.gardetro.taopingbao.activity.PayPasswordActivity;
import com.gardetro.taopingbao.activity.PaySafeActivity;
import com.gardetro.taopingbao.activity.PosterListActivity;
import com.gardetro.taopingbao.activity.RechargeActivity;
import com.gardetro.taopingbao.activity.SettingActivity;
import com.gardetro.taopingbao.activity.TPShopActivity;
import com.gardetro.taopingbao.activity.ThrowProgramActivity;
import com.gardetro.taopingbao.activity.UserAgreementActivity;
import com.gardetro.taopingbao.activity.UserInfoActivity;
import com.gardetro.taopingbao.bean.app.WXPayResult;
import com.gardetro.taopingbao.bean.coupon.Coupon;
import com.gardetro.taopingbao.host.AppHost;
import com.gardetro.taopingbao.modules.xmpp.CloudPublishMsgService;
import com.gardetro.taopingbao.host.Servers;
import com.gardetro.taopingbao.modules.pay.wxpay.MD5;
import com.gardetro.taopingbao.modules.sp.UpgradeSP;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.view.edittext.EditTextIcon;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import standin.MineApis;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 3 我的: profile, wallet, recharge, coupons, invite, pay safety, settings and upgrade, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * A new server for each test; MineApis reads and changes its account data directly.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.start();
    }

    private static void onTop(AppHost host, Class<? extends Activity> screen) {
        // Compares exact classes, so a subclass of the expected screen would not match.
        assertEquals(screen, host.top().getClass());
    }

    private static String text(AppHost host, String id, int n) {
        return ((TextView) host.find(id, n)).getText().toString();
    }

    private static String toast() {
        // Only the most recent toast is read, so an unchanged text after an action means that
        // action showed no new one.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logged in, on the 我的 tab. */
    private static AppHost mine(String phone) {
        AppHost host = AppHost.loggedIn(phone);
        host.tap("我的");
        // Gives the tab time to load the account's data.
        host.waitFor(500);
        return host;
    }

    @Test
    public void profileHeaderShowsBalanceAndMenuOpensScreens() {
        AppHost host = mine("13800000001");
        assertEquals("测试用户", text(host, "tv_usercenter_name", 0));
        assertEquals("603.60", text(host, "tv_usercenter_money", 0));
        // The balance is the recharged part plus the given part: 368.60 + 235.00 = 603.60.
        assertEquals("368.60(充值)+235.00(赠送)", text(host, "tv_usercenter_money2", 0));
        assertEquals("充值500淘币送50淘币", text(host, "tv_usercenter_recharge_huodong", 0));
        // The header's balance is also kept in the user preferences.
        assertEquals("603.60", UserSP.getInstance().getTPMoney());
        // Each row holds a view id, its index among views with that id, and the screen a tap on it
        // must open.
        Object[][] rows = {{"tv_usercenter_phone", 0, UserInfoActivity.class}, {"mrl_usercenter_money_info", 0, MyMoneyActivity.class},
                {"mrl_usercenter_money_pay", 0, RechargeActivity.class}, {"mrl_usercenter_coupon", 0, CouponActivity.class},
                {"mrl_usercenter_setting", 0, SettingActivity.class}, {"tv_usercenter_item_text1", 0, TPShopActivity.class},
                {"tv_usercenter_item_text1", 1, OrderListActivity.class}, {"tv_usercenter_item_text1", 2, ThrowProgramActivity.class},
                {"tv_usercenter_item_text1", 3, InviteFriendActivity.class}, {"tv_usercenter_item_text1", 4, PosterListActivity.class},
                {"tv_usercenter_item_text1", 5, PaySafeActivity.class}};
        for (Object[] row : rows) {
            host.tap((String) row[0], (Integer) row[1]);
            onTop(host, (Class<? extends Activity>) row[2]);
            // Back returns to MainActivity, so every row starts from the tab.
            host.back();
            onTop(host, MainActivity.class);
        }
    }

    @Test
    public void editProfileRenamesAndUploadsAHeadPictureFromTheAlbum() throws IOException {
        // Uses its own account, whose name and head picture this test changes.
        AppHost host = mine("13800000006");
        host.tap("tv_usercenter_name");
        onTop(host, UserInfoActivity.class);
        host.tap("tv_settingview_left", 1);
        // A 17-character name is refused before any save, and the shown name stays unchanged.
        host.text("EditText", "一二三四五六七八九十一二三四五六七");
        // button1 is the dialog's positive button.
        host.tap("button1");
        assertEquals("名称太长", toast());
        assertEquals("小张", text(host, "tv_settingview_right", 0));
        host.tap("tv_settingview_left", 1);
        // The dialog accepts an empty name, but saving it is answered with a failure toast.
        host.text("EditText", "");
        host.tap("button1");
        host.tap("tv_title_right");
        host.waitFor(500);
        assertEquals("保存失败", toast());
        host.tap("tv_settingview_left", 1);
        host.text("EditText", "小王");
        host.tap("button1");
        host.tap("tv_title_right");
        host.waitFor(500);
        assertEquals("保存成功", toast());

        // The first row picks a head picture; choosing the album uploads it and stores the
        // returned URL in the user preferences.
        host.tap("tv_settingview_left", 0);
        host.tap("相册");
        host.waitFor(1500);
        String url = UserSP.getInstance().getHeadPic();
        // The picture is named by 32 hex digits; the URL itself is the failure message.
        assertTrue(url, url.matches("http://[0-9.]+:8899/swallow/show/[0-9a-f]{32}\\.jpg"));
        host.back();
        onTop(host, MainActivity.class);
        assertEquals("小王", text(host, "tv_usercenter_name", 0));
        // the header loads the picture the server keeps: the album's picture cropped to 500x500
        Bitmap head;
        // Fetches the picture outside the app to check the size the server kept.
        try (InputStream in = new URL(url).openStream()) {
            head = BitmapFactory.decodeStream(in);
        }
        assertEquals(500, head.getWidth());
        assertEquals(500, head.getHeight());
    }

    private static int rows(AppHost host, String list) {
        // Counts adapter items, including rows not on screen.
        return ((RecyclerView) host.find(list, 0)).getAdapter().getItemCount();
    }

    @Test
    public void walletLedgerPagesOf15WithLoadMoreAndRefresh() {
        AppHost host = mine("13800000001");
        host.tap("mrl_usercenter_money_info");
        host.waitFor(500);
        onTop(host, MyMoneyActivity.class);
        // The ledger's first page holds 15 entries, newest first, with signed amounts.
        assertEquals(15, rows(host, "rv_money"));
        assertEquals("投放结算", text(host, "tv_settingview_left", 0));
        assertEquals("-88.00", text(host, "tv_settingview_right", 0));
        assertEquals("2026-12-01 19:20:10", text(host, "tv_settingview_left2", 0));
        assertEquals("退款记录", text(host, "tv_settingview_left", 1));
        // Three swipes up reach the end and load the next page; 20 rows means it held 5.
        for (int i = 0; i < 3; i++) host.swipe("rv_money", "up");
        assertEquals(20, rows(host, "rv_money"));
        for (int i = 0; i < 4; i++) host.swipe("rv_money", "down"); // back to the top, then pulled: refresh
        // The refresh replaces the loaded pages with the first 15.
        assertEquals(15, rows(host, "rv_money"));
        for (int i = 0; i < 3; i++) host.swipe("rv_money", "up");
        // Loading more after a refresh gives the same 20 again.
        assertEquals(20, rows(host, "rv_money"));
    }

    @Test
    public void rechargeMakesAnOrderThatStaysUnpaid() {
        AppHost host = mine("13800000001");
        host.tap("mrl_usercenter_money_pay");
        host.waitFor(300);
        onTop(host, RechargeActivity.class);
        assertEquals("充值500淘币送50淘币", text(host, "tv_recharge_huodong", 0));
        // The default amount is 500, shown with two decimals.
        assertEquals("应付:￥500.00元", text(host, "tv_recharge_price", 0));
        host.tap("mrl_recharge"); // WeChat pay, the first choice: there is no WeChat app here
        // The first payment choice can't go on here and only shows this toast.
        assertEquals("您的微信版本不支持支付功能", toast());
        host.tap("ll_pay_alipay");
        // With the second payment choice the 500 order is created on the server.
        host.tap("mrl_recharge");
        host.waitFor(1000);
        // The second amount button switches to a typed amount; paying with it empty is refused.
        host.tap("tv_recharge_tmoney", 1);
        host.tap("mrl_recharge");
        assertEquals("请输入充值额度", toast());
        host.text("et_recharge_othermoney", "88.5");
        // The typed amount is shown with two decimals.
        assertEquals("应付:￥88.50元", text(host, "tv_recharge_price", 0));
        host.tap("mrl_recharge");
        host.waitFor(1000);
        // Alipay answers "cancelled" (6001): the screen stays, with no message, and nothing is paid
        onTop(host, RechargeActivity.class);
        // The toast is still the earlier one, so the cancelled payment showed none.
        assertEquals("请输入充值额度", toast());
        Map<String, Object> account = MineApis.account(server, "13800000001");
        List<?> orders = (List<?>) account.get("orders");
        // The last two orders on the account are the typed amount and, before it, the 500 one.
        Map<?, ?> typed = (Map<?, ?>) orders.get(orders.size() - 1), first = (Map<?, ?>) orders.get(orders.size() - 2);
        assertEquals(500.0, first.get("money"));
        assertEquals(88.5, typed.get("money"));
        assertEquals("unpaid", first.get("state"));
        assertEquals("unpaid", typed.get("state"));
        // Unpaid orders leave the balance unchanged, and the header still shows it after back.
        assertEquals(603.6, MineApis.balance(account), 0.001);
        host.back();
        onTop(host, MainActivity.class);
        assertEquals("603.60", text(host, "tv_usercenter_money", 0));
    }

    @Test
    public void aPaidRechargeReturnsOkAndTheCallerFetchesTheBalanceAgain() {
        AppHost host = mine("13800000001");
        host.tap("mrl_usercenter_money_info");
        host.tap("tv_title_right"); // 充值
        Activity recharge = host.top();
        RxBus.getDefault().post(new WXPayResult(true)); // set by the test: no payment can complete here
        host.waitFor(300);
        assertEquals("充值成功", toast());
        // After the success toast the recharge screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        onTop(host, MyMoneyActivity.class);
        Activity money = host.top();
        host.back(); // the ledger tells the user center, which asks for the balance again
        // The ledger passes RESULT_OK on when it closes.
        assertEquals(Activity.RESULT_OK, shadowOf(money).getResultCode());
    }

    @Test
    public void couponsShowTheirStateAndThePickerOffersTheValidOnes() {
        AppHost host = mine("13800000001");
        host.tap("mrl_usercenter_coupon");
        host.waitFor(300);
        assertEquals(5, rows(host, "rv_coupon"));
        // unused first, then used, then expired; an unused one shows its dates
        String[] names = {"8.5折券", "8折券", "8.8折券", "9.5折券", "9折券"};
        // The expected order lists unused coupons before used ones and expired ones last.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], text(host, "tv_coupon_name", i));
        LocalDate start = LocalDate.now().minusDays(10); // 501: valid from 10 days ago for 40 days
        // Dates are shown as yyyy/MM/dd with a dash between start and end; both are built here
        // from today, the end being the start plus 40 days.
        assertEquals(start.toString().replace('-', '/') + "-" + start.plusDays(40).toString().replace('-', '/'),
                text(host, "tv_coupon_usedate", 0));
        host.back();

        // the throw settings open it as a picker (ThrowSettingActivity.chooseCoupon, none chosen yet)
        host.top().startActivityForResult(new Intent(host.top(), CouponActivity.class).putExtra("throwCouponId", 0L), 7);
        host.waitFor(300);
        Activity picker = host.top();
        assertEquals("选择优惠券", text(host, "tv_title_middle", 0));
        // The picker lists 3 of the 5 coupons.
        assertEquals(3, rows(host, "rv_coupon"));
        assertEquals("8折券", text(host, "tv_coupon_name", 1)); // starts in 5 days
        assertEquals("暂不可用", text(host, "tv_coupon_notused", 0));
        // Tapping a coupon that isn't usable yet keeps the picker open.
        host.tap("tv_coupon_name", 1);
        onTop(host, CouponActivity.class);
        // Tapping a usable one finishes the picker with RESULT_OK and that coupon, ID 505, in the
        // "coupon" extra.
        host.tap("tv_coupon_name", 2);
        onTop(host, MainActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(505L, ((Coupon) shadowOf(picker).getResultIntent().getParcelableExtra("coupon")).getID().longValue());

        // Opened again with 505 already chosen.
        host.top().startActivityForResult(new Intent(host.top(), CouponActivity.class).putExtra("throwCouponId", 505L), 7);
        host.waitFor(300);
        picker = host.top();
        host.tap("tv_title_right"); // 暂不使用
        // The title's right button finishes with RESULT_OK but no result intent, which stands for
        // no coupon.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }

    @Test
    public void inviteShowsTheRewardSharesThroughWeChatAndListsTheRecords() {
        AppHost host = mine("13800000001");
        host.tap("tv_usercenter_item_text1", 3);
        host.waitFor(300);
        onTop(host, InviteFriendActivity.class);
        // The reward is shown with two decimals and the unit.
        assertEquals("85.00淘币", text(host, "tv_invite_friend_money", 0));
        host.tap("mrl_invite_friend"); // the WeChat SDK finds no WeChat app
        assertEquals("当前微信版本不支持", toast());
        host.tap("mrl_invite_friend_money");
        host.waitFor(300);
        onTop(host, InviteGiveActivity.class);
        assertEquals("85.00", text(host, "tv_invite_give_detail_money", 0));
        // Three invite records; each shows an amount and a nickname.
        assertEquals(3, rows(host, "rv_invite_give_detail_record"));
        assertEquals("20.00淘币", text(host, "tv_card_checkrecord_name", 0));
        assertEquals("小林", text(host, "tv_card_checkrecord_time", 0));
        // A record without a nickname shows a placeholder, and the invitee's phone number appears
        // in the next field.
        assertEquals("暂无昵称", text(host, "tv_card_checkrecord_time", 1));
        assertEquals("13900000012", text(host, "tv_card_checkrecord_wxname", 1));
    }

    /** Digits on the pay password screen's keypad (keys 1-9, blank, 0, delete). */
    private static void keys(AppHost host, String digits) {
        // The key index is c - '1' for digits 1 to 9 and 10 for '0', so "120" taps keys 0, 1 and
        // 10; indexes 9 and 11 are never tapped.
        for (char c : digits.toCharArray()) host.tap("btn_keys", c == '0' ? 10 : c - '1');
    }

    /** The SMS step of the pay password screen: the code sent to the user's phone, typed on the keypad. */
    private void verifyPhone(AppHost host, String phone) {
        onTop(host, PayPasswordActivity.class);
        // The phone field is filled in from the logged-in account.
        assertEquals(phone, ((EditTextIcon) host.find("et_paypsw_phone", 0)).getText());
        host.tap("发送验证码");
        host.waitFor(500);
        host.tap("et_paypsw_code");
        // The code the server last sent to this phone is typed on the screen's keypad after the
        // code field is focused.
        keys(host, server.smsCode(phone));
        host.tap("mrl_paypsw_btn");
        host.waitFor(800);
        assertEquals(View.GONE, host.top().findViewById(R.id.mrl_paypsw_btn).getVisibility()); // on to the password
    }

    @Test
    public void payPasswordIsSetAfterTheSmsStepModifiedAndClosedWithIt() {
        AppHost host = mine("13800000001");
        host.tap("tv_usercenter_item_text1", 5);
        onTop(host, PaySafeActivity.class);
        SwitchButton on = (SwitchButton) host.find("sb_pay_safe", 0);
        // Pay verification starts switched off for this account.
        assertFalse(on.isChecked());
        host.tap("sb_pay_safe");
        host.waitFor(500);
        assertEquals("设置支付密码", text(host, "tv_title_middle", 0));
        verifyPhone(host, "13800000001");
        keys(host, "123456");
        // Six digits complete the first entry and switch the hint to confirmation.
        assertEquals("请确认支付密码", text(host, "tv_paypsw_hint", 0));
        keys(host, "123465"); // not the same: start again
        assertEquals("两次输入的密码不一致,请重新设置", text(host, "tv_paypsw_hint_error", 0));
        // After a mismatch both entries are made again.
        keys(host, "123456");
        keys(host, "123456");
        // Confirming sets the password, returns to the safety screen and turns the switch on.
        host.tap("mrl_paypsw_btn");
        host.waitFor(500);
        assertEquals("设置成功", toast());
        onTop(host, PaySafeActivity.class);
        assertTrue(on.isChecked());
        // The server keeps the password as an upper-case MD5 digest.
        assertEquals(md5("123456"), MineApis.account(server, "13800000001").get("payPassword"));

        // Changing it takes the same phone-code step and two matching entries; the old password is
        // not asked for.
        host.tap("mrl_paysafe_modify_password");
        assertEquals("修改支付密码", text(host, "tv_title_middle", 0));
        verifyPhone(host, "13800000001");
        keys(host, "112233");
        keys(host, "112233");
        host.tap("mrl_paypsw_btn");
        host.waitFor(500);
        assertEquals("修改成功", toast());
        // the throw settings' pay password check compares with what the server now holds
        assertEquals(md5("112233"), MineApis.account(server, "13800000001").get("payPassword"));

        host.tap("sb_pay_safe");
        host.waitFor(500);
        assertEquals("关闭支付验证", text(host, "tv_title_middle", 0));
        // Switching off asks for the current password; a wrong one is refused with a toast and the
        // screen stays.
        keys(host, "123456");
        host.tap("mrl_paypsw_btn");
        host.waitFor(500);
        assertEquals("支付密码错误！", toast());
        keys(host, "112233");
        host.tap("mrl_paypsw_btn");
        host.waitFor(500);
        assertEquals("关闭成功", toast());
        onTop(host, PaySafeActivity.class);
        assertFalse(on.isChecked());
        // Closing removes the password from the server's account.
        assertNull(MineApis.account(server, "13800000001").get("payPassword"));
    }

    private static String md5(String s) {
        // Upper-cases what MD5.getMessageDigest returns, so it can be compared with the server's
        // payPassword value.
        return MD5.getMessageDigest(s.getBytes()).toUpperCase();
    }

    @Test
    public void settingsShowTheVersionAndTheAgreementAndLogOut() {
        AppHost host = mine("13800000001");
        host.tap("mrl_usercenter_setting");
        onTop(host, SettingActivity.class);
        assertEquals("Version 1.0", text(host, "tv_setting_version", 0));
        host.tap("mrl_setting_about");
        host.waitFor(500);
        onTop(host, AppVersionActivity.class);
        // With no newer release published, the button offers no upgrade.
        assertEquals("当前已是最新版本", label(host));
        // The title's right button opens the user agreement.
        host.tap("tv_title_right");
        onTop(host, UserAgreementActivity.class);
        host.back();
        host.back();
        host.tap("mrl_setting_logout");
        host.tap("button1"); // 确定
        host.waitFor(500);
        onTop(host, LoginActivity.class);
        // Logging out clears the stored password but keeps the phone in the login field, and it
        // stops the message service.
        assertNull(UserSP.getInstance().getPassword());
        assertEquals("13800000001", ((EditTextIcon) host.find("et_login_phone", 0)).getText());
        assertFalse(host.services().contains(CloudPublishMsgService.class.getName()));
    }

    /** The label the version screen's download button draws (its own text stays transparent). */
    private static String label(AppHost host) {
        View button = host.find("btn_app_download", 0);
        // curPrecent is the button's progress: 0 selects textNormal, 100 selects textComplete and
        // any other value selects textLoading, so 40 gives the loading label.
        int percent = ReflectionHelpers.getField(button, "curPrecent");
        return ReflectionHelpers.getField(button, percent == 0 ? "textNormal" : percent == 100 ? "textComplete" : "textLoading");
    }

    @Test
    public void aNewVersionIsOfferedDownloadedOverFtpAndHandedToTheInstaller() throws IOException {
        AppHost host = AppHost.loggedIn("13800000001");
        // Publishes version 1.1 on the server; the finally block withdraws it so later tests are
        // offered no upgrade.
        MineApis.release(server, "1.1", true);
        try {
            host.launch(); // the next start, with the stored user
            host.waitFor(1800);
            // Skips the start screen's ad to reach MainActivity.
            host.tap("mrl_adskip");
            // the check at MainActivity's start offers it
            assertEquals("淘屏新版本升级1.1", ((TextView) host.find("alertTitle", 0)).getText().toString());
            host.tap("button2"); // 暂不升级
            host.tap("我的");
            host.tap("mrl_usercenter_setting");
            host.tap("mrl_setting_about");
            host.waitFor(500);
            // The about screen offers the release on its button.
            assertEquals("立即升级1.1", label(host));
            host.tap("btn_app_download");
            host.waitFor(500);
            host.tap("button1"); // 立即升级: the FTP download, then the installer
            host.waitFor(3000);
            // After the download the button offers installation.
            assertEquals("立即安装1.1", label(host));
            File apk = new File(UpgradeSP.getInstance().getLocakApkPath());
            // The local APK must be exactly as long as the server's copy; the folder's host part
            // comes from the taoping.host property and defaults to 127.0.0.1.
            assertEquals(new File("target/standin-" + System.getProperty("taoping.host", "127.0.0.1") + "/files/mine_taoping_1.1.apk").length(), apk.length());
            // The downloading flag is cleared once the file is complete.
            assertFalse(UpgradeSP.getInstance().isDownloading());

            // a complete APK is installed at once; a partial one (its size differs) is fetched again
            host.back();
            host.tap("mrl_setting_about");
            host.waitFor(500);
            assertEquals("立即安装1.1", label(host));
            host.find("btn_app_download", 0).performClick();
            // peekNextStartedActivity reads the installer intent without removing it from the
            // started list.
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The APK is handed over as a content URI through the app's file provider.
            assertEquals("content://com.gardetro.taopingbao.fileprovider/upgrade/mine_taoping_1.1.apk", install.getData().toString());
            host.idle();
            host.back();
            try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
                // Halving the file makes its size differ from the release's, so the screen offers
                // the download again instead of installing.
                f.setLength(apk.length() / 2);
            }
            host.tap("mrl_setting_about");
            host.waitFor(500);
            assertEquals("立即升级1.1", label(host));
        } finally {
            MineApis.release(server, "1.1", false);
        }
    }
}
