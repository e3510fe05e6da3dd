/*
 * Models a wedding car merchant list reply: a MessageBean status, a TotalCount and a list of
 * DataBean merchants. Each merchant has an id, name, logo, phone, address, abstract, cover image,
 * sales volume and proportion. Every method stores or returns a field as given, and the class does
 * no counting or paging itself.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

/**
 * 婚礼汽车
 */

public class WeddingBean {

    /**
     * Message : {"Code":0,"Inform":""}
     * TotalCount : 20
     * Data : [{"Id":"dcbb3f67-9de5-4a85-b3fb-76fb806a4e98","Name":"","Logo":"","Phone":"","Address":"","Abstract":null,"CoverMap":"","SalesVolume":0,"Proportion":0}]
     */

    private MessageBean Message;
    /**
     * In the sample, TotalCount is 20 while Data has a single entry, so it is a separate figure,
     * not the list size.
     */
    private int TotalCount;
    /**
     * Stays null until setData runs, so check for null before iterating.
     */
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

    /**
     * This nested status type is separate from other beans' MessageBean classes, so it can't be
     * passed where those are expected.
     */
    public static class MessageBean {
        /**
         * Code : 0
         * Inform :
         */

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
        /**
         * Id : dcbb3f67-9de5-4a85-b3fb-76fb806a4e98
         * Name :
         * Logo :
         * Phone :
         * Address :
         * Abstract : null
         * CoverMap :
         * SalesVolume : 0
         * Proportion : 0
         */

        private String Id;
        private String Name;
        private String Logo;
        private String Phone;
        private String Address;
        /**
         * Typed as Object, so the sample's null fits. Check for null and for the type before
         * treating it as text.
         */
        private Object Abstract;
        private String CoverMap;
        /**
         * Reads 0 both when the merchant has no sales and when the field was never set.
         */
        private int SalesVolume;
        /**
         * A String, even though the sample value is the bare number 0, so any arithmetic on it
         * needs parsing.
         */
        private String Proportion;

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

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public Object getAbstract() {
            return Abstract;
        }

        public void setAbstract(Object Abstract) {
            this.Abstract = Abstract;
        }

        public String getCoverMap() {
            return CoverMap;
        }

        public void setCoverMap(String CoverMap) {
            this.CoverMap = CoverMap;
        }

        public int getSalesVolume() {
            return SalesVolume;
        }

        public void setSalesVolume(int SalesVolume) {
            this.SalesVolume = SalesVolume;
        }

        public String getProportion() {
            return Proportion;
        }

        public void setProportion(String Proportion) {
            this.Proportion = Proportion;
        }
    }
}
