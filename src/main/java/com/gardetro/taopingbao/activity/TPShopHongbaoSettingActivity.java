/*
 * Collects the settings for a shop hongbao: a price per item, a count, a remark and an end date,
 * with a live total of price times count. Two text watchers keep price, num and their validity
 * flags current. updateIsOpenStatus enables the open button only when both values are positive and
 * the rules are agreed to, either through the agree row or through the rule dialog. Pressing open
 * sends the settings to the server, or, when a hbId was passed in, closes that id first and then
 * sends them. On success it finishes with RESULT_OK.
 */
package com.gardetro.taopingbao.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.modules.listener.MoneyTextWatcher;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.TPShopApi;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.dialog.TPShopHBRuleDialog;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.functions.Action1;

public class TPShopHongbaoSettingActivity extends BaseActivity {

    @Bind(R.id.et_tpshop_hongbao_setting_price)
    EditText et_price;

    @Bind(R.id.et_tpshop_hongbao_setting_num)
    EditText et_num;

    @Bind(R.id.et_tpshop_hongbao_setting_remark)
    EditText et_remark;

    @Bind(R.id.tv_tpshop_hongbao_setting_enddate)
    TextView tv_enddate;

    @Bind(R.id.tv_tpshop_hongbao_setting_totalprice)
    TextView tv_totalprice;

    @Bind(R.id.mrl_tpshop_hongbao_setting_rule)
    MaterialRippleLayout mrl_rule;

    @Bind(R.id.cb_tpshop_hongbao_setting_agree)
    CheckBox checkBoxAgree;

    @Bind(R.id.mrl_tpshop_hongbao_setting_open)
    MaterialRippleLayout mrl_open;

    @Bind(R.id.tv_tpshop_hongbao_setting_open)
    TextView tv_open;

    private Long shopId;
    private Long hbId;

    /**
     * Defaults shown on first open; with 5 and 50 the total starts at 250.00.
     */
    private float price = 5f;
    private int num = 50;
    private String startDate;
    private String endDate;

    /**
     * isOpen holds the button state that was last applied. It starts true, so the first
     * updateIsOpenStatus call, with isAgree false, always differs and paints the disabled look.
     */
    private boolean isPriceOk = true;
    private boolean isNumOk = true;
    private boolean isAgree = false;
    private boolean isOpen = true;


    /**
     * The chosen end date in Calendar terms, so month is 0-based; these values seed and reseed the
     * date picker.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Parses the text that MoneyTextWatcher reports. A trailing dot is dropped first, so "12."
     * gives 12, and empty text gives 0. The total is then redrawn with two decimals, e.g. 12 × 50
     * shows 600.00.
     */
    MoneyTextWatcher.OnMoneyTextWatcherListener onMoneyTextWatcherListener = new MoneyTextWatcher.OnMoneyTextWatcherListener() {
        @Override
        public void onChanged(String money) {
            Log.d("lwl", "edittext, money = "+money);
            if (TextUtils.isEmpty(money))
                price = 0;
            else if (money.endsWith(".")) {
                price = Float.parseFloat(money.substring(0, money.length() - 1));
            }else
                price = Float.parseFloat(money);
            tv_totalprice.setText("总额:￥" + String.format("%.2f", price * num));
            isPriceOk = price > 0;
            updateIsOpenStatus();
        }
    };

