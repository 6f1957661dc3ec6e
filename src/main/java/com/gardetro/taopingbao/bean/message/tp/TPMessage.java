/*
 * Holds one pushed message's fields and turns them into a stored HMessage or a display preview.
 * toHMessage builds a new HMessage: the whole object goes into its content as JSON, and the
 * numeric type maps to the string type (0, 1, 2 to "tp_official", "tp_order", "tp_discount").
 * getMessagePreview works on the separate hMessage set through sethMessage. It picks a text by
 * that message's string type, using this object's own title, content, order id and type.
 */
package com.gardetro.taopingbao.bean.message.tp;

import android.text.TextUtils;

import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.bean.message.receive.HMessageType;
import com.gardetro.taopingbao.modules.sp.UserSP;

public class TPMessage extends HMessageType {
    private Long ID;                 //消息id
    private Long senderID;           //消息发布id
    private Long toUserID;           //目的用户id
    private Integer type;            //消息类型
    private Integer state;           //消息状态
    private String content;         //消息内容
    private String createdDtm;      //创建时间
    private String materialImg;     //素材图下载地址
    private Long orderID;            //订单id
    private Long programmeID;        //方案id
    private Integer imgCount;        //图片张数
    private Long couponID;           //优惠券id
    private Long messageID;          //官方消息id
    private String coverImg;        //封面图
    private String mainTitle;       //主标题
    private String subtitle;        //副标题

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public Long getSenderID() {
        return senderID;
    }

    public void setSenderID(Long senderID) {
        this.senderID = senderID;
    }

    public Long getToUserID() {
        return toUserID;
    }

    public void setToUserID(Long toUserID) {
        this.toUserID = toUserID;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }

    public String getMaterialImg() {
        return materialImg;
    }

    public void setMaterialImg(String materialImg) {
        this.materialImg = materialImg;
    }

    public Long getOrderID() {
        return orderID;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    public Long getProgrammeID() {
        return programmeID;
    }

    public void setProgrammeID(Long programmeID) {
        this.programmeID = programmeID;
    }

    public Integer getImgCount() {
        return imgCount;
    }

    public void setImgCount(Integer imgCount) {
        this.imgCount = imgCount;
    }

    public Long getCouponID() {
        return couponID;
    }

    public void setCouponID(Long couponID) {
        this.couponID = couponID;
    }

    public Long getMessageID() {
        return messageID;
    }

    public void setMessageID(Long messageID) {
        this.messageID = messageID;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * 转为HMessage
     *
     * @param type
     * @return
     */
    public HMessage toHMessage(Integer type) {
        HMessage hMessage = new HMessage();
        hMessage.setBeId(getID());
        hMessage.setCreateddtm(getCreatedDtm());
        // Every field of this object, not only content, is stored as JSON in msgcontent.
        hMessage.setMsgcontent(JsonUtil.toJson(this));
        // Without a target user, the current user's id from UserSP is used; Long.parseLong throws
        // NumberFormatException if that id is null or not a number.
        hMessage.setTouserid(getToUserID() != null ? getToUserID() : Long.parseLong(UserSP.getInstance().getUserId()));
        if (getSenderID() != null) {
            hMessage.setSenderid(getSenderID());
        }

        // A non-null type argument overrides the object's own type. The chosen value must be
        // non-null, because getMsgType unboxes it when comparing.
        hMessage.setBeType(type == null ? getType() : type);
        String msgType = getMsgType(hMessage.getBeType());
        // Type codes other than 0, 1 and 2 map to null, and then msgtype stays unset.
        if (msgType != null) {
            hMessage.setMsgtype(msgType);
        }
        return hMessage;
    }

    @Override
    public String getMessagePreview() {
        // This reads the hMessage field set through sethMessage, not the local one built in
        // toHMessage; without it, or without a string type, the preview is "".
        if (hMessage != null && hMessage.getMsgtype() != null) {
            // For official messages the main title is shown first, then the content, then a fixed
            // fallback text.
            if (hMessage.getMsgtype().equals("tp_official")) {
                //官方消息
                return !TextUtils.isEmpty(getMainTitle()) ? getMainTitle() :
                        !TextUtils.isEmpty(getContent()) ? getContent() :
                                "官方消息";

            } else if (hMessage.getMsgtype().equals("tp_order")) {
                //订单消息
                if (getOrderID() != null) {
                    // With an order id, the numeric type selects a review-state text. For example,
                    // type 2 gives "审核不通过", and any type outside 0–3 gives the generic order text.
                    if (getType() == null) {
                        return "订单消息";
                    } else {
                        if (getType() == 0) {
                            return "您的广告正在审核中，请耐心等待";
                        } else if (getType() == 1) {
                            return "您的广告已通过审核";
                        } else if (getType() == 2) {
                            return "审核不通过";
                        } else if (getType() == 3) {
                            return "您的广告已到期";
                        } else {
                            return "订单消息";
                        }
                    }
                } else {
                    // Without an order id, the content is shown, or the generic order text if the
                    // content is empty.
                    return !TextUtils.isEmpty(getContent()) ? getContent() : "订单消息";
                }
            } else if (hMessage.getMsgtype().equals("tp_discount")) {
                // Literal '|' characters are removed from the content before it is shown.
                return !TextUtils.isEmpty(getContent()) ? getContent().replaceAll("\\|", "").replaceAll("|", "") : "优惠消息";
            } else {
                return "";
            }
        }
        return "";
    }

    @Override
    public String getMessageType() {
        // Derived from this object's own type field, which must be non-null here.
        return getMsgType(getType());
    }


    /**
     * Maps the numeric code to the string message type, for example 1 to "tp_order"; any other
     * code returns null.
     */
    private String getMsgType(Integer msgType) {
        if (msgType == 0) {
            //0官方消息、1订单消息、2优惠活动消息
            return "tp_official";
        } else if (msgType == 1) {
            return "tp_order";
        } else if (msgType == 2) {
            return "tp_discount";
        }
        return null;
    }
}
