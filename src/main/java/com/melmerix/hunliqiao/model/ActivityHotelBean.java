/*
 * Gson fills the four text fields through the no-argument constructor. The boolean constructor
 * builds a row whose text fields all stay null, so on such a row every getter except isEmpty
 * returns null.
 */
package com.melmerix.hunliqiao.model;

/**
 * One hotel of the activity hotel list (HQOAApi/GetActivityHotelList, element of
 * ResultActivityHotel.Data). The list screen also adds an ActivityHotelBean(true) row of its own
 * when the reply holds no hotel; Gson leaves that flag false.
 */
public class ActivityHotelBean {

    private String FacilitatorId;
    private String UserId;
    private String Name;
    private String Logo;
    private boolean isEmpty;

    public ActivityHotelBean() {
    }

    public ActivityHotelBean(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public String getFacilitatorId() {
        return FacilitatorId;
    }

    public String getUserId() {
        return UserId;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return Logo;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
