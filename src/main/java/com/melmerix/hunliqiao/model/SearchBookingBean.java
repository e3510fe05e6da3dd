/*
 * Models a booking search reply as a three-level tree: a MessageBean status, a list of DataBean
 * venues, and under each venue a list of Data1Bean bookings. Every member is a getter or setter
 * that stores or returns a field unchanged. Reaching a booking means calling getData, then
 * getData1 on each venue. Lists and Object fields stay null until set, so callers must null-check
 * before iterating.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class SearchBookingBean {

    private MessageBean Message;
    private List<DataBean> Data;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * This status pair is its own nested type, distinct from the MessageBean classes in other
     * beans, so instances can't be passed where those are expected.
     */
    public static class MessageBean {

        /**
         * An unset int reads as 0, so a missing Code looks the same as a reply whose Code is 0.
         */
        private int Code;
        private String Inform;

        public int getCode() {
            return Code;
        }

        public void setCode(int Code) {
            this.Code = Code;
        }

        public String getInform() {
            return Inform;
        }

        public void setInform(String Inform) {
            this.Inform = Inform;
        }
    }

    /**
     * One venue entry, which owns its bookings through Data1.
     */
    public static class DataBean {

        private String Id;
        private String Name;
        /**
         * The table count is text at this level, while Data1Bean keeps its own TableNumber as an
         * int, so comparing the two needs parsing first.
         */
        private String TableNumber;
        /**
         * Typed as Object rather than a number, so callers must check its runtime type before
         * using it as a count.
         */
        private Object MinTableNumber;
        private String HotelImage;
        private String BanquetImage;
        /**
         * Stays null, not an empty list, until setData1 runs.
         */
        private List<Data1Bean> Data1;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getTableNumber() {
            return TableNumber;
        }

        public void setTableNumber(String TableNumber) {
            this.TableNumber = TableNumber;
        }

        public Object getMinTableNumber() {
            return MinTableNumber;
        }

        public void setMinTableNumber(Object MinTableNumber) {
            this.MinTableNumber = MinTableNumber;
        }

        public String getHotelImage() {
            return HotelImage;
        }

        public void setHotelImage(String HotelImage) {
            this.HotelImage = HotelImage;
        }

        public String getBanquetImage() {
            return BanquetImage;
        }

        public void setBanquetImage(String BanquetImage) {
            this.BanquetImage = BanquetImage;
        }

        public List<Data1Bean> getData1() {
            return Data1;
        }

        public void setData1(List<Data1Bean> Data1) {
            this.Data1 = Data1;
        }

        /**
         * One booking under a venue. Its BanquetImage is a separate Object field, unrelated to the
         * venue's BanquetImage string.
         */
        public static class Data1Bean {

            private String Id;
            /**
             * Dinner time is plain text, and no format is checked here.
             */
            private String DinnerTime;
            /**
             * UserName, UserPhone, MealPrice, ReserveTime, Earnest, BanquetName and BanquetImage
             * are all Object, so each may be null and needs a type check or cast before use.
             */
            private Object UserName;
            private Object UserPhone;
            /**
             * TableNumber, EarnestType and SourceType default to 0 when never set, so 0 cannot
             * mark a missing value.
             */
            private int TableNumber;
            private Object MealPrice;
            private int EarnestType;
            private Object ReserveTime;
            private int SourceType;
            private Object Earnest;
            private Object BanquetName;
            private Object BanquetImage;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getDinnerTime() {
                return DinnerTime;
            }

            public void setDinnerTime(String DinnerTime) {
                this.DinnerTime = DinnerTime;
            }

            public Object getUserName() {
                return UserName;
            }

            public void setUserName(Object UserName) {
                this.UserName = UserName;
            }

            public Object getUserPhone() {
                return UserPhone;
            }

            public void setUserPhone(Object UserPhone) {
                this.UserPhone = UserPhone;
            }

            public int getTableNumber() {
                return TableNumber;
            }

            public void setTableNumber(int TableNumber) {
                this.TableNumber = TableNumber;
            }

            public Object getMealPrice() {
                return MealPrice;
            }

            public void setMealPrice(Object MealPrice) {
                this.MealPrice = MealPrice;
            }

            public int getEarnestType() {
                return EarnestType;
            }

            public void setEarnestType(int EarnestType) {
                this.EarnestType = EarnestType;
            }

            public Object getReserveTime() {
                return ReserveTime;
            }

            public void setReserveTime(Object ReserveTime) {
                this.ReserveTime = ReserveTime;
            }

            public int getSourceType() {
                return SourceType;
            }

            public void setSourceType(int SourceType) {
                this.SourceType = SourceType;
            }

            public Object getEarnest() {
                return Earnest;
            }

            public void setEarnest(Object Earnest) {
                this.Earnest = Earnest;
            }

            public Object getBanquetName() {
                return BanquetName;
            }

            public void setBanquetName(Object BanquetName) {
                this.BanquetName = BanquetName;
            }

            public Object getBanquetImage() {
                return BanquetImage;
            }

            public void setBanquetImage(Object BanquetImage) {
                this.BanquetImage = BanquetImage;
            }
        }
    }
}
