package com.ixrivio.app.youpai.entity;

/**
 * The server's answer to an OSS key exchange: code 200 with the file's url in data.
 */
public class UploadImgExchangeEntity {

    private int code;
    private String data;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
