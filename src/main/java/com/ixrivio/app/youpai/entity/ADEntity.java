/*
 * Holds a response with an error string, a link, a version, an interval and a list of loading
 * entries. Each entry is a nested LoadingsBean with seven string fields. Every value is kept as
 * text, including sizes, dates and the interval, so callers must parse numbers or dates themselves
 * and handle parse failures. Getters return the stored references unchanged, and no setter checks
 * its input.
 */
package com.ixrivio.app.youpai.entity;

import java.util.List;

public class ADEntity {

    private String error;
    private String kwailink;
    private String version;
    /**
     * Kept as a String, not a number, and null while unset, so parse it only after a null check.
     */
    private String interval;
    /**
     * Null until setLoadings is called. The getter returns this same list object, so changes made
     * through it show up here.
     */
    private List<LoadingsBean> loadings;

    public String getError() {
        return error;
    }

    public String getKwailink() {
        return kwailink;
    }

    public String getVersion() {
        return version;
    }

    public String getInterval() {
        return interval;
    }

    public List<LoadingsBean> getLoadings() {
        return loadings;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setKwailink(String kwailink) {
        this.kwailink = kwailink;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setLoadings(List<LoadingsBean> loadings) {
        this.loadings = loadings;
    }

    /**
     * A static nested class, so entries can be built without an outer ADEntity. All seven fields
     * default to null.
     */
    public static class LoadingsBean {

        private String lastdate;
        /**
         * Size, play, startdate and lastdate are text, and comparing them as strings orders them
         * character by character. For example, "9" sorts after "10".
         */
        private String size;
        private String play;
        private String link;
        private String type;
        private String res;
        private String startdate;

        public String getLastdate() {
            return lastdate;
        }

        public String getSize() {
            return size;
        }

        public String getPlay() {
            return play;
        }

        public String getLink() {
            return link;
        }

        public String getType() {
            return type;
        }

        public String getRes() {
            return res;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setLastdate(String lastdate) {
            this.lastdate = lastdate;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setPlay(String play) {
            this.play = play;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }
    }
}
