/*
 * Holds a status message and an int ranking, both read through getters only.
 */
package com.melmerix.hunliqiao.model;

public class ResultPublishInvitation {

    private ResultCode Message;
    private int Ranking;

    public ResultCode getMessage() {
        return Message;
    }

    public int getRanking() {
        return Ranking;
    }

}
