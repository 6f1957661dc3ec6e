/*
 * Represents one goods entry shown on the home map and list, carrying prices, counts, location,
 * audience ratio strings, placement result and dates. It implements Parcelable, writing a fixed
 * subset of fields in a fixed order; a missing number is written as -1 or 0 and a missing string
 * as empty text. Helper methods derive the first cover image, the price to charge and a formatted
 * distance, either computed from a given point or taken from the stored distance. Equality and
 * hash code depend only on id.
 */
package com.gardetro.taopingbao.bean.goods.goodsnew;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gardetro.taopingbao.util.FormatUtil;

/**
 * 首页地图/列表中使用
 */
public class GoodsMap implements Parcelable {
    private Long id;
    /**
     * Comma-separated when there are several images; getFirstCoverImg returns the part before the
     * first comma.
     */
    private String coverimg;//封面图，可能多张
    private String name;//名称
    /**
     * Not written to the Parcel, so it is null after a round trip.
     */
    private String iconImgURL;//图标封面
    private Double longitude;//所在经度
    private Double latitude;//所在纬度
    private Integer devicecount = 0;//获取的发布者当前上架商品设备数量
    /**
     * Also the fallback returned by getOrderPrice when no positive activity price is set.
     */
    private float price;//按天开窗开柜价格
    private Long orderid;
    private Integer state;//订单状态
    private Long playcount = 0L;//投放次数
    private String orderno;//订单编号
    private float originalPrice;//原价
    private float orderPrice;//活动价格
    private Integer remainPlayDays;//剩余投放天数
    private Integer num;//库存
    private Integer pictureCount = 0;//照片总数
    private Integer pictureCountA = 0;//照片A数
    private Integer pictureCountB = 0;//照片B数
    private Integer pictureCountC = 0;//照片C数
    /**
     * Not set by the long constructor; it stays 0 unless setTodayCount or a Parcel supplies it.
     */
    private Long todayCount = 0L;//当天的次数

    /**
     * Stored as given; nothing in this class computes it from price or days.
     */
    private float total;

    //1可投放 2投放失败 404后台异常
    private Integer throwResult = 0;
    private String error;//错误提示文字

    /**
     * Not parcelled; getDistanceStr formats it, while getDistance(LatLng) ignores it and computes
     * a fresh value.
     */
    private Double distance;//距离

    /**
     * This count, the five ratio strings, days and both dates are left out of the Parcel, so they
     * reset to their defaults after a round trip.
     */
    private long peopleCount;//接触人数

    /**
     * Each ratio defaults to "0%" and is kept as display text, not a number.
     */
    private String maleRatio = "0%";//男
    private String womanRatio = "0%";//女
    private String oldRatio = "0%";//老
    private String childRatio = "0%";//少
    private String youngRatio = "0%";//青

    //商品下架原因 0不下架 1广告方购买了该商品 其他原因
    private int unShelve;

    private Integer days;

    //投放日期
    private String startDate;
    private String endDate;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconImgURL() {
        return iconImgURL;
    }

