/*
 * Holds one page of orders with a status message and a total count; with no setters, its private
 * fields can be filled only reflectively.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class OrderListBean {

    private ResultCode Message;
    private int iTotalCount;
    private List<OrderBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public int getiTotalCount() {
        return iTotalCount;
    }

    public List<OrderBean> getData() {
        return Data;
    }

}
