/*
 * Models a paged list of recommended items. An outer object holds a result code and a message, a
 * DataDTO holds the paging counters, and RecordsDTO entries describe each item. Callers reach the
 * items through getData() and then getRecords(), and either step can return null if that part was
 * never set. Flags such as isSeckill or isCollect are ints, not booleans, and read as 0 when
 * unset. No method computes or checks anything, so keeping the counters consistent with the
 * records list is up to whoever fills the object.
 */
package com.ixrivio.app.youpai.entity;

import java.util.List;

public class HomeRecommendEntity {

    /**
     * A primitive int, so a missing value stays 0, the same as an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so check it before reading any records.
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

    /**
     * One page of results. The counters and the records list are set independently, so
     * records.size() need not equal size.
     */
    public static class DataDTO {

        /**
         * current, pages, total and size are stored as given and never derived. For example, total
         * 45 with size 10 suggests 5 pages, but pages holds whatever value was set.
         */
        private int current;
        private int pages;
        private int total;
        private int size;
        /**
         * A primitive boolean, so it reads as false when unset.
         */
        private boolean searchCount;
        private List<RecordsDTO> records;
        /**
         * Typed as a list of unknown elements. Nothing here reads its entries, so any element type
         * can be stored.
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
         * One recommended item. Its int flags have no meaning in code beyond the notes beside
         * them. A newly built record has every int at 0 and every string and the photos list at
         * null.
         */
        public static class RecordsDTO {

            private int id;
            private String name;
            /**
             * Held as an int, so no fractional amount can be stored. The unit is not fixed here.
             */
            private int pai_price;
            /**
             * Null when unset. The getter returns the stored list itself, not a copy.
             */
            private List<String> photos;
            /**
             * Kept as a String, so parsing and comparing the deadline is left to the caller.
             */
            private String deadLine;
            private int isSeckill;//秒杀
            private int isleaderprice;//全宇宙首发
            private int isSpecial;//特惠专区
            private int iswinner;//已锁印戳


            private int show_count;//评论
            /**
             * Stored as an int, so values other than 0 and 1 are accepted without complaint.
             */
            private int isCollect;//是否收藏 默认0未收藏 1已收藏

            private int status;
            /**
             * score is text, unlike the int counters around it, so parse it before comparing
             * scores.
             */
            private String score;

            private int seckillCount;

            /**
             * ogtype, subType and type are three separate ints, and nothing here links their
             * values.
             */
            private int ogtype;
            private int priceCount;
            private String video;


            private int subType;
            /**
             * paiCode is a free-form String, and nothing checks its format or uniqueness.
             */
            private String paiCode;
            private int type;
            private int performanceId;
            private String performanceName;
            private String pername;
            private String sitename;

            public int getSubType() {
                return subType;
            }

            public void setSubType(int subType) {
                this.subType = subType;
            }

            public int getOgtype() {
                return ogtype;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setOgtype(int ogtype) {
                this.ogtype = ogtype;
            }

            public int getIswinner() {
                return iswinner;
            }

            public void setIswinner(int iswinner) {
                this.iswinner = iswinner;
            }

            /**
             * Accessor names keep the field's underscore, so getShow_count pairs with show_count
             * and getPai_price with pai_price.
             */
            public int getShow_count() {
                return show_count;
            }

            public void setShow_count(int show_count) {
                this.show_count = show_count;
            }

            public int getId() {
                return id;
            }

            public String getSitename() {
                return sitename;
            }

            public void setSitename(String sitename) {
                this.sitename = sitename;
            }

            public String getPername() {
                return pername;
            }

            public void setPername(String pername) {
                this.pername = pername;
            }

            public int getPerformanceId() {
                return performanceId;
            }

            public void setPerformanceId(int performanceId) {
                this.performanceId = performanceId;
            }

            public String getPerformanceName() {
                return performanceName;
            }

            public void setPerformanceName(String performanceName) {
                this.performanceName = performanceName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getPaiCode() {
                return paiCode;
            }

            public void setPaiCode(String paiCode) {
                this.paiCode = paiCode;
            }

            public int getPriceCount() {
                return priceCount;
            }

            public void setPriceCount(int priceCount) {
                this.priceCount = priceCount;
            }

            public int getSeckillCount() {
                return seckillCount;
            }

            public void setSeckillCount(int seckillCount) {
                this.seckillCount = seckillCount;
            }

            public int getIsleaderprice() {
                return isleaderprice;
            }

            public void setIsleaderprice(int isleaderprice) {
                this.isleaderprice = isleaderprice;
            }

            public int getIsSeckill() {
                return isSeckill;
            }

            public void setIsSeckill(int isSeckill) {
                this.isSeckill = isSeckill;
            }

            public int getIsSpecial() {
                return isSpecial;
            }

            public void setIsSpecial(int isSpecial) {
                this.isSpecial = isSpecial;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * setId sits apart from getId in the listing but writes the same id field.
             */
            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPai_price() {
                return pai_price;
            }

            public void setPai_price(int pai_price) {
                this.pai_price = pai_price;
            }

            public List<String> getPhotos() {
                return photos;
            }

            public void setPhotos(List<String> photos) {
                this.photos = photos;
            }

            public String getDeadLine() {
                return deadLine;
            }

            public void setDeadLine(String deadLine) {
                this.deadLine = deadLine;
            }

        }
    }

}
