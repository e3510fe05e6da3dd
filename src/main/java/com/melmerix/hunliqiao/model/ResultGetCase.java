/*
 * Wraps a status message and a list of case beans, exposed through getters only.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class ResultGetCase {

    private ResultCode Message;
    private List<CasesBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public List<CasesBean> getData() {
        return Data;
    }

}
