/*
 * The SerializedName annotation binds the JSON key to the public field vIDeos. Without it, Gson
 * would look for a key spelled vIDeos and leave the field null. The other fields are private and
 * read through their getters.
 */
package com.melmerix.hunliqiao.model;

import com.google.gson.annotations.SerializedName;

/**
 * One case of a merchant (HQOAApi/CaseInfoInfo). Imgs holds comma-separated image URLs; when it is
 * empty the case is a video at VIDeos. The screen reads that one as the field vIDeos, so it is a
 * public field under its own name.
 */
public class ResultGetCaseDetail {

    private ResultCode Message;
    private String LogTitle;
    private String LogContent;
    private String Imgs;
    @SerializedName("VIDeos")
    public String vIDeos;

    public ResultCode getMessage() {
        return Message;
    }

    public String getLogTitle() {
        return LogTitle;
    }

    public String getLogContent() {
        return LogContent;
    }

    public String getImgs() {
        return Imgs;
    }
}
