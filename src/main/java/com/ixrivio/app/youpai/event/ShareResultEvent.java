/*
 * Holds one mutable share message string, set in the constructor or by the setter and read back
 * unchanged.
 */
package com.ixrivio.app.youpai.event;

public class ShareResultEvent {

    private String shareMsg;

    public ShareResultEvent(String msg)
    {
        this.shareMsg = msg;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }
}
