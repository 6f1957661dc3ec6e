/*
 * Holds a command's type, content and timeout as a plain bean; timeout is a primitive long, so it
 * is 0 until set rather than null.
 */
package com.gardetro.taopingbao.bean.message;

public class CommandWaitJSON {
	private String cmdcontent;
	private String cmdtype;
	private long timeout;

	public String getCmdcontent() {
		return cmdcontent;
	}

	public void setCmdcontent(String cmdcontent) {
		this.cmdcontent = cmdcontent;
	}

	public String getCmdtype() {
		return cmdtype;
	}

	public void setCmdtype(String cmdtype) {
		this.cmdtype = cmdtype;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
