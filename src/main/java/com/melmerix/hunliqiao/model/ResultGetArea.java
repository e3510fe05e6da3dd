/*
 * Wraps a status message and a list of area beans, exposed through getters only.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class ResultGetArea {

    private ResultCode Message;
    private List<AreaBoot> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public List<AreaBoot> getData() {
        return Data;
    }
}
