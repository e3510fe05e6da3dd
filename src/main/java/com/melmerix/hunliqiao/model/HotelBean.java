/*
 * Holds one paged hotel banquet-hall listing response: a MessageBean with a numeric Code and
 * Inform text, an iTotalCount, and a list of DataBean rows, one per hall. Every member is a plain
 * getter/setter pair with no validation or derived values, so whatever fills the object decides
 * what each field means. Object references start null and ints start at 0 until their setters run.
 * Data is never replaced by an empty list, so readers must null-check it. Prices, sizes and
 * discounts are kept as text, which leaves any parsing to the caller.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class HotelBean {

    private MessageBean Message;
    /**
     * The lowercase i prefix gives the accessor pair getITotalCount/setITotalCount. Under
     * JavaBeans naming, the property derived from those accessors is ITotalCount rather than
     * iTotalCount, because its first two letters are capitals.
     */
    private int iTotalCount;
    /**
     * Null until setData is called. The setter stores the given list reference and the getter
     * returns that same reference, so a change made through either one is visible through the
     * other.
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
     * Status envelope nested in this response only. Its Code and Inform match the MessageBean
     * classes in the sibling model files, but each is a distinct type, so one cannot be assigned
     * to another.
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
     * One banquet hall entry. The counts MaxTableCount, MinTableNumber and ReservedQuantity are
     * ints that read 0 when never set, while the text fields read null, so an unset count cannot
     * be told apart from a real zero.
     */
    public static class DataBean {

        private String BanquetID;
        private String BanquetHallName;
        /**
         * Kept as a String, and no numeric parsing or range check happens in this class.
         */
        private String FloorPrice;
        private int MaxTableCount;
        private String HotelLogo;
        private String Acreage;
        private String Height;
        private int ShelfType;
        private String Collection;
        private String Name;
        private String HeadImg;
        private int MinTableNumber;
        private String Discount;
        private int ReservedQuantity;
        private String DiscountCharge;
        /**
         * Declared as Object, unlike the String DiscountCharge beside it, so callers must check
         * its runtime type before treating it as text or as a number.
         */
        private Object ServiceCharge;
        private String Address;
        private String FacilitatorId;
        private String Phone;
        private String Prop;

        public String getBanquetID() {
            return BanquetID;
        }

        public void setBanquetID(String BanquetID) {
            this.BanquetID = BanquetID;
        }

        public String getBanquetHallName() {
            return BanquetHallName;
        }

        public void setBanquetHallName(String BanquetHallName) {
            this.BanquetHallName = BanquetHallName;
        }

        public String getFloorPrice() {
            return FloorPrice;
        }

        public void setFloorPrice(String FloorPrice) {
            this.FloorPrice = FloorPrice;
        }

        public int getMaxTableCount() {
            return MaxTableCount;
        }

        public void setMaxTableCount(int MaxTableCount) {
            this.MaxTableCount = MaxTableCount;
        }

        public String getHotelLogo() {
            return HotelLogo;
        }

        public void setHotelLogo(String HotelLogo) {
            this.HotelLogo = HotelLogo;
        }

        public String getAcreage() {
            return Acreage;
        }

        public void setAcreage(String Acreage) {
            this.Acreage = Acreage;
        }

        public String getHeight() {
            return Height;
        }

        public void setHeight(String Height) {
            this.Height = Height;
        }

        public int getShelfType() {
            return ShelfType;
        }

        public void setShelfType(int ShelfType) {
            this.ShelfType = ShelfType;
        }

        public String getCollection() {
            return Collection;
        }

        public void setCollection(String Collection) {
            this.Collection = Collection;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String HeadImg) {
            this.HeadImg = HeadImg;
        }

        public int getMinTableNumber() {
            return MinTableNumber;
        }

        public void setMinTableNumber(int MinTableNumber) {
            this.MinTableNumber = MinTableNumber;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String Discount) {
            this.Discount = Discount;
        }

        public int getReservedQuantity() {
            return ReservedQuantity;
        }

        public void setReservedQuantity(int ReservedQuantity) {
            this.ReservedQuantity = ReservedQuantity;
        }

        public String getDiscountCharge() {
            return DiscountCharge;
        }

        public void setDiscountCharge(String DiscountCharge) {
            this.DiscountCharge = DiscountCharge;
        }

        public Object getServiceCharge() {
            return ServiceCharge;
        }

        public void setServiceCharge(Object ServiceCharge) {
            this.ServiceCharge = ServiceCharge;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getFacilitatorId() {
            return FacilitatorId;
        }

        public void setFacilitatorId(String FacilitatorId) {
            this.FacilitatorId = FacilitatorId;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getProp() {
            return Prop;
        }

        public void setProp(String Prop) {
            this.Prop = Prop;
        }
    }
}
