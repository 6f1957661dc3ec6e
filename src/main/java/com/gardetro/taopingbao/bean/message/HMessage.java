/*
 * Represents one message with sender, receiver, type, content and approval or device details.
 * parse builds one from an incoming XMPP Message, taking the sender and receiver ids from the part
 * of each JID before '@'. getTypeMessage turns the msgcontent JSON into a typed HMessageType that
 * points back at this message. getMessageCreateParams flattens some fields into a string map for a
 * create request.
 */
package com.gardetro.taopingbao.bean.message;

import android.text.TextUtils;

import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.bean.message.receive.HMessageType;
import com.gardetro.taopingbao.bean.message.receive.MsgBaseString;
import com.gardetro.taopingbao.bean.user.User;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;

public class HMessage{
    private Long id;
    private Integer beType;
    private Long beId;
    private Long senderid;
    private Long touserid;
    private Integer category;
    private String msgtype;
    private String msgcontent;
    private Integer status;
    private Integer newcount;
    private String createddtm;
    private Integer deleteflag;
    private Integer approvetype;
    private User user;
    /**
     * Defaults to "1"; getMessageCreateParams takes its own strong argument and does not read this
     * field.
     */
    private String strong = "1";//是否强制升级
    private List<MessageDevice> messageDeviceList;
    private String deviceListStr;
    private String programListStr;
    private Integer playDays;
    private Integer approvalstatus;
    private String startDate;
    private String endDate;
    private String approveListStr;

    public HMessage() {
    }

    /**
     * Sets only status, type, content and creation time; all other fields stay null apart from
     * strong.
     */
    public HMessage(Integer status, String msgtype, String msgcontent, String createddtm) {
        this.status = status;
        this.msgtype = msgtype;
        this.msgcontent = msgcontent;
        this.createddtm = createddtm;
    }

