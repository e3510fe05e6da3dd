/*
 * Holds a page of merchant listings together with page decorations: a status MessageBean, a
 * TotalCount, an activity-rules text, a header image, lists of start and end images, and the
 * merchant entries in Data. Each nested class is a plain holder, and the start and end image
 * classes each wrap a single URL string. No method ties TotalCount to the size of Data, so paging
 * logic must treat them as separate values.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class BusinessBean {

    private MessageBean Message;
    /**
     * TotalCount is a separate int, not computed from Data, and reads 0 when never set.
     */
    private int TotalCount;
    private String RulesActivity;
    private String HeadImg;
    /**
     * The three lists are stored and returned by reference with no copying, and each is null until
     * set.
     */
    private List<StartImgDataBean> StartImgData;
    private List<EndImgListDataBean> EndImgListData;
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

    public String getRulesActivity() {
        return RulesActivity;
    }

    public void setRulesActivity(String RulesActivity) {
        this.RulesActivity = RulesActivity;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String HeadImg) {
        this.HeadImg = HeadImg;
    }

    public List<StartImgDataBean> getStartImgData() {
        return StartImgData;
    }

    public void setStartImgData(List<StartImgDataBean> StartImgData) {
        this.StartImgData = StartImgData;
    }

    public List<EndImgListDataBean> getEndImgListData() {
        return EndImgListData;
    }

    public void setEndImgListData(List<EndImgListDataBean> EndImgListData) {
        this.EndImgListData = EndImgListData;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * A nested MessageBean distinct from the same-named types in the other beans; its Code
     * defaults to 0.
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
     * Wraps one start image URL; StartImgData is a list of these objects rather than a list of
     * plain strings.
     */
    public static class StartImgDataBean {

        private String StartImgUrl;

        public String getStartImgUrl() {
            return StartImgUrl;
        }

        public void setStartImgUrl(String StartImgUrl) {
            this.StartImgUrl = StartImgUrl;
        }
    }

    /**
     * Has the same single-URL shape as StartImgDataBean but is a separate type, so the two lists
     * cannot share elements.
     */
    public static class EndImgListDataBean {

        private String EndImgUrl;

        public String getEndImgUrl() {
            return EndImgUrl;
        }

        public void setEndImgUrl(String EndImgUrl) {
            this.EndImgUrl = EndImgUrl;
        }
    }

    /**
     * One merchant entry holding identity, contact, counts, tags and display values, mostly as
     * text.
     */
    public static class DataBean {

        private String Id;
        private String UserId;
        private String Name;
        private String Logo;
        private String Phone;
        /**
         * Address and Abstract are typed Object, so they accept any value, and callers must check
         * the runtime type before casting.
         */
        private Object Address;
        private Object Abstract;
        /**
         * AnliCount and StateCount are ints that read 0 when unset, so zero cannot be told apart
         * from a missing value.
         */
        private int AnliCount;
        private int StateCount;
        private String Tag;
        private String SupplierIdentity;
        /**
         * Hldb and Xfyl are plain ints with a getter and setter each and no range check.
         */
        private int Hldb;
        private int Xfyl;
        private String CoverMap;
        /**
         * ToUserProportion is text, so any ratio it holds must be parsed before arithmetic.
         */
        private String ToUserProportion;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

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

        /**
         * Returns Address exactly as stored, whatever its runtime type, or null when unset.
         */
        public Object getAddress() {
            return Address;
        }

        public void setAddress(Object Address) {
            this.Address = Address;
        }

        public Object getAbstract() {
            return Abstract;
        }

        public void setAbstract(Object Abstract) {
            this.Abstract = Abstract;
        }

        public int getAnliCount() {
            return AnliCount;
        }

        public void setAnliCount(int AnliCount) {
            this.AnliCount = AnliCount;
        }

        public int getStateCount() {
            return StateCount;
        }

        public void setStateCount(int StateCount) {
            this.StateCount = StateCount;
        }

        public String getTag() {
            return Tag;
        }

        public void setTag(String Tag) {
            this.Tag = Tag;
        }

        public String getSupplierIdentity() {
            return SupplierIdentity;
        }

        public void setSupplierIdentity(String SupplierIdentity) {
            this.SupplierIdentity = SupplierIdentity;
        }

        public int getHldb() {
            return Hldb;
        }

        public void setHldb(int Hldb) {
            this.Hldb = Hldb;
        }

        public int getXfyl() {
            return Xfyl;
        }

        public void setXfyl(int Xfyl) {
            this.Xfyl = Xfyl;
        }

        public String getCoverMap() {
            return CoverMap;
        }

        public void setCoverMap(String CoverMap) {
            this.CoverMap = CoverMap;
        }

        public String getToUserProportion() {
            return ToUserProportion;
        }

        public void setToUserProportion(String ToUserProportion) {
            this.ToUserProportion = ToUserProportion;
        }
    }
}
