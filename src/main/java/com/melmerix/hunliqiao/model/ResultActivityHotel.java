/*
 * Gson fills one page: the rule text and the head image describe the page, the two image strips
 * carry their own wrapper types so each strip parses its own objects, and Data holds the hotel
 * rows. Like DynamicData, the code is text, so it is compared with "200". TotalCount comes with
 * the reply and may differ from the size of Data.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

/**
 * Activity hotel list (HQOAApi/GetActivityHotelList). The same header and image strips as
 * BusinessBean, but the code is compared as text and the rows are ActivityHotelBean; each image
 * list holds one URL per wrapper object.
 */
public class ResultActivityHotel {

    private ResultCode Message;
    private int TotalCount;
    private String RulesActivity;
    private String HeadImg;
    private List<HotelAdImg> StartImgData;
    private List<HotelAdEndImg> EndImgListData;
    private List<ActivityHotelBean> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public String getRulesActivity() {
        return RulesActivity;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public List<HotelAdImg> getStartImgData() {
        return StartImgData;
    }

    public List<HotelAdEndImg> getEndImgListData() {
        return EndImgListData;
    }

    public List<ActivityHotelBean> getData() {
        return Data;
    }
}
