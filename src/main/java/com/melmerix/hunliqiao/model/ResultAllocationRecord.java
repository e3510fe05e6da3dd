/*
 * Holds a page of allocation records with a status message and a total count. The getter is
 * spelled getITotalCount, unlike OrderListBean's getiTotalCount for the same field name.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class ResultAllocationRecord  {

    private ResultCode Message;
    private int iTotalCount;
    private List<AllocationRecordBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public int getITotalCount() {
        return iTotalCount;
    }

    public List<AllocationRecordBean> getData() {
        return Data;
    }

}
