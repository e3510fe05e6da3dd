/*
 * Wraps a status message and a list of goods type beans, exposed through getters only.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class ResultGoodsTypeList {

    private ResultCode Message;
    private List<GoodsTypeBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public List<GoodsTypeBean> getData() {
        return Data;
    }

}
