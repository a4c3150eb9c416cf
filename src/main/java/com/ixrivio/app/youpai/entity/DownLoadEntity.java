/*
 * Describes one downloadable file: its address, name, size, dates, link and play time, all as
 * strings with plain getters and setters. It is Serializable, so the whole object can pass through
 * Java serialization.
 */
package com.ixrivio.app.youpai.entity;

import java.io.Serializable;

public class DownLoadEntity implements Serializable {
//    fileName，string，文件名称
    private String downLoadUrl;
    private String fileName;
    /**
     * Size is text, and no unit or format is fixed here, so parse it before doing any arithmetic.
     */
    private String size;
    /**
     * lastDate and startDate are strings too, so any ordering or range check on them is up to the
     * caller.
     */
    private String lastDate;
    private String link;
    private String startDate;
    private String playTime;

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSize() {
        return size;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getLink() {
        return link;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
}
