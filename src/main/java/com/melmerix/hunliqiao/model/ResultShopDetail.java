/*
 * Holds one merchant-and-coupon detail record as plain fields with getter and setter pairs: the
 * merchant's name, address, phones, image and explanation, beside the coupon's id, code, category,
 * note and validity text. No method computes anything. Each setter stores its argument and the
 * matching getter returns it, so every field stays null until it is set. The reply status sits in
 * a ResultCode next to the data rather than in a nested message type.
 */
package com.melmerix.hunliqiao.model;

/**
 * 商户详情
 */

public class ResultShopDetail {
    /**
     * Id is stored apart from CouponId, and nothing in the class links or derives one from the
     * other.
     */
    private String Id;//                      是    string
    private String CouponId;//        是	    String	优惠劵Id
    private String MerchantName;//   是	    String	商户名字
    private String MerchantAddress;//是	    String	商户地址
    private String MerchantPhone;//  是	    String	商户手机
    private String MerchantImage;// 	是	    String	商户图片
    private String MerchantExplain;// 是	    String	商户说明
    /**
     * Validity is kept as text, so no date parsing or range check happens here.
     */
    private String ValidityTime;//   是	    String	有效期
    private String CategoryName;//   是	    String	优惠券分类名字
    private String Meno;//           是	    String	优惠劵说明
    private String CouponCode;//     是	    String	优惠劵编码
    /**
     * Carries the reply status as a ResultCode, and stays null until setMessage is called.
     */
    private ResultCode Message;
   /**
    * Independent of MerchantPhone: no method copies one into the other, so each must be set on its
    * own.
    */
   private String TelePhone;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCouponId() {
        return CouponId;
    }

    public void setCouponId(String couponId) {
        CouponId = couponId;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public String getMerchantAddress() {
        return MerchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        MerchantAddress = merchantAddress;
    }

    public String getMerchantPhone() {
        return MerchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        MerchantPhone = merchantPhone;
    }

    public String getMerchantImage() {
        return MerchantImage;
    }

    public void setMerchantImage(String merchantImage) {
        MerchantImage = merchantImage;
    }

    public String getMerchantExplain() {
        return MerchantExplain;
    }

    public void setMerchantExplain(String merchantExplain) {
        MerchantExplain = merchantExplain;
    }

    public String getValidityTime() {
        return ValidityTime;
    }

    public void setValidityTime(String validityTime) {
        ValidityTime = validityTime;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getMeno() {
        return Meno;
    }

    public void setMeno(String meno) {
        Meno = meno;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public ResultCode getMessage() {
        return Message;
    }

    public void setMessage(ResultCode message) {
        Message = message;
    }

    public String getTelePhone() {
        return TelePhone;
    }

    public void setTelePhone(String telePhone) {
        TelePhone = telePhone;
    }
}
