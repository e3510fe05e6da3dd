/*
 * Message uses the shared Message type from another package rather than a nested bean. CouponId
 * and Imgurl stay null when the reply lacks them.
 */
package com.melmerix.hunliqiao.model;

import com.melmerix.weddingbusiness.model.Message;

/**
 * The coupon recommended for an area (HQOAApi/GetModalUpList): its id and image.
 */
public class RecommendInfoBean {

    private Message Message;
    private String CouponId;
    private String Imgurl;

    public Message getMessage() {
        return Message;
    }

    public String getCouponId() {
        return CouponId;
    }

    public String getImgurl() {
        return Imgurl;
    }
}
