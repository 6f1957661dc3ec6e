/*
 * Shows play statistics for one program of an order on top of the StatisticsTabFragment chart
 * base. On activity creation it fetches the stored statistics for the program and order. On
 * success it loads the order's goods, updates the host StatisticsActivity and draws the chart, and
 * the goods picker appears only when the order has more than one goods item. Picking a goods item
 * switches statisticsType to 3, or back to 0 for all goods, and reloads through getStaticsDatas,
 * whose parameters come from getStaticsParamMap. Chart values, marker text and tag lines are all
 * derived from the shared statisticsData and statisticsType.
 */
package com.gardetro.taopingbao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.StatisticsActivity;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsDto1;
import com.gardetro.taopingbao.bean.statistics.StatisticsData;
import com.gardetro.taopingbao.bean.statistics.StatisticsProgramPlay;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.StatisticsApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.FormatUtil;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.dialog.StaticsGoodsDialog;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * 说明: 点播统计
 */
public class StatisticsProgramFragment extends StatisticsTabFragment {

    /**
     * Read from argument "oid"; when arguments exist without that key, getLong's default makes it
     * 0.
     */
    private Long orderId;
    /**
     * null means all goods; when set, statisticsType is 3 and requests add goodsid.
     */
    private Long curGoodsId;
    /**
     * Kept only when the order has more than one goods item; handed to the dialog when it is first
     * created.
     */
    private List<GoodsDto1> goods;
    private StaticsGoodsDialog staticsGoodsDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, orderId stays null and programId keeps whatever value it already had.
        if(getArguments() != null){
            programId = getArguments().getLong("pid",0);
            orderId = getArguments().getLong("oid");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Dropping any earlier dialog makes the next open build a fresh one with the current goods
        // list.
        staticsGoodsDialog = null;
        onceClick();
        getHistoryStatistics();
    }

    @Override
    protected String getLabel() {
        return "平均播放次数";
    }

    @Override
    protected String showMarkerView(float x, String xUnit, Object data) {
        String markerString;
        // With no data at the point, every count reads 0; when statisticsType is 2, the
        // per-terminal suffix and the exceeded-terminal line are left out.
        if(data == null){
            markerString = "观看人次0";
            if(statisticsType != 2) {
                markerString += "/台\n超预期终端0台";
            }
        }else{
            StatisticsProgramPlay programPlay = (StatisticsProgramPlay) data;
            int num = programPlay.getExceedExpectationDeviceNumber().intValue();
            // A zero watch mean count prints as "0"; any other value prints as returned.
            markerString = "观看人次" + (programPlay.getWatchMeanCount() == 0 ? "0" : programPlay.getWatchMeanCount());
            if(statisticsType != 2){
                markerString += "/台\n超预期终端" + num + "台";
            }
        }

        return markerString;
    }

    @Override
    protected int getMaxTop(float yMax) {
        // Example: yMax 23 gives 4, while yMax 3 gives 0, which is raised to 1, so the result is
        // never below 1.
        int t = (int)(yMax/5);
        if(t < 1){
            t = 1;
        }
        return t;
    }

    @Override
    protected void initYValueMap() {
        if (statisticsData == null || statisticsData.getProgrammePlayStatisticsList() == null) {
            return;
        }

        for (StatisticsProgramPlay programPlay : statisticsData.getProgrammePlayStatisticsList()) {
            String date = programPlay.getDate();
            // Only the text before the first space is used as the x key; dates the x axis does not
            // know give null and are skipped.
            Integer x = getProgramXValue().getXPosition(date.split(" ")[0]);  //截取yyyy-MM-dd
            if (x != null) {
                // The plotted value is the play mean count, and the whole record is kept so the
                // marker can show its watch and exceeded counts.
                yValueMap.put(x, new YValue(programPlay.getPlayMeanCount(), programPlay));
            }
        }

    }

    //超预期终端 播放时间 播放日期
    @Override
    protected List<String> getChartTags() {
        // Returns null, adding nothing, when the base gives no tags.
        List<String> tags = super.getChartTags();
        if(tags == null){
            return null;
        }

        if(statisticsData.getExceedExpectationCount() != null){
            tags.add("超预期终端数量:" + statisticsData.getExceedExpectationCount());
        }
        if(startTime != null && endTime != null){
            // startTime and endTime are overwritten with their formatted form; if formatting
            // yields null, the play time is shown as none.
            startTime = FormatUtil.formatTimeBySec(startTime);
            endTime = FormatUtil.formatTimeBySec(endTime);
            if(startTime == null || endTime == null){
                tags.add("播放时间:" + "暂无");

            }else{
                tags.add("播放时间:" + startTime + "-" + endTime);
            }
        }else{
            // For statisticsType 2, a missing time or date adds no placeholder line.
            if(statisticsType != 2){
                tags.add("播放时间:" + "暂无");
            }
        }
        if(statisticsData != null && statisticsData.getPlayDate() != null){
            tags.add("播放日期:" + statisticsData.getPlayDate());
        }else{
            if(statisticsType != 2){
                tags.add("播放日期:" + "暂无");
            }
        }

        return tags;
    }

    @Override
    protected Observable<StatisticsData> getStatisticsDataObservable() {
        // Fetches play counts with the map from getStaticsParamMap under the TransformUtils.all_io
        // scheduling.
        return RxService.createApi(StatisticsApi.class)
                .getProgramPlayCount(getStaticsParamMap())
                .compose(TransformUtils.all_io())
                .doOnNext(new Action1<StatisticsData>() {
                    @Override
                    public void call(StatisticsData statisticsData) {
                    }
                });
    }

