/*
 * Runs the pay-password screen as a small state machine driven by stepIndex. In the set or modify
 * flow the user requests an SMS code, verifies it through btn, verifySMS and toNext, then types
 * the password twice on the virtual keyboard; btn then submits its MD5 through setPayPassword.
 * When the title selects the close flow, the code panel is skipped and stepIndex starts at 1. A
 * single password entry then reveals the button, and btn calls clearPayPassword. The keyboard
 * listener sends digits to the phone or code field at step 0 and to PasswordView at steps 1 and 2,
 * while the finish listener advances or resets the step.
 */
package com.gardetro.taopingbao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.util.RegexUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.pay.wxpay.MD5;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.edittext.EditTextIcon;
import com.gardetro.taopingbao.view.payview.PasswordView;
import com.gardetro.taopingbao.view.payview.VirtualKeyboardView;
import com.gardetro.taopingbao.view.textview.TimeButton;

import rx.Subscriber;

/**
 * 支付密码
 * <p>
 * 流程: 验证手机号 -> 设置密码
 */
public class PayPasswordActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.tv_paypsw_hint)
    TextView tv_hint;

    @Bind(R.id.et_paypsw_phone)
    EditTextIcon et_phone;

    @Bind(R.id.et_paypsw_code)
    EditTextIcon et_code;

    @Bind(R.id.mrl_paypsw_btn)
    MaterialRippleLayout mrl_btn;

    @Bind(R.id.tv_paypsw_btn)
    TextView tv_btn;

    @Bind(R.id.virtualKeyboardView)
    VirtualKeyboardView virtualKeyboardView;

    @Bind(R.id.ll_paypsw_code)
    LinearLayout ll_code;

    @Bind(R.id.passwordView)
    PasswordView passwordView;

    @Bind(R.id.tv_paypsw_hint_error)
    TextView tv_hint_error;

    private TimeButton timeButton;

    private String phone;
    /**
     * Steps are 0 for phone verification, 1 for the first password entry (the only step of the
     * close flow) and 2 for confirmation. btn, both listeners and onBackPressed all branch on this
     * value.
     */
    private int stepIndex = 0;   //0:验证  1:设置   2:确认
    private String password;//密码
    private String title;
    /**
     * Non-null only after sendSMS succeeds; until then btn refuses to verify.
     */
    private String taskId;//验证码发送成功返回的taskId
    private String code;//验证码
    /**
     * Set from title in onCreate; it selects the close flow, which starts at step 1 and submits
     * after a single entry.
     */
    private boolean isClose;//是否是关闭 true是  false不是
    /**
     * Used as the off-screen distance when sliding the code panel and the password view in and
     * out.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏系统软键盘,使用虚拟键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_pay_password);

        // title is assigned only in initTitleBar, so this check depends on that method having run
        // earlier in creation; a null title always leads to the set flow.
        if ("关闭支付验证".equals(title)) {
            isClose = true;
        }

        screenWidth = AppUtil.getScreenWidth(this);

        if (!isClose) {

            // This local shadows the phone field. The field is filled only in onClick, so
            // verifySMS sends the number the code was requested for, even if the text is edited
            // later.
            String phone = UserSP.getInstance().getPhone();
            if (!TextUtils.isEmpty(phone))
                et_phone.setText(phone);

            //获取验证码
            timeButton = new TimeButton(this);
            timeButton.setTextAfter("发送中(%TIME%)").setTextBefore("发送验证码").setLenght(60);
            // The activity itself is the listener, so onClick below runs only for this button.
            timeButton.setOnClickListener(this);
            et_code.setRightView(timeButton);

            //动画
            passwordView.animate().translationX(screenWidth).setDuration(0).start();

        } else {
            //动画
            ll_code.animate().translationX(-screenWidth).setDuration(0).start();

            stepIndex = 1;
            tv_hint.setText("请输入支付密码");
            tv_btn.setText("确认关闭");
            tv_btn.setTextColor(ContextCompat.getColor(this, R.color.white));
            mrl_btn.setRippleBackground(ContextCompat.getColor(this, R.color.red1));
            // The button stays hidden until the finish listener sees a complete entry at step 1.
            mrl_btn.setVisibility(View.GONE);
        }

        virtualKeyboardView.setOnVirtualKeyboardClickListener(onVirtualKeyboardClickListener);
        passwordView.setOnPasswordFinishListener(onPasswordFinishListener);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Read here rather than in onCreate. onCreate and setPayPassword compare this value with
        // fixed titles to choose the flow and the success message.
        title = getIntent().getStringExtra("title");
        titleBar.setTitle(TextUtils.isEmpty(title) ? "设置支付密码" : title);
    }

    /**
     * Registered only on timeButton, so every call is a request for an SMS code.
     */
    @Override
    public void onClick(View v) {

        //获取验证码
        phone = et_phone.getText();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        if (!RegexUtil.isMobileNO(phone)) {
            ToastUtils.showShort("手机号格式不正确");
            return;
        }

        // The countdown starts before the request returns. taskId changes only in onNext, so a
        // failed send leaves it as it was.
        timeButton.startCountDown();

        subscription = RxService.createApi(UserApi.class)
                .sendSMS(phone)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new BaseSubscriber<String>() {

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        // The returned string is the task id that verifySMS must send back
                        // together with the code.
                        taskId = s;
                        ToastUtils.showShort("验证码发送成功,请注意接收");
                    }
                });
    }


    /**
     * Dispatches on stepIndex. At step 1 the button is visible only in the close flow, because
     * toNext hides it and the set flow moves to step 2 before showing it again. Step 1 here
     * therefore means closing.
     */
    @OnClick(R.id.mrl_paypsw_btn)
    public void btn() {

        //确定
        if (stepIndex == 0) {

            //验证手机号
            if (taskId == null) {
                ToastUtils.showShort("请发送验证码");
                return;
            }

            code = et_code.getText();

            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入验证码");
                return;
            }

            verifySMS();

        } else if (stepIndex == 2) {

            //设置密码
            setPayPassword();

        } else if (stepIndex == 1) {

            //关闭密码
            clearPayPassword();

        }
    }


    /**
     * 验证成功,切换到输入密码  0->1
     */
    private void toNext() {
        // Hidden so that nothing can be submitted until a password has been entered and confirmed.
        mrl_btn.setVisibility(View.GONE);
        tv_btn.setText("确认提交");

        // Both animations take 300 ms: the code panel leaves to the left while the password view
        // slides in from the right, where onCreate placed it.
        ll_code.animate().translationX(-screenWidth).setDuration(300).start();

        passwordView.animate()
                .translationX(0)
                .setDuration(300)
                .start();

        stepIndex = 1;
    }


    /**
     * 点击虚拟键盘
     */
    VirtualKeyboardView.OnVirtualKeyboardClickListener onVirtualKeyboardClickListener = new VirtualKeyboardView.OnVirtualKeyboardClickListener() {

        @Override
        public void onNumber(String str) {

            if (stepIndex == 0) {
                //验证手机号
                if (et_phone.isFoucs()) {
                    //手机号
                    int len = et_phone.getEditText().length();
                    // Phone input is capped at 11 characters; further digits are ignored.
                    if (len == 11)
                        return;
                    et_phone.setText(et_phone.getText() + str);
                    // Puts the cursor after the new last character. For example, '138' (len 3)
                    // becomes four characters and the cursor moves to 4.
                    et_phone.getEditText().setSelection(len + 1);

                } else if (et_code.isFoucs()) {
                    //验证码
                    int len = et_code.getEditText().length();
                    // Codes are capped at 4 characters.
                    if (len == 4)
                        return;
                    et_code.setText(et_code.getText() + str);
                    et_code.getEditText().setSelection(len + 1);
                }
            } else if (stepIndex == 1 || stepIndex == 2) {
                //输入密码   这里和第一次输入密码 和 确认密码共用一个,通过stepIndex来判断第几次输入
                if (stepIndex == 1 && tv_hint_error.getVisibility() == View.VISIBLE) {
                    tv_hint_error.setVisibility(View.GONE);
                    passwordView.setRVBackground(R.drawable.bg_green1_corner3dp_border);
                }
                // Digits go to PasswordView, and the current step decides how
                // onPasswordFinishListener treats the finished entry.
                passwordView.addNumber(str);
            }
        }

        @Override
        public void onDel() {
            if (stepIndex == 0) {

                if (et_phone.isFoucs()) {

                    int len = et_phone.getEditText().length();
                    // An empty field has nothing to delete. Otherwise the last character is
                    // dropped and the cursor moves to the new end, so '1234' (len 4) becomes '123'
                    // with the cursor at 3.
                    if (len == 0)
                        return;
                    et_phone.setText(et_phone.getText().substring(0, len - 1));
                    et_phone.getEditText().setSelection(len - 1);

                } else if (et_code.isFoucs()) {

                    //验证码
                    int len = et_code.getEditText().length();
                    if (len == 0)
                        return;
                    et_code.setText(et_code.getText().substring(0, len - 1));
                    et_code.getEditText().setSelection(len - 1);
                }

            } else if (stepIndex == 1 || stepIndex == 2) {
                //密码   第一次输入密码 和 确认密码共用一个,通过stepIndex来判断第几次输入
                passwordView.delNumber();

                // Deleting a digit leaves the entry incomplete, so the submit button is hidden
                // until the finish listener shows it again.
                if ((stepIndex == 1 || stepIndex == 2) && mrl_btn.getVisibility() == View.VISIBLE)
                    mrl_btn.setVisibility(View.GONE);
            }
        }
    };


    /**
     * 验证码
     */
    private void verifySMS() {
        // The dialog is dismissed in both onNext and onError, so either outcome closes it.
        showLoadingDialog("正在验证...");
        subscription =
                RxService.createApi(UserApi.class)
                        .verifySMS(phone, code, taskId)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new BaseSubscriber<String>() {
                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                                ToastUtils.showShort(e.getMessage());
                            }

                            @Override
                            public void onNext(String s) {
                                dismissLoadingDialog();
                                // Any onNext value counts as success; the response string itself
                                // is not inspected.
                                toNext();
                            }
                        });
    }


    /**
     * 设置支付密码
     */
    private void setPayPassword() {

        // password holds the entry confirmed at step 2. It is hashed with MD5 and sent as
        // upper-case text.
        showLoadingDialog("正在提交...");

        /**
         * 1.对明文密码 md5 加密
         * 2.传参
         */
        subscription = RxService.createApi(UserApi.class)
                .setPayPassword(MD5.getMessageDigest(password.getBytes()).toUpperCase())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Subscriber<Object>() {
                    // Completion needs no action, because the result is handled in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object object) {
                        dismissLoadingDialog();

                        // PaySafeActivity opens the modify flow without requesting a result, so
                        // only the set flow returns hasPayPassword as true.
                        if ("修改支付密码".equals(title)) {
                            ToastUtils.showShort("修改成功");
                        } else {
                            ToastUtils.showShort("设置成功");
                            Intent intent = new Intent();
                            intent.putExtra("hasPayPassword", true);
                            setResult(RESULT_OK, intent);
                        }

                        finish();
                    }
                });
    }


    /**
     * 清除支付密码
     */
    private void clearPayPassword() {

        // Sends the MD5 of the single close-flow entry, which the finish listener stored in
        // password before the button appeared.
        showLoadingDialog("正在提交...");

        /**
         * 1.对明文密码 md5 加密
         * 2.传参
         */
        subscription = RxService.createApi(UserApi.class)
                .clearPayPassword(MD5.getMessageDigest(password.getBytes()).toUpperCase())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());

                        // Only this exact server message resets the entry. password and the digits
                        // are cleared and the button is hidden, while stepIndex stays at 1 so the
                        // user types again. Other errors keep the entry as it is.
                        if ("支付密码错误！".equals(e.getMessage())) {
                            password = null;
                            passwordView.clearNumber();
                            mrl_btn.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(Object object) {
                        dismissLoadingDialog();
                        ToastUtils.showShort("关闭成功");

                        Intent intent = new Intent();
                        // A value of false tells PaySafeActivity to turn its switch off and hide
                        // the modify row.
                        intent.putExtra("hasPayPassword", false);
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                });
    }


    /**
     * 输入支付密码监听
     */
    PasswordView.OnPasswordFinishListener onPasswordFinishListener = new PasswordView.OnPasswordFinishListener() {

        @Override
        public void onFinish(String str) {

            //输入密码   这里和第一次输入密码 和 确认密码共用一个,通过stepIndex来判断第几次输入
            if (stepIndex == 1) {
                //第一次输入
                password = str;

                // In the close flow one entry is enough, so the submit button appears at once.
                if (isClose) {//如果是关闭支付验证
                    mrl_btn.setVisibility(View.VISIBLE);
                } else {
                    //第二次确认

                    passwordView.clearNumber();

                    tv_hint.setText("请确认支付密码");
                    // Moves from step 1 to 2: the first entry is kept in password and the view is
                    // cleared for the confirmation.
                    stepIndex = 2;
                }

            } else if (stepIndex == 2) {

                // password is non-null here, because step 2 is reached only after step 1 has
                // stored it.
                if (password.equals(str)) {
                    //出现确定按钮  提交
                    mrl_btn.setVisibility(View.VISIBLE);
                } else {
                    //两次密码不一致,从第一次重新开始
                    password = null;

                    // On a mismatch such as '123456' followed by '123465', both entries are
                    // discarded. The border turns red, the error hint shows, and the flow returns
                    // to step 1.
                    passwordView.clearNumber();
                    passwordView.setRVBackground(R.drawable.bg_red1_corner3dp_border);

                    tv_hint.setText("为了支付安全,请设置密码");
                    tv_hint_error.setVisibility(View.VISIBLE);
                    mrl_btn.setVisibility(View.GONE);

                    stepIndex = 1;
                }
            }
        }
    };


    @Override
    public void onBackPressed() {

        // In the set flow, leaving after the code is verified asks for confirmation. At step 0 or
        // in the close flow, back behaves normally.
        if (stepIndex > 0 && !isClose) {
            showConfirmDialog("放弃", "是否放弃设置支付密码", "放弃", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, null);
            return;
        }

        super.onBackPressed();
    }
}
