/*
 * Event object holding one informational upload message, fixed at construction.
 */
package com.ixrivio.app.youpai.event;

public class UploadInfoEvent {

    private String info;

    public UploadInfoEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
