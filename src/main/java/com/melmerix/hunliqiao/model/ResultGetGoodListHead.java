/*
 * Holds a quota, rules text, an image, two int fields and a status message behind getters only;
 * unset ints read as 0 and unset strings as null.
 */
package com.melmerix.hunliqiao.model;

public class ResultGetGoodListHead {

    private String Quota;
    private String RulesActivity;
    private String HeadImg;
    private int IsUse;
    private int CarCount;
    private ResultCode Message;

    public int getCarCount() {
        return CarCount;
    }

    public ResultCode getMessage() {
        return Message;
    }

    public String getQuota() {
        return Quota;
    }

    public int getIsUse() {
        return IsUse;
    }

    public String getRulesActivity() {
        return RulesActivity;
    }

    public String getHeadImg() {
        return HeadImg;
    }
}
