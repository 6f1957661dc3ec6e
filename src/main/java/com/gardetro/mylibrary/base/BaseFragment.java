/*
 * Base fragment that inflates the layout given by getLayoutId, binds views with ButterKnife, and
 * routes the title bar's left and right buttons to overridable hooks. It carries the same
 * loading-dialog and event-bus helpers as the activity base: one lazily created dialog whose
 * cancel may unsubscribe the subscription field, and subscriptions pooled in a composite. Bindings
 * are dropped in onDestroyView, while subscriptions and the dialog are released only in onDestroy,
 * so subscriptions stay active after the view is gone.
 */
package com.gardetro.mylibrary.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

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
public abstract class BaseFragment extends Fragment {

    /**
     * Root of the inflated layout, reassigned on every onCreateView.
     */
    protected View view;

    protected MyTitleBar titleBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(getLayoutId(), container, false);
        // The matching unbind is in onDestroyView.
        ButterKnife.bind(this, view);
        titleBar = (MyTitleBar) view.findViewById(R.id.titleBar);
        if (titleBar != null) {
            titleBar.setTitleBarClickListener(titleBarClickListener);
        }
        return view;
    }

    /**
     * An inner listener instead of implementing the interface on the fragment; the second right
     * button has no hook here.
     */
    MyTitleBar.TitleBarClickListener titleBarClickListener = new MyTitleBar.TitleBarClickListener() {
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

        }
    };

    protected abstract int getLayoutId();

    protected void onTitleRightClick() {

    }

    /**
     * Unlike the activity base, the default left click does nothing.
     */
    protected void onTitleLeftClick() {

    }

    protected LoadingDialog loadingDialog;
    protected Subscription subscription;

    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            // getContext() is used, so this must be called while the fragment is attached.
            loadingDialog = new LoadingDialog(getContext());
        }
        // Cancelling unsubscribes the subscription field; cancelability itself is left as
        // previously set.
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
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setCancelable(cancelable);
        // When not cancelable, an earlier cancel listener stays attached.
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
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setCancelable(cancelable);
        // The supplied listener replaces the default one, so cancelling unsubscribes the
        // subscription field only if this listener does so.
        if (cancelable) {
            loadingDialog.setOnCancelListener(onCancelListener);
        }
        loadingDialog.setContent(msg);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public interface OnRxBusEvent<T> {
        void receiveRxBusEvent(T t);
    }

    /**
     * Resubscribes on completion or error, so events keep arriving until onDestroy unsubscribes
     * the composite; each resubscription adds another entry to it.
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
        // An unsubscribed composite would unsubscribe new additions at once, so a fresh one is
        // created.
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bindings because the view hierarchy is discarded while the fragment instance
        // may live on.
        ButterKnife.unbind(this);
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions outlive onDestroyView and are released only here.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        dismissLoadingDialog();
    }
}
