/*
 * Gives the app's fragments shared setup on top of the library base fragment: once the activity is
 * created it styles the inherited title bar and the status-bar placeholder view, but only when the
 * layout has them. It also offers one reusable confirm dialog. Both setup steps read the inherited
 * titleBar and view fields, so these must be set by the time super.onActivityCreated returns.
 */
package com.gardetro.taopingbao.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.gardetro.taopingbao.R;

/**
 * 所有fragment的基类
 */
public class BaseFragment extends com.gardetro.mylibrary.base.BaseFragment {
    /**
     * Placeholder found by id view_statusbar in this fragment's layout; it stays null when the
     * layout lacks that id, and then no status styling is done.
     */
    protected View view_statusbar;  //上层activity状态栏
    private AlertDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        // Returns 0; a subclass supplies its own layout id by overriding this.
        return 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (titleBar != null) {  //初始化TitleBar
            initTitleBar();
        }

        // findViewById returns null when the layout has no such id, which the null check below
        // relies on.
        view_statusbar = view.findViewById(R.id.view_statusbar);
        if (view_statusbar != null) { //初始化状态栏
            initStatusView();
        }
    }

    //初始化titlebar
    protected void initTitleBar() {
        // Hides the left item and applies the app's title bar colors and bottom divider; it is
        // protected so a subclass can restyle, and it only runs when titleBar is non-null.
        titleBar.setLeftHide();
        titleBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.titleBarBgColor));
        titleBar.setTextColor(ContextCompat.getColor(getContext(), R.color.titleBarMidText1Color),
                ContextCompat.getColor(getContext(), R.color.titleBarMidText2Color),
                ContextCompat.getColor(getContext(), R.color.titleBarRightTextColor));
        titleBar.isShowBottomDivide(true, ContextCompat.getColor(getContext(), R.color.divide1));
    }

    //初始化状态栏
    private void initStatusView() {
        view_statusbar.setVisibility(getStatusViewVisibility());
        view_statusbar.setBackgroundColor(getStatusViewColor());
    }

    //状态栏显示与否(仅API 21及以上显示)
    private int getStatusViewVisibility() {
        // Below API 21 the placeholder is GONE and takes no space; from 21 up it is VISIBLE.
        return Build.VERSION.SDK_INT >= 21 ? View.VISIBLE : View.GONE;
    }

    //状态栏颜色
    protected int getStatusViewColor() {
        int color;
        // From API 23 the placeholder matches the title bar color; lower levels use the
        // statusBarBgColor_ltm resource instead.
        if (Build.VERSION.SDK_INT >= 23) {
            color = ContextCompat.getColor(getContext(), R.color.titleBarBgColor);
        } else {
            color = ContextCompat.getColor(getContext(), R.color.statusBarBgColor_ltm);
        }

        return color;
    }

    //confirm对话框
    public void showConfirmDialog(String title, String content, String confirmBtnText, String cancleBtnText
            , DialogInterface.OnClickListener confirmClickListener, DialogInterface.OnClickListener cancleClickListener) {
        // The dialog is built once and reused; each call overwrites the title, the message and
        // both buttons before showing it.
        if (confirmDialog == null) {
            AlertDialog.Builder builer = new AlertDialog.Builder(getContext());
            confirmDialog = builer.create();
        }

        confirmDialog.setTitle(title);
        confirmDialog.setMessage(content);
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmBtnText, confirmClickListener);
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancleBtnText, cancleClickListener);
        confirmDialog.show();
        // getButton returns the button only after show(), so the light gray color on the negative
        // button must be set after it.
        confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY);
    }

}
