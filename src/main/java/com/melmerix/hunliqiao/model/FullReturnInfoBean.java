/*
 * Holds a Message with an int Code and Inform text alongside name, phone, wedding date, total
 * money and area id strings. Each is read and written by a plain accessor with no checks.
 */
package com.melmerix.hunliqiao.model;

public class FullReturnInfoBean {

    private MessageBean Message;
    private String Name;
    private String Phone;
    private String WeddingDate;
    /**
     * TotalMoney is text, so sums or comparisons need parsing first. Compared as text, "999" is
     * greater than "1000", the reverse of their numeric order.
     */
    private String TotalMoney;
    /**
     * Named AreaID here, while FullReturnStateBean uses RegionId and RegionName, so copying
     * between the two needs an explicit mapping.
     */
    private String AreaID;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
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

    public String getWeddingDate() {
        return WeddingDate;
    }

    public void setWeddingDate(String WeddingDate) {
        this.WeddingDate = WeddingDate;
    }

    public String getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(String TotalMoney) {
        this.TotalMoney = TotalMoney;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String AreaID) {
        this.AreaID = AreaID;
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
