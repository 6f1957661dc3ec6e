/*
 * Builds the command that asks a device to capture the program it is playing. programId names the
 * program, and getMsgType returns the fixed type key.
 */
package com.gardetro.taopingbao.bean.message.cmd;

import com.gardetro.mylibrary.modules.xmpp.BaseCmdEvent;

/**
 * 请求设备对正在播放的节目截屏，设备以"program_screen_resp"消息回复
 */
public class CmdScreenshot extends BaseCmdEvent {
    private Long programId;

    public CmdScreenshot(Long programId) {
        this.programId = programId;
    }

    @Override
    public String getMsgType() {
        return "program_screen";
    }
}
