/*
 * Wraps a result code, a message and a DataDTO that holds an access token and its ttl.
 */
package com.ixrivio.app.youpai.entity;

public class TokenEntity {

    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        /**
         * A long that reads 0 when unset. Its unit is not fixed here, so the reader must decide
         * how to interpret it.
         */
        private long ttl;
        /**
         * The accessors keep the underscore, as in getAccess_token and setAccess_token.
         */
        private String access_token;

        public long getTtl() {
            return ttl;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setTtl(long ttl) {
            this.ttl = ttl;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
