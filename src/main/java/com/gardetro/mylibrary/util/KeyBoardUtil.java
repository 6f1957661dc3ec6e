/*
 * Opens and closes the soft keyboard for a given EditText through InputMethodManager.
 */
package com.gardetro.mylibrary.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class KeyBoardUtil {

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void showKeyBoard(Context context, EditText editText) {
        // Focus comes first, because the keyboard attaches to the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it closes the keyboard for that whole window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
