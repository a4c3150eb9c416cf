/*
 * Event object holding one Alipay result code string, fixed at construction.
 */
package com.ixrivio.app.youpai.event;

public class AliPayResultEvent {

    private String code;

    public AliPayResultEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
