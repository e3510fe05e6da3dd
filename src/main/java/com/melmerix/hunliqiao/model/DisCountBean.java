/*
 * Wraps a Message with a Code and Inform text, an int Total and one ResultBean. The ResultBean
 * holds an id, service charge, discount charge, earnest money and discount, all as strings.
 * Accessors only store and return fields, and no amount is computed or validated. It is a separate
 * class from DiscountsBean, which implements Serializable while this one does not.
 */
package com.melmerix.hunliqiao.model;

public class DisCountBean {

    private MessageBean Message;
    /**
     * Result is a single object rather than a list, and getResult returns null until it is set.
     */
    private ResultBean Result;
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

        private String Id;
        /**
         * All money fields are Strings, so arithmetic needs parsing first. "100.00" minus "20.00"
         * gives 80.00 only after both go through something like new BigDecimal, and a null value
         * fails at that step.
         */
        private String ServiceCharge;
        private String DiscountCharge;
        private String EarnestMoney;
        private String Discount;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getServiceCharge() {
            return ServiceCharge;
        }

        public void setServiceCharge(String ServiceCharge) {
            this.ServiceCharge = ServiceCharge;
        }

        public String getDiscountCharge() {
            return DiscountCharge;
        }

        public void setDiscountCharge(String DiscountCharge) {
            this.DiscountCharge = DiscountCharge;
        }

        public String getEarnestMoney() {
            return EarnestMoney;
        }

        public void setEarnestMoney(String EarnestMoney) {
            this.EarnestMoney = EarnestMoney;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String Discount) {
            this.Discount = Discount;
        }
    }
}
