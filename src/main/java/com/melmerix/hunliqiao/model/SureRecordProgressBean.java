/*
 * Models one record's progress reply: a MessageBean status, a single ResultBean and a Total count.
 * The ResultBean holds name, phone, wedding date, table count and meal figure as strings, plus a
 * list of ProgressBean steps. Each step has a type, a name, two amounts and a state. Every method
 * stores or returns a field unchanged, so step order and state meanings come from the data.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class SureRecordProgressBean {

    /**
     * Message : {"Code":0,"Inform":""}
     * Result : {"Name":"***8888","Phone":"***0001","WedDate":"2017年06月08日 19:00","TablesNumber":"28","MealMark":"10800", "Progress": [{"Type":1,"Name":"福益送","Prop":50000,"PropMoney":2000,"State":2},{"Type":2,"Name":"购婚房","Prop":0,"PropMoney":0,"State":0},{"Type":3,"Name":"购婚车","Prop":0,"PropMoney":0,"State":0}]}
     * Total : 5
     */

    private MessageBean Message;
    /**
     * A single object here, not a list as in SureRecordBean, and null until setResult runs.
     */
    private ResultBean Result;
    /**
     * In the sample, Total is 5 while Progress has 3 entries, so it does not count the steps
     * below.
     */
    private int Total;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    /**
     * This nested status type is separate from the other beans' MessageBean classes, and an unset
     * Code reads as 0.
     */
    public static class MessageBean {
        /**
         * Code : 0
         * Inform :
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

    public static class ResultBean {
        /**
         * Name : ***8888
         * Phone : ***0001
         * WedDate : 2017年06月08日 19:00
         * TablesNumber : 28
         * MealMark : 10800
         * Progress : [{"Type":1,"Name":"福益送","Prop":50000,"PropMoney":2000,"State":2},{"Type":2,"Name":"购婚房","Prop":0,"PropMoney":0,"State":0},{"Type":3,"Name":"购婚车","Prop":0,"PropMoney":0,"State":0}]
         */

        private String Name;
        private String Phone;
        private String WedDate;
        /**
         * TablesNumber and MealMark hold numbers as strings, like the sample's quoted 28 and
         * 10800, so any arithmetic needs parsing first.
         */
        private String TablesNumber;
        private String MealMark;
        /**
         * Steps stay in list order. The sample numbers them by Type 1 to 3, but nothing here sorts
         * them or checks that.
         */
        private List<ProgressBean> Progress;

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

        public String getWedDate() {
            return WedDate;
        }

        public void setWedDate(String WedDate) {
            this.WedDate = WedDate;
        }

        public String getTablesNumber() {
            return TablesNumber;
        }

        public void setTablesNumber(String TablesNumber) {
            this.TablesNumber = TablesNumber;
        }

        public String getMealMark() {
            return MealMark;
        }

        public void setMealMark(String MealMark) {
            this.MealMark = MealMark;
        }

        public List<ProgressBean> getProgress() {
            return Progress;
        }

        public void setProgress(List<ProgressBean> Progress) {
            this.Progress = Progress;
        }

        public static class ProgressBean {
            /**
             * Type : 1
             * Name : 福益送
             * Prop : 50000
             * PropMoney : 2000
             * State : 2
             */

            private int Type;
            private String Name;
            /**
             * Prop and PropMoney are separate ints. In the sample's first step, Prop 50000 sits
             * beside PropMoney 2000, and no code derives one from the other.
             */
            private int Prop;
            private int PropMoney;
            /**
             * A raw int code. The sample shows 2 on the first step and 0 on the others, and a
             * State that is never set also reads as 0.
             */
            private int State;

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getProp() {
                return Prop;
            }

            public void setProp(int Prop) {
                this.Prop = Prop;
            }

            public int getPropMoney() {
                return PropMoney;
            }

            public void setPropMoney(int PropMoney) {
                this.PropMoney = PropMoney;
            }

            public int getState() {
                return State;
            }

            public void setState(int State) {
                this.State = State;
            }
        }
    }
}
