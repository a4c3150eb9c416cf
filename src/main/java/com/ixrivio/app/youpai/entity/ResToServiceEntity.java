/*
 * Groups four strings, a file name, a file path, an express number and an activation code, with
 * plain getters and setters that check nothing.
 */
package com.ixrivio.app.youpai.entity;

public class ResToServiceEntity {
//    fileName，string，文件名称
//    fileUrl，string，文件路径
//    expressNumber，string，快递单号
//    activationCode,string,语音激活码
    private String fileName;
    /**
     * All four fields start as null, so a caller that sets only some of them leaves the rest null.
     */
    private String fileUrl;
    private String expressNumber;
    private String activationCode;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }
}
