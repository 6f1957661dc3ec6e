/*
 * Base for the app's activities. It adds status bar and title bar styling to the library base
 * activity, which supplies titleBar. The window's status bar is configured in onCreate.
 * setContentView then binds views, styles the title bar if there is one, and shows a status bar
 * placeholder view if the layout contains one. Subclasses change the look by overriding the
 * isFullScreen, isFullScreenHasStatusBar, isLightStatusBar, getStatusBarColor and
 * getStatusViewColor hooks. A single confirm dialog is kept and reused, and bindings are released
 * in onDestroy.
 */
package com.gardetro.taopingbao.activity.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.gardetro.taopingbao.R;

/**
 * 所有activity的基类
 */
public class BaseActivity extends com.gardetro.mylibrary.base.BaseActivity {
    /**
     * Null when the layout has no view with id view_statusbar.
     */
    protected View view_statusbar;  //布局中的状态栏占位
    /**
     * Created on first use and reused by every later showConfirmDialog call.
     */
    protected AlertDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate but before the subclass's own onCreate body. Overridden hooks
        // are called here, so they must not depend on fields that the subclass sets in its
        // onCreate.
        initStatusBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // 绑定 @Bind/@OnClick
        ButterKnife.bind(this);

        if (titleBar != null) {  //初始化TitleBar
            initTitleBar();
        }

        view_statusbar = findViewById(R.id.view_statusbar);
        if (view_statusbar != null) { //初始化状态栏
            initStatusView();
        }
    }

    //全屏(不显示状态栏)
    protected boolean isFullScreen() {
        return false;
    }

    //状态栏占位显示(false:内容延伸到透明状态栏下)
    protected boolean isFullScreenHasStatusBar() {
        return true;
    }

    //状态栏图标为深色(仅API 23及以上)
    protected boolean isLightStatusBar() {
        return true;
    }

    //初始化状态栏
    private void initStatusBar() {
        Window window = getWindow();
        if (isFullScreen()) {
            // In full screen the rest of the setup is skipped, including the colour and icon
            // flags.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        // Below API 21 the status bar is left as the system draws it.
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor only takes effect when the translucent flag is cleared and the
            // window draws system bar backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int visibility = View.SYSTEM_UI_FLAG_VISIBLE;
            if (isFullScreenHasStatusBar()) {
                window.setStatusBarColor(getStatusBarColor());
            } else {
                // The content is laid out under a transparent status bar. LAYOUT_STABLE keeps the
                // insets the same when bar visibility changes.
                visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 onwards. It turns the status bar
            // icons dark.
            if (Build.VERSION.SDK_INT >= 23 && isLightStatusBar()) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // The flags are collected into a single value and applied once, so the fullscreen and
            // light flags combine rather than replace each other.
            window.getDecorView().setSystemUiVisibility(visibility);
        }
    }

    //初始化titlebar
    protected void initTitleBar() {
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.titleBarBgColor));
        titleBar.setTextColor(ContextCompat.getColor(this, R.color.titleBarMidText1Color),
                ContextCompat.getColor(this, R.color.titleBarMidText2Color),
                ContextCompat.getColor(this, R.color.titleBarRightTextColor));
        titleBar.isShowBottomDivide(true, ContextCompat.getColor(this, R.color.divide1));
    }

    //初始化状态栏占位
    private void initStatusView() {
        // Hidden below API 21, where initStatusBar leaves the status bar uncoloured.
        view_statusbar.setVisibility(Build.VERSION.SDK_INT >= 21 ? View.VISIBLE : View.GONE);
        view_statusbar.setBackgroundColor(getStatusViewColor());
    }

    //状态栏颜色(API 23以下状态栏图标只能为白色，使用深色背景)
    protected int getStatusBarColor() {
        int color;
        if (Build.VERSION.SDK_INT >= 23) {
            color = ContextCompat.getColor(this, R.color.titleBarBgColor);
        } else {
            color = ContextCompat.getColor(this, R.color.statusBarBgColor_ltm);
        }
        return color;
    }

    //状态栏占位颜色
    protected int getStatusViewColor() {
        // By default the placeholder has the same colour as the status bar. Override this to make
        // them differ.
        return getStatusBarColor();
    }

    //confirm对话框
    public void showConfirmDialog(String title, String content, String confirmBtnText, String cancleBtnText
            , DialogInterface.OnClickListener confirmClickListener, DialogInterface.OnClickListener cancleClickListener) {
        // Each call overwrites the title, message and both buttons of the shared dialog, so
        // listeners from an earlier call are replaced.
        if (confirmDialog == null) {
            AlertDialog.Builder builer = new AlertDialog.Builder(this);
            confirmDialog = builer.create();
        }

        confirmDialog.setTitle(title);
        confirmDialog.setMessage(content);
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmBtnText, confirmClickListener);
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancleBtnText, cancleClickListener);
        confirmDialog.show();
        // AlertDialog.getButton returns a button only after the dialog has been shown, so the
        // colour is set after show().
        confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife-bound view references that setContentView set.
        ButterKnife.unbind(this);
    }
}
