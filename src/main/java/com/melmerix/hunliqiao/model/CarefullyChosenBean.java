/*
 * Holds a page of selected articles: a status MessageBean, a TotalCount and a list of article
 * entries in Data. Each entry carries ids, a title, a cover image, rich and plain text, image and
 * video data, and a creation time. The classes only store and return values, and TotalCount is
 * kept separately from the list size.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class CarefullyChosenBean {

    private MessageBean Message;
    /**
     * TotalCount is an int independent of Data's size, and it reads 0 when not set.
     */
    private int TotalCount;
    private List<DataBean> Data;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    /**
     * Returns the stored list itself, or null before setData is called; edits through it change
     * this bean.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class MessageBean {

        private int Code;
        private String Inform;

        public int getCode() {
            return Code;
        }

        public void setCode(int Code) {
            this.Code = Code;
        }

        public String getInform() {
            return Inform;
        }

        public void setInform(String Inform) {
            this.Inform = Inform;
        }
    }

    /**
     * One article summary; CarefullyChosenDetailBean holds the same core fields at its top level
     * instead of in a nested list entry.
     */
    public static class DataBean {

        private String InformationArticleID;
        private String WeddingInformationID;
        /**
         * WeddingInformationTitle and Videos are typed Object, so they accept any value and need a
         * runtime type check before casting, whereas the detail bean stores Videos as a String.
         */
        private Object WeddingInformationTitle;
        private String Title;
        private String ShowImg;
        /**
         * Content and TextContent are separate strings; nothing here derives one from the other,
         * so updating one leaves the other unchanged.
         */
        private String Content;
        private String TextContent;
        /**
         * Imgs is a single String rather than a list, and the bean does no splitting or parsing of
         * it.
         */
        private String Imgs;
        private Object Videos;
        private String CreateTime;

        public String getInformationArticleID() {
            return InformationArticleID;
        }

        public void setInformationArticleID(String InformationArticleID) {
            this.InformationArticleID = InformationArticleID;
        }

        public String getWeddingInformationID() {
            return WeddingInformationID;
        }

        public void setWeddingInformationID(String WeddingInformationID) {
            this.WeddingInformationID = WeddingInformationID;
        }

        public Object getWeddingInformationTitle() {
            return WeddingInformationTitle;
        }

        public void setWeddingInformationTitle(Object WeddingInformationTitle) {
            this.WeddingInformationTitle = WeddingInformationTitle;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getShowImg() {
            return ShowImg;
        }

        public void setShowImg(String ShowImg) {
            this.ShowImg = ShowImg;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getTextContent() {
            return TextContent;
        }

        public void setTextContent(String TextContent) {
            this.TextContent = TextContent;
        }

        public String getImgs() {
            return Imgs;
        }

        public void setImgs(String Imgs) {
            this.Imgs = Imgs;
        }

        public Object getVideos() {
            return Videos;
        }

        public void setVideos(Object Videos) {
            this.Videos = Videos;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }
    }
}
