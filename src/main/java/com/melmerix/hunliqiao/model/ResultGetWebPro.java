/*
 * Gson reads only Message and drops every other key of the reply, so no plan field can be read
 * from this object.
 */
package com.melmerix.hunliqiao.model;

/**
 * One plan's details (HQOAApi/GetPlanInfo). No screen reads it yet, so only the reply status is kept.
 */
public class ResultGetWebPro {

    private ResultCode Message;

    public ResultCode getMessage() {
        return Message;
    }
}
