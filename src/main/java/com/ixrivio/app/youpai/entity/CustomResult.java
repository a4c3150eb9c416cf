package com.ixrivio.app.youpai.entity;

/**
 * The update-check answer: the newest version's name, code, notes and download url in data.
 */
public class CustomResult {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String version;
        private String code;
        private String desc;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
