/*
 * Combines a Message, carrying an int Code and Inform text, with a Data list of DataBean records.
 * Each record holds a user id, name, head portrait, profession and followed supplier id as
 * strings. Accessors store and return references unchanged, so the list a caller gets back is the
 * same object that was set.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class FansBean {

    private MessageBean Message;
    /**
     * getData returns null, not an empty list, when no list was set, so iteration needs a null
     * check first.
     */
    private List<DataBean> Data;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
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

        /**
         * Every field is an unchecked String, so identifiers such as UserId and FollowSupplierId
         * are kept as text; under String.equals "07" and "7" are different values.
         */
        private String UserId;
        private String Name;
        private String Headportrait;
        private String Profession;
        private String FollowSupplierId;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getHeadportrait() {
            return Headportrait;
        }

        public void setHeadportrait(String Headportrait) {
            this.Headportrait = Headportrait;
        }

        public String getProfession() {
            return Profession;
        }

        public void setProfession(String Profession) {
            this.Profession = Profession;
        }

        public String getFollowSupplierId() {
            return FollowSupplierId;
        }

        public void setFollowSupplierId(String FollowSupplierId) {
            this.FollowSupplierId = FollowSupplierId;
        }
    }
}
