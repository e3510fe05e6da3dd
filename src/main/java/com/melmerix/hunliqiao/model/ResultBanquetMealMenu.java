/*
 * Holds one menu's identifier, price, name and menu text with a status message, each behind a
 * plain getter and setter.
 */
package com.melmerix.hunliqiao.model;

public class ResultBanquetMealMenu {

    private ResultCode Message;
    private String Id;
    /**
     * Price is text, so convert it before arithmetic; an unset price reads as null.
     */
    private String Price;
    private String Name;
    private String Menu;

    public ResultCode getMessage() {
        return Message;
    }

    public void setMessage(ResultCode message) {
        Message = message;
    }

    public String getMenu() {
        return Menu;
    }

    public void setMenu(String menu) {
        Menu = menu;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }
}
