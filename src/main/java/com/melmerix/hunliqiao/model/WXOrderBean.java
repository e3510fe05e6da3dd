/*
 * Holds a payment order reply: a ResultCode status and a transaction number stored as text rather
 * than an int, whose maximum of 2147483647 the sample's 11-digit value exceeds.
 */
package com.melmerix.hunliqiao.model;

public class WXOrderBean {
    /**
     {
     "Message":"",
     "TransNumber": 35153153211
     }
     */
    private ResultCode Message;
    private String TransNumber;

    public ResultCode getMessage() {
        return Message;
    }

    public String getTransNumber() {
        return TransNumber;
    }

    public void setTransNumber(String transNumber) {
        TransNumber = transNumber;
    }
}
