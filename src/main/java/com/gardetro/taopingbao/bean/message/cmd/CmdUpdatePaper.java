/*
 * Builds the command that tells a device which programs to fetch again. setType picks add or
 * modify, and addProgram collects program ids into a list that is created on first use.
 */
package com.gardetro.taopingbao.bean.message.cmd;

import com.gardetro.mylibrary.modules.xmpp.BaseCmdEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知设备更新节目。type "add":新增节目 "modify":修改节目；updateList为节目id
 */
public class CmdUpdatePaper extends BaseCmdEvent {
    private String type;
    private List<Integer> updateList;

    public void setType(String type) {
        this.type = type;
    }

    public List<Integer> getUpdateList() {
        return updateList;
    }

    /**
     * 列表在第一次添加时创建，未添加过时为null
     */
    public void addProgram(Integer programId) {
        if (updateList == null) {
            updateList = new ArrayList<>();
        }
        // Ids are not checked for duplicates, so adding the same id twice puts it in the list
        // twice.
        updateList.add(programId);
    }

    @Override
    public String getMsgType() {
        return "update_paper";
    }
}
