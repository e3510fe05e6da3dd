/*
 * Holds a Message with an int Code and Inform text, an int TotalCount and a Data list of DataBean
 * records. Each record carries a category and name, creation and validity times, two counts, a
 * merchant name, address and phone, a CoverMap string, and two int codes, ReceiveCategory and
 * PopUpType. Accessors do no conversion, so time strings stay text and unset ints read 0.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class FreeImgBean {

    private MessageBean Message;
    /**
     * TotalCount is set independently of Data, so it can differ from getData().size(). A
     * TotalCount of 50 with 10 entries is stored as given.
     */
    private int TotalCount;
    private List<DataBean> Data;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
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
        private String CategoryName;
        private String Name;
        /**
         * CreateTime and ValidityTime are plain strings, so ordering them needs parsing with a
         * known format. Lexical comparison only matches time order when both share one fixed-width
         * layout.
         */
        private String CreateTime;
        private String ValidityTime;
        /**
         * Number and SurplusNumber are separate ints with no check linking them, so a
         * SurplusNumber of 12 above a Number of 10 is accepted. Both read 0 when unset.
         */
        private int Number;
        private int SurplusNumber;
        private String MerchantName;
        private String MerchantAddress;
        private String MerchantPhone;
        /**
         * ReceiveCategory and PopUpType default to 0 when never set, so code branching on them
         * sees a missing value exactly as an explicit 0.
         */
        private int ReceiveCategory;
        private int CollectionNumber;
        private String CoverMap;
        private int PopUpType;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getValidityTime() {
            return ValidityTime;
        }

        public void setValidityTime(String ValidityTime) {
            this.ValidityTime = ValidityTime;
        }

        public int getNumber() {
            return Number;
        }

        public void setNumber(int Number) {
            this.Number = Number;
        }

        public int getSurplusNumber() {
            return SurplusNumber;
        }

        public void setSurplusNumber(int SurplusNumber) {
            this.SurplusNumber = SurplusNumber;
        }

        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String MerchantName) {
            this.MerchantName = MerchantName;
        }

        public String getMerchantAddress() {
            return MerchantAddress;
        }

        public void setMerchantAddress(String MerchantAddress) {
            this.MerchantAddress = MerchantAddress;
        }

        public String getMerchantPhone() {
            return MerchantPhone;
        }

        public void setMerchantPhone(String MerchantPhone) {
            this.MerchantPhone = MerchantPhone;
        }

        public int getReceiveCategory() {
            return ReceiveCategory;
        }

        public void setReceiveCategory(int ReceiveCategory) {
            this.ReceiveCategory = ReceiveCategory;
        }

        public int getCollectionNumber() {
            return CollectionNumber;
        }

        public void setCollectionNumber(int CollectionNumber) {
            this.CollectionNumber = CollectionNumber;
        }

        public String getCoverMap() {
            return CoverMap;
        }

        public void setCoverMap(String CoverMap) {
            this.CoverMap = CoverMap;
        }

        public int getPopUpType() {
            return PopUpType;
        }

        public void setPopUpType(int PopUpType) {
            this.PopUpType = PopUpType;
        }
    }
}
