/*
 * Holds upload settings and temporary credentials: an error, a callback, a host, a directory, a
 * file type and a storage name, plus an access key id, key secret, security token, expiration and
 * request id. The five credential fields carry Gson @SerializedName annotations, so Gson reads and
 * writes them under capitalised JSON keys while the Java fields stay camel case. The other six
 * fields use their own names as keys, and no accessor checks or transforms anything.
 */
package com.ixrivio.app.youpai.entity;

import com.google.gson.annotations.SerializedName;

public class OssInfoEntity {

    private String error;
    private String cb;
    private String host;
    private String dir;
    private String filetype;
    private String ossname;

    /**
     * Gson maps the JSON key AccessKeyId to this field. Without the annotation, Gson would look
     * for accessKeyId and leave this field null.
     */
    @SerializedName("AccessKeyId")
    private String accessKeyId;
    @SerializedName("AccessKeySecret")
    private String accessKeySecret;
    @SerializedName("SecurityToken")
    private String securityToken;
    /**
     * Kept as a String, so it must be parsed before it can be compared with the current time.
     */
    @SerializedName("Expiration")
    private String expiration;
    @SerializedName("RequestId")
    private String requestId;

    public String getError() {
        return error;
    }

    public String getCb() {
        return cb;
    }

    public String getHost() {
        return host;
    }

    public String getDir() {
        return dir;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getOssname() {
        return ossname;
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

    public String getRequestId() {
        return requestId;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setOssname(String ossname) {
        this.ossname = ossname;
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

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
