/*
 * Base RxJava subscriber that shows a toast before the request starts if the network is
 * unavailable. It then calls onCompleted, which is empty here unless a subclass overrides it.
 */
package com.gardetro.taopingbao.modules.network.http.subscriber;

import com.gardetro.mylibrary.util.NetWorkUtil;
import com.gardetro.taopingbao.MyApplication;
import com.gardetro.taopingbao.util.ToastUtils;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

	@Override
	public void onStart() {
		super.onStart();

		// 网络不可用
		if (!NetWorkUtil.isNetWorkEnable(MyApplication.getContext())) {
			ToastUtils.showShort("当前网络不可用，请检查网络情况");
			onCompleted();
		}
	}

	@Override
	public void onCompleted() {

	}
}
