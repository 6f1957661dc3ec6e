/*
 * Shows whether a pay password is set, using a switch and a modify row that is visible only when a
 * password exists. Toggling the switch does not change state directly: it flips the switch back
 * and opens PayPasswordActivity in set or close mode. onActivityResult then applies the
 * hasPayPassword extra that screen returns. The modify row opens PayPasswordActivity without
 * awaiting a result, and hasPayPsd is handed back to the caller on back.
 */
package com.gardetro.taopingbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 支付安全
 */
public class PaySafeActivity extends BaseActivity {

    private static final int CODE_INTENT_PAY_PASSWORD = 10;//设置/关闭支付密码

    @Bind(R.id.sb_pay_safe)
    SwitchButton switchButton;
    @Bind(R.id.mrl_paysafe_modify_password)
    MaterialRippleLayout mrl_modify_psd;

    private boolean hasPayPsd;//是否设置了支付密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_safe);

        // Defaults to false when the caller passes nothing.
        hasPayPsd = getIntent().getBooleanExtra("hasPayPsd", false);

        switchButton.setCheckedImmediately(hasPayPsd);

        mrl_modify_psd.setVisibility(hasPayPsd ? View.VISIBLE : View.GONE);

        switchButton.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reverts the toggle without firing this listener again, so the switch changes only
            // when onActivityResult confirms the result.
            switchButton.setCheckedImmediatelyNoEvent(!isChecked);//开关保持原状态,等结果返回后再更新
            Intent intent = new Intent(PaySafeActivity.this, PayPasswordActivity.class);
            // The close title must match the text PayPasswordActivity compares against when it
            // decides to enter its close flow.
            intent.putExtra("title", isChecked ? "设置支付密码" : "关闭支付验证");
            startActivityForResult(intent, CODE_INTENT_PAY_PASSWORD);
        }
    };


    @OnClick(R.id.mrl_paysafe_modify_password)
    public void modifyPsd() {
        Intent intent = new Intent(this, PayPasswordActivity.class);
        intent.putExtra("title", "修改支付密码");
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODE_INTENT_PAY_PASSWORD && resultCode == RESULT_OK) {
            // PayPasswordActivity always attaches an intent when it returns RESULT_OK, so data is
            // non-null for this request.
            hasPayPsd = data.getBooleanExtra("hasPayPassword", false);
            switchButton.setCheckedImmediatelyNoEvent(hasPayPsd);
            mrl_modify_psd.setVisibility(hasPayPsd ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Hands the current state back to the caller, as RESULT_OK even when nothing has changed.
        intent.putExtra("hasPayPsd", hasPayPsd);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