    /**
     * Fills the stored message fields; user, strong, the device list, play days, approval status
     * and the dates are left at their defaults.
     */
    public HMessage(Long id, Integer beType, Long beId, Long senderid,
                    Long touserid, Integer category, String msgtype,
                    String msgcontent, Integer status, Integer newcount,
                    String createddtm, Integer deleteflag,Integer approvetype,
                    String deviceListStr,String programListStr,String approveListStr) {
        this.id = id;
        this.beType = beType;
        this.beId = beId;
        this.senderid = senderid;
        this.touserid = touserid;
        this.category = category;
        this.msgtype = msgtype;
        this.msgcontent = msgcontent;
        this.status = status;
        this.newcount = newcount;
        this.createddtm = createddtm;
        this.deleteflag = deleteflag;
        this.approvetype = approvetype;
        this.deviceListStr = deviceListStr;
        this.programListStr = programListStr;
        this.approveListStr = approveListStr;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getBeType() {
        return beType;
    }

    public void setBeType(Integer beType) {
        this.beType = beType;
    }

    public Long getBeId() {
        return beId;
    }

    public void setBeId(Long beId) {
        this.beId = beId;
    }

    public Long getSenderid() {
        return senderid;
    }

    public void setSenderid(Long senderid) {
        this.senderid = senderid;
    }

    public Long getTouserid() {
        return touserid;
    }

    public void setTouserid(Long touserid) {
        this.touserid = touserid;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getMsgcontent() {
        return msgcontent;
    }

    public void setMsgcontent(String msgcontent) {
        this.msgcontent = msgcontent;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getNewcount() {
        return newcount;
    }

    public void setNewcount(Integer newcount) {
        this.newcount = newcount;
    }

    public String getCreateddtm() {
        return createddtm;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

    public Integer getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getStrong() {
        return strong;
    }

    public void setStrong(String strong) {
        this.strong = strong;
    }

    public List<MessageDevice> getMessageDeviceList() {
        return messageDeviceList;
    }

    public void setMessageDeviceList(List<MessageDevice> messageDeviceList) {
        this.messageDeviceList = messageDeviceList;
    }

    public String getDeviceListStr() {
        return deviceListStr;
    }

    public void setDeviceListStr(String deviceListStr) {
        this.deviceListStr = deviceListStr;
    }

    public String getProgramListStr() {
        return programListStr;
    }

    public void setProgramListStr(String programListStr) {
        this.programListStr = programListStr;
    }

    public Integer getApprovetype() {
        return approvetype;
    }

    public void setApprovetype(Integer approvetype) {
        this.approvetype = approvetype;
    }

    public Integer getPlayDays() {
        return playDays;
    }

    public void setPlayDays(Integer playDays) {
        this.playDays = playDays;
    }

    public Integer getApprovalstatus() {
        return approvalstatus;
    }

    public void setApprovalstatus(Integer approvalstatus) {
        this.approvalstatus = approvalstatus;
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getApproveListStr() {
        return approveListStr;
    }

    public void setApproveListStr(String approveListStr) {
        this.approveListStr = approveListStr;
    }

    /**
     * Parses msgcontent with the shared Gson into classOfT and links the result back to this
     * message. When the content is not valid JSON, the exception is printed and a MsgBaseString
     * wrapping this message is returned instead. Callers can therefore get a different
     * HMessageType than they asked for and should check its runtime type.
     */
    public <T extends HMessageType> HMessageType getTypeMessage(Class<T> classOfT) {
        try {
            // Null or empty content is replaced by a JSON object holding only timeOut "-1", so an
            // instance of classOfT is still built and linked.
            T t = JsonUtil.getGson().fromJson(TextUtils.isEmpty(msgcontent) ? "{\"timeOut\":\"-1\"}" : msgcontent, classOfT);
            t.sethMessage(this);
            return t;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Fallback type for content that is not valid JSON; it holds this message as it is.
            return new MsgBaseString(HMessage.this);
        }
    }
    /**
     * 用于接收从服务器接收到的xmpp消息
     */
    public static HMessage parse(Message message) {
        // The result stays null unless from, to, subject and body are all non-null, so callers
        // must handle null.
        HMessage hMessage = null;
        if (message.getFrom() != null && message.getTo() != null && message.getSubject() != null && message.getBody() != null) {
            hMessage = new HMessage();
            // Ids come from getId; either can still be null if a JID has no numeric part before
            // '@'.
            hMessage.setSenderid(getId(message.getFrom()));
            hMessage.setTouserid(getId(message.getTo()));
            // The XMPP subject carries the message type and the body carries its JSON content.
            hMessage.setMsgtype(message.getSubject());
            hMessage.setMsgcontent(message.getBody());
        }
        return hMessage;
    }

    /**
     * Takes the text before the first '@' as a number: "1024@host" gives index 4, text "1024" and
     * id 1024. No '@' (index -1) or a leading '@' (index 0) gives null. A non-numeric prefix is
     * printed as an error and also gives null.
     */
    private static Long getId(String jid) {
        Long id = null;
        int index = jid.indexOf("@");
        if (index >= 1) {
            String thisId = jid.substring(0, index);
            try {
                id = Long.parseLong(thisId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Builds request parameters: beType, beId and msgcontent are added only when non-null.
     * senderid, touserid and category are always added, so a null one becomes the text "null"
     * through String.valueOf. strong and deviceIdList come from the arguments and are stored as
     * given, null included, since HashMap accepts null values.
     */
    public Map<String,String> getMessageCreateParams(String strong,String deviceIdList){
        Map<String,String> params = new HashMap<>();
        if(beType!=null){
            params.put("beType",String.valueOf(beType));
        }

        if(beId!=null)
        {
            params.put("beId", String.valueOf(beId));
        }

        params.put("senderid",String.valueOf(senderid));
        params.put("touserid", String.valueOf(touserid));
        params.put("category", String.valueOf(category));
        params.put("msgtype", msgtype);
        params.put("strong",strong);
        params.put("deviceIdList", deviceIdList);
        if(msgcontent !=null)
        {
            params.put("msgcontent", msgcontent);
        }
        return params;
    }
}
