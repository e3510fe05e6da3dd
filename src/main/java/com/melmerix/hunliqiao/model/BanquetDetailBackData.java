/*
 * Describes one banquet hall for a detail view: hall identity, price, table limits, size, charges,
 * a banner image list, the hotel and merchant behind it, a booking phone and deposit, plus a
 * ResultCode message. It is a Serializable holder with getters and setters only. Money and
 * measurements are stored as Strings, while table counts, column count and shelf type are ints. No
 * method converts, validates or relates one field to another.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;
import java.util.List;

public class BanquetDetailBackData implements Serializable {
    private static final long serializable = 1L;

    private String BanquetID;//	宴会厅ID
    private String BanquetHallName;//	宴会厅名称
    /**
     * Prices and charges are kept as text, so any arithmetic needs parsing by the caller first.
     */
    private String FloorPrice;    //宴会厅预定底价
    /**
     * MaxTableCount and MinTableCount have independent setters and default to 0, so any ordering
     * between them must be kept by whoever fills this object.
     */
    private int MaxTableCount;    //最高办桌数
    private int MinTableCount;    //最低办桌数
    private String TypeContent;    //	酒店标签类型名称
    private String TypeContentUrl;//标签图片地址

    private String Address;//	详细地址
    private String Acreage;//	面积
    private String Length;//	长度
    private String Width;//	宽度
    private String Height; //	高度
    /**
     * Column is an int, unlike the String dimensions around it, so it reads as 0 when never set.
     */
    private int Column;    //	柱子
    private String SalesVolume;//	销量
    private int ShelfType;//	上架类型
    private String ServiceCharge;//	服务费
    private String DiscountCharge;    //	折扣费
    /**
     * BanquetDetailBannerImg implements Serializable, so the banner entries can be serialized with
     * this object when the list implementation allows it.
     */
    private List<BanquetDetailBannerImg> Data;    //轮播图片列表

    private String HotelLogo; // 酒店Logo
    private String HotelName; // 酒店名称
    private String FacilitatorId; // 商家Id
    private int CaseInfoCount; // 商家的案例数量
    private int DynamicCount; // 商家的动态 数量

    /**
     * Message is a ResultCode, a different type from the nested MessageBean classes used by the
     * other beans here.
     */
    private ResultCode Message;

    /**
     * Phone's accessors come before its declaration; Java lets methods use instance fields
     * declared anywhere in the class body.
     */
    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    private String Phone;   //订餐电话


    private String EarnestMoney;    // 保证金
    /**
     * Returns the deposit text exactly as stored, or null if it was never set.
     */
    public String getEarnestMoney() {
        return EarnestMoney;
    }

    public void setEarnestMoney(String earnestMoney) {
        EarnestMoney = earnestMoney;
    }


    public ResultCode getMessage() {
        return Message;
    }

    public void setMessage(ResultCode message) {
        Message = message;
    }

    public String getBanquetID() {
        return BanquetID;
    }

    public void setBanquetID(String banquetID) {
        BanquetID = banquetID;
    }

    public String getBanquetHallName() {
        return BanquetHallName;
    }

    public void setBanquetHallName(String banquetHallName) {
        BanquetHallName = banquetHallName;
    }

    public String getFloorPrice() {
        return FloorPrice;
    }

    public void setFloorPrice(String floorPrice) {
        FloorPrice = floorPrice;
    }

    public int getMaxTableCount() {
        return MaxTableCount;
    }

    public void setMaxTableCount(int maxTableCount) {
        MaxTableCount = maxTableCount;
    }

    public int getMinTableCount() {
        return MinTableCount;
    }

    public void setMinTableCount(int minTableCount) {
        MinTableCount = minTableCount;
    }

    public String getTypeContent() {
        return TypeContent;
    }

    public void setTypeContent(String typeContent) {
        TypeContent = typeContent;
    }

    public String getTypeContentUrl() {
        return TypeContentUrl;
    }

    public void setTypeContentUrl(String typeContentUrl) {
        TypeContentUrl = typeContentUrl;
    }

    public String getHotelLogo() {
        return HotelLogo;
    }

    public void setHotelLogo(String hotelLogo) {
        HotelLogo = hotelLogo;
    }

    public String getHotelName() {
        return HotelName;
    }

    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public String getFacilitatorId() {
        return FacilitatorId;
    }

    public void setFacilitatorId(String facilitatorId) {
        FacilitatorId = facilitatorId;
    }

    public int getCaseInfoCount() {
        return CaseInfoCount;
    }

    public void setCaseInfoCount(int caseInfoCount) {
        CaseInfoCount = caseInfoCount;
    }

    public int getDynamicCount() {
        return DynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        DynamicCount = dynamicCount;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAcreage() {
        return Acreage;
    }

    public void setAcreage(String acreage) {
        Acreage = acreage;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public int getColumn() {
        return Column;
    }

    public void setColumn(int column) {
        Column = column;
    }

    public String getSalesVolume() {
        return SalesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        SalesVolume = salesVolume;
    }

    /**
     * ShelfType is a raw int code; no constant or check here says which values are valid.
     */
    public int getShelfType() {
        return ShelfType;
    }

    public void setShelfType(int shelfType) {
        ShelfType = shelfType;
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

    /**
     * Returns the banner list itself rather than a copy, so edits to it change this object.
     */
    public List<BanquetDetailBannerImg> getData() {
        return Data;
    }

    /**
     * Stores the given list reference directly, so a later change to the caller's list shows here
     * too.
     */
    public void setData(List<BanquetDetailBannerImg> data) {
        Data = data;
    }
}
