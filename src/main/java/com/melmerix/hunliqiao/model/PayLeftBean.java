/*
 * Holds three money totals and a status message as plain fields with getters and setters; nothing
 * relates the totals to each other or checks them.
 */
package com.melmerix.hunliqiao.model;

public class PayLeftBean {

    /**
     * Amounts are binary doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004; round
     * before display or equality checks.
     */
    private double TotalMoney;
    private double PayMoney;
    private double PaidMoney;
    private MessageBean Message;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public double getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(double TotalMoney) {
        this.TotalMoney = TotalMoney;
    }

    public double getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(double PayMoney) {
        this.PayMoney = PayMoney;
    }

    public double getPaidMoney() {
        return PaidMoney;
    }

    public void setPaidMoney(double PaidMoney) {
        this.PaidMoney = PaidMoney;
    }

    /**
     * Same shape as OrderDetailBean.MessageBean, but a distinct type.
     */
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
}
