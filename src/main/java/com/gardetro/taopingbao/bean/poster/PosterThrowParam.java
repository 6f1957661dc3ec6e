/*
 * Holds the inputs for publishing a poster program on one device: program data, play rule, user
 * id, pricing type, the device, two ready-made parameter maps for saving and releasing the
 * program, an update command, and whether to delete the existing program. All members are plain
 * accessors except setPlayRuleTime, which fills in the play rule's time window.
 */
package com.gardetro.taopingbao.bean.poster;

import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.message.cmd.CmdUpdatePaper;
import com.gardetro.taopingbao.bean.program.PlayRuleJSON;
import com.gardetro.taopingbao.bean.program.ProgramData;

import java.util.Map;

/**
 * 海报投放参数
 */

public class PosterThrowParam {
    private ProgramData programData;
    private PlayRuleJSON playRuleJSON;
    private String userid;
    private String throwType;//计价类型
    private GoodsMap goods;  //设备
    private Map<String, String> saveProgramParam;
    private Map<String, String> releaseProgramParam;
    private CmdUpdatePaper cmdUpdatePaper;
    /**
     * Defaults to false, so the existing program is kept unless set otherwise.
     */
    private boolean isDelProgram = false;//是否删除原有方案

    public static String PROGRAM_ADD = "add";
    public static String PROGRAM_MODIFY = "modify";

    public String getThrowType() {
        return throwType;
    }

    public void setThrowType(String throwType) {
        this.throwType = throwType;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isDelProgram() {
        return isDelProgram;
    }

    public void setDelProgram(boolean delProgram) {
        isDelProgram = delProgram;
    }

    public ProgramData getProgramData() {
        return programData;
    }

    public void setProgramData(ProgramData programData) {
        this.programData = programData;
    }

    public GoodsMap getGoods() {
        return goods;
    }

    public void setGoods(GoodsMap goods) {
        this.goods = goods;
    }

    public Map<String, String> getSaveProgramParam() {
        return saveProgramParam;
    }

    public void setSaveProgramParam(Map<String, String> saveProgramParam) {
        this.saveProgramParam = saveProgramParam;
    }

    public Map<String, String> getReleaseProgramParam() {
        return releaseProgramParam;
    }

    public void setReleaseProgramParam(Map<String, String> releaseProgramParam) {
        this.releaseProgramParam = releaseProgramParam;
    }

    public CmdUpdatePaper getCmdUpdatePaper() {
        return cmdUpdatePaper;
    }

    public void setCmdUpdatePaper(CmdUpdatePaper cmdUpdatePaper) {
        this.cmdUpdatePaper = cmdUpdatePaper;
    }

    public PlayRuleJSON getPlayRuleJSON() {
        return playRuleJSON;
    }

    public void setPlayRuleJSON(PlayRuleJSON playRuleJSON) {
        this.playRuleJSON = playRuleJSON;
    }

    /**
     * Creates a PlayRuleJSON if none is set yet, so the times can be given without calling
     * setPlayRuleJSON first. An existing rule keeps its other settings, and only its start and end
     * times are overwritten.
     */
    public void setPlayRuleTime(String playRuleStartTime, String playRuleEndTime) {
        if (playRuleJSON == null)
            playRuleJSON = new PlayRuleJSON();

        playRuleJSON.setStarttime(playRuleStartTime);
        playRuleJSON.setEndtime(playRuleEndTime);
    }

    public void getCommandWaitJSON() {
    }

}
