/*
 * One screen serves both registration and password change, picked by the int extra that
 * getIntent(activity, type) puts in the intent. onCreate sets the texts for the mode and places a
 * countdown button inside the code field. Tapping that button checks the phone number and requests
 * an SMS, keeping the returned taskId. The submit button checks all three fields, then either
 * registers or chains SMS verification into the password change using that taskId. verifyET fills
 * the phone, code and password fields that every request reads, and results appear as toasts, with
 * success closing the screen.
 */
package com.gardetro.taopingbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gardetro.mylibrary.util.RegexUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.edittext.EditTextIcon;
import com.gardetro.taopingbao.view.textview.TimeButton;

import rx.Observable;
import rx.functions.Func1;

public class RegActivity extends BaseActivity implements View.OnClickListener {
    public static final int TYPE_REG=1;//注册
    public static final int TYPE_MODIFY_PSD=2;//修改密码
    /**
     * Key of the intent extra that carries the mode.
     */
    private static String useType = "userType";
    private UserApi api;
    private int type;

    @Bind(R.id.et_reg_phone)
    EditTextIcon et_phone;
    @Bind(R.id.et_reg_code)
    EditTextIcon et_code;
    @Bind(R.id.et_reg_password)
    EditTextIcon et_password;
    @Bind(R.id.tv_reg)
    TextView tv_reg;

    private String phone;
    private String code;
    private String password;
    private TimeButton timeButton;
    /**
     * Set only when an SMS request succeeds and passed to verifySMS, so it stays null until an SMS
     * is sent from this screen.
     */
    private String taskId;
    private String key;

    /**
     * For example, getIntent(this, RegActivity.TYPE_MODIFY_PSD) opens the screen in
     * password-change mode.
     */
    public static Intent getIntent(Activity activity, int type) {
        Intent i = new Intent(activity, RegActivity.class);
        i.putExtra(useType, type);
        return i;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        // A missing extra reads as 0 and closes the screen; a value other than 1 or 2 keeps the
        // layout's default texts.
        type = getIntent().getIntExtra(useType, 0);
        if (type == 0)
            finish();

        if (type == TYPE_REG) {
            tv_reg.setText("确认注册");
        } else if (type == TYPE_MODIFY_PSD) {
            tv_reg.setText("确认修改");
            et_password.setHintText("请输入新密码");
        }

        et_password.eyePassword();
        timeButton = new TimeButton(this);
        timeButton.setTextAfter("发送中(%TIME%)").setTextBefore("发送验证码").setLenght(60);
        // This activity is the button's listener, and no other view is registered with onClick, so
        // onClick always means "send code".
        timeButton.setOnClickListener(this);
        et_code.setRightView(timeButton);

        api = RxService.createApi(UserApi.class);
    }


    @OnClick(R.id.mrl_reg_back)
    public void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        sendSMS();
    }

    @OnClick(R.id.mrl_reg)
    public void regBtn() {
        regOrModifyPsd();
    }

    /**
     * Returns the first error message or null, and stores each value it reads. type 0 checks only
     * the phone, for sending an SMS; any other type also checks code, then password. For example,
     * an empty phone returns "请输入手机号" without reading the other fields. Callers must run it before
     * a request because the requests read the stored fields.
     */
    private String verifyET(int type) {
        String result = null;
        phone = et_phone.getText();
        if (TextUtils.isEmpty(phone)) {
            result = "请输入手机号";
            return result;
        } else if (!RegexUtil.isMobileNO(phone)) {
            result = "手机号格式不正确";
            return result;
        }
        if (type == 0)
            return null;
        code = et_code.getText();
        if (TextUtils.isEmpty(code)) {
            result = "请输入验证码";
            return result;
        }
        password = et_password.getText();
        if (TextUtils.isEmpty(password)) {
            result = "请输入密码";
            return result;
        }

        return result;
    }

    private void sendSMS() {
        String verify_result = verifyET(0);
        if (verify_result != null) {
            ToastUtils.showShort(verify_result);
            return;
        }
        // The countdown starts before the request is sent, so it runs even if the request then
        // fails.
        timeButton.startCountDown();
        subscription = api.sendSMS(phone)
                .compose(TransformUtils.<String>defaultSchedulers())
                .subscribe(new BaseSubscriber<String>() {

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        taskId = s;
                        ToastUtils.showShort("验证码发送成功,请注意接收");
                    }
                });
    }

    /**
     * Used by reg() and modifyPsd(), a new one for each call (one that had onError is
     * unsubscribed and would send nothing again); the success text depends on type.
     */
    class ResultSubscriber extends BaseSubscriber<Object> {
        /**
         * The loading dialog is closed on failure too, so the user can retry.
         */
        @Override
        public void onError(Throwable e) {
            dismissLoadingDialog();
            ToastUtils.showShort(e.getMessage());
        }

        @Override
        public void onNext(Object o) {
            dismissLoadingDialog();
            // The mode picks the success text, and the screen then closes.
            ToastUtils.showShort((type == TYPE_REG ? "注册成功" : "密码修改成功"));
            finish();
        }
    }

    private void regOrModifyPsd() {
        String verify_result = verifyET(1);
        if (verify_result != null) {
            ToastUtils.showShort(verify_result);
            return;
        }

        // Any other mode does nothing after the fields pass the checks.
        if (type == TYPE_REG) {
            reg();
        } else if (type == TYPE_MODIFY_PSD) {
            modifyPsd();
        }
    }

    /**
     * Sends the phone, password and code that verifyET just stored.
     */
    private void reg() {
        showLoadingDialog("正在注册");
        subscription = api.reg(phone, password, code)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new ResultSubscriber());
    }

    private void modifyPsd() {
        showLoadingDialog("正在修改密码");
        // The verification result is the key the password change call needs, so the two calls are
        // chained and an error in either reaches ResultSubscriber.onError.
        subscription = api.verifySMS(phone, code, taskId)
                .compose(TransformUtils.<String>all_io())
                .flatMap(new Func1<String, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(String s) {
                        // The key from verification is stored and passed straight into the
                        // password-change request.
                        key = s;
                        return api.modifyPsd(phone, password, key);
                    }
                })
                .compose(TransformUtils.<Object>defaultSchedulers())
                .subscribe(new ResultSubscriber());
    }

    /**
     * Releases the countdown button made in onCreate; the null check covers a destroy that comes
     * before the button exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeButton != null)
            timeButton.destroy();
    }
}
