/*
 * Shows playback statistics for one ad program passed in as the Parcelable extra "throwProgram".
 * onCreate fills a header with the thumbnail, start time and play and viewer counts from that
 * object. It also places a StatisticsProgramFragment, keyed by programme and order id, into
 * fl_fm_statistics. Public methods let other code rewrite the header, reveal the agreement and
 * screenshot links, or show the WeChat share button. The counts and isTodayPlay they set are what
 * onBackPressed hands back to the caller. Pull-to-refresh re-queries the counts only for per-day
 * programs, and isRequesting keeps one request in flight.
 */
package com.gardetro.taopingbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.modules.fresco.FrescoConfig;
import com.gardetro.mylibrary.util.AppUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.goods.goodsnew.ThrowProgram;
import com.gardetro.taopingbao.bean.statistics.StatisticsData;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.controller.WXApiController;
import com.gardetro.taopingbao.fragment.StatisticsProgramFragment;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.GoodsApi;
import com.gardetro.taopingbao.modules.network.http.api.StatisticsApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Calendar;

public class StatisticsActivity extends BaseActivity {

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.sdv_bdmap_goods)
    SimpleDraweeView sdv_goods;
    @Bind(R.id.tv_bdmap_goods_name)
    TextView tv_goods_name;
    @Bind(R.id.tv_bdmap_goods_price)
    TextView tv_goods_price;
    @Bind(R.id.vf_bdmap_goods)
    ViewFlipper vf_goods;
    @Bind(R.id.tv_bdmap_goods_throwed)
    TextView tv_goods_right;
    @Bind(R.id.mrl_statistics_share)
    MaterialRippleLayout mrl_share;

    /**
     * Read once in onCreate; every network call and the fragment arguments take the programme and
     * order ids from it.
     */
    private ThrowProgram throwProgram;
    private StatisticsProgramFragment staticsFragment;
    /**
     * Holds the agreement id or the history id, whichever was set last; the title-bar click and
     * the share link both use it.
     */
    private String id;

    private long playCount;
    private long watchCount;
    /**
     * True when the header shows today's counts; it gates pull-to-refresh and decides whether
     * onBackPressed returns a result.
     */
    private boolean isTodayPlay = false;
    /**
     * Set while a count refresh is in flight, so repeated pulls do not start a second request.
     */
    private boolean isRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        throwProgram = getIntent().getParcelableExtra("throwProgram");
        // Without a program there is nothing to show, so the refresh listener, header and fragment
        // are all left unset.
        if (throwProgram != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.yellow1);
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
            initThrowMaterial();
            initStatisticsFragment();
        }
    }

    private void initThrowMaterial() {
        int size = AppUtil.dp2px(this, 48);
        // The flipper stays hidden until showAgreementDetail reveals it with the screenshot link.
        vf_goods.setVisibility(View.GONE);
        playCount = throwProgram.getPlayedCount();
        watchCount = throwProgram.getWatchCount();
        tv_goods_price.setTextColor(ContextCompat.getColor(this, R.color.titleBarRightTextColor));
        Calendar calendar = Calendar.getInstance();
        try {
            String url = "";
            if (throwProgram.getMaterialThumbnailUrl() != null) {
                url = throwProgram.getMaterialThumbnailUrl();
            }
            sdv_goods.setController(FrescoConfig.getDraweeController(Uri.parse(url),
                    sdv_goods.getController(), size, size));
            // With no start time the method returns here, so the status text below is not set
            // either.
            if (throwProgram.getStartTime() == null) {
                return;
            }
            // Splits "year-month-day time" into parts and shows month/day followed by the time
            // part. Text without a space or two dashes throws ArrayIndexOutOfBoundsException and
            // falls to the catch, which shows the raw start time.
            String[] times = throwProgram.getStartTime().split(" ");
            String[] dates = times[0].split("-");
            tv_goods_name.setText(dates[1] + "/" + dates[2] + " " + times[1]);
        } catch (Exception e) {
            if (throwProgram.getStartTime() != null) {
                tv_goods_name.setText(throwProgram.getStartTime());
            }
        }
        if (throwProgram.getStartDate() != null) {
            // %tF formats today as yyyy-MM-dd; dropping the dashes gives an eight-digit number, so
            // integer order matches calendar order when it is compared with the start date.
            String nowDate = String.format("%tF", calendar.getTimeInMillis()).replaceAll("-", "");
            String startDate = throwProgram.getStartDate().split(" ")[0].replaceAll("-", "");
            // A start date after today means pending; otherwise type 1 shows running totals, and
            // any other type shows today's counts and marks the page as refreshable.
            if (Integer.parseInt(nowDate) < (Integer.parseInt(startDate))) {
                tv_goods_price.setText("待播放");
            } else if (throwProgram.getType() == 1) {
                tv_goods_price.setText("共计播放" + throwProgram.getPlayedCount()
                        + "次/共计观看" + throwProgram.getWatchCount() + "人次");
            } else {
                tv_goods_price.setText("今日播放" + throwProgram.getPlayedCount()
                        + "次/今日观看" + throwProgram.getWatchCount() + "人次");
                isTodayPlay = true;
            }
        }
    }

    private void initStatisticsFragment() {
        staticsFragment = new StatisticsProgramFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", 0);
        args.putLong("pid", throwProgram.getProgrammeId());
        args.putLong("oid", throwProgram.getOrderId());
        staticsFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fm_statistics, staticsFragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Only per-day counts are returned as RESULT_OK; in other cases no result is set before
        // finish.
        if (isTodayPlay) {
            Intent intent = new Intent();
            intent.putExtra("playCount", playCount);
            intent.putExtra("watchCount", watchCount);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onTitleRightClick() {
        // Uses the id last stored by showAgreementDetail or showShareWX.
        Intent intent = new Intent(this, AgreementDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.tv_bdmap_goods_throwed)
    public void goodsRight() {
        getDevice();
    }

    /**
     * Null arguments leave that part of the header unchanged. Type 0 means today's counts, 1 means
     * totals and 2 means pending; any other type stores the counts without changing the text or
     * isTodayPlay.
     */
    public void updateStaticsData(String startTime, Integer type, Long pc, Long wc) {
        if (startTime != null) {
            String[] times = startTime.split(" ");
            String[] dates = times[0].split("-");
            tv_goods_name.setText(dates[1] + "/" + dates[2] + " " + times[1]);
        }
        if (type != null) {
            playCount = pc;
            watchCount = wc;
            if (type == 0) {
                tv_goods_price.setText("今日播放" + pc + "次/今日观看" + wc + "人次");
                isTodayPlay = true;
            } else if (type == 1) {
                tv_goods_price.setText("共计播放" + pc + "次/共计观看" + wc + "人次");
                isTodayPlay = false;
            } else if (type == 2) {
                tv_goods_price.setText("待播放");
                isTodayPlay = false;
            }
        }
    }

    /**
     * With isShowInTitle the id is kept for the title-bar link. Otherwise the screenshot link in
     * the flipper's second child is shown, unless the status text reads as pending.
     */
    public void showAgreementDetail(boolean isShowInTitle, String id) {
        if (isShowInTitle) {
            this.id = id;
            titleBar.setTextRightColor(ContextCompat.getColor(this, R.color.yellow1));
            titleBar.setTitleRight("查看协议");
        } else {
            // Compares against the exact pending text set elsewhere, so changing that wording in
            // one place breaks this check.
            if (!tv_goods_price.getText().toString().equals("待播放")) {
                tv_goods_right.setText("查看截屏");
                tv_goods_right.setTextColor(ContextCompat.getColor(this, R.color.yellow1));
                tv_goods_right.setTextSize(14);
                vf_goods.setDisplayedChild(1);
                vf_goods.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showShareWX(String hisId) {
        this.id = hisId;
        mrl_share.setVisibility(View.VISIBLE);
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is dismissed at once; refreshed numbers appear when the request
            // finishes.
            swipeRefreshLayout.setRefreshing(false);
            // Pending and total views are not refreshed, and a pull during an active request is
            // ignored.
            if (!isRequesting && isTodayPlay) {
                refreshStaticsData();
                staticsFragment.refreshData();
            }
        }
    };

    private void getDevice() {
        // Asks the server for the device id that holds a screenshot for this programme and order,
        // then opens ProgramScreenshotActivity with that id.
        showLoadingDialog("正在请求");
        subscription = RxService.createApi(GoodsApi.class)
                .getProgramScreenshotDevice(throwProgram.getProgrammeId(),
                        throwProgram.getOrderId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Long did) {
                        dismissLoadingDialog();
                        // A null device id means there is nothing to open, so only a toast is
                        // shown.
                        if (did == null) {
                            ToastUtils.showShort("终端为空");
                        } else {
                            Intent intent = new Intent(StatisticsActivity.this,
                                    ProgramScreenshotActivity.class);
                            intent.putExtra("did", did);
                            intent.putExtra("pid", throwProgram.getProgrammeId());
                            startActivity(intent);
                        }
                    }
                });
    }

    private void refreshStaticsData() {
        // Cleared in both onNext and onError, so a failed request does not block later pulls.
        isRequesting = true;
        subscription = RxService.createApi(StatisticsApi.class)
                .getRefreshPlayCount(throwProgram.getProgrammeId(),
                        throwProgram.getOrderId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new BaseSubscriber<StatisticsData>() {
                    @Override
                    public void onError(Throwable e) {
                        isRequesting = false;
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(StatisticsData statisticsData) {
                        isRequesting = false;
                        if (statisticsData != null) {
                            // Passing a null start time keeps the shown date and updates only the
                            // counts and status.
                            updateStaticsData(null, statisticsData.getType(),
                                    statisticsData.getPlayedCount(),
                                    statisticsData.getWatchCount());
                        }
                    }
                });
    }

    @OnClick(R.id.mrl_statistics_share)
    public void wxshare() {
        // Shares the link built from id; without WeChat support only a toast is shown.
        if (WXApiController.getmInstance().isWxSupported()) {
            WXApiController.getmInstance().wxShare(getShareLink(id), "我的星幕广告", "推广就上星幕网\r\nwww.starscreen.example", 0);
        } else {
            ToastUtils.showShort("当前微信版本不支持");
        }
    }

    protected String getShareLink(String hisId) {
        return Constants.SERVER_API.SERVER_URL_SHARE + hisId;
    }
}
