/*
 * Wraps a result code, a message and a list of banner items, each with a background image and a
 * link, behind plain accessors.
 */
package com.ixrivio.app.youpai.entity;

import java.util.List;

public class BannerEntity {

    /**
     * A primitive int, so an unset code reads as 0 and cannot be told apart from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so callers must treat no list and an empty list as two separate cases.
     */
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {

        private String backImg;
        private String link;

        public String getBackImg() {
            return backImg;
        }

        public String getLink() {
            return link;
        }

        public void setBackImg(String backImg) {
            this.backImg = backImg;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
