/*
 * Used as a retryWhen handler: when a request fails with an expired session, it logs in again with
 * the stored credentials and the source is resubscribed after the login emits.
 */
package com.gardetro.taopingbao.modules.network.http.retry;

import com.gardetro.mylibrary.util.NetWorkUtil;
import com.gardetro.taopingbao.MyApplication;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.api.UserApi;
import com.gardetro.taopingbao.modules.network.http.exception.HttpException;
import com.gardetro.taopingbao.modules.sp.UserSP;

import rx.Observable;
import rx.functions.Func1;

/**
 * retryWhen 使用：session 过期(-3)时用保存的账号重新登录，成功后重新请求；其它错误直接传递。
 */
public class RetryWithSessionExprie implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private static final int MAX_RETRIES = 1;
    /**
     * Never reset, so one instance allows a single re-login in total; each request chain needs its
     * own instance.
     */
    private int retryCount = 0;

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // All three conditions must hold: an expired-session error, an unused retry, and a
                // user marked as logged in. Otherwise the original error passes through.
                if (throwable instanceof HttpException && ((HttpException) throwable).isSessionExpire()
                        && retryCount < MAX_RETRIES && UserSP.getInstance().isLogin()) {
                    retryCount++;
                    // The login's emission triggers the resubscription; a failed login ends the
                    // chain with the login error.
                    return RxService.createApi(UserApi.class).login(UserSP.getInstance().getUserName(),
                            UserSP.getInstance().getPassword(), NetWorkUtil.getMacAddress(MyApplication.getContext()));
                }
                return Observable.error(throwable);
            }
        });
    }
}
