/*
 * Serializable holder for one banquet's money settings: service charge, discount charge, earnest
 * money, discount and commission rate, alongside an Id and a BanquetName. Every amount and rate is
 * a String, so no arithmetic, rounding or format check happens here, and callers parse the values
 * when they compute. Setters take lowercase parameter names and assign them to the capitalized
 * fields directly.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;

public class HotelServiceMoney implements Serializable {

    private static final Long serializable = 1L;

    /**
     * All fields start null, and each getter returns null until its matching setter runs.
     */
    private String  Id;
    private String  BanquetName;
    private String  ServiceCharge;
    private String  DiscountCharge;
    private String  EarnestMoney;
    private String  Discount;
    private String  CommissionRate;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBanquetName() {
        return BanquetName;
    }

    public void setBanquetName(String banquetName) {
        BanquetName = banquetName;
    }

    public String getServiceCharge() {
        return ServiceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        ServiceCharge = serviceCharge;
    }

    public String getDiscountCharge() {
        return DiscountCharge;
    }

    public void setDiscountCharge(String discountCharge) {
        DiscountCharge = discountCharge;
    }

    public String getEarnestMoney() {
        return EarnestMoney;
    }

    public void setEarnestMoney(String earnestMoney) {
        EarnestMoney = earnestMoney;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getCommissionRate() {
        return CommissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        CommissionRate = commissionRate;
    }
}
