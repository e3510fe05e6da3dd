/*
 * Gson fills these read-only fields. PresentPrice stays text, so it is shown exactly as sent, with
 * no rounding. ComboActivity reformats Label, so "a,b" shows as "a  |  b".
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;

/**
 * One set meal (HQOAApi/GetWeddingPackageList, element of ResultGetCombos.Data). Label is a
 * comma-separated list.
 */
@SuppressWarnings("serial")
public class CombosBean implements Serializable {

    private String Id;
    private String Name;
    private String CoverMap;
    private String PresentPrice;
    private String Label;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getCoverMap() {
        return CoverMap;
    }

    public String getPresentPrice() {
        return PresentPrice;
    }

    public String getLabel() {
        return Label;
    }
}
