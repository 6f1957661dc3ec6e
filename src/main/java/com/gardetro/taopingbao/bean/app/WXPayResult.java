/*
 * Immutable WeChat Pay outcome that carries only whether the payment succeeded.
 */
package com.gardetro.taopingbao.bean.app;

/**
 * 微信支付结果，通过RxBus发送给支付页面
 */
public class WXPayResult {
    private boolean paySuccess;

    public WXPayResult(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
