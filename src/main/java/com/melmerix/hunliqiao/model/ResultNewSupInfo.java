/*
 * Gson fills one merchant's profile from a single reply. All fields are read-only. Data is a list
 * of ImgBean and stays null when the reply has no photos key.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

/**
 * One merchant (HQOAApi/GetFacilitatorInfo). Xfyl and Hldb are 1 when the tag applies; MealMark
 * is a comma-separated list; ServiceCharge is a percentage as text; Data holds the photos.
 */
public class ResultNewSupInfo {

    private ResultCode Message;
    private String Name;
    private String Logo;
    private String CoverMap;
    private String Address;
    private String Phone;
    private String Abstract;
    private String Tag;
    /**
     * These two flags are ints, so a missing key reads as 0, the same as a tag that does not
     * apply.
     */
    private int Xfyl;
    private int Hldb;
    private String MealMark;
    /**
     * This value is kept as text, so something like "5" must be parsed before any sum, and a value
     * that is not a number stays as it came.
     */
    private String ServiceCharge;
    private List<ImgBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return Logo;
    }

    public String getCoverMap() {
        return CoverMap;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhone() {
        return Phone;
    }

    public String getAbstract() {
        return Abstract;
    }

    public String getTag() {
        return Tag;
    }

    public int getXfyl() {
        return Xfyl;
    }

    public int getHldb() {
        return Hldb;
    }

    public String getMealMark() {
        return MealMark;
    }

    public String getServiceCharge() {
        return ServiceCharge;
    }

    public List<ImgBean> getData() {
        return Data;
    }
}
