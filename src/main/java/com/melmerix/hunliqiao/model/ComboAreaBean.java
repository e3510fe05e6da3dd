/*
 * The class is Serializable, so an area and its image list can be stored as one extra. That works
 * only while AreaImgBean is Serializable too. ImageData is null if the reply lacks that key.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * One area of a set meal's photos (HQOAApi/GetWeddingPackageAreaImg), its images as AreaImgBean.
 */
@SuppressWarnings("serial")
public class ComboAreaBean implements Serializable {

    private String AreaId;
    private String AreaName;
    private List<AreaImgBean> ImageData;

    public String getAreaId() {
        return AreaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public List<AreaImgBean> getImageData() {
        return ImageData;
    }
}
