/*
 * One block of an official message's detail page: content holds HTML text and contentImg an image
 * address. There are no setters.
 */
package com.gardetro.taopingbao.bean.message.tp;

/**
 * 淘屏官方消息详情的一段：图片和(HTML)文字
 */
public class TPMsgOfficialDetailDto {
    private String content;
    private String contentImg;

    public String getContent() {
        return content;
    }

    public String getContentImg() {
        return contentImg;
    }
}
