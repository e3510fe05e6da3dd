/*
 * The area constructor sets the flag, the id, the name and Index; the image constructor sets only
 * Image. So an image row reports isTitle as false with a null name, and an area row has a null
 * Image. AreaId and Index have no getters.
 */
package com.melmerix.hunliqiao.model;

/**
 * One row of the set-meal photo list (not read from JSON): either an area row (title when the area
 * has a name; Index is its place in the reply) or one image.
 */
public class SetMealPhotoBean {

    private boolean isTitle;
    private String AreaId;
    private String AreaName;
    private int Index;
    private String Image;

    public SetMealPhotoBean(boolean isTitle, String areaId, String areaName, int index) {
        this.isTitle = isTitle;
        AreaId = areaId;
        AreaName = areaName;
        Index = index;
    }

    public SetMealPhotoBean(String image) {
        Image = image;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public String getAreaName() {
        return AreaName;
    }

    public String getImage() {
        return Image;
    }
}
