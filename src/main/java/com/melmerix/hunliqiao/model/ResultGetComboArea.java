/*
 * Serializable wrapper of a status message, a combo area list and an image count. Serializing it
 * also requires the list and its elements to be serializable.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class ResultGetComboArea implements Serializable {

    private int ImgCount;
    private ResultCode Message;
    private List<ComboAreaBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public List<ComboAreaBean> getData() {
        return Data;
    }

    public int getImgCount() {
        return ImgCount;
    }

}
