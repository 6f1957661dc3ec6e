/*
 * Gathers everything needed to place an ad order and flattens it into one string map of request
 * parameters. Each add method, and setCommandWaitJSON, creates throwParamMap if needed and puts
 * one entry. getThrowParam then adds the program JSON and the device list. getThrowParam does not
 * create the map, so at least one of those methods must run before it. addArea needs throwArea
 * set, and getThrowParam needs goods set.
 */
package com.gardetro.taopingbao.bean.poster;

import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.message.CommandWaitJSON;
import com.gardetro.taopingbao.bean.message.cmd.CmdUpdatePaper;
import com.gardetro.taopingbao.bean.program.ProgramData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 包含投放参数
 *      hmi调度命令参数
 *      方案数据
 *      投放区域
 *      优惠券id
 *      支付方式
 */
public class NewThrowParam {
    private List<GoodsMap> goods;
    private ProgramData programData;
    private ThrowArea throwArea;
    private Long userCouponID;
    private String paymentMode;
    private String orderNo;
    private CmdUpdatePaper cmdUpdatePaper;
    /**
     * Request parameters, keyed by name, filled by the methods below and returned by
     * getThrowParam.
     */
    private Map<String, String> throwParamMap;

    public List<GoodsMap> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsMap> goods) {
        this.goods = goods;
    }

    public ProgramData getProgramData() {
        return programData;
    }

    public void setProgramData(ProgramData programData) {
        this.programData = programData;
    }

    public ThrowArea getThrowArea() {
        return throwArea;
    }

    public void setThrowArea(ThrowArea throwArea) {
        this.throwArea = throwArea;
    }

    public Long getUserCouponID() {
        return userCouponID;
    }

    public void setUserCouponID(Long userCouponID) {
        this.userCouponID = userCouponID;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public CmdUpdatePaper getCmdUpdatePaper() {
        return cmdUpdatePaper;
    }

    public void setCmdUpdatePaper(CmdUpdatePaper cmdUpdatePaper) {
        this.cmdUpdatePaper = cmdUpdatePaper;
    }

    public void setCommandWaitJSON(CommandWaitJSON commandWaitJSON) {
        if (throwParamMap == null) {
            throwParamMap = new HashMap<>();
        }
        // The command is stored as JSON under "commandWaitJSON"; calling again replaces the
        // earlier value.
        throwParamMap.put("commandWaitJSON", JsonUtil.toJson(commandWaitJSON));
    }

    public void addUMIds(String addUMIds) {
        if (throwParamMap == null) {
            throwParamMap = new HashMap<>();
        }
        throwParamMap.put("addUMIds", addUMIds);
    }

    public void addArea() {
        if (throwParamMap == null) {
            throwParamMap = new HashMap<>();
        }
        // throwArea must be set before this call, since its name is read directly.
        throwParamMap.put("areaName", getThrowArea().getName());
    }

    public void addCoupon() {
        if (throwParamMap == null) {
            throwParamMap = new HashMap<>();
        }
        // A null coupon adds no key, so the parameter is absent rather than empty.
        if (getUserCouponID() != null) {
            throwParamMap.put("userCouponID", String.valueOf(getUserCouponID()));
        }
    }

    public void addPayMode() {
        if (throwParamMap == null) {
            throwParamMap = new HashMap<>();
        }
        if (paymentMode != null) {
            // Payment mode and order number are each added only when non-null.
            throwParamMap.put("paymentMode", paymentMode);
        }
        if (orderNo != null) {
            throwParamMap.put("orderNo", orderNo);
        }
    }

    /**
     * Returns the same map instance, so later add calls change it too. Each call rebuilds
     * deviceDtoJSON from the current goods; two goods, for example, give a two-element JSON array.
     */
    public Map<String, String> getThrowParam() {
        throwParamMap.put("programmeJSON", JsonUtil.toJson(programData));
        List<GoodsParam> goodsParams = new ArrayList<>();
        for (GoodsMap goodsMap : goods) {
            goodsParams.add(new GoodsParam(goodsMap.getId(), goodsMap.getOrderid()));
        }
        throwParamMap.put("deviceDtoJSON", JsonUtil.toJson(goodsParams));
        return throwParamMap;
    }

    /**
     * Only serialized into deviceDtoJSON; every entry carries type 4 next to the goods id and
     * order id.
     */
    private class GoodsParam {
        private Long id;
        private Integer type = 4;
        private Long orderid;

        public GoodsParam(Long id, Long orderid) {
            this.id = id;
            this.orderid = orderid;
        }
    }
}
