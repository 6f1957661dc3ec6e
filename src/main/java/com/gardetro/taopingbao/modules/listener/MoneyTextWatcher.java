/*
 * Normalises an amount typed into an EditText after each edit and reports the accepted text to a
 * listener. When the text needs fixing, the corrected string is written back, which re-enters
 * afterTextChanged. That nested call finds nothing left to fix and is the one that notifies the
 * listener.
 */
package com.gardetro.taopingbao.modules.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入限制：最多两位小数，"." 开头补 "0"，不允许 "0" 开头的多位整数(如 "05")。
 * 每次修正后的内容通过 OnMoneyTextWatcherListener 回调。
 */
public class MoneyTextWatcher implements TextWatcher {
    private EditText editText;
    private OnMoneyTextWatcherListener onMoneyTextWatcherListener;

    public MoneyTextWatcher(EditText editText, OnMoneyTextWatcherListener onMoneyTextWatcherListener) {
        this.editText = editText;
        this.onMoneyTextWatcherListener = onMoneyTextWatcherListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        // "." 开头补 0
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        // 只保留第一个小数点，最多两位小数
        int dot = fixed.indexOf('.');
        if (dot >= 0) {
            // Everything after the first dot is kept with later dots removed. For example,
            // "1.2.34" gives decimal "234", which is cut to "23", so fixed becomes "1.23".
            String decimal = fixed.substring(dot + 1).replace(".", "");
            if (decimal.length() > 2) {
                decimal = decimal.substring(0, 2);
            }
            fixed = fixed.substring(0, dot + 1) + decimal;
        }
        // 去掉整数部分多余的 0
        while (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }

        if (!fixed.equals(text)) {
            // 修改内容会再次回调 afterTextChanged，由那次回调通知监听
            editText.setText(fixed);
            // Puts the cursor at the end of the rewritten text.
            editText.setSelection(fixed.length());
            return;
        }
        // Empty input also reaches here and is reported as "".
        if (onMoneyTextWatcherListener != null) {
            onMoneyTextWatcherListener.onChanged(text);
        }
    }

    public interface OnMoneyTextWatcherListener {
        void onChanged(String money);
    }
}
