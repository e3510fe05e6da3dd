/*
 * Gson fills four read-only fields for each voucher. CreateTime stays as text in the sent format,
 * so anything that sorts by date must parse it first. A missing key leaves its field null.
 */
package com.melmerix.hunliqiao.model;

/**
 * One collected voucher (HQOAApi/GetCouponCollectionList, element of ResultShopInfo.Data); the
 * same keys as ResultShopDetail.
 */
public class ShopInfoBean {

    private String Id;
    private String MerchantName;
    private String CategoryName;
    private String CreateTime;

    public String getId() {
        return Id;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
