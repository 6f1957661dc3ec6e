/*
 * Used as a retryWhen handler: each error from the source becomes either an FTP token refresh or
 * the same error re-emitted.
 */
package com.gardetro.taopingbao.modules.network.http.retry;

import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.modules.network.ftp.FtpManager;
import com.gardetro.taopingbao.modules.network.http.exception.HttpException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * retryWhen 使用：ftp 连接失败(-10，token 失效)时重新获取 ftp token，成功后重新连接；其它错误直接传递。
 * FtpManager 只在首次连接失败时返回 -10，之后的失败为普通错误，因此每个传输最多重试一次。
 */
public class RetryWithFtpTokenExprie implements Func1<Observable<? extends Throwable>, Observable<?>> {

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // Only an HttpException flagged as an expired FTP token is retried; any other
                // error ends the sequence.
                if (throwable instanceof HttpException && ((HttpException) throwable).isFtpTokenExprie()) {
                    // When this fetch emits a token, retryWhen resubscribes the source. If the
                    // fetch fails, its own error ends the sequence instead of the original one.
                    return new FtpManager().getFtpTokenObservable()
                            .doOnNext(new Action1<String>() {
                                @Override
                                public void call(String token) {
                                    // The token is stored in the shared constant before the
                                    // emission reaches retryWhen, so the retried connection reads
                                    // the new value.
                                    Constants.SERVER_API.FTP.TOKEN = token;
                                }
                            });
                }
                return Observable.error(throwable);
            }
        });
    }
}
