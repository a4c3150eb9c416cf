/*
 * Describes an upload job: a status, a yewu value, temporary credentials, a bucket name, a file
 * directory, an endpoint, an auth server url, and a list of UploadInfo entries, one per file. Both
 * classes implement Serializable, so the whole object can go through Java serialization, provided
 * the list object assigned to uploadInfo is itself serializable. Each UploadInfo keeps two
 * addresses, a status string and an int progress. Nothing here updates progress or status on its
 * own; callers change them through the setters.
 */
package com.ixrivio.app.youpai.entity;

import java.io.Serializable;
import java.util.List;

public class UploadResEntity implements Serializable {

    /**
     * A String rather than an enum, so any value is accepted.
     */
    private String status;
    private String yewu;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String bucketName;
    private String fileDir;
    private String endpoint;
    private String authServerUrl;
    /**
     * Null until set. The getter returns this same list, so changing an entry's progress through
     * it changes this object's state.
     */
    private List<UploadInfo> uploadInfo;


    public String getStatus() {
        return status;
    }

    public String getYewu() {
        return yewu;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public List<UploadInfo> getUploadInfo() {
        return uploadInfo;
    }

    public String getAuthServerUrl() {
        return authServerUrl;
    }

    public void setAuthServerUrl(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setYewu(String yewu) {
        this.yewu = yewu;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setUploadInfo(List<UploadInfo> uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

    /**
     * Static and Serializable in its own right, so an entry can also be serialized apart from the
     * outer object.
     */
    public static class UploadInfo implements Serializable {
        private String ossUrl;
        /**
         * statue is stored per entry and is separate from the outer status field.
         */
        private String statue;
        private String uploadUrl;
        /**
         * Any int is accepted, including negative values, because nothing clamps or checks it.
         */
        private int uploadProgress;

        public String getOssUrl() {
            return ossUrl;
        }

        public String getStatue() {
            return statue;
        }

        public int getUploadProgress() {
            return uploadProgress;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }

        public void setUploadProgress(int uploadProgress) {
            this.uploadProgress = uploadProgress;
        }

        public void setOssUrl(String ossUrl) {
            this.ossUrl = ossUrl;
        }

        public void setStatue(String statue) {
            this.statue = statue;
        }

        public void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }
    }
}
