package com.melmerix.hunliqiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so Message's ResultCode must also be Serializable
 * for writeObject to succeed.
 */
@SuppressWarnings("serial")
public class ResultGetCombos implements Serializable {

    private ResultCode Message;
    private int TotalCount;
    private List<CombosBean> Data;

    public int getTotalCount() {
        return TotalCount;
    }

    public ResultCode getMessage() {
        return Message;
    }

    public List<CombosBean> getData() {
        return Data;
    }

}
