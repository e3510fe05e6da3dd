/*
 * Banquet meal option holding an id, a name and a price, all as Strings and all mutable through
 * setters.
 */
package com.melmerix.hunliqiao.model;

public class BeanBanquetMeal {

    private String Id;
    private String Name;
    private String Price;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    /**
     * toString includes all three fields in single quotes, so a missing value prints as 'null'.
     */
    @Override
    public String toString() {
        return "BeanBanquetMeal{" +
                "Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                ", Price='" + Price + '\'' +
                '}';
    }
}
