/*
 * Shows the screenshot history of one program on one device and lets the user ask the device for a
 * new screenshot. On start, stored responses come from ScreenshotController; a trailing entry
 * still pending (status 0) is held back and checked against the server, and if it is still
 * pending, the rest of its five-minute window is waited out with a timer. A click creates a
 * message over HTTP, saves a pending record with GreenDao, sends the command over XMPP and starts
 * the same timer. A result then arrives either pushed through the RxBus listener, matched by
 * handle id to the stored record, or from the timed server check; status 1 means success and 2
 * means failure.
 */
package com.gardetro.taopingbao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseViewHolder;
import com.gardetro.mylibrary.modules.xmpp.XmppManager;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.mylibrary.views.decoration.SameSpacesItemDecoration;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.bean.message.cmd.CmdScreenshot;
import com.gardetro.taopingbao.bean.message.resp.MsgScreenshotResp;
import com.gardetro.taopingbao.controller.ScreenshotController;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.gardetro.taopingbao.db.MsgScreenshotRespDao;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.MessageApi;
import com.gardetro.taopingbao.modules.network.http.retry.RetryWithXmppConnectExprie;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.network.http.subscriber.XmppMsgSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.FormatUtil;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.functions.Action1;

public class ProgramScreenshotActivity extends BaseActivity {

    @Bind(R.id.rv_program_screenshot)
    RecyclerView rv_screenshot;
    @Bind(R.id.mrl_program_screenshot)
    MaterialRippleLayout mrl_screenshot;
    @Bind(R.id.tv_program_screenshot)
    TextView tv_screenshot;

    private ScreenshotAdapter screenshotAdapter;

    /**
     * Filled from getLongExtra, so they are boxed primitives and never null; -1 when the intent
     * lacks the extra.
     */
    private Long deviceId, programId;

