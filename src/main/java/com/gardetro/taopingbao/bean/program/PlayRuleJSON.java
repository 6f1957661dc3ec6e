/*
 * Holds one play rule: daily start and end times, a play type, a repeat interval and a rule end
 * date-time, kept as raw strings and ints in the shape shown by the sample above. Nothing in this
 * class parses, validates or relates these values.
 */
package com.gardetro.taopingbao.bean.program;

public class PlayRuleJSON {

    /**
     * endtime : 15:59:59
     * playtype : 0
     * repeatinterval : 0
     * ruleendtime : 0000-11-21 15:59:00
     * starttime : 09:00:00
     */

    private String endtime;
    /**
     * playtype and repeatinterval are primitive ints, so they read as 0 when never set.
     */
    private int playtype;
    private int repeatinterval;
    /**
     * Stored as an unparsed string; any date handling is done by whoever reads it.
     */
    private String ruleendtime;
    private String starttime;

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getPlaytype() {
        return playtype;
    }

    public void setPlaytype(int playtype) {
        this.playtype = playtype;
    }

    public int getRepeatinterval() {
        return repeatinterval;
    }

    public void setRepeatinterval(int repeatinterval) {
        this.repeatinterval = repeatinterval;
    }

    public String getRuleendtime() {
        return ruleendtime;
    }

    public void setRuleendtime(String ruleendtime) {
        this.ruleendtime = ruleendtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}
