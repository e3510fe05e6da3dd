/*
 * Serializable response holding a MessageBean status, a TotalCount, and three separate lists of
 * the same DataBean type: Data, HQData and HSData. Each DataBean carries an Id, name, logo, phone
 * and Proportion text plus an isSelected flag, and defines value equality over all six of those
 * fields. The lists are independent references, so filling one leaves the others null.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class NewHotelBean implements Serializable {

    private MessageBean Message;
    private int TotalCount;
    /**
     * HQData and HSData are public, so code may read or assign them directly as well as through
     * their accessors, and both routes reach the same field.
     */
    public List<DataBean> HQData;
    public List<DataBean> HSData;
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

    public List<DataBean> getHQData() {
        return HQData;
    }

    public void setHQData(List<DataBean> HQData) {
        this.HQData = HQData;
    }

    public List<DataBean> getHSData() {
        return HSData;
    }

    public void setHSData(List<DataBean> HSData) {
        this.HSData = HSData;
    }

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


    public static class DataBean implements Serializable{

        private String Id;
        private String Name;
        private String Logo;
        private String Phone;
        private String Proportion;
        /**
         * The only field with a written initializer. False is also Java's default, so new entries
         * start unselected either way.
         */
        private boolean isSelected = false;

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

        public String getProportion() {
            return Proportion;
        }

        public void setProportion(String Proportion) {
            this.Proportion = Proportion;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Compares exact classes rather than using instanceof, so a subclass instance never equals
         * a DataBean. String fields are compared null-safely: for example, two entries whose Ids
         * are both null are equal when all their other fields match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DataBean dataBean = (DataBean) o;
            return isSelected == dataBean.isSelected &&
                    Objects.equals(Id, dataBean.Id) &&
                    Objects.equals(Name, dataBean.Name) &&
                    Objects.equals(Logo, dataBean.Logo) &&
                    Objects.equals(Phone, dataBean.Phone) &&
                    Objects.equals(Proportion, dataBean.Proportion);
        }

        /**
         * Hashes the same six fields that equals compares, which keeps the hashes of equal objects
         * equal. Because isSelected is included, calling setSelected changes the hash, so an entry
         * stored in a HashSet or used as a HashMap key is not found again after its selection is
         * toggled.
         */
        @Override
        public int hashCode() {

            return Objects.hash(Id, Name, Logo, Phone, Proportion, isSelected);
        }
    }

}
