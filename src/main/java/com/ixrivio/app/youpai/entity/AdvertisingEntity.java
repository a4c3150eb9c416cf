/*
 * Carries one advertisement's image address, link, play time, size and dates as strings, with
 * getters and setters that check nothing. It implements Serializable, so an instance can be
 * written and read with Java serialization. Every field is a String and serializes as it is.
 */
package com.ixrivio.app.youpai.entity;

import java.io.Serializable;

public class AdvertisingEntity implements Serializable {
//    advertisingUrl,string,广告图片
//    linkUrl,string,链接地址
//    date,string,广告信息上传日期
//    startDate,string,播放开始时间
//    endDate,string,播放结束时间
    private String advertisingUrl;
    private String linkUrl;
    /**
     * playTime and size are not named in the comment above, but they are stored and serialized
     * like the other fields.
     */
    private String playTime;
    private String size;
    private String date;
    /**
     * startDate and endDate are plain text, so a caller that tests whether an ad is due must parse
     * both first.
     */
    private String startDate;
    private String endDate;

    public String getAdvertisingUrl() {
        return advertisingUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setAdvertisingUrl(String advertisingUrl) {
        this.advertisingUrl = advertisingUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
