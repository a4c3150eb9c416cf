/*
 * Holds a paged list of special-area entries in the same shape as the recommend response: an outer
 * code and message, a DataDTO page with counters, and RecordsDTO records. Each record carries a
 * name, a deal time, a status, a background photo, three counts, a remark, a list of user bills
 * and a string code. Every accessor just stores or returns a field, so nulls and zero defaults
 * pass straight through to callers.
 */
package com.ixrivio.app.youpai.entity;

import java.util.List;

public class HomeSpecialEntity {

    private int code;
    private String msg;
    /**
     * Null until set. Callers read data first, then records, checking each for null.
     */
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
         * The four counters are stored as given. None is computed from records or from the others.
         */
        private int current;
        private int pages;
        private int total;
        private int size;
        private boolean searchCount;
        /**
         * The getter returns the stored list, so edits made through it change this page.
         */
        private List<RecordsDTO> records;
        /**
         * The element type is left open, and nothing here reads the entries.
         */
        private List<?> orders;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        public int getSize() {
            return size;
        }

        public boolean isSearchCount() {
            return searchCount;
        }

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public List<?> getOrders() {
            return orders;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setSearchCount(boolean searchCount) {
            this.searchCount = searchCount;
        }

        public void setRecords(List<RecordsDTO> records) {
            this.records = records;
        }

        public void setOrders(List<?> orders) {
            this.orders = orders;
        }

        /**
         * One special-area entry. Its ints default to 0 and its strings and lists to null when not
         * set.
         */
        public static class RecordsDTO {

            private int id;
            private String name;
            /**
             * A String, so the caller must parse it before any time arithmetic.
             */
            private String dealTime;
            private int status;
            private String backPhoto;
            /**
             * show_count, pai_count and count are separate ints. None is derived from another or
             * from userbills.
             */
            private int show_count;
            private int pai_count;
            private int count;
            private String remark;
            /**
             * The element type is unknown, so callers must cast each entry. A wrong cast fails
             * only when the element is used.
             */
            private List<?> userbills;
            /**
             * This record-level code is a String, distinct from the outer response's int code.
             */
            private String code;



            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDealTime() {
                return dealTime;
            }

            public void setDealTime(String dealTime) {
                this.dealTime = dealTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getBackPhoto() {
                return backPhoto;
            }

            public void setBackPhoto(String backPhoto) {
                this.backPhoto = backPhoto;
            }

            public int getShow_count() {
                return show_count;
            }

            public void setShow_count(int show_count) {
                this.show_count = show_count;
            }

            public int getPai_count() {
                return pai_count;
            }

            public void setPai_count(int pai_count) {
                this.pai_count = pai_count;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public List<?> getUserbills() {
                return userbills;
            }

            public void setUserbills(List<?> userbills) {
                this.userbills = userbills;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
