/*
 * Runtime exception that carries a numeric error code from the HTTP layer, with fallback messages
 * per code and checks for session and FTP token expiry.
 */
package com.gardetro.taopingbao.modules.network.http.exception;

public class HttpException extends RuntimeException {
    private int errorCode;

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        // The code-based text is used only when no message exists. For example, new
        // HttpException(-3, null) gives "session expire". The cause constructor leaves errorCode
        // at 0, which maps to 未知错误 if the message is null.
        String message = super.getMessage();
        if(message == null) {
            if(errorCode == -1) {
                message = "服务器解析异常";
            } else if(errorCode == -3) {
                message = "session expire";
            } else if(errorCode == 100) {
                message = "请求失败";
            } else {
                message = "未知错误";
            }
        }
        return message;
    }

    /**
     * 获取错误码
     *
     * @return errorCode
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 是否 session 过期
     */
    public boolean isSessionExpire() {
        return errorCode == -3;
    }
    
    public boolean isFtpTokenExprie() {
    	return errorCode == -10;
    }
}
