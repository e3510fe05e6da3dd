/*
 * Gson fills one dynamic and its comments from a single reply. The header fields describe the
 * post, the counts and the two flags give the viewer's relation to it, and Data holds the comment
 * rows. Only State has a setter, so toggling the like changes State in place while GivethumbCount
 * keeps the number from the reply. A missing int key reads as 0, which is also the value for "not
 * liked" and "not followed".
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

/**
 * One dynamic with its comments (HQOAApi/GetDynamicInfo). FileUrl holds comma-separated image
 * URLs, or the video URL. FollowState 1 means the viewer follows the poster; State is the
 * viewer's like (0 not liked, 1 liked).
 */
public class DynamicDetailsData {

    private ResultCode Message;
    private String ObjectId;
    private String DynamicID;
    private String DynamicerName;
    private String DynamicerHeadportrait;
    private String CreateTime;
    private String Content;
    /**
     * For images this value is split at its commas, so "a.jpg,b.jpg" gives two images and a string
     * with no comma gives a single address.
     */
    private String FileUrl;
    private String CoverImg;
    private int GivethumbCount;
    /**
     * This count comes from the reply and can differ from the size of Data; nothing here keeps the
     * two equal.
     */
    private int CommentsCount;
    private int FollowState;
    private int State;
    private List<DataList> Data;

    public ResultCode getMessage() {
        return Message;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public String getDynamicID() {
        return DynamicID;
    }

    public String getDynamicerName() {
        return DynamicerName;
    }

    public String getDynamicerHeadportrait() {
        return DynamicerHeadportrait;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getContent() {
        return Content;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public int getGivethumbCount() {
        return GivethumbCount;
    }

    public int getCommentsCount() {
        return CommentsCount;
    }

    public int getFollowState() {
        return FollowState;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public List<DataList> getData() {
        return Data;
    }

    /**
     * One comment.
     */
    public static class DataList {

        private String CommentsID;
        /**
         * The commenter's id is kept separate from the display name, so a comment can be matched
         * to a user even when two users share a name.
         */
        private String CommentsPeopleId;
        private String CommentserName;
        private String CommentsCreateTime;
        private String CommentsContent;
        private String CommentsHeadportrait;

        public String getCommentsID() {
            return CommentsID;
        }

        public String getCommentsPeopleId() {
            return CommentsPeopleId;
        }

        public String getCommentserName() {
            return CommentserName;
        }

        public String getCommentsCreateTime() {
            return CommentsCreateTime;
        }

        public String getCommentsContent() {
            return CommentsContent;
        }

        public String getCommentsHeadportrait() {
            return CommentsHeadportrait;
        }
    }
}
