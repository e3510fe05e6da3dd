/*
 * Gson fills one page of dynamics from a single reply. Message carries the status as text,
 * TotalCount comes from the reply as it is and may differ from the size of Data, and Data holds
 * the rows of this page. Each row is Serializable, so a whole row can be handed to the detail
 * screen. State and GivethumbCount are its only mutable fields.
 */
package com.melmerix.hunliqiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of dynamics (HQOAApi/GetDynamicList, HQOAApi/GetFollowDynamicList). Code is text, "200"
 * on success.
 */
public class DynamicData {

    private ResultCode Message;
    private int TotalCount;
    private List<DataList> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public List<DataList> getData() {
        return Data;
    }

    /**
     * One dynamic; passed whole as the "data" extra of the detail screen. FileType 2 is a video;
     * otherwise FileId holds comma-separated image URLs. State is the viewer's like (0 not liked,
     * 1 liked); it and GivethumbCount are updated in place when the like is toggled.
     */
    @SuppressWarnings("serial")
    public static class DataList implements Serializable {

        private String DynamicID;
        private String ObjectId;
        private String DynamicerName;
        private String DynamicerHeadportrait;
        private String Content;
        private String CoverImg;
        private String FileId;
        /**
         * This value decides how FileId is read. With any value other than 2, FileId is split at
         * its commas, so "a.jpg,b.jpg" gives two images and a string with no comma gives one.
         */
        private int FileType;
        private int GivethumbCount;
        private int State;

        public String getDynamicID() {
            return DynamicID;
        }

        public String getObjectId() {
            return ObjectId;
        }

        public String getDynamicerName() {
            return DynamicerName;
        }

        public String getDynamicerHeadportrait() {
            return DynamicerHeadportrait;
        }

        public String getContent() {
            return Content;
        }

        public String getCoverImg() {
            return CoverImg;
        }

        public String getFileId() {
            return FileId;
        }

        public int getFileType() {
            return FileType;
        }

        public int getGivethumbCount() {
            return GivethumbCount;
        }

        /**
         * This setter is used together with setState when the like is toggled, so the row shows
         * the new count without a reload. For example, liking a row at count 5 with State 0 leaves
         * State 1 and count 6.
         */
        public void setGivethumbCount(int givethumbCount) {
            GivethumbCount = givethumbCount;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }
    }
}
