/*
 * Runs the account flows end to end against the shared server: splash, guide, login, register,
 * password reset and the splash ad. Each test starts the app through AppHost and drives it by view
 * id or by visible text. It then checks the activity on top, the latest toast, and what UserSP has
 * stored. Calls to waitFor let network replies and timers finish before the next check. The
 * server's smsCode gives back the verification code that the app asked it to send.
 */
package com.gardetro.taopingbao.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardetro.taopingbao.MainActivity;
import com.gardetro.taopingbao.MyApplication;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.GuidePageActivity;
import com.gardetro.taopingbao.activity.LoginActivity;
import com.gardetro.taopingbao.activity.PicturePreviewActivity;
import com.gardetro.taopingbao.activity.RegActivity;
import com.gardetro.taopingbao.activity.StartUpActivity;
import com.gardetro.taopingbao.host.AppHost;
import com.gardetro.taopingbao.host.Servers;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.modules.xmpp.CloudPublishMsgService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Splash, guide, login, register and reset password, from the launcher as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Used to read the verification codes that the app asked the server to send.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Servers.start starts the server only on its first call in a run and gives back the same
        // instance afterwards.
        server = Servers.start();
    }

    private static void onTop(AppHost host, Class<? extends Activity> screen) {
        // Compares exact classes, so a subclass of the expected screen on top also fails.
        assertEquals(screen, host.top().getClass());
    }

    /** From the guide's last page to login; the guide is not shown again. */
    private static void passGuide(AppHost host) {
        onTop(host, GuidePageActivity.class);
        ViewPager pager = (ViewPager) host.find("vp_guide_page", 0);
        // Moves to page index 1, then clicks every Button that page's view holds.
        pager.setCurrentItem(1);
        // Running the main looper lets the pager lay out its pages before their children are read.
        host.idle();
        ViewGroup page = (ViewGroup) pager.getChildAt(1);
        for (int i = 0; i < page.getChildCount(); i++) {
            View v = page.getChildAt(i);
            if (v instanceof Button) v.performClick();
        }
        host.idle();
        onTop(host, LoginActivity.class);
    }

    private static void login(AppHost host, String phone, String password) {
        host.text("et_login_phone", phone);
        host.text("et_login_password", password);
        host.tap("mrl_login");
        // 1500 ms lets the login request and its reply run before the caller checks the result.
        host.waitFor(1500);
    }

    @Test
    public void launcherOpensTheSplashLayout() {
        // This holds for the Application that robolectric.properties names, because it extends
        // MyApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Builds the splash on its own first, to check that its layout inflates with the image
        // view.
        StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.sdv_startup));
        AppHost host = AppHost.start();
        // the splash has asked for its permissions and, with no stored user, gone on to the guide
        onTop(host, GuidePageActivity.class);
    }

    @Test
    public void guideLeadsToLoginOnce() {
        AppHost host = AppHost.start();
        passGuide(host);
        // Comparing with Boolean.FALSE rather than false also fails if the stored value is null.
        assertEquals(Boolean.FALSE, UserSP.getInstance().isFirstOpen());
        // A second launch goes straight to login, so the guide's shown state was kept.
        host.launch();
        onTop(host, LoginActivity.class);
    }

    @Test
    public void loginOpensMainAndStoresUserAndXmppAccount() {
        AppHost host = AppHost.start();
        passGuide(host);
        login(host, "13800000001", "123456");
        onTop(host, MainActivity.class);
        assertEquals("13800000001", UserSP.getInstance().getUserName());
        assertEquals("1001", UserSP.getInstance().getUserId());
        assertEquals("1001", UserSP.getInstance().getXmppUsername());
        assertNotNull(UserSP.getInstance().getXmppPassword());
    }

    @Test
    public void loginRefusalsShowTheServersWordOrLeadToRegister() {
        AppHost host = AppHost.start();
        passGuide(host);
        login(host, "13800000001", "wrong");
        // A refused password keeps the user on login and stores no user name.
        onTop(host, LoginActivity.class);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserSP.getInstance().getUserName());
        // A number the server does not know leads on to the register screen.
        login(host, "13911112222", "123456");
        assertEquals("该用户不存在。", ShadowToast.getTextOfLatestToast());
        onTop(host, RegActivity.class);
    }

    @Test
    public void registerThenLogin() {
        AppHost host = AppHost.start();
        passGuide(host);
        host.tap("btn_toreg");
        onTop(host, RegActivity.class);
        // A number that is too short is refused before any request is sent, so the toast is
        // checked with no wait.
        host.text("et_reg_phone", "1380000");
        host.tap("发送验证码");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        host.text("et_reg_phone", "13822223333");
        host.tap("发送验证码");
        host.waitFor(500);
        assertEquals("验证码发送成功,请注意接收", ShadowToast.getTextOfLatestToast());
        String code = server.smsCode("13822223333");
        // Types a code that is sure to differ from the real one: if the server's code is 1111,
        // then 2222 is typed.
        host.text("et_reg_code", code.equals("1111") ? "2222" : "1111");
        host.text("et_reg_password", "abc123");
        host.tap("mrl_reg");
        host.waitFor(500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        host.text("et_reg_code", code); // a try after the refusal is sent too
        host.tap("mrl_reg");
        host.waitFor(500);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        onTop(host, LoginActivity.class);
        login(host, "13822223333", "abc123");
        onTop(host, MainActivity.class);
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        AppHost host = AppHost.start();
        passGuide(host);
        host.tap("btn_forget_password");
        host.text("et_reg_phone", "13800000002");
        host.tap("发送验证码");
        host.waitFor(500);
        host.text("et_reg_code", server.smsCode("13800000002"));
        host.text("et_reg_password", "newpass");
        host.tap("mrl_reg");
        host.waitFor(500);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        onTop(host, LoginActivity.class);
        login(host, "13800000002", "123456");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        login(host, "13800000002", "newpass");
        onTop(host, MainActivity.class);
    }

    @Test
    public void splashWithStoredUserShowsTheAdCountdownAndSkips() {
        AppHost host = AppHost.loggedIn("13800000001");
        // Clearing the ad info means this start has no ad to show; stopping the service then lets
        // the relaunch prove that it starts the service again.
        UserSP.getInstance().saveAdInfo(null, null, null);
        RuntimeEnvironment.getApplication().stopService(new Intent(RuntimeEnvironment.getApplication(), CloudPublishMsgService.class));
        host.idle(); // the system has ended the message service
        host.launch(); // the user taps the app's icon again
        onTop(host, StartUpActivity.class);
        assertTrue(host.services().contains(CloudPublishMsgService.class.getName()));
        // One second lets the splash fetch the ad and store its image URL.
        host.waitFor(1000);
        // the ad was fetched; the next start shows it
        assertTrue(UserSP.getInstance().getAdImgUrl().endsWith("/swallow/show/ad.png"));
        host.launch();
        // At 2800 ms into the second splash the countdown reads 4, and one second later it reads
        // 3, so it drops by one each second.
        host.waitFor(2800);
        onTop(host, StartUpActivity.class);
        assertEquals("4", ((TextView) host.find("tv_startup_adtime", 0)).getText().toString());
        host.waitFor(1000);
        assertEquals("3", ((TextView) host.find("tv_startup_adtime", 0)).getText().toString());
        // Skipping goes straight to the main screen without waiting for the countdown to end.
        host.tap("mrl_adskip");
        onTop(host, MainActivity.class);
    }

    @Test
    public void splashAdTapOpensTheAdDetail() {
        AppHost host = AppHost.loggedIn("13800000001");
        host.launch();
        // Waits long enough for the ad image to be shown before it is tapped.
        host.waitFor(1800);
        host.tap("sdv_appad");
        onTop(host, PicturePreviewActivity.class);
        // Back from the ad detail lands on the main screen, not on the splash.
        host.back();
        onTop(host, MainActivity.class);
    }
}
