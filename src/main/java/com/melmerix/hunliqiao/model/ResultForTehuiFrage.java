/*
 * Holds one listing as a flat set of text fields, each with a plain getter and setter that store
 * and return the value unchanged. Every field is a String, numeric-looking ones included, so an
 * unset field reads as null rather than zero. Prop is declared ahead of the other fields but is
 * handled the same way.
 */
package com.melmerix.hunliqiao.model;

public class ResultForTehuiFrage {

    private String Prop;

    public String getProp() {
        return Prop;
    }

    public void setProp(String prop) {
        Prop = prop;
    }

    /**
     * Each setter here assigns without this. because its parameter name starts in lowercase.
     * Renaming a parameter to match its field would turn the assignment into a self-assignment.
     */
    private String BanquetID;
    private String BanquetHallName;
    /**
     * The price, size and count fields through MaxTableCount are text, so compare them only after
     * parsing. As strings, "9".compareTo("10") is positive and would rank 9 above 10.
     */
    private String FloorPrice;
    private String Acreage;
    private String Height;
    private String MaxTableCount;
    private String HotelLogo;
    private String ShelfType;
    private String Collection;
    private String Name;
    private String HeadImg;
    /**
     * MinTableNumber and MaxTableCount are separate strings, with no check that the minimum stays
     * at or below the maximum.
     */
    private String MinTableNumber;
    /**
     * Discount, DiscountCharge and ServiceCharge are stored as given; nothing here computes one
     * from another.
     */
    private String Discount;
    private String DiscountCharge;
    private String ServiceCharge;
    /**
     * ReservedQuantity is text as well, so a count must be parsed before it is incremented or
     * compared.
     */
    private String ReservedQuantity;
    private String Address;
    private String FacilitatorId;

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

    public String getAcreage() {
        return Acreage;
    }

    public void setAcreage(String acreage) {
        Acreage = acreage;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getMaxTableCount() {
        return MaxTableCount;
    }

    public void setMaxTableCount(String maxTableCount) {
        MaxTableCount = maxTableCount;
    }

    public String getHotelLogo() {
        return HotelLogo;
    }

    public void setHotelLogo(String hotelLogo) {
        HotelLogo = hotelLogo;
    }


    public String getShelfType() {
        return ShelfType;
    }

    public void setShelfType(String shelfType) {
        ShelfType = shelfType;
    }

    public String getCollection() {
        return Collection;
    }

    public void setCollection(String collection) {
        Collection = collection;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getMinTableNumber() {
        return MinTableNumber;
    }

    public void setMinTableNumber(String minTableNumber) {
        MinTableNumber = minTableNumber;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }


    public String getDiscountCharge() {
        return DiscountCharge;
    }

    public void setDiscountCharge(String discountCharge) {
        DiscountCharge = discountCharge;
    }

    public String getServiceCharge() {
        return ServiceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        ServiceCharge = serviceCharge;
    }

    public String getReservedQuantity() {
        return ReservedQuantity;
    }

    public void setReservedQuantity(String reservedQuantity) {
        ReservedQuantity = reservedQuantity;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getFacilitatorId() {
        return FacilitatorId;
    }

    public void setFacilitatorId(String facilitatorId) {
        FacilitatorId = facilitatorId;
    }
}
