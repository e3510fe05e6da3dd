/*
 * Wraps a response about an appeal: a status MessageBean, one ResultBean with the order id, name,
 * phone, wedding and FacName strings, and an integer Total. Every type here is a mutable holder
 * with no logic, so nothing checks that Result is present when Code is set.
 */
package com.melmerix.hunliqiao.model;

public class AppealInfoBean {

    private MessageBean Message;
    private ResultBean Result;
    /**
     * Total is a primitive int, so it reads as 0 rather than null when never set.
     */
    private int Total;

    public MessageBean getMessage() {
        return Message;
    }

    /**
     * The parameter shadows the field of the same name, so the this. prefix is required; without
     * it the setter would only reassign its own argument.
     */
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

    public static class MessageBean {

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
     * Holds the appeal's details; all five values are strings, the wedding included, and none is
     * parsed.
     */
    public static class ResultBean {

        private String OrderId;
        private String Name;
        private String Phone;
        private String Wedding;
        private String FacName;

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String OrderId) {
            this.OrderId = OrderId;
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

        public String getWedding() {
            return Wedding;
        }

        public void setWedding(String Wedding) {
            this.Wedding = Wedding;
        }

        public String getFacName() {
            return FacName;
        }

        public void setFacName(String FacName) {
            this.FacName = FacName;
        }
    }
}
