package com.melmerix.hunliqiao.model;

import java.util.List;

/**
 * 商家信息数据描述类 对应数据 如下图
 *   {
 "Data": [
 {
 "Id": "",               	String	【店铺】ID
 "CategoryId": "",       	String	【分类】ID
 "CategoryName": "",     	String	【分类】名称
 "Name": "",             	String	【店铺】名称
 "Address": "",          	String	【联系地址】
 "Phone": "",            	String	【联系电话】
 "ContactWay": "",       	String	【联系方式】
 "ShopLogo": "",         	String	【LOGO图片】
 "AreaId": "",           	String	【所在区域】（编号）
 "AreaName": "",         	String	【所在区域】名称
 "Abstract": "",         	String	【简介】
 "Coordinate": "",       	String	【地理信息】（经纬度组合"|"为分割符）
 "IsActivity": "",       	String	【是否开展】活动（0否1是）
 "TotalCouponNumber": "",int	【优惠券】数量
 "TotalCategoryNumber": "",int	【优惠券分类】数量
 "Photo": [
 ""                    	String	【照片】
 ]
 }
 ],
 "Message": (resultcode),
 "iTotalCount": ""                Int 	【总页数】
 }
 */

public class ResultShopInfo{

    /**
     * There are no setters, so a new instance reads null for Message and Data and 0 for
     * iTotalCount until it is filled.
     */
    private ResultCode Message;
    /**
     * Per the class comment this counts pages, not entries in Data.
     */
    private int iTotalCount;
    private List<ShopInfoBean> Data ;

    public ResultCode getMessage() {
        return Message;
    }


    public int getITotalCount() {
        return iTotalCount;
    }

    public List<ShopInfoBean> getData() {
        return Data;
    }
}
