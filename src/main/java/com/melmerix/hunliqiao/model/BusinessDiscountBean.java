/*
 * Carries a status MessageBean and a list of discount entries, each with an id, a discount value
 * and a caption, all as Strings.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class BusinessDiscountBean {

    private MessageBean Message;
    /**
     * Data is null until setData is called and is returned by reference, so callers edit the
     * stored list directly.
     */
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

    public static class DataBean {

        private String Id;
        /**
         * The discount is stored as text; nothing here parses it or fixes its format, so callers
         * must parse it before computing prices.
         */
        private String Discount;
        private String Caption;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String Discount) {
            this.Discount = Discount;
        }

        public String getCaption() {
            return Caption;
        }

        public void setCaption(String Caption) {
            this.Caption = Caption;
        }
    }
}
