/*
 * Serializable wrapper of a status message and a combo video list. Serializing it also requires
 * the list and each element to be serializable.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class ResultGetComboVideo implements Serializable {

    private ResultCode Message;
    private List<ComboVideoBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public List<ComboVideoBean> getData() {
        return Data;
    }

}
