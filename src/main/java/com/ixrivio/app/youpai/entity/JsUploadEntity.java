/*
 * Pairs two string lists, file ids and urls, with plain accessors. Nothing keeps the two lists the
 * same length or matches their entries by index.
 */
package com.ixrivio.app.youpai.entity;

import java.util.List;

public class JsUploadEntity {
    private List<String> fileid;
    private List<String> url;

    public List<String> getFileid() {
        return fileid;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setFileid(List<String> fileid) {
        this.fileid = fileid;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }
}
