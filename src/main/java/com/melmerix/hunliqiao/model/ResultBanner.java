/*
 * Wraps a status message and a list of banner beans, exposed through getters only.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class ResultBanner {

    private ResultCode Message;
    private List<NewBannerBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public List<NewBannerBean> getData() {
        return Data;
    }

}
