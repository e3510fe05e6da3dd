/*
 * Gson fills every field from one sign-in reply, and there are no setters, so the values change
 * only when a new reply is parsed. Message carries the numeric status in its own nested
 * MessageBean, separate from the ResultCode type that other replies use. Read the user fields only
 * after checking Message.Code, because they mean something only when the code marks a signed-in
 * user. The text fields keep the reply's values exactly as sent.
 */
package com.melmerix.hunliqiao.model;

/**
 * Signed-in user (HQOAApi/SMSCodeGetUserInfo, HQOAApi/WXGetUserInfo); the same keys as UserBean,
 * including the lower-case region keys. Code 200 is signed in, 206 an unknown phone number; a
 * WeChat sign-in with no bound phone gets the all-zero UserId. Posted on EventBus once saved.
 */
public class LoginBean {

    private MessageBean Message;
    private String UserId;
    private String Name;
    private String Headportrait;
    private String FacilitatorId;
    private String Identity;
    private String IdentityName;
    private String region;
    private String regionname;

    public MessageBean getMessage() {
        return Message;
    }

    public String getUserId() {
        return UserId;
    }

    public String getName() {
        return Name;
    }

    public String getHeadportrait() {
        return Headportrait;
    }

    public String getFacilitatorId() {
        return FacilitatorId;
    }

    public String getIdentity() {
        return Identity;
    }

    public String getIdentityName() {
        return IdentityName;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionname() {
        return regionname;
    }

    public static class MessageBean {

        private int Code;
        private String Inform;

        public int getCode() {
            return Code;
        }

        public String getInform() {
            return Inform;
        }
    }
}
