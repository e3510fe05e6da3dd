/*
 * Holds a Message with an int Code and Inform text, plus an int State. It also holds strings for a
 * name, phone, region id and name, wedding date, business id and name, money, money voucher and an
 * id. Every accessor only stores or returns its field, so the meaning of State and the format of
 * the date and money strings are left to callers.
 */
package com.melmerix.hunliqiao.model;

public class FullReturnStateBean {

    private MessageBean Message;
    /**
     * State defaults to 0 when never set, so getState cannot distinguish an absent State from an
     * explicit 0.
     */
    private int State;
    private String Name;
    private String Phone;
    private String RegionId;
    private String RegionName;
    private String WeddingDate;
    private String BusinessId;
    private String BusinessName;
    /**
     * Money and MoneyVoucher are strings, so adding them needs parsing: "500" and "50" give 550 as
     * numbers but "50050" if concatenated as text.
     */
    private String Money;
    private String MoneyVoucher;
    /**
     * Id is a field of its own beside BusinessId and RegionId, and nothing here links them.
     */
    private String Id;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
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

    public String getRegionId() {
        return RegionId;
    }

    public void setRegionId(String RegionId) {
        this.RegionId = RegionId;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String RegionName) {
        this.RegionName = RegionName;
    }

    public String getWeddingDate() {
        return WeddingDate;
    }

    public void setWeddingDate(String WeddingDate) {
        this.WeddingDate = WeddingDate;
    }

    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String BusinessId) {
        this.BusinessId = BusinessId;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String BusinessName) {
        this.BusinessName = BusinessName;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String Money) {
        this.Money = Money;
    }

    public String getMoneyVoucher() {
        return MoneyVoucher;
    }

    public void setMoneyVoucher(String MoneyVoucher) {
        this.MoneyVoucher = MoneyVoucher;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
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
