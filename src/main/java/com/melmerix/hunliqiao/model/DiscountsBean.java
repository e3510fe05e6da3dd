/*
 * Holds Id, Discount and Caption strings and implements Serializable. Only Caption has a setter,
 * so Id and Discount stay null unless set by reflection or deserialization.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;

public class DiscountsBean  implements Serializable {

    private String Id;
    private String Discount;
    private String Caption;

    public String getId() {
        return Id;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }
}
