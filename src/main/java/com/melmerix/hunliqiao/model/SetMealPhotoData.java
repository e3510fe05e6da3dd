/*
 * Holds a banquet photo reply: a ResultCode status, an image total and a list of DataList areas,
 * each with its own list of ImageList entries. The parsed fields have getters only, and setTitle
 * on DataList is the one mutator.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

/**
 * 婚宴详情相关
 */
public class SetMealPhotoData {
    /**
     * 商品详情
     * <p>
     * {
     * "Data": [ Data数组的模型下标》1的时候就是区域描述
     * {
     * "AreaId": "",				String	【区域】（编号）
     * "AreaName": "",      String	【区域】名称
     * "ImageData": [        数组	【图片】
     * {
     * "Image": ""  String	【图片】
     * }]
     * }]
     * "ImgCount":		Int		图片总数量
     * "Message": {}
     * }
     */
    private ResultCode Message;
    private List<DataList> Data;
    /**
     * Stored apart from the lists, and nothing here checks it against the number of ImageList
     * entries.
     */
    private int ImgCount;

    public ResultCode getMessage() {
        return Message;
    }

    public int getImgCount() {
        return ImgCount;
    }


    public List<DataList> getData() {
        return Data;
    }

    public static class DataList {
        private String AreaId;
        private String AreaName;
        /**
         * Starts as true for every new DataList. Only setTitle changes it, and no code here reads
         * the area data to decide its value.
         */
        private boolean isTitle = true;
        private List<ImageList> ImageData;

        public String getAreaId() {
            return AreaId;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setTitle(boolean isTitle) {
            this.isTitle = isTitle;
        }

        public boolean getTitle() {
            return isTitle;
        }
        public List<ImageList> getImageData() {
            return ImageData;
        }
    }

    public static class ImageList {
        private String Image;
        public String getImage() {
            return Image;
        }
    }

}
