/*
 * Holds one article's full data at the top level, next to a status MessageBean: ids, title, cover
 * image, rich and plain text content, images, videos and creation time, all as Strings. It mirrors
 * CarefullyChosenBean.DataBean but has no WeddingInformationTitle field, and it stores Videos as a
 * String where the list entry uses Object.
 */
package com.melmerix.hunliqiao.model;

public class CarefullyChosenDetailBean {

    /**
     * Message is the only non-String field; the article fields sit beside it rather than inside a
     * nested result object.
     */
    private MessageBean Message;
    private String InformationArticleID;
    private String WeddingInformationID;
    private String Title;
    private String ShowImg;
    private String Content;
    private String TextContent;
    /**
     * Imgs holds all image data in one String and is returned as stored, without splitting.
     */
    private String Imgs;
    /**
     * Videos is a String here, so code copying the value from
     * CarefullyChosenBean.DataBean.getVideos must convert that Object first.
     */
    private String Videos;
    private String CreateTime;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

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

    public String getVideos() {
        return Videos;
    }

    public void setVideos(String Videos) {
        this.Videos = Videos;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    /**
     * This is its own MessageBean type, not interchangeable with CarefullyChosenBean.MessageBean
     * even though both hold Code and Inform.
     */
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
}
