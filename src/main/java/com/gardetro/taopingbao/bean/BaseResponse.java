package com.gardetro.taopingbao.bean;

/**
 * 接口返回的外层数据：result 小于 0 表示失败，note 为说明，data 为 json 字符串形式的数据
 */
public class BaseResponse {
    private int result;
    private String note;
    private String data;

    public int getResult() {
        return result;
    }

    public String getNote() {
        return note;
    }

    public String getData() {
        return data;
    }
}
