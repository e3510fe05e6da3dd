/*
 * Gson fills the public and private fields alike. Quota is the only one read through a getter, and
 * every field stays null when its key is missing.
 */
package com.melmerix.hunliqiao.model;

/**
 * One goods item of a category (element of GoodsTypeBean.Data). The list reads ShowImage and Name
 * as fields.
 */
public class GoodsItemBean {

    public String ShowImage;
    public String Name;
    private String Quota;

    public String getQuota() {
        return Quota;
    }
}
