/*
 * Wraps a status message and a list of discount beans, exposed through getters only.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class ResultDiscounts {

    private ResultCode Message;
    private List<DiscountsBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public List<DiscountsBean> getData() {
        return Data;
    }
}