    /**
     * Derived once in initData; imgWidth and imgHeight size the Fresco image requests in the
     * adapter.
     */
    private int screenWidth, dp12, imgWidth, imgHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_screenshot);

        deviceId = getIntent().getLongExtra("did", -1);
        programId = getIntent().getLongExtra("pid", -1);

        // initData must run first because the item decoration uses dp12, and the adapter must
        // exist before getScreenshots writes into it.
        initData();
        initScreenshotAdapter();
        getScreenshots();
    }

    private void initData() {
        screenWidth = AppUtil.getScreenWidth(this);
        dp12 = AppUtil.dp2px(this, 12);

        // Full width minus a 12dp margin on each side, e.g. 1080px at density 3: 1080 - 36 - 36 =
        // 1008px.
        imgWidth = screenWidth - dp12 - dp12;
        // 16:9 height with integer division: 1008 * 9 / 16 = 567px.
        imgHeight = imgWidth * 9 / 16;
    }

    private void initScreenshotAdapter() {
        // Starts without data; setDatas or addData fill it later.
        screenshotAdapter = new ScreenshotAdapter(this, R.layout.adapter_program_screenshot, null);
        rv_screenshot.setLayoutManager(new LinearLayoutManager(this));
        rv_screenshot.addItemDecoration(new SameSpacesItemDecoration(dp12, false));
        rv_screenshot.setAdapter(screenshotAdapter);
    }

    /**
     * Loads the stored responses for this program and decides whether the button is usable now or
     * a pending request must be resumed.
     */
    private void getScreenshots() {
        ScreenshotController.getInstance()
                .getScreenshotsObservable(programId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new BaseSubscriber<List<MsgScreenshotResp>>() {

                    @Override
                    public void onError(Throwable e) {
                        // A failed load still registers the push listener and enables the button,
                        // so the user can make a new request.
                        subscribeEvent(HMessage.class, newMessage);
                        isCanScreenshot(true);
                    }

                    @Override
                    public void onNext(List<MsgScreenshotResp> resps) {
                        Log.d("lwl", "sss,  " + JsonUtil.toJson(resps));
                        if (resps == null || resps.size() == 0) {
                            subscribeEvent(HMessage.class, newMessage);
                            isCanScreenshot(true);
                        } else {
                            // Only the newest entry can be an outstanding request; the ones before
                            // it are shown as they are.
                            MsgScreenshotResp lastResp = resps.get(resps.size() - 1);
                            if (lastResp.getStatus() != 0) {
                                screenshotAdapter.setDatas(resps);
                                rv_screenshot.scrollToPosition(screenshotAdapter.getItemCount() - 1);
                                subscribeEvent(HMessage.class, newMessage);
                                isCanScreenshot(true);
                            } else {
                                // A pending last entry is held back from the list, e.g. 4 stored
                                // items with the fourth pending show 3 rows; the fourth is added
                                // only once its result is known.
                                screenshotAdapter.setDatas(resps.subList(0, resps.size() - 1));
                                rv_screenshot.scrollToPosition(screenshotAdapter.getItemCount() - 1);
                                // Asks the server whether the pending request has finished; the
                                // answer arrives in onGetWebScreenshotResultListener.
                                ScreenshotController.getInstance().getWebMsgResult(lastResp, onGetWebScreenshotResultListener);
                            }
                        }
                    }
                });
    }

    //true:可以请求广告截屏,false:不可点击
    private void isCanScreenshot(boolean isCan) {
        tv_screenshot.setText(isCan ? "获取广告截屏" : "获取截屏中,请等待0-5分钟稍候查看...");

        // The yellow or grey background mirrors the enabled state, and disabling blocks clicks
        // while a request is outstanding.
        mrl_screenshot.setRippleBackground(ContextCompat.getColor(this, isCan ? R.color.yellow1 : R.color.gray1));
        mrl_screenshot.setEnabled(isCan);
        mrl_screenshot.setVisibility(View.VISIBLE);
    }

    /**
     * Receives pushed messages; only screenshot responses that match a pending stored record for
     * this program are shown.
     */
    com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<HMessage> newMessage = new
            com.gardetro.mylibrary.base.BaseActivity.OnRxBusEvent<HMessage>() {

                @Override
                public void receiveRxBusEvent(HMessage hMessage) {
                    if (hMessage.getMsgtype().equals("program_screen_resp")) {
                        Log.d("lwl", "newMessage, screenshot, " + hMessage.getMsgcontent());
                        final MsgScreenshotResp resp = JsonUtil.getData(hMessage.getMsgcontent(), MsgScreenshotResp.class);
                        if (resp != null) {
                            QueryBuilder<MsgScreenshotResp> queryBuilder = GreenDaoManager.getInstance().getDaoSession().getMsgScreenshotRespDao().queryBuilder();
                            queryBuilder.where(MsgScreenshotRespDao.Properties.HandleId.eq(resp.getHandleId()));
                            // unique() gives null when no stored record has this handle id, so
                            // unknown responses are ignored.
                            MsgScreenshotResp respDB = queryBuilder.unique();

                            // The record must still be pending and belong to this program; a
                            // response already resolved by the timeout, or one for another
                            // program, is dropped.
                            if (respDB != null && respDB.getStatus() == 0 && programId.equals(respDB.getProgramId())) {
                                // Maps the device's boolean result to status 1 or 2 and stamps the
                                // arrival time, which the row then shows.
                                resp.setStatus(resp.getResult() ? 1 : 2);
                                resp.setMsgTime(System.currentTimeMillis());

                                // Adapter and views are changed on the UI thread.
                                ProgramScreenshotActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The pushed result ends the wait: the pending recheck
                                        // would add it a second time.
                                        if (subscription != null) subscription.unsubscribe();
                                        screenshotAdapter.addData(resp);
                                        screenshotAdapter.notifyItemInserted(screenshotAdapter.getItemCount() - 1);
                                        rv_screenshot.scrollToPosition(screenshotAdapter.getItemCount() - 1);

                                        isCanScreenshot(true);
                                    }
                                });
                            }
                        }
                    }
                }
            };

    /**
     * Handles the server's view of a pending request, whether it comes from the initial load or
     * from the timer.
     */
    ScreenshotController.OnGetWebScreenshotResultListener onGetWebScreenshotResultListener = new ScreenshotController.OnGetWebScreenshotResultListener() {
        @Override
        public void onScreenshotResult(MsgScreenshotResp msgScreenshotResp) {
            // A non-zero status means the request finished, so the result is appended and the
            // button enabled.
            if (msgScreenshotResp.getStatus() != 0) {
                screenshotAdapter.addData(msgScreenshotResp);
                screenshotAdapter.notifyItemInserted(screenshotAdapter.getItemCount() - 1);
                rv_screenshot.scrollToPosition(screenshotAdapter.getItemCount() - 1);
                subscribeEvent(HMessage.class, newMessage);
                isCanScreenshot(true);
            } else {
                // Time elapsed since the request was recorded, e.g. made 2 minutes ago gives
                // 120000 ms.
                long timeDelay = System.currentTimeMillis() - msgScreenshotResp.getMsgTime();
                if (timeDelay > 5 * 60 * 1000) {
                    // Past five minutes the request counts as failed; updateDBMsgResult stores
                    // this so the next load does not wait on it again.
                    msgScreenshotResp.setStatus(2);
                    msgScreenshotResp.setMsgTime(System.currentTimeMillis());

                    screenshotAdapter.addData(msgScreenshotResp);
                    screenshotAdapter.notifyItemInserted(screenshotAdapter.getItemCount() - 1);
                    rv_screenshot.scrollToPosition(screenshotAdapter.getItemCount() - 1);
                    subscribeEvent(HMessage.class, newMessage);
                    isCanScreenshot(true);

                    ScreenshotController.getInstance().updateDBMsgResult(msgScreenshotResp);
                } else {
                    subscribeEvent(HMessage.class, newMessage);
                    isCanScreenshot(false);
                    // Waits only the rest of the window, e.g. 300000 - 120000 = 180000 ms before
                    // asking the server again.
                    timeoutStatus(5 * 60 * 1000 - timeDelay, msgScreenshotResp);
                }
            }
        }
    };

    /**
     * Reached through the click listener set up by the view binder.
     */
    @OnClick(R.id.mrl_program_screenshot)
    public void screenshot() {
        createScreenshotMsg(new CmdScreenshot(programId));
    }

    private void createScreenshotMsg(CmdScreenshot cmdScreenshot) {
        showLoadingDialog("正在请求");
        // Long.parseLong throws NumberFormatException if the stored user id is null or not
        // numeric.
        final Long userId = Long.parseLong(UserSP.getInstance().getUserId());

        HMessage hMessage = new HMessage();
        // Sender and recipient are both the current user; the device is carried as beId.
        hMessage.setSenderid(userId);
        hMessage.setTouserid(userId);
        hMessage.setBeId(deviceId);
        hMessage.setMsgtype(cmdScreenshot.getMsgType());
        hMessage.setMsgcontent(cmdScreenshot.getMsgContent());
        hMessage.setCategory(3);

        Map<String, String> params = hMessage.getMessageCreateParams("0", String.valueOf(deviceId));

        // Held in subscription until the timer replaces it in timeoutStatus.
        subscription = RxService.createApi(MessageApi.class)
                .createMessage(params)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new BaseSubscriber<HMessage>() {

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(final HMessage hMessage) {
                        dismissLoadingDialog();

                        // The server message id becomes the handle id that links the command, the
                        // stored record and the response later pushed back.
                        cmdScreenshot.setHandleId(String.valueOf(hMessage.getId()));

                        final MsgScreenshotResp msgScreenshotResp = new MsgScreenshotResp();
                        // Status 0 marks the request pending, and its time starts the five-minute
                        // window.
                        msgScreenshotResp.setStatus(0);
                        msgScreenshotResp.setMsgTime(System.currentTimeMillis());
                        msgScreenshotResp.setHandleId(String.valueOf(hMessage.getId()));
                        msgScreenshotResp.setProgramId(programId);

                        // Saved before sending so that the push listener can find it by handle id
                        // when the response arrives.
                        GreenDaoManager.getInstance().getDaoSession().getMsgScreenshotRespDao().insertOrReplace(msgScreenshotResp);

                        // The XMPP send is not awaited; its outcome is left to XmppMsgSubscriber,
                        // with retries decided by RetryWithXmppConnectExprie.
                        XmppManager.getInstance()
                                .sendMsgObservable(String.valueOf(deviceId), cmdScreenshot)
                                .retryWhen(new RetryWithXmppConnectExprie())
                                .subscribe(new XmppMsgSubscriber() {

                                });

                        isCanScreenshot(false);
                        timeoutStatus(5 * 60 * 1000, msgScreenshotResp);
                    }
                });
    }

    /**
     * Observable.timer emits once after lessTime ms, then the server is asked for the result;
     * keeping it in subscription lets a pushed result cancel it.
     */
    private void timeoutStatus(long lessTime, final MsgScreenshotResp screenshotResp) {
        subscription = Observable.timer(lessTime, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        ScreenshotController.getInstance().getWebMsgResult(screenshotResp, onGetWebScreenshotResultListener);
                    }
                });
    }

    /**
     * Renders each response as its time, a result label and, on success, a tappable preview image.
     */
    private class ScreenshotAdapter extends BaseAdapter<MsgScreenshotResp> {

        public ScreenshotAdapter(Context context, int layoutId, List<MsgScreenshotResp> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, final MsgScreenshotResp item, int position) {
            TextView tv_time = (TextView) holder.getView(R.id.tv_program_screenshot_time);
            TextView tv_result = (TextView) holder.getView(R.id.tv_program_screenshot_result);
            SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.sdv_program_screenshot);

            // Shows when the request was made or, once resolved, when its result was recorded.
            tv_time.setText(FormatUtil.formatDate(new Date(item.getMsgTime())));

            if (item.getStatus() == 1) {
                sdv.setVisibility(View.VISIBLE);
                // A null url becomes an empty string so that Uri.parse gets a non-null argument.
                final String url = item.getUrl() != null ? item.getUrl() : "";
                // Passes the current controller for reuse and decodes the image at imgWidth by
                // imgHeight.
                sdv.setController(FrescoConfig.getDraweeController(Uri.parse(url), sdv.getController(), imgWidth, imgHeight));

                tv_result.setText("成功获取广告截屏");
                tv_result.setTextColor(0xff2db312);

                sdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview with a one-element list under the "imgs" extra.
                        Intent intent = new Intent(ProgramScreenshotActivity.this, PicturePreviewActivity.class);
                        ArrayList<String> imgs = new ArrayList<>();
                        imgs.add(url);
                        intent.putStringArrayListExtra("imgs", imgs);
                        startActivity(intent);
                    }
                });
            } else if (item.getStatus() == 2) {
                // A failed request shows no image, only the retry message.
                sdv.setVisibility(View.GONE);
                tv_result.setText("获取失败，请重试");
                tv_result.setTextColor(0xffff4d4d);
            }
        }
    }

}
