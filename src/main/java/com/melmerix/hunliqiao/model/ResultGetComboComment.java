/*
 * Wraps a status message and a list of combo comment beans, exposed through getters only.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class ResultGetComboComment {

    private ResultCode Message;
    private List<ComboCommentBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public List<ComboCommentBean> getData() {
        return Data;
    }

}
