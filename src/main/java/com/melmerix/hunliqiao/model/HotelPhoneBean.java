/*
 * Holds a response listing name-and-phone pairs: a MessageBean status, a Total, and a Result list
 * of ResultBean entries. Its members only store and return values, with no formatting or
 * validation of the phone strings.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class HotelPhoneBean {

    private MessageBean Message;
    /**
     * Stored separately from Result and never checked against its size. Total starts at 0 and
     * Result starts null.
     */
    private int Total;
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

    public static class ResultBean {

        /**
         * Name and Phone are returned exactly as they were set, with no trimming or normalising.
         */
        private String Name;
        private String Phone;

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
    }
}
