/*
 * Holds the result of the check made before placement: coin balance, amount due, whether a pay
 * password is needed, any top-up offer, and how many slots remain per point. It has no setters.
 */
package com.gardetro.taopingbao.bean.goods;

import java.util.Map;

/**
 * 投放前的余额及点位检查结果
 */
public class ThrowCheck {
    private Float money;//淘币余额
    private Float total;//应付金额
    private String paypassword;//支付密码，为空则无需验证
    private String topupActivity;//充值活动说明
    /**
     * Keys are point ids. Looking up a point that has no entry returns null, so callers must check
     * for it before unboxing.
     */
    private Map<Long, Integer> pictureCountMap;//点位id -> 所选区域剩余可投放数量

    public Float getMoney() {
        return money;
    }

    public Float getTotal() {
        return total;
    }

    public String getPaypassword() {
        return paypassword;
    }

    public String getTopupActivity() {
        return topupActivity;
    }

    public Map<Long, Integer> getPictureCountMap() {
        return pictureCountMap;
    }
}
