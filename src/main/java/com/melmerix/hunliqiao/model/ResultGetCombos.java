package com.melmerix.hunliqiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, but Message uses the library ResultCode, so that class must also be Serializable
 * for writeObject to succeed.
 */
@SuppressWarnings("serial")
public class ResultGetCombos implements Serializable {

    private com.fenvario.wx.library.net.ResultCode Message;
    private int TotalCount;
    private List<CombosBean> Data;

    public int getTotalCount() {
        return TotalCount;
    }

    public com.fenvario.wx.library.net.ResultCode getMessage() {
        return Message;
    }

    public List<CombosBean> getData() {
        return Data;
    }

}
