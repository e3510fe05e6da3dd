/*
 * Gson fills the three fields, and there are no setters, so a bean changes only by parsing a new
 * reply. The cover and the video are addresses; either one is null when its key is absent.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;

/**
 * One video case of a set meal (HQOAApi/GetWeddingPackageVideoCaseList, element of
 * ResultGetComboVideo.Data): its title, cover image and video URL. Serializable because the whole
 * reply is passed as the "bean" extra.
 */
@SuppressWarnings("serial")
public class ComboVideoBean implements Serializable {

    private String Title;
    private String CoverMap;
    private String Video;

    public String getTitle() {
        return Title;
    }

    public String getCoverMap() {
        return CoverMap;
    }

    public String getVideo() {
        return Video;
    }
}