    public void setIconImgURL(String iconImgURL) {
        this.iconImgURL = iconImgURL;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Integer getDevicecount() {
        return devicecount;
    }

    public void setDevicecount(Integer devicecount) {
        this.devicecount = devicecount;
    }

    public float getPrice() {
        return price;
    }

    public Long getOrderid() {
        return orderid;
    }

    public void setOrderid(Long orderid) {
        this.orderid = orderid;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getPlaycount() {
        return playcount;
    }

    public void setPlaycount(Long playcount) {
        this.playcount = playcount;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Prefers the activity price when it is above 0. For example, orderPrice 0 with price 9.9
     * returns 9.9, while orderPrice 6.6 returns 6.6.
     */
    public float getOrderPrice() {
        return orderPrice > 0 ? orderPrice : price;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public Integer getRemainPlayDays() {
        return remainPlayDays;
    }

    public void setRemainPlayDays(Integer remainPlayDays) {
        this.remainPlayDays = remainPlayDays;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(Integer pictureCount) {
        this.pictureCount = pictureCount;
    }

    public Integer getPictureCountA() {
        return pictureCountA;
    }

    public void setPictureCountA(Integer pictureCountA) {
        this.pictureCountA = pictureCountA;
    }

    public Integer getPictureCountB() {
        return pictureCountB;
    }

    public void setPictureCountB(Integer pictureCountB) {
        this.pictureCountB = pictureCountB;
    }

    public Integer getPictureCountC() {
        return pictureCountC;
    }

    public void setPictureCountC(Integer pictureCountC) {
        this.pictureCountC = pictureCountC;
    }

    public Long getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(Long todayCount) {
        this.todayCount = todayCount;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public int getUnShelve() {
        return unShelve;
    }

    public void setUnShelve(int unShelve) {
        this.unShelve = unShelve;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


    public Integer getThrowResult() {
        return throwResult;
    }

    public void setThrowResult(Integer throwResult) {
        this.throwResult = throwResult;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(long peopleCount) {
        this.peopleCount = peopleCount;
    }

    public String getMaleRatio() {
        return maleRatio;
    }

    public void setMaleRatio(String maleRatio) {
        this.maleRatio = maleRatio;
    }

    public String getWomanRatio() {
        return womanRatio;
    }

    public void setWomanRatio(String womanRatio) {
        this.womanRatio = womanRatio;
    }

    public String getOldRatio() {
        return oldRatio;
    }

    public void setOldRatio(String oldRatio) {
        this.oldRatio = oldRatio;
    }

    public String getChildRatio() {
        return childRatio;
    }

    public void setChildRatio(String childRatio) {
        this.childRatio = childRatio;
    }

    public String getYoungRatio() {
        return youngRatio;
    }

    public void setYoungRatio(String youngRatio) {
        this.youngRatio = youngRatio;
    }

    public GoodsMap() {
    }

    /**
     * Fields not in the parameter list, such as todayCount, throwResult, iconImgURL and the
     * ratios, keep their field defaults.
     */
    public GoodsMap(Long id, String coverimg, String name, String iconImgURL, Double longitude, Double latitude, Integer devicecount, float price, Long orderid, Integer state, Long playcount, String orderno, float originalPrice, float orderPrice, Integer remainPlayDays, Integer num, float total, Integer pictureCount, Integer pictureCountA, Integer pictureCountB, Integer pictureCountC) {
        this.id = id;
        this.coverimg = coverimg;
        this.name = name;
        this.iconImgURL = iconImgURL;
        this.longitude = longitude;
        this.latitude = latitude;
        this.devicecount = devicecount;
        this.price = price;
        this.orderid = orderid;
        this.state = state;
        this.playcount = playcount;
        this.orderno = orderno;
        this.originalPrice = originalPrice;
        this.orderPrice = orderPrice;
        this.remainPlayDays = remainPlayDays;
        this.num = num;
        this.total = total;
        this.pictureCount = pictureCount;
        this.pictureCountA = pictureCountA;
        this.pictureCountB = pictureCountB;
        this.pictureCountC = pictureCountC;
    }

    /**
     * Reads in the same order writeToParcel writes. A read value of -1 turns coordinates, orderid,
     * state, remainPlayDays and num back into null, so a genuine -1 also becomes null. Strings
     * come back empty rather than null, and null counters come back as 0.
     */
    protected GoodsMap(Parcel in) {
        id = in.readLong();
        coverimg = in.readString();
        name = in.readString();
        longitude = in.readDouble();
        if (longitude == -1.0)
            longitude = null;
        latitude = in.readDouble();
        if (latitude == -1.0)
            latitude = null;
        devicecount = in.readInt();
        price = in.readFloat();
        orderid = in.readLong();
        if (orderid == -1)
            orderid = null;
        state = in.readInt();
        if (state == -1)
            state = null;
        playcount = in.readLong();
        orderno = in.readString();
        originalPrice = in.readFloat();
        orderPrice = in.readFloat();
        remainPlayDays = in.readInt();
        if (remainPlayDays == -1)
            remainPlayDays = null;
        num = in.readInt();
        if (num == -1)
            num = null;
        pictureCount = in.readInt();
        pictureCountA = in.readInt();
        pictureCountB = in.readInt();
        pictureCountC = in.readInt();
        todayCount = in.readLong();
        total = in.readFloat();
        throwResult = in.readInt();
        error = in.readString();
        unShelve = in.readInt();
    }


    public static final Parcelable.Creator<GoodsMap> CREATOR = new Parcelable.Creator<GoodsMap>() {
        @Override
        public GoodsMap createFromParcel(Parcel in) {
            return new GoodsMap(in);
        }

        @Override
        public GoodsMap[] newArray(int size) {
            return new GoodsMap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // id is unboxed, so it must be set before the entry is parcelled.
        parcel.writeLong(id);
        parcel.writeString(coverimg == null ? "" : coverimg);
        parcel.writeString(name == null ? "" : name);
        // -1 marks a missing coordinate; the reader turns it back into null.
        parcel.writeDouble(longitude == null ? -1 : longitude);
        parcel.writeDouble(latitude == null ? -1 : latitude);
        // Counters are written as 0 when null, so they come back as 0, not null.
        parcel.writeInt(devicecount == null ? 0 : devicecount);
        parcel.writeFloat(price);
        parcel.writeLong(orderid == null ? -1 : orderid);
        parcel.writeInt(state == null ? -1 : state);
        parcel.writeLong(playcount == null ? 0 : playcount);
        parcel.writeString(orderno == null ? "" : orderno);
        parcel.writeFloat(originalPrice);
        parcel.writeFloat(orderPrice);
        parcel.writeInt(remainPlayDays == null ? -1 : remainPlayDays);
        parcel.writeInt(num == null ? -1 : num);
        parcel.writeInt(pictureCount == null ? 0 : pictureCount);
        parcel.writeInt(pictureCountA == null ? 0 : pictureCountA);
        parcel.writeInt(pictureCountB == null ? 0 : pictureCountB);
        parcel.writeInt(pictureCountC == null ? 0 : pictureCountC);
        parcel.writeLong(todayCount == null ? 0 : todayCount);
        parcel.writeFloat(total);
        parcel.writeInt(throwResult == null ? 0 : throwResult);
        parcel.writeString(error == null ? "" : error);
        // unShelve is written last and read last; any new field must be added at the same position
        // on both sides.
        parcel.writeInt(unShelve);
    }

    public String getFirstCoverImg() {
        // Example: "a.jpg,b.jpg" gives "a.jpg"; a null or empty coverimg gives an empty string
        // rather than null.
        return TextUtils.isEmpty(coverimg) ? "" : coverimg.split(",")[0];
    }

    /**
     * Returns an empty string when the given point or either stored coordinate is missing.
     * Otherwise it measures the distance between the two points with DistanceUtil and lets
     * FormatUtil turn it into text.
     */
    public String getDistance(LatLng myLL) {
        if (myLL == null || latitude == null || longitude == null) {
            return "";
        }
        LatLng goodsLL = new LatLng(latitude, longitude);
        return FormatUtil.formatDistance(DistanceUtil.getDistance(myLL, goodsLL));
    }

    public String getDistanceStr() {
        // Uses the stored distance as is; null gives an empty string.
        return distance == null ? "" : FormatUtil.formatDistance(distance);
    }

    /**
     * 按id判断是否为同一商品
     *
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Only instances of exactly the same class can be equal.
        if (obj == null || obj.getClass() != this.getClass()) return false;

        GoodsMap dto = (GoodsMap) obj;

        // Both ids are unboxed for the comparison, so each entry must have a non-null id.
        return this.getId().longValue() == dto.getId();

    }

    @Override
    public int hashCode() {
        // Hashes only id, matching equals, with 0 for a null id.
        return id == null ? 0 : id.hashCode();
    }
}
