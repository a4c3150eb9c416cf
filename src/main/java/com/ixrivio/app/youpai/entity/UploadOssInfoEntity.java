/*
 * Wraps a code and a message around a DataBean that describes one storage configuration. The
 * DataBean holds an id, a creation time, a delete flag, a key code, storage and preview urls, an
 * access key, an endpoint, a secret, remarks, a path prefix and a callback url. Unlike
 * OssInfoEntity, these fields have no @SerializedName, so any name-based mapper must see keys that
 * match the field names exactly. All values are stored and returned unchanged, with ints at 0 and
 * strings at null until set.
 */
package com.ixrivio.app.youpai.entity;

public class UploadOssInfoEntity {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        /**
         * Kept as a String, and nothing here parses it.
         */
        private String createTime;
        /**
         * An int flag whose unset default is 0, so an unset flag and a flag explicitly set to 0
         * look the same.
         */
        private int isDel;
        private String keyCode;
        private String ossUrl;
        private String previewUrl;
        private String accessKey;
        private String ossEndPoint;
        private String ossSecret;
        private String remarks;
        /**
         * ossPrefix and ossUrl are stored separately, and nothing here joins them into an object
         * path.
         */
        private String ossPrefix;
        private String callbackUrl;

        public int getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIsDel() {
            return isDel;
        }

        public String getKeyCode() {
            return keyCode;
        }

        public String getOssUrl() {
            return ossUrl;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public String getAccessKey() {
            return accessKey;
        }

        public String getOssEndPoint() {
            return ossEndPoint;
        }

        public String getOssSecret() {
            return ossSecret;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getOssPrefix() {
            return ossPrefix;
        }

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public void setKeyCode(String keyCode) {
            this.keyCode = keyCode;
        }

        public void setOssUrl(String ossUrl) {
            this.ossUrl = ossUrl;
        }

        public void setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setOssEndPoint(String ossEndPoint) {
            this.ossEndPoint = ossEndPoint;
        }

        public void setOssSecret(String ossSecret) {
            this.ossSecret = ossSecret;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setOssPrefix(String ossPrefix) {
            this.ossPrefix = ossPrefix;
        }

        public void setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
        }
    }
}
