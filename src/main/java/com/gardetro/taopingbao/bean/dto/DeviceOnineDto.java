/*
 * Pairs an online state with a count; isOnLine reports true only when the count is positive and
 * the state is 1.
 */
package com.gardetro.taopingbao.bean.dto;

public class DeviceOnineDto {
    private Integer onlinestate;

    public Integer getOnlinestate() {
        return onlinestate;
    }

    public void setOnlinestate(Integer onlinestate) {
        this.onlinestate = onlinestate;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    private Integer number;


    /**
     * Example: number 3 with onlinestate 1 gives true, while number 0 gives false whatever the
     * state.
     */
    public boolean isOnLine(){
        return number!=null&&number>0&&onlinestate!=null&&onlinestate==1;
    }
}
