/*
 * Carries an upgrade message: an id, a dids string, the message type and content, and a dateInt
 * number. Its three constructors differ only in which of these fields they set, and plain
 * accessors cover the rest.
 */
package com.gardetro.taopingbao.bean.message;

public class MsgUpgrade {
    private Long id;

    private String dids;

    private String msgType;

    private String msgContent;

    private Integer dateInt;
    
    /**
     * Sets every field, id included.
     */
    public MsgUpgrade(Long id, String dids, String msgType, String msgContent,
			Integer dateInt) {
		super();
		this.id = id;
		this.dids = dids;
		this.msgType = msgType;
		this.msgContent = msgContent;
		this.dateInt = dateInt;
	}

	/**
	 * Leaves every field null.
	 */
	public MsgUpgrade() {
		super();
	}

	/**
	 * Same as the full constructor but leaves id null.
	 */
	public MsgUpgrade(String dids, String msgType, String msgContent,
			Integer dateInt) {
		super();
		this.dids = dids;
		this.msgType = msgType;
		this.msgContent = msgContent;
		this.dateInt = dateInt;
	}

	public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDids() {
        return dids;
    }

    public void setDids(String dids) {
        this.dids = dids;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public Integer getDateInt() {
        return dateInt;
    }

    public void setDateInt(Integer dateInt) {
        this.dateInt = dateInt;
    }
}
