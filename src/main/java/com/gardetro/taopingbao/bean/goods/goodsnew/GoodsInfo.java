/*
 * Holds the details shown for one point: the ads now playing, the original price, photo counts
 * (total and A/B/C), contact count and audience ratios, screen on and off times, address,
 * coordinates and owner. Only getDistance computes anything. It builds a Baidu LatLng from the
 * stored coordinates and passes the SDK's straight-line distance to FormatUtil for display.
 */
package com.gardetro.taopingbao.bean.goods.goodsnew;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gardetro.taopingbao.bean.user.User;
import com.gardetro.taopingbao.util.FormatUtil;

import java.util.List;

/**
 * 点位详情
 */
public class GoodsInfo {
    private List<GoodsInfoBanner> programmeList;//正在播放的广告
    private float originalPrice;//原价
    /**
     * The four photo counts start at 0, so their getters return 0 rather than null when no value
     * was ever set.
     */
    private Integer pictureCount = 0;//照片总数
    private Integer pictureCountA = 0;//照片A数
    private Integer pictureCountB = 0;//照片B数
    private Integer pictureCountC = 0;//照片C数
    private long peopleCount;//接触人数
    /**
     * The five ratios start as the display text "0%", so a point with no audience data still shows
     * a percentage.
     */
    private String maleRatio = "0%";//男
    private String womanRatio = "0%";//女
    private String oldRatio = "0%";//老
    private String childRatio = "0%";//少
    private String youngRatio = "0%";//青
    /**
     * todayCount is boxed and has no default, so it may be null and must be checked before
     * unboxing.
     */
    private Long todayCount;//当天的次数
    private String launchTime;//开机时间
    private String shutdownTime;//关机时间
    private String address;
    private String description;
    private Double latitude;
    private Double longitude;
    private User user;//点位所有者

    public List<GoodsInfoBanner> getProgrammeList() {
        return programmeList;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public Integer getPictureCount() {
        return pictureCount;
    }

    public Integer getPictureCountA() {
        return pictureCountA;
    }

    public Integer getPictureCountB() {
        return pictureCountB;
    }

    public Integer getPictureCountC() {
        return pictureCountC;
    }

    public long getPeopleCount() {
        return peopleCount;
    }

    public String getMaleRatio() {
        return maleRatio;
    }

    public String getWomanRatio() {
        return womanRatio;
    }

    public String getOldRatio() {
        return oldRatio;
    }

    public String getChildRatio() {
        return childRatio;
    }

    public String getYoungRatio() {
        return youngRatio;
    }

    public Long getTodayCount() {
        return todayCount;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public String getShutdownTime() {
        return shutdownTime;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public User getUser() {
        return user;
    }

    /**
     * 与给定位置的距离，位置或坐标缺失时返回""
     */
    public String getDistance(LatLng myLL) {
        // Returns "" when either side has no position, so a point without coordinates shows a
        // blank distance instead of throwing.
        if (myLL == null || latitude == null || longitude == null) {
            return "";
        }
        // The point's coordinates become a new LatLng on each call, and nothing is cached.
        return FormatUtil.formatDistance(DistanceUtil.getDistance(myLL, new LatLng(latitude, longitude)));
    }
}
