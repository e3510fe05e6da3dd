package com.melmerix.hunliqiao.model;

public class WXOrderBean {
    /**
     {
     "Message":"",
     "TransNumber": 35153153211
     }
     */
    private com.fenvario.wx.library.net.ResultCode Message;
    /**
     * Kept as a String because the sample value, 35153153211, exceeds the int range.
     */
    private String TransNumber;

    /**
     * Named in full because this package has its own ResultCode.
     */
    public com.fenvario.wx.library.net.ResultCode getMessage() {
        return Message;
    }

    public String getTransNumber() {
        return TransNumber;
    }

    public void setTransNumber(String transNumber) {
        TransNumber = transNumber;
    }
}
