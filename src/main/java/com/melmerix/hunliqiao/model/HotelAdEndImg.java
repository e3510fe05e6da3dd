/*
 * Exposes a single EndImgUrl string with no setter, so it stays null unless filled by reflection.
 */
package com.melmerix.hunliqiao.model;

public class HotelAdEndImg {

    private String EndImgUrl;

    public String getEndImgUrl() {
        return EndImgUrl;
    }
}
