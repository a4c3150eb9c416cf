/*
 * Holds one upload record as a mutable, serializable object whose 14 fields correspond one-to-one
 * to the UPLOAD_RES_BEAN columns handled by UploadResBeanDao. The DAO builds instances through the
 * full constructor, or fills them through setters, when reading, and reads them through getters
 * when binding. Apart from id, which the DAO sets after an insert, the fields carry no checks or
 * derived values.
 */
package com.ixrivio.app.youpai.db.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can be written and read with Java object serialization.
 */
public class UploadResBean implements Serializable {

    /**
     * Keeping this fixed at 1L lets streams written before a field change still be deserialized.
     * Changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This stays null until the entity is inserted, when UploadResBeanDao.updateKeyAfterInsert
     * sets it to the new row id.
     */
    private Long id;
    private String uploadUrl;
    private String statue;
    /**
     * As a primitive, this defaults to 0 when the no-argument constructor is used.
     */
    private int uploadProgress;
    private String ossUrl;
    private String bucketName;
    private String fileName;
    private String resPath;
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String expressNumber;
    private String activationCode;
    private String previewUrl;

    /**
     * Leaves id and every String field null and uploadProgress at 0.
     */
    public UploadResBean() {
    }

    /**
     * The parameter order follows column order 0 to 13, and readEntity relies on it. Swapping two
     * String parameters would still compile but would silently store values in the wrong fields.
     */
    public UploadResBean(Long id, String uploadUrl, String statue, int uploadProgress, String ossUrl,
            String bucketName, String fileName, String resPath, String accessKeyId, String accessKeySecret,
            String endpoint, String expressNumber, String activationCode, String previewUrl) {
        this.id = id;
        this.uploadUrl = uploadUrl;
        this.statue = statue;
        this.uploadProgress = uploadProgress;
        this.ossUrl = ossUrl;
        this.bucketName = bucketName;
        this.fileName = fileName;
        this.resPath = resPath;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.endpoint = endpoint;
        this.expressNumber = expressNumber;
        this.activationCode = activationCode;
        this.previewUrl = previewUrl;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getId() {
        return id;
    }

    /**
     * Accepts null, which is what readEntity passes when the _id column is NULL.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
    
}
