/*
 * The constructor sets both values and there are no setters, so a changed state needs a new bean.
 * State is an int, and a value outside 1 to 5 is stored as given.
 */
package com.melmerix.hunliqiao.model;

/**
 * One category's cash-back progress in a record row (not read from JSON): the category label and
 * its state (1 source check, 2 rejected, 3 amount check, 4 paid, 5 failed).
 */
public class SureRecordStateBean {

    private String Identify;
    private int State;

    public SureRecordStateBean(String identify, int state) {
        Identify = identify;
        State = state;
    }

    public String getIdentify() {
        return Identify;
    }

    public int getState() {
        return State;
    }
}
