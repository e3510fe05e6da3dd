/*
 * Holds one value, the open id, which MobLoginUtil sets from the platform's stored user id and
 * hands to onSuccess.
 */
package com.melmerix.hunliqiao.mob;

/**
 * What a third-party sign-in hands back: the open id of the signed-in account.
 */
public class LoginData {

    private String openID;

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }
}
