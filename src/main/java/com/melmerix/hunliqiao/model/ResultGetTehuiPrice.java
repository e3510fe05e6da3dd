/*
 * Wraps a status message and a price list; Id is a public field with no getter, read and written
 * directly.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class ResultGetTehuiPrice {

    private ResultCode Message;
    public String Id;
    private List<TehuiPriceBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public List<TehuiPriceBean> getData() {
        return Data;
    }

}
