/*
 * Holds one user profile reply: a MessageBean status followed by the profile fields, each with a
 * getter and setter that store or return it unchanged. Flags and counters are ints, Identity is an
 * Object, and names, ids, phone, address and the wedding value are strings. The class neither
 * computes nor checks anything, so nothing here interprets the flags or counters.
 */
package com.melmerix.hunliqiao.model;

/**
 * 用户信息类 属性及类型如下
 * "UserId":"",                                         String	用户ID
 * "Name":"***8888",                               		String	用户昵称
 * "Headportrait":"",                              	    String	用户头像
 * "Profession":"",                                		String	职业
 * "Phone":"***8888",                              	    String	手机号码
 * "FacilitatorId":"",                               	String	（大众号）服务经纪人
 * "Abstract":"",                                 	    String	简介（含公司名称、个人简介和大区）
 * "Identity":"",                                 	    int	    身份(0普通 1商家 2经纪人)
 * "IdentityName":"",                               	String  身份名称
 * "Region":"",                                        String  大众号ID
 * "RegionName":"",                                     String  大众号名称
 * "CaptainID":"",                                      String	队长ID
 * "IsMotorcade":"",                                    int	    是否车队messageID数量 （1是 0否）
 * "IsNews":"",                                         int	    是否有新消息 (1是 0否 2待审核)
 * "ModelID":"",                                        String	样板间ID
 * "FollowNumber":"",                                   int	    关注数
 * "FansNumber":"",	                                    int	    粉丝数
 * "StatusType":"",	                                    int	    是否在线(1是 0否)
 * "WeChatName":"",                                     String  绑定微信的名
 * "WeChatType":"",	                                    int	    微信类型 0非微信会员 1微信绑定 2供应商组
 * "Wedding":"",	                                    String  婚期
 * "AreaID":"",	                                        String	区域ID
 * "Address":""	                                        String  地址
 */

public class UserBean {

    /**
     * Message : {"Code":0,"Inform":"查询成功"}
     * _statusType : 0
     * UserId :
     * Name : 这是一个微信名
     * Headportrait :
     * Profession : 婚宴管理
     * Phone :
     * FacilitatorId :
     * Abstract : Xcv
     * Identity : null
     * IdentityName :
     * region :
     * regionname :
     * IsMotorcade : 0
     * IsNews : 2
     * CaptainID :
     * ModelID :
     * FollowNumber : 0
     * FansNumber : 0
     * StatusType : 1
     * WeChatName : 这是一个微信名0
     * WeChatType : 1
     * Wedding : 1528977630000
     * AreaID :
     * Address : 我家的地址
     */

    private MessageBean Message;
    /**
     * Separate from StatusType below. In the sample, _statusType is 0 while StatusType is 1, and
     * no method here keeps the two in step.
     */
    private int _statusType;
    private String UserId;
    private String Name;
    private String Headportrait;
    private String Profession;
    private String Phone;
    private String FacilitatorId;
    private String Abstract;
    /**
     * Typed as Object rather than int, so it can be null as in the sample. Callers need a null
     * check and a type check before comparing it with the identity codes.
     */
    private Object Identity;
    private String IdentityName;
    /**
     * region and regionname start in lowercase, unlike their neighbours, and match the lowercase
     * keys in the sample above.
     */
    private String region;
    private String regionname;
    /**
     * The int flags from here down default to 0 when never set, and 0 is also their "no" value in
     * the class note, so an absent flag reads as no.
     */
    private int IsMotorcade;
    /**
     * The sample value is 2, so this field takes more than two values and works as a code, not a
     * boolean.
     */
    private int IsNews;
    private String CaptainID;
    private String ModelID;
    /**
     * Counts are plain ints with no lower bound enforced here.
     */
    private int FollowNumber;
    private int FansNumber;
    private int StatusType;
    private String WeChatName;
    private int WeChatType;
    /**
     * Stored as a String although the sample value is all digits, so any date handling needs
     * parsing, which can fail on other content.
     */
    private String Wedding;
    private String AreaID;
    private String Address;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public int get_statusType() {
        return _statusType;
    }

    public void set_statusType(int _statusType) {
        this._statusType = _statusType;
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

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getFacilitatorId() {
        return FacilitatorId;
    }

    public void setFacilitatorId(String FacilitatorId) {
        this.FacilitatorId = FacilitatorId;
    }

    public String getAbstract() {
        return Abstract;
    }

    public void setAbstract(String Abstract) {
        this.Abstract = Abstract;
    }

    public Object getIdentity() {
        return Identity;
    }

    public void setIdentity(Object Identity) {
        this.Identity = Identity;
    }

    public String getIdentityName() {
        return IdentityName;
    }

    public void setIdentityName(String IdentityName) {
        this.IdentityName = IdentityName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public int getIsMotorcade() {
        return IsMotorcade;
    }

    public void setIsMotorcade(int IsMotorcade) {
        this.IsMotorcade = IsMotorcade;
    }

    public int getIsNews() {
        return IsNews;
    }

    public void setIsNews(int IsNews) {
        this.IsNews = IsNews;
    }

    public String getCaptainID() {
        return CaptainID;
    }

    public void setCaptainID(String CaptainID) {
        this.CaptainID = CaptainID;
    }

    public String getModelID() {
        return ModelID;
    }

    public void setModelID(String ModelID) {
        this.ModelID = ModelID;
    }

    public int getFollowNumber() {
        return FollowNumber;
    }

    public void setFollowNumber(int FollowNumber) {
        this.FollowNumber = FollowNumber;
    }

    public int getFansNumber() {
        return FansNumber;
    }

    public void setFansNumber(int FansNumber) {
        this.FansNumber = FansNumber;
    }

    public int getStatusType() {
        return StatusType;
    }

    public void setStatusType(int StatusType) {
        this.StatusType = StatusType;
    }

    public String getWeChatName() {
        return WeChatName;
    }

    public void setWeChatName(String WeChatName) {
        this.WeChatName = WeChatName;
    }

    public int getWeChatType() {
        return WeChatType;
    }

    public void setWeChatType(int WeChatType) {
        this.WeChatType = WeChatType;
    }

    public String getWedding() {
        return Wedding;
    }

    public void setWedding(String Wedding) {
        this.Wedding = Wedding;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String AreaID) {
        this.AreaID = AreaID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    /**
     * This status type is separate from the MessageBean classes nested in other beans. An unset
     * Code reads as 0, the same value the sample shows.
     */
    public static class MessageBean {
        /**
         * Code : 0
         * Inform : 查询成功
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
}
