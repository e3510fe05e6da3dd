package com.melmerix.hunliqiao.model;

import java.util.List;

/**
 * Full class name needed: a simple ResultCode here would mean the same-package
 * com.melmerix.hunliqiao.model.ResultCode.
 */
public class ResultAllocationRecord  {

    private com.fenvario.wx.library.net.ResultCode Message;
    private int iTotalCount;
    private List<AllocationRecordBean> Data;

    public com.fenvario.wx.library.net.ResultCode getMessage() {
        return Message;
    }

    public int getITotalCount() {
        return iTotalCount;
    }

    public List<AllocationRecordBean> getData() {
        return Data;
    }

}
