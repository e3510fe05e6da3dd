/*
 * Serializable, read-only pair of an image id and an image string, with no setters and no
 * constructor arguments.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;

public class AreaImgBean implements Serializable {

    private String Id;
    private String Image;

    public String getImage() {
        return Image;
    }

    public String getId() {
        return Id;
    }
}
