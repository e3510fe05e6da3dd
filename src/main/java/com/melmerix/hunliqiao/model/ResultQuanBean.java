/*
 * Holds a status message, three counts kept as text and a list of records whose type comes from
 * the UI fragments package. Every field except the message has a setter.
 */
package com.melmerix.hunliqiao.model;

import com.melmerix.hunliqiao.ui.fragments.welfarevoucher.HaveVerifyBean;

import java.util.List;

public class ResultQuanBean {

    private ResultCode Message;
    /**
     * Number, PNumber and VNumber are strings, so parse them before adding or comparing.
     */
    private String Number;
    private String PNumber;
    private String VNumber;
    private List<HaveVerifyBean> Result;

    public List<HaveVerifyBean> getResult() {
        return Result;
    }

    public void setResult(List<HaveVerifyBean>result) {
        Result = result;
    }

    public ResultCode getMessage() {
        return Message;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getPNumber() {
        return PNumber;
    }

    public void setPNumber(String PNumber) {
        this.PNumber = PNumber;
    }

    public String getVNumber() {
        return VNumber;
    }

    public void setVNumber(String VNumber) {
        this.VNumber = VNumber;
    }
}
