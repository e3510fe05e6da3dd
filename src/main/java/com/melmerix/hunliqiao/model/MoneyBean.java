/*
 * Holds an amount, a Balance and a MessageBean status, each set and read through plain accessors
 * with no arithmetic between them.
 */
package com.melmerix.hunliqiao.model;

public class MoneyBean {

    /**
     * Only amount is lowercase. Both amount and Balance are Strings, so neither is parsed or
     * checked here, and Balance is not derived from amount.
     */
    private String amount;
    private String Balance;
    private MessageBean Message;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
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
}
