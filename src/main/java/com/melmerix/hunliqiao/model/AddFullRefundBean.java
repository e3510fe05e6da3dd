/*
 * Holds one full-refund request: who is asking (user id, name, phone), the area, wedding date,
 * table number and meal mark, plus a creation time and a ResultCode message. Callers build it
 * through the eight-argument constructor, then read or adjust values through plain getters and
 * setters. No method checks or converts any value, and every field except Message is kept as a
 * String, dates and numbers included.
 */
package com.melmerix.hunliqiao.model;

public class AddFullRefundBean {
    /**
     * Id is not a constructor argument, so it stays null until setId is called.
     */
    private String Id;
    private String UserId;
    private String Name;
    private String Phone;
    private String AreaID;
    private String WeddingDate;
    private String TableNumber;
    private String MealMark;
    private String CreateTime;
    /**
     * Message is neither set by the constructor nor printed by toString; it changes only through
     * setMessage.
     */
    private ResultCode Message;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getWeddingDate() {
        return WeddingDate;
    }

    public void setWeddingDate(String weddingDate) {
        WeddingDate = weddingDate;
    }

    public String getTableNumber() {
        return TableNumber;
    }

    public void setTableNumber(String tableNumber) {
        TableNumber = tableNumber;
    }

    public String getMealMark() {
        return MealMark;
    }

    public void setMealMark(String mealMark) {
        MealMark = mealMark;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public ResultCode getMessage() {
        return Message;
    }

    public void setMessage(ResultCode message) {
        Message = message;
    }

    /**
     * toString prints every field except Message and wraps each value in single quotes, so a null
     * field shows as 'null'.
     */
    @Override
    public String toString() {
        return "AddFullRefundBean{" +
                "Id='" + Id + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Name='" + Name + '\'' +
                ", Phone='" + Phone + '\'' +
                ", AreaID='" + AreaID + '\'' +
                ", WeddingDate='" + WeddingDate + '\'' +
                ", TableNumber='" + TableNumber + '\'' +
                ", MealMark='" + MealMark + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                '}';
    }

    /**
     * This is the only constructor and there is no no-argument form, so code that creates
     * instances must supply all eight values, while Id and Message start as null.
     */
    public AddFullRefundBean(String userId, String name, String phone, String areaID, String weddingDate, String tableNumber, String mealMark, String createTime) {
        UserId = userId;
        Name = name;
        Phone = phone;
        AreaID = areaID;
        WeddingDate = weddingDate;
        TableNumber = tableNumber;
        MealMark = mealMark;
        CreateTime = createTime;
    }
}
