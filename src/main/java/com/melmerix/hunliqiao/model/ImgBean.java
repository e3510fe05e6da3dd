/*
 * Read-only image record: getters expose ImgUrl and ImgId, and no code here assigns either field.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;

public class ImgBean implements Serializable {

    private String ImgUrl;
    private String ImgId;


    public String getImgId() {
        return ImgId;
    }

    public String getImgUrl() {
        return ImgUrl;
    }
}
