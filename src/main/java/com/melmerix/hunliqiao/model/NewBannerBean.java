/*
 * Read-only banner record exposing BannerURL, HTMLURL and BannerCode through getters, and nothing
 * in the class assigns them.
 */
package com.melmerix.hunliqiao.model;

public class NewBannerBean {

    private String BannerURL;
    private String HTMLURL;
    private String BannerCode;

    public String getBannerURL() {
        return BannerURL;
    }

    public String getHTMLURL() {
        return HTMLURL;
    }

    public String getBannerCode() {
        return BannerCode;
    }
}
