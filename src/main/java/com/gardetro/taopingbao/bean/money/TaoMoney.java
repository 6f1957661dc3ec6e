package com.gardetro.taopingbao.bean.money;

/**
 * 淘币明细。type 0:投放结算 1:淘币充值 2:退款记录 3:充值赠送 4:其它赠送 5:支付宝投放支付 6:微信投放支付
 */
public class TaoMoney {
    private Integer type;
    private String createdDtm;
    private Float money;

    public Integer getType() {
        return type;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public Float getMoney() {
        return money;
    }
}
