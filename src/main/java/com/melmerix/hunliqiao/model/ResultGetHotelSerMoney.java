/*
 * Wraps a status message and a list of hotel service money beans, exposed through getters only.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class ResultGetHotelSerMoney {

    private ResultCode Message;
    private List<HotelServiceMoney> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public List<HotelServiceMoney> getData() {
        return Data;
    }
}
