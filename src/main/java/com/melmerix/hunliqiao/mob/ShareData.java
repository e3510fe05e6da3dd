/*
 * Holds the four values one share carries; they are set through the setters before a share is sent
 * and read back through the getters. Every field starts null until it is set, and nothing here
 * checks or formats the values.
 */
package com.melmerix.hunliqiao.mob;

/**
 * What a share sends: a title, a short description, an image address and the page the share links
 * to.
 */
public class ShareData {

    private String title;
    private String des;
    private String imgUrl;
    private String webUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
