/*
 * Plain record of a single redemption: the amount in yuan and in points, the redemption time as
 * server text, and the nickname. It has only getters and setters and is not Parcelable.
 */
package com.gardetro.taopingbao.bean.tpshop;

public class TPShopCardCheckRecord  {

    private Long ID; //唯一标识
    /**
     * Both amounts default to 0, so the getters return 0 rather than null before a value is set.
     */
    private Float denomination=0.f; //面额(人民币)
    private Float singleMoney=0.f; //面额(积分)

    private String createdDtm; //核销时间
    private String nickName;
    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public Float getDenomination() {
        return denomination;
    }

    public void setDenomination(Float denomination) {
        this.denomination = denomination;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }

    public Float getSingleMoney() {
        return singleMoney;
    }

    public void setSingleMoney(Float singleMoney) {
        this.singleMoney = singleMoney;
    }
}
