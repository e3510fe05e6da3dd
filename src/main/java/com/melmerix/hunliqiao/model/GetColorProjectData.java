/*
 * Gson maps only the Message key; every other key of the reply is dropped when it is parsed.
 */
package com.melmerix.hunliqiao.model;

/**
 * New couples' plan list (HQOAApi/GetNewPeoplePlanList). No screen reads it yet, so only the reply status is kept.
 */
public class GetColorProjectData {

    private ResultCode Message;

    public ResultCode getMessage() {
        return Message;
    }
}
