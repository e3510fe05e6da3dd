/*
 * Status code and message shared by the result wrappers; both fields are text and can only be read
 * from outside.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ResultCode implements Serializable {

    private String Inform;
    private String Code;

    public ResultCode() {
    }

    public String getCode() {
        return Code;
    }


    public String getInform() {
        return Inform;
    }

}
