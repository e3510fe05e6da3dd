/*
 * Models a record list reply grouped by date: a MessageBean status, a Total count and a list of
 * ResultBean groups, each holding a date string and a list of DataBean rows. Each row repeats its
 * own Date and carries three separate int state fields. Every method is a plain accessor, so
 * grouping, counting and state meanings come from whatever fills the bean. To reach a row, call
 * getResult and then getData on a group.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class SureRecordBean {

    /**
     * Message : {"Code":0,"Inform":"获取数据成功"}
     * Total : 3
     * Result : [{"Date":"2018年01月08日","Data":[{"Id":"12345678-1234-1234-1234-1234567890","Name":"王小姐","Phone":"***0001","Date":"2018年01月08日","State_0":1,"State_1":0,"State_2":0},{"Id":"12345678-1234-1234-1234-1234567890","Name":"王小姐","Phone":"***0001","Date":"2018年01月08日","State_0":2,"State_1":0,"State_2":0},{"Id":"12345678-1234-1234-1234-1234567890","Name":"王小姐","Phone":"***0001","Date":"2018年01月08日","State_0":0,"State_1":0,"State_2":1}]},{"Date":"2018年01月08日","Data":[{"Id":"12345678-1234-1234-1234-1234567890","Name":"王小姐","Phone":"***0001","Date":"2018年01月08日","State_0":0,"State_1":3,"State_2":0},{"Id":"12345678-1234-1234-1234-1234567890","Name":"王小姐","Phone":"***0001","Date":"2018年01月08日","State_0":1,"State_1":0,"State_2":1}]},{"Date":"2018年06月13日","Data":[{"Id":"12345678-1234-1234-1234-1234567890","Name":"王小姐","Phone":"***0001","Date":"2018年01月08日","State_0":1}]}]
     */

    private MessageBean Message;
    /**
     * Kept apart from the lists. In the sample it is 3, which matches the number of groups rather
     * than the 6 rows inside them (3 + 2 + 1), but nothing here ties it to either count.
     */
    private int Total;
    /**
     * Stays null until setResult runs, so check for null before iterating the groups.
     */
    private List<ResultBean> Result;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * This nested status type is not shared with other beans, and an unset Code reads as 0.
     */
    public static class MessageBean {
        /**
         * Code : 0
         * Inform : 获取数据成功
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
     * One date group. Its Date is text and is not checked against the Date on each of its rows.
     */
    public static class ResultBean {
        /**
         * Date : 2018年01月08日
         * Data : [{"Id":"12345678-1234-1234-1234-1234567890","Name":"王小姐","Phone":"***0001","Date":"2018年01月08日","State_0":1,"State_1":0,"State_2":0},{"Id":"12345678-1234-1234-1234-1234567890","Name":"王小姐","Phone":"***0001","Date":"2018年01月08日","State_0":2,"State_1":0,"State_2":0},{"Id":"12345678-1234-1234-1234-1234567890","Name":"王小姐","Phone":"***0001","Date":"2018年01月08日","State_0":0,"State_1":0,"State_2":1}]
         */

        private String Date;
        private List<DataBean> Data;

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public List<DataBean> getData() {
            return Data;
        }

        public void setData(List<DataBean> Data) {
            this.Data = Data;
        }

        /**
         * One row. State_0 to State_2 are independent ints, and in the sample one row has State_0
         * 1 and State_2 1 together, so they do not form a single exclusive status.
         */
        public static class DataBean {
            /**
             * Id : 12345678-1234-1234-1234-1234567890
             * Name : 王小姐
             * Phone : ***0001
             * Date : 2018年01月08日
             * State_0 : 1
             * State_1 : 0
             * State_2 : 0
             */

            private String Id;
            private String Name;
            /**
             * In the sample, Phone is masked down to its last digits, so it serves as display
             * text.
             */
            private String Phone;
            private String Date;
            /**
             * A row that lacks some of these values, like the last sample row with only State_0,
             * leaves the rest at the int default of 0.
             */
            private int State_0;
            private int State_1;
            private int State_2;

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

            public String getPhone() {
                return Phone;
            }

            public void setPhone(String Phone) {
                this.Phone = Phone;
            }

            public String getDate() {
                return Date;
            }

            public void setDate(String Date) {
                this.Date = Date;
            }

            public int getState_0() {
                return State_0;
            }

            public void setState_0(int State_0) {
                this.State_0 = State_0;
            }

            public int getState_1() {
                return State_1;
            }

            public void setState_1(int State_1) {
                this.State_1 = State_1;
            }

            public int getState_2() {
                return State_2;
            }

            public void setState_2(int State_2) {
                this.State_2 = State_2;
            }
        }
    }
}
