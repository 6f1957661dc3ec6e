/*
 * Base activity that wires a title bar found in the inflated layout to overridable click hooks,
 * locks the screen to portrait on creation, and keeps the app's font scale at the default whatever
 * the system setting is. It also offers one reusable loading dialog whose cancel can unsubscribe
 * the shared subscription field, and an event-bus helper that pools subscriptions in a single
 * composite. onDestroy releases both the composite and the subscription field and closes the
 * dialog, so subclasses should register work through addSubscription or assign subscription for it
 * to be torn down with the activity.
 */
package com.gardetro.mylibrary.base;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.gardetro.mylibrary.R;
import com.gardetro.mylibrary.modules.rxjava.RxBus;
import com.gardetro.mylibrary.views.loading.LoadingDialog;
import com.gardetro.mylibrary.views.titlebar.MyTitleBar;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基类
 */
public class BaseActivity extends PermissionActivity implements MyTitleBar.TitleBarClickListener {
    /**
     * Set only by setContentView(int); stays null when the layout has no view with id titleBar, so
     * subclasses must null-check it.
     */
    protected MyTitleBar titleBar;

    protected LoadingDialog loadingDialog;
    /**
     * Single in-flight subscription that the default cancel listeners and onDestroy unsubscribe;
     * subclasses assign it before showing a cancelable loading dialog.
     */
    protected Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any layout is set; override setScreenOrientation to
        // allow other orientations.
        setScreenOrientation();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this layout-ID overload looks up the title bar; the View overload below does not,
        // so titleBar stays null there.
        titleBar = (MyTitleBar) findViewById(R.id.titleBar);
        if (titleBar != null) {
            titleBar.setTitleBarClickListener(this);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initToolBar();
    }

    protected void onTitleLeftClick() {
        // The default left-button action closes the screen like the back key.
        onBackPressed();
    }

    protected void onTitleRightClick() {

    }

    protected void onTitleRight2Click() {

    }

    @Override
    public void onLeftClick() {
        onTitleLeftClick();
    }

    @Override
    public void onRightClick() {
        onTitleRightClick();
    }

    @Override
    public void onRight2Click() {
        onTitleRight2Click();
    }

    /**
     * 设置屏幕方向
     */
    protected void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
    }

    private void initToolBar() {
    }

    /**
     * 监听系统字体大小设置是否变化
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called for its side effect of resetting the scale; its return value is
        // discarded.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 固定字体大小，不跟随系统配置
     *
     * @return
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Example: a system font scale of 1.3 is replaced by a default configuration, so text
        // sizes use scale 1; a scale already at 1 skips the update. Every caller of getResources
        // passes through this check.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    protected void showLoadingDialog(String msg) {
        // Created lazily once and reused by all three overloads, so settings from an earlier call,
        // such as cancelable, carry over unless overridden.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // This overload never calls setCancelable, so cancelability is whatever the dialog last
        // had.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("lwl", "loadingdialog, calcle");
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }

            }
        });
        loadingDialog.setContent(msg);
        loadingDialog.show();
    }

    protected void showLoadingDialog(String msg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        // When not cancelable, any cancel listener set by an earlier call is left in place.
        if (cancelable) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.d("lwl", "loadingdialog, calcle");
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }

                }
            });
        }

        loadingDialog.setContent(msg);
        loadingDialog.show();
    }

    protected void showLoadingDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        if (cancelable) {
            loadingDialog.setOnCancelListener(onCancelListener);
        }
        loadingDialog.setContent(msg);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public interface OnRxBusEvent<T> {
        void receiveRxBusEvent(T t);
    }

    /**
     * Forwards each bus event of eventType to the callback; on completion or error it subscribes
     * again, so the listener keeps receiving events until onDestroy unsubscribes the composite.
     * Each resubscription adds another entry to the composite.
     */
    protected <T> void subscribeEvent(final Class<T> eventType, final OnRxBusEvent onRxBusEvent) {
        Subscription rxBusSubscription = RxBus.getDefault().toObservable(eventType)
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        subscribeEvent(eventType, onRxBusEvent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        subscribeEvent(eventType, onRxBusEvent);
                    }

                    @Override
                    public void onNext(T t) {
                        if (onRxBusEvent != null) {
                            onRxBusEvent.receiveRxBusEvent(t);
                        }

                    }
                });
        addSubscription(rxBusSubscription);
    }

    private CompositeSubscription mCompositeSubscription;

    /**
     * 订阅事件
     */
    protected void addSubscription(Subscription subscription) {
        // An unsubscribed composite unsubscribes anything added to it at once, so a fresh one is
        // created after teardown.
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        // The subscription field is separate from the composite, so it must be released here as
        // well.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        dismissLoadingDialog();
    }

}