    TextWatcher numTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or null text counts as 0, which makes the total 0.00 and disables opening.
            if (s != null && !TextUtils.isEmpty(s.toString()))
                num = Integer.parseInt(s.toString());
            else
                num = 0;
            tv_totalprice.setText("总额:￥" + String.format("%.2f", price * num));
            isNumOk = (num > 0);
            updateIsOpenStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpshop_hongbao_setting);
        // This reads mrl_open and tv_open, so those views must already be bound at this point; it
        // applies the initial disabled state.
        updateIsOpenStatus();

        // hbId falls back to -1 when no extra is given, and open uses that to choose a plain open
        // over close-then-open.
        shopId = getIntent().getLongExtra("shopId", 0);
        hbId = getIntent().getLongExtra("hbId", -1);

        // The inputs are filled before the watchers are added below, so these setText calls do not
        // run the parsing code; the price shows as "5.0".
        et_price.setText(String.valueOf(price));
        et_num.setText(String.valueOf(num));
        tv_totalprice.setText("总额:￥" + String.format("%.2f", price * num));

        Calendar calendar = Calendar.getInstance();
        // %tF gives yyyy-MM-dd. The start date is today, and the default end date is tomorrow,
        // which is also kept as year, month and day for the picker.
        startDate = String.format("%tF", calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        endDate = String.format("%tF", calendar.getTime());
        // Shown with slashes, while endDate keeps the dashed form that is sent to the server.
        tv_enddate.setText(endDate.replaceAll("-", "/"));

        et_price.addTextChangedListener(new MoneyTextWatcher(et_price, onMoneyTextWatcherListener));
        et_num.addTextChangedListener(numTextWatcher);

        // throttleFirst passes the first click and ignores further ones for one second, so quick
        // repeat taps do not call hdRule again within that second.
        RxView.clicks(mrl_rule)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        hdRule();
                    }
                });
    }

    private void updateIsOpenStatus(){
        boolean canOpen = isPriceOk && isNumOk && isAgree;
        // The widgets are touched only when the allowed state changes. For example, agreeing while
        // price and count are positive flips false to true and switches to the yellow background
        // and black text.
        if (isOpen != canOpen) {
            isOpen = canOpen;
            mrl_open.setEnabled(isOpen);
            mrl_open.setRippleBackground(ContextCompat.getColor(this, isOpen ? R.color.yellow1 : R.color.gray1));
            tv_open.setTextColor(ContextCompat.getColor(this, isOpen ? R.color.black1 : R.color.titleBarRightTextColor));
        }
    }

    private DatePickerDialog datePickerDialog;
    @OnClick(R.id.mrl_tpshop_hongbao_setting_enddate)
    public void chooseDate(){
        // The dialog is created once; later calls pass the stored year, month and day to its
        // onDateChanged before showing it again.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, onDateSetListener, year, month, day);
        }else
            datePickerDialog.onDateChanged(datePickerDialog.getDatePicker(), year, month, day);
        datePickerDialog.show();
    }

    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The calendar keeps the current time of day when its date is set. Choosing today
            // therefore gives the same millis as timeToday and is accepted, while an earlier day
            // is rejected with a toast and leaves the old end date in place.
            Calendar calendar = Calendar.getInstance();
            long timeToday = calendar.getTimeInMillis();
            calendar.set(year, monthOfYear, dayOfMonth);
            if (calendar.getTimeInMillis() < timeToday)
                ToastUtils.showShort("有效期不能小于今天");
            else {
                TPShopHongbaoSettingActivity.this.year = year;
                TPShopHongbaoSettingActivity.this.month = monthOfYear;
                TPShopHongbaoSettingActivity.this.day = dayOfMonth;
                endDate = String.format("%tF", calendar.getTime());
                tv_enddate.setText(endDate.replaceAll("-", "/"));
            }
        }
    };

    @OnClick(R.id.mrl_tpshop_hongbao_setting_agree)
    public void agree(){
        // Tapping the row toggles agreement, and the checkbox mirrors isAgree.
        isAgree = !isAgree;
        checkBoxAgree.setChecked(isAgree);
        updateIsOpenStatus();
    }

    private TPShopHBRuleDialog ruleDialog;
    /**
     * The dialog is created once and reused. Each show passes the current isAgree and
     * ruleDialogListener, whose onAgree stores the answer and refreshes the button.
     */
    public void hdRule(){
        if (ruleDialog == null)
            ruleDialog = new TPShopHBRuleDialog();
        ruleDialog.setParam(isAgree, ruleDialogListener)
            .show(getSupportFragmentManager(), "ruleDialog");
    }

    TPShopHBRuleDialog.TPShopHBRuleDialogListener ruleDialogListener = new TPShopHBRuleDialog.TPShopHBRuleDialogListener() {
        @Override
        public void onAgree(boolean isagree) {
            isAgree = isagree;
            checkBoxAgree.setChecked(isAgree);
            updateIsOpenStatus();
        }
    };

    @OnClick(R.id.mrl_tpshop_hongbao_setting_open)
    public void open(){
        // A hbId of 0 or more means an id was passed in, so that id is closed first and
        // openHongBao runs only after the close succeeds.
        if (hbId > -1)
            closeHongBao();
        else
            openHongBao();

    }

    private void openHongBao(){
        showLoadingDialog("正在开启");
        // Rounds the total to cents, e.g. 1.23 × 7 = 8.610001, which becomes 861 and then 8.61;
        // Math.round on a float returns an int.
        float totalPrice = Math.round(price * num * 100) / 100.0f;
        subscription = RxService.createApi(TPShopApi.class)
                .openTPShopHongBao(shopId, num, price, totalPrice, startDate, endDate, et_remark.getText().toString())
                .compose(TransformUtils.<Object>defaultSchedulers())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object obj) {
                        // Success closes the screen and returns RESULT_OK to the caller.
                        dismissLoadingDialog();
                        ToastUtils.showShort("开启成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void closeHongBao(){
        showLoadingDialog("正在开启");
        subscription = RxService.createApi(TPShopApi.class)
                .closeTPShopHongBao(hbId)
                .compose(TransformUtils.<Object>defaultSchedulers())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed close shows the error and stops, so openHongBao is not reached.
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object obj) {
                        // The loading dialog is left showing, and the open request follows
                        // straight on.
                        openHongBao();
                    }
                });
    }
}
