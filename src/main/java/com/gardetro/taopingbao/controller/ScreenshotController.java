/*
 * Keeps screenshot-command results in the local greenDAO table and refreshes them.
 * getScreenshotsObservable reads the stored rows for one program, oldest message first.
 * updateDBMsgResult copies a newer status, picture URL and time onto the stored row with the same
 * handle id. getWebMsgResult asks the server for the message detail, parses the first device's
 * cmdresult JSON, and saves the outcome on the given record. It hands that record to the listener
 * when the request fails and after each detail response, whether or not parsing worked.
 */
package com.gardetro.taopingbao.controller;

import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.bean.message.resp.MsgScreenshotResp;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.gardetro.taopingbao.db.MsgScreenshotRespDao;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.MessageApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class ScreenshotController {
    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static ScreenshotController mInstance;

    public static ScreenshotController getInstance() {
        if (mInstance == null) {
            mInstance = new ScreenshotController();
        }
        return mInstance;
    }

    /**
     * The query is deferred: it runs again on each subscription, on the thread it is subscribed
     * on, and emits exactly one list (empty when nothing matches) before completing.
     */
    public Observable<List<MsgScreenshotResp>> getScreenshotsObservable(final Long pid) {
        return Observable.create(new Observable.OnSubscribe<List<MsgScreenshotResp>>() {
            @Override
            public void call(Subscriber<? super List<MsgScreenshotResp>> subscriber) {
                QueryBuilder<MsgScreenshotResp> queryBuilder = GreenDaoManager.getInstance().getDaoSession().getMsgScreenshotRespDao().queryBuilder();
                queryBuilder.where(MsgScreenshotRespDao.Properties.ProgramId.eq(pid));
                queryBuilder.orderAsc(MsgScreenshotRespDao.Properties.MsgTime);
                subscriber.onNext(queryBuilder.list());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Runs one second later on the timer's thread; when no row has the same handle id, nothing is
     * written.
     */
    public void updateDBMsgResult(final MsgScreenshotResp screenshotResp) {
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        QueryBuilder<MsgScreenshotResp> queryBuilder = GreenDaoManager.getInstance().getDaoSession().getMsgScreenshotRespDao().queryBuilder();
                        queryBuilder.where(MsgScreenshotRespDao.Properties.HandleId.eq(screenshotResp.getHandleId()));
                        MsgScreenshotResp screenshotRespDB = queryBuilder.unique();
                        if(screenshotRespDB != null) {
                            // The fields are copied onto the stored row rather than saving the
                            // argument, so the row's other columns keep their stored values.
                            screenshotRespDB.setStatus(screenshotResp.getStatus());
                            screenshotRespDB.setPicUrl(screenshotResp.getPicUrl());
                            screenshotRespDB.setMsgTime(screenshotResp.getMsgTime());
                            GreenDaoManager.getInstance().getDaoSession().getMsgScreenshotRespDao().insertOrReplace(screenshotRespDB);
                        }
                    }
                });
    }

    /**
     * Gets the record after a web lookup, whether it was updated or left as it was.
     */
    public interface OnGetWebScreenshotResultListener {
        void onScreenshotResult(MsgScreenshotResp screenshot);
    }

    //从消息详情的cmdresult字段中解析截图结果并保存
    public void getWebMsgResult(final MsgScreenshotResp msgScreenshot, final OnGetWebScreenshotResultListener onGetWebScreenshotResultListener) {
        // The record's handle id is the key used to fetch the message detail.
        RxService.createApi(MessageApi.class)
                .getMessageDetail(msgScreenshot.getHandleId())
                .compose(TransformUtils.<HMessage>defaultSchedulers())
                .subscribe(new BaseSubscriber<HMessage>() {
                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the record goes back unchanged, so the caller still
                        // gets an answer.
                        if (onGetWebScreenshotResultListener != null) {
                            onGetWebScreenshotResultListener.onScreenshotResult(msgScreenshot);
                        }
                    }

                    @Override
                    public void onNext(HMessage hMessage) {
                        try {
                            // Only the first device entry is read; an empty device list or
                            // unparsable JSON throws into the catch below and leaves the record
                            // untouched.
                            String cmdResultStr = hMessage.getMessageDeviceList().get(0).getCmdresult();
                            MsgScreenshotResp screenshotResult = JsonUtil.getData(cmdResultStr, MsgScreenshotResp.class);
                            // A missing result flag counts as no answer, so nothing is saved.
                            if (screenshotResult != null && screenshotResult.getResult() != null) {
                                // For example, a result of true stores 1 and false stores 2.
                                msgScreenshot.setStatus(screenshotResult.getResult() ? 1 : 2);//1 - 执行成功，2 - 执行失败
                                msgScreenshot.setPicUrl(screenshotResult.getPicUrl());
                                // The time stored is the device's clock at the moment of parsing,
                                // not a server time.
                                msgScreenshot.setMsgTime(System.currentTimeMillis());
                                GreenDaoManager.getInstance().getDaoSession().getMsgScreenshotRespDao().insertOrReplace(msgScreenshot);
                            }
                        } catch (Exception e) {
                        }

                        // Reached both after a successful save and after a swallowed parse
                        // failure.
                        if (onGetWebScreenshotResultListener != null) {
                            onGetWebScreenshotResultListener.onScreenshotResult(msgScreenshot);
                        }
                    }
                });
    }
}
