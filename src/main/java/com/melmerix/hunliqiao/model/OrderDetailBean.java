/*
 * Holds the details of one order as plain fields, each with a getter and a setter, plus three
 * static nested types for a status message and two payment record lists. Nothing is computed or
 * validated here. Each setter stores its argument as given and each getter returns the stored
 * value, so unset Strings and lists read as null and unset numbers as zero. Money values differ in
 * type: most are text and FBackMoney is a double, so callers convert them before doing arithmetic.
 * The nested types are separate classes and hold no link back to the outer object.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class OrderDetailBean {

    /**
     * Identifier kept as text; setId assigns without this. because its parameter name differs from
     * the field only in case.
     */
    private String Id;
    private String BanquetCustomer;
    private String HotelName;
    private String ServiceTime;
    /**
     * TableNumber is an int here, while RecommendRecordBean.ResultBean keeps a field of the same
     * name as a String.
     */
    private int TableNumber;
    /**
     * The amount fields from here through ServiceCharge hold text, so they must be parsed before
     * any sum or comparison; a null or non-numeric value will fail to parse.
     */
    private String MealAmount;
    private String TotalOrders;
    private String ReductionAmount;
    private String PaymentAmount;
    private String PaidAmount;
    private String ServiceCharge;
    /**
     * Btn_0, Btn_1 and Btn_2 each pair an int with a text field of the matching suffix. The class
     * keeps no tie between the two halves of a pair, so set both together.
     */
    private int Btn_0;
    private String Btn_0Text;
    private int Btn_1;
    private String Btn_1Text;
    private int Btn_2;
    private String Btn_2Text;
    private int UndertakeType;
    private String Earnestmoney;
    private String EPaymentAmount;
    private String CoverMap;
    private String CreateTime;
    /**
     * The only money value here stored as a double; it defaults to 0.0 when unset, unlike the text
     * amounts above.
     */
    private double FBackMoney;
    private String CommodityName;
    private MessageBean Message;
    /**
     * Both lists are held by reference: the getters return the same list object, so changes made
     * through it show in this bean.
     */
    private List<EarnestListBean> EarnestList;
    private List<FinalListBean> FinalList;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean message) {
        Message = message;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBanquetCustomer() {
        return BanquetCustomer;
    }

    /**
     * Parameter and field share a name, so this. is required; without it the parameter would be
     * assigned to itself and the field would stay null. The same holds for every setter below that
     * uses this.
     */
    public void setBanquetCustomer(String BanquetCustomer) {
        this.BanquetCustomer = BanquetCustomer;
    }

    public String getHotelName() {
        return HotelName;
    }

    public void setHotelName(String HotelName) {
        this.HotelName = HotelName;
    }

    public String getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(String ServiceTime) {
        this.ServiceTime = ServiceTime;
    }

    public int getTableNumber() {
        return TableNumber;
    }

    public void setTableNumber(int TableNumber) {
        this.TableNumber = TableNumber;
    }

    public String getMealAmount() {
        return MealAmount;
    }

    public void setMealAmount(String MealAmount) {
        this.MealAmount = MealAmount;
    }

    public String getTotalOrders() {
        return TotalOrders;
    }

    public void setTotalOrders(String TotalOrders) {
        this.TotalOrders = TotalOrders;
    }

    public String getReductionAmount() {
        return ReductionAmount;
    }

    public void setReductionAmount(String ReductionAmount) {
        this.ReductionAmount = ReductionAmount;
    }

    public String getPaymentAmount() {
        return PaymentAmount;
    }

    public void setPaymentAmount(String PaymentAmount) {
        this.PaymentAmount = PaymentAmount;
    }

    public String getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(String PaidAmount) {
        this.PaidAmount = PaidAmount;
    }

    public String getServiceCharge() {
        return ServiceCharge;
    }

    public void setServiceCharge(String ServiceCharge) {
        this.ServiceCharge = ServiceCharge;
    }

    public int getBtn_0() {
        return Btn_0;
    }

    public void setBtn_0(int Btn_0) {
        this.Btn_0 = Btn_0;
    }

    public String getBtn_0Text() {
        return Btn_0Text;
    }

    public void setBtn_0Text(String Btn_0Text) {
        this.Btn_0Text = Btn_0Text;
    }

    public int getBtn_1() {
        return Btn_1;
    }

    public void setBtn_1(int Btn_1) {
        this.Btn_1 = Btn_1;
    }

    public String getBtn_1Text() {
        return Btn_1Text;
    }

    public void setBtn_1Text(String Btn_1Text) {
        this.Btn_1Text = Btn_1Text;
    }

    public int getBtn_2() {
        return Btn_2;
    }

    public void setBtn_2(int Btn_2) {
        this.Btn_2 = Btn_2;
    }

    public String getBtn_2Text() {
        return Btn_2Text;
    }

    public void setBtn_2Text(String Btn_2Text) {
        this.Btn_2Text = Btn_2Text;
    }

    public int getUndertakeType() {
        return UndertakeType;
    }

    public void setUndertakeType(int UndertakeType) {
        this.UndertakeType = UndertakeType;
    }

    public String getEarnestmoney() {
        return Earnestmoney;
    }

    public void setEarnestmoney(String Earnestmoney) {
        this.Earnestmoney = Earnestmoney;
    }

    public String getEPaymentAmount() {
        return EPaymentAmount;
    }

    public void setEPaymentAmount(String EPaymentAmount) {
        this.EPaymentAmount = EPaymentAmount;
    }

    public String getCoverMap() {
        return CoverMap;
    }

    public void setCoverMap(String CoverMap) {
        this.CoverMap = CoverMap;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public double getFBackMoney() {
        return FBackMoney;
    }

    public void setFBackMoney(double FBackMoney) {
        this.FBackMoney = FBackMoney;
    }

    public String getCommodityName() {
        return CommodityName;
    }

    public void setCommodityName(String CommodityName) {
        this.CommodityName = CommodityName;
    }

    public List<EarnestListBean> getEarnestList() {
        return EarnestList;
    }

    public void setEarnestList(List<EarnestListBean> EarnestList) {
        this.EarnestList = EarnestList;
    }

    public List<FinalListBean> getFinalList() {
        return FinalList;
    }

    public void setFinalList(List<FinalListBean> FinalList) {
        this.FinalList = FinalList;
    }

    /**
     * Status payload with an int Code, whereas the shared ResultCode type keeps Code as a String,
     * so codes are compared differently between the two.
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

    /**
     * One entry of EarnestList. FinalListBean has the same fields but is a separate type, so an
     * entry of one cannot be put into the other list.
     */
    public static class EarnestListBean {

        /**
         * Amount is a double here, although the outer order keeps its amounts as text.
         */
        private double Amount;
        private int Source;
        private String UserPhone;
        private String PayTime;

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public int getSource() {
            return Source;
        }

        public void setSource(int Source) {
            this.Source = Source;
        }

        public String getUserPhone() {
            return UserPhone;
        }

        public void setUserPhone(String UserPhone) {
            this.UserPhone = UserPhone;
        }

        public String getPayTime() {
            return PayTime;
        }

        public void setPayTime(String PayTime) {
            this.PayTime = PayTime;
        }
    }

    /**
     * One entry of FinalList, with the same four fields as EarnestListBean.
     */
    public static class FinalListBean {

        private double Amount;
        private int Source;
        private String UserPhone;
        private String PayTime;

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public int getSource() {
            return Source;
        }

        public void setSource(int Source) {
            this.Source = Source;
        }

        public String getUserPhone() {
            return UserPhone;
        }

        public void setUserPhone(String UserPhone) {
            this.UserPhone = UserPhone;
        }

        public String getPayTime() {
            return PayTime;
        }

        public void setPayTime(String PayTime) {
            this.PayTime = PayTime;
        }
    }
}
