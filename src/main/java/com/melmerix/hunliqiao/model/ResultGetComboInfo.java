/*
 * Data is a single CombosBean, not a list, and it is null when the reply omits it.
 */
package com.melmerix.hunliqiao.model;

/**
 * One set meal's details (HQOAApi/GetWeddingPackageInfo).
 */
public class ResultGetComboInfo {

    private ResultCode Message;
    private CombosBean Data;

    public ResultCode getMessage() {
        return Message;
    }

    public CombosBean getData() {
        return Data;
    }
}
