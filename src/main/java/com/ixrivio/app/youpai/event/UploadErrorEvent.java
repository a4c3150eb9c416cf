/*
 * Event object holding an upload failure's message text, fixed at construction.
 */
package com.ixrivio.app.youpai.event;

public class UploadErrorEvent {

    private String errMsg;

    public UploadErrorEvent(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
