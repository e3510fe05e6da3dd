/*
 * Same shape as HotelAdEndImg but for a StartImgUrl string, readable only through its getter.
 */
package com.melmerix.hunliqiao.model;

public class HotelAdImg {

    private String StartImgUrl;

    public String getStartImgUrl() {
        return StartImgUrl;
    }
}
