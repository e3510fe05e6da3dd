/*
 * Serializable paged order listing: a MessageBean status, an iTotalCount, and a Data list of
 * DataBean orders. Each order mixes int codes (PaymentType, PaymentStatus, ReceiptType,
 * ReserveType) with String money and time fields. All members are plain accessors with no derived
 * values or checks. Unset ints read 0 and unset references read null, so a missing code cannot be
 * told apart from code 0.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    private MessageBean Message;
    /**
     * The accessors are getITotalCount/setITotalCount. By JavaBeans naming their property is
     * ITotalCount, which differs from the field name iTotalCount.
     */
    private int iTotalCount;
    /**
     * Null until setData runs, and the same list reference is stored and returned.
     */
    private List<DataBean> Data;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public int getITotalCount() {
        return iTotalCount;
    }

    public void setITotalCount(int iTotalCount) {
        this.iTotalCount = iTotalCount;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Implements Serializable like OrderBean and DataBean, so every level of the response is
     * marked serializable.
     */
    public static class MessageBean implements Serializable {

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
     * One order. TableNumber is an int, but the money values MealAmount, PaymentAmount, PaidAmount
     * and EarnestMoney are Strings, so a caller must parse them before summing or comparing them.
     */
    public static class DataBean implements Serializable {

        private String Id;
        private String Name;
        private String FacilitatorName;
        private int TableNumber;
        /**
         * ValidityTime and DinnerTime are raw strings, and no date parsing or ordering check
         * happens here.
         */
        private String ValidityTime;
        private String CoverMap;
        private String MealAmount;
        /**
         * PaymentType, PaymentStatus, ReceiptType and ReserveType are bare ints with no named
         * constants in this class, so their meaning comes from whatever sets them.
         */
        private int PaymentType;
        private String PaymentAmount;
        /**
         * Stored independently of PaymentAmount, and nothing keeps PaidAmount at or below the
         * payment amount.
         */
        private String PaidAmount;
        private int PaymentStatus;
        private String DinnerTime;
        private String EarnestMoney;
        private int ReceiptType;
        /**
         * A String, unlike the other type fields in this class, which are ints.
         */
        private String OrderType;
        /**
         * The customer name and phone are held apart from Name and FacilitatorName. Each has its
         * own setter, and none of them fills another.
         */
        private String BanquetCustomerName;
        private String BanquetCustomerPhone;
        private int ReserveType;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getFacilitatorName() {
            return FacilitatorName;
        }

        public void setFacilitatorName(String FacilitatorName) {
            this.FacilitatorName = FacilitatorName;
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

        public int getPaymentType() {
            return PaymentType;
        }

        public void setPaymentType(int PaymentType) {
            this.PaymentType = PaymentType;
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

        public int getPaymentStatus() {
            return PaymentStatus;
        }

        public void setPaymentStatus(int PaymentStatus) {
            this.PaymentStatus = PaymentStatus;
        }

        public String getValidityTime() {
            return ValidityTime;
        }

        public void setValidityTime(String ValidityTime) {
            this.ValidityTime = ValidityTime;
        }

        public String getCoverMap() {
            return CoverMap;
        }

        public void setCoverMap(String CoverMap) {
            this.CoverMap = CoverMap;
        }

        public String getEarnestMoney() {
            return EarnestMoney;
        }

        public void setEarnestMoney(String earnestMoney) {
            EarnestMoney = earnestMoney;
        }

        public int getReceiptType() {
            return ReceiptType;
        }

        public void setReceiptType(int receiptType) {
            ReceiptType = receiptType;
        }

        public String getBanquetCustomerName() {
            return BanquetCustomerName;
        }

        public void setBanquetCustomerName(String banquetCustomerName) {
            BanquetCustomerName = banquetCustomerName;
        }

        public String getBanquetCustomerPhone() {
            return BanquetCustomerPhone;
        }

        public void setBanquetCustomerPhone(String banquetCustomerPhone) {
            BanquetCustomerPhone = banquetCustomerPhone;
        }

        public String getDinnerTime() {
            return DinnerTime;
        }

        public void setDinnerTime(String DinnerTime) {
            this.DinnerTime = DinnerTime;
        }

        public String getOrderType() {
            return OrderType;
        }

        public void setOrderType(String orderType) {
            OrderType = orderType;
        }

        public int getReserveType() {
            return ReserveType;
        }

        public void setReserveType(int reserveType) {
            ReserveType = reserveType;
        }
    }
}
