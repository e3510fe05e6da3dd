/*
 * Status message behind a getter, plus an Id that is a public field.
 */
package com.melmerix.hunliqiao.model;

public class ResultMessage {

    private ResultCode Message;
    public String Id;

    public ResultCode getMessage() {
        return Message;
    }

}
