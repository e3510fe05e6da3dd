/*
 * The fields keep WeChat's own lower-case keys. Renaming any of them breaks the mapping unless a
 * SerializedName is added, like the one on packageValue. timestamp is text, so it is passed on
 * exactly as the reply sent it.
 */
package com.melmerix.hunliqiao.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay order for the app (HQOAApi/WeChatAppPayByUser), under WeChat's own keys; "package"
 * is a Java keyword, so it is kept as packageValue.
 */
public class ResultWXPay {

    private ResultCode Message;
    private String appid;
    private String noncestr;
    @SerializedName("package")
    private String packageValue;
    private String partnerid;
    private String prepayid;
    private String timestamp;

    public ResultCode getMessage() {
        return Message;
    }

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
