/*
 * Holds one discount banquet package entry: id, name, month, reference price, menu details and
 * remark, all strings with plain getters and setters. It implements Serializable, so an instance
 * can go through Java serialization, and every field is a String, which is serializable as well.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;

/**
 * 特惠 婚宴套系详情用的
 */

public class TehuiPriceBean implements Serializable{
    /**
     * "Id": "",				    String	主键
     * "Name":"",		        String  名称
     * "Month": "", 		    String	月份
     * "Price": "",			    String	参考底价
     * "MenuDetails": "",		String	菜单详情
     * "Remark": "",			String	备注
     */

    private String Id;
    private String Name;
    private String Month;
    /**
     * Price and Month are text, and nothing here parses or validates them.
     */
    private String Price;
    private String MenuDetails;
    private String Remark;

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

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getMenuDetails() {
        return MenuDetails;
    }

    public void setMenuDetails(String menuDetails) {
        MenuDetails = menuDetails;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
