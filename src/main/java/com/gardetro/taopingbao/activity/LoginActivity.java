/*
 * Drives the login screen. It prefills the saved phone number and scrolls the layout up while the
 * soft keyboard covers much of the screen. On submit it chains three user API calls. The login
 * result is discarded and only triggers push registration. Push registration's user id and
 * password start the push service and are saved. The final navigation info result is stored by
 * loginSuccess, which then opens MainActivity. Registration and password recovery both open
 * RegActivity, with different mode numbers.
 */
package com.gardetro.taopingbao.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.util.NetWorkUtil;
import com.gardetro.taopingbao.MainActivity;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.user.User;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.modules.xmpp.CloudPublishMsgService;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.edittext.EditTextIcon;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.rl_rootview)
    RelativeLayout mRootView;
    @Bind(R.id.sdv_login)
    SimpleDraweeView sdv_login;

    @Bind(R.id.ll_login_area)
    LinearLayout ll_login_area;
    @Bind(R.id.et_login_phone)
    EditTextIcon et_phone;
    @Bind(R.id.et_login_password)
    EditTextIcon et_password;

    @Bind(R.id.btn_toreg)
    TextView btn_toreg;
    @Bind(R.id.btn_forget_password)
    TextView btn_forget_password;

    @Bind(R.id.tv_version)
    TextView tv_version;

    /**
     * Screen height and a fixed 223dp offset in pixels, computed once in onCreate and read by the
     * layout listener on every layout pass.
     */
    private Integer mScreenHeight;
    private Integer mHeightSpace;

    /**
     * Credentials read at submit time and kept so loginSuccess can store exactly the values that
     * succeeded.
     */
    private String username;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mScreenHeight = AppUtil.getScreenHeight(this);
        mHeightSpace = AppUtil.dp2px(this, 223);
        tv_version.setText("淘屏 V" + AppUtil.getVersionName(this));
        // Registered on the root view so the keyboard check runs on every global layout change.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        et_password.eyePassword();

        //获取用户名并显示
        String phone = UserSP.getInstance().getUserName();
        if (!TextUtils.isEmpty(phone)) et_phone.setText(phone);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            LoginActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // The visible frame shrinks while the keyboard is open. Example: a 1920px screen with
            // a 1000px visible frame gives a diff of 920, which exceeds 640, so the keyboard
            // counts as shown; a 60px bar alone stays under the threshold.
            int heightDiff = mScreenHeight - (r.bottom - r.top);

            boolean isShow = heightDiff > mScreenHeight / 3 ? true : false;

            if (isShow) {
                // Scrolling the root content up by the 223dp offset keeps the input area above the
                // keyboard, and the version text is hidden meanwhile.
                mRootView.scrollTo(0, mHeightSpace);
                tv_version.setVisibility(View.GONE);
            } else {
                mRootView.scrollTo(0, 0);
                tv_version.setVisibility(View.VISIBLE);
            }
        }
    };

    @OnClick(R.id.btn_toreg)
    public void toReg() {
        // Mode 1 is also what the unknown-user error path opens after its delay.
        startActivity(RegActivity.getIntent(this, 1));
    }

    @OnClick(R.id.btn_forget_password)
    public void forgetPassword() {
        startActivity(RegActivity.getIntent(this, 2));
    }

    @OnClick(R.id.mrl_login)
    public void login() {
        username = et_phone.getText();
        password = et_password.getText();
        // The phone number is checked before the password, so only the first missing value is
        // reported.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShort("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }

        showLoadingDialog("正在登录");
        // The device MAC address from NetWorkUtil is sent along with the credentials.
        String mac = NetWorkUtil.getMacAddress(this);

        final UserApi userApi = RxService.createApi(UserApi.class);
        userApi.login(username, password, mac)
                .flatMap(new Func1<Object, Observable<User>>() {
                    @Override
                    public Observable<User> call(Object o) {
                        // The login response is ignored; a login error ends the chain before this
                        // call runs.
                        return userApi.xmppReg();
                    }
                })
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        //启动推送服务
                        startService(CloudPublishMsgService.getStartIntent(LoginActivity.this, user.getUserid(), user.getPassword()));
                        // The service starts and the push credentials are saved only after xmppReg
                        // succeeds. They stay saved even if getNavInfo then fails.
                        UserSP.getInstance().saveXmppInfo(user.getUserid(), user.getPassword());
                        return userApi.getNavInfo();
                    }
                })
                .compose(TransformUtils.<User>defaultSchedulers())
                .subscribe(new BaseSubscriber<User>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        String msg = e.getMessage();
                        // This exact server message means the user does not exist. It is shown,
                        // and 500 ms later the registration screen opens in mode 1 on the main
                        // thread.
                        if (msg != null && msg.equals("该用户不存在。")) {
                            ToastUtils.showShort(msg);
                            Observable.timer(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            //跳到注册界面
                                            startActivity(RegActivity.getIntent(LoginActivity.this, 1));
                                        }
                                    });
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        } else {
                            // A generic hint is used only when the error carries no message.
                            ToastUtils.showShort("登录失败,请检查手机号或密码是否正确");
                        }
                    }

                    @Override
                    public void onNext(User user) {
                        dismissLoadingDialog();
                        loginSuccess(user);
                    }
                });
    }

    private void loginSuccess(User user) {
        // The numeric id is stored as a string, alongside the username and password typed for this
        // attempt.
        UserSP.getInstance().saveUserInfo(String.valueOf(user.getId()), username, password,
                user.getNickname(), user.getHeadimgurl(), user.getPhone());
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen, so pressing back in MainActivity does not return here.
        finish();
    }

}
