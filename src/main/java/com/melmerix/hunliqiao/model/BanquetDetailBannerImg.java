/*
 * Serializable pair of a banner image id and its URL string, used as the element type of
 * BanquetDetailBackData's image list.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;

public class BanquetDetailBannerImg implements Serializable {
    private static final long serializable = 1L;

    private String ImgId;
    private String ImgUrl;

    public String getImgId() {
        return ImgId;
    }

    public void setImgId(String imgId) {
        ImgId = imgId;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