    @Override
    protected Map<String, String> getStaticsParamMap() {
        Map<String, String> map;
        // The date range from the last response takes priority; the base map is used only when
        // statisticsData or either of its dates is missing.
        if(statisticsData == null || statisticsData.getDateStart() == null || statisticsData.getDateEnd() == null) {
            map = super.getStaticsParamMap();
        }else{
            map = new HashMap<>();
            map.put("dateStart", statisticsData.getDateStart());
            map.put("dateEnd", statisticsData.getDateEnd());
        }

        // The sent type is statisticsType plus one: 0 sends "1" and 3, the goods view, sends "4".
        map.put("type",String.valueOf(statisticsType + 1));
        map.put("programmeid",String.valueOf(programId));
        if(statisticsType != 2) { //设备统计不需要
            map.put("id", String.valueOf(historyId));
        }
        if(statisticsType == 1){ //组织统计
            map.put("organizationid", String.valueOf(groupId));
        }

        if(statisticsType == 2) { //设备统计
            map.put("deviceid", String.valueOf(deviceId));
        }

        if(statisticsType == 3){ //商品统计
            map.put("goodsid",String.valueOf(curGoodsId));
        }

        return map;
    }

    // 获取历史统计数据 默认
    private void getHistoryStatistics(){
        loadingLayout.showLoading();
        // The handle is kept in subscription, which getGoodsList overwrites once this request
        // succeeds.
        subscription = RxService.createApi(StatisticsApi.class)
                .getPlayCountByProgramId(programId,orderId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new BaseSubscriber<StatisticsData>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                        loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "暂无统计数据", null);
                    }

                    @Override
                    public void onNext(StatisticsData sData) {
                        if(sData == null){
                            loadingLayout.showEmpty("res://com.gardetro.taopingbao/" + R.mipmap.pic_empty_n, "暂无统计数据", null);
                        }else{
                            // Goods load alongside the rest of this handler, and their result only
                            // touches the picker views.
                            getGoodsList();

                            loadingLayout.showContent();
                            statisticsData = sData;
                            // historyId from this response feeds the id parameter of later
                            // requests and the calls to the activity.
                            historyId = statisticsData.getStatisticsid();
                            if(statisticsType == 0 ){
                                statisticsDGroups = statisticsData.getOrganizationrGoupList();
                                if(!TextUtils.isEmpty(statisticsData.getStandardvalue())) {
                                    // Example: standardvalue "150" sets meanValue to 150, while an
                                    // empty or absent value falls back to 200.
                                    meanValue = Integer.parseInt(statisticsData.getStandardvalue());
                                }else{
                                    meanValue = 200;
                                }
                            }

                            // The activity is updated before the chart, and both read
                            // statisticsData, so it must be assigned first.
                            updateActivityData();
                            updateStatisticsData();
                        }
                    }
                });
    }

    // 获取商品列表
    private void getGoodsList(){
        subscription = RxService.createApi(StatisticsApi.class)
                .getOrderGoods(orderId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new BaseSubscriber<List<GoodsDto1>>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(List<GoodsDto1> goodsDto1s) {
                        // A single goods item leaves the picker hidden; two or more store the
                        // list, select all goods and show the picker.
                        if(goodsDto1s != null && goodsDto1s.size() > 1){
                            goods = goodsDto1s;
                            curGoodsId = null;
                            tv_goods.setText("全部点位");
                            mrl_history_goods.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    // 更新activity显示
    private void updateActivityData(){
        ((StatisticsActivity)getActivity()).updateStaticsData(statisticsData.getStartTime(),statisticsData.getType(),statisticsData.getPlayedCount(),statisticsData.getWatchCount());
        ((StatisticsActivity)getActivity()).showShareWX(String.valueOf(historyId));
        try {
            // Takes the part of playDate after its first '-', strips '/', and compares it as a
            // number with today as yyyyMMdd; a later today means expired. Any parse failure skips
            // showAgreementDetail because the catch is empty.
            String dateEnd = statisticsData.getPlayDate().split("-")[1].replaceAll("/", "");
            Calendar cal = Calendar.getInstance();    //得到当前日期
            String dateNow = String.format("%tF", cal.getTimeInMillis()).replaceAll("-","");
            Log.d("lwl","dateEnd = "+dateEnd+", dateNow = "+dateNow);
            boolean isExpired = (Integer.parseInt(dateNow) > Integer.parseInt(dateEnd));
            ((StatisticsActivity)getActivity()).showAgreementDetail(isExpired, String.valueOf(historyId));
        }catch (Exception e){

        }
    }

    private void onceClick(){
        // throttleFirst lets at most one click per second through, so a double tap does not open
        // the dialog twice.
        RxView.clicks(mrl_history_goods)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showGoodsDialog();
                    }
                });
    }

    //显示商品选择对话框
    public void showGoodsDialog(){
        // The dialog and its goods list are fixed when it is first created; onActivityCreated
        // resets it to null.
        if(staticsGoodsDialog == null){
            staticsGoodsDialog = new StaticsGoodsDialog();
            staticsGoodsDialog.setData(goods,onGoodsDialogListener);
        }
        staticsGoodsDialog.show(getChildFragmentManager(),"staticsGoodsDialog");
    }

    //商品单击事件
    StaticsGoodsDialog.OnGoodsDialogListener onGoodsDialogListener = new StaticsGoodsDialog.OnGoodsDialogListener() {
        @Override
        public void onGoods(Long goodsId,String goodsName) {
            curGoodsId = goodsId;
            tv_goods.setText(goodsName);

            // A goods id selects goods statistics (type 3); null selects type 0, the overall view.
            statisticsType = curGoodsId != null ? 3 : 0;
            getStaticsDatas();
        }

    };

    /**
     * Reloads the chart with the current type and goods selection through getStaticsDatas.
     */
    public void refreshData(){
        getStaticsDatas();
    }
}
