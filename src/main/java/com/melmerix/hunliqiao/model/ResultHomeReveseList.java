/*
 * Wraps a status message, a list of nested records and a long total; only total has a setter. Each
 * record is a static nested, serializable type that can be built empty or with its identifier,
 * name and table count.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;
import java.util.List;

public class ResultHomeReveseList {

    private ResultCode Message;
    private List<ReveseBean> Data;
    /**
     * total is lowercase, unlike the other fields, and is independent of the list's size.
     */
    private long total;

    public ResultCode getMessage() {
        return Message;
    }

    public List<ReveseBean> getData() {
        return Data;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public static class ReveseBean implements Serializable{

        private String Id;
        private String Name;
        private String TableNumber;
        private String HotelImage;
        private String BanquetImage;
        /**
         * The two counts are ints and read 0 when never set.
         */
        private int ReservedNum;
        private int EarnestNum;

        public ReveseBean()
        {
        }

        /**
         * Sets only the three fields that have no setters; the images and both counts stay null or
         * 0 until set.
         */
        public ReveseBean(String id,String name,String tableNumber)
        {
            Id = id;
            Name = name;
            TableNumber = tableNumber;
        }
        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getTableNumber() {
            return TableNumber;
        }

        public String getHotelImage() {
            return HotelImage;
        }

        public void setHotelImage(String hotelImage) {
            HotelImage = hotelImage;
        }

        public String getBanquetImage() {
            return BanquetImage;
        }

        public void setBanquetImage(String banquetImage) {
            BanquetImage = banquetImage;
        }

        public int getReservedNum() {
            return ReservedNum;
        }

        public void setReservedNum(int reservedNum) {
            ReservedNum = reservedNum;
        }

        public int getEarnestNum() {
            return EarnestNum;
        }

        public void setEarnestNum(int earnestNum) {
            EarnestNum = earnestNum;
        }
    }
}
