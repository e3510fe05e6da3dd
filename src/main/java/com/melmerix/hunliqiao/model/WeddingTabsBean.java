/*
 * Carries a wedding news list reply: a MessageBean status, a TotalCount and a list of DataBean
 * items, each an id, a title and a creation-time string. Every method only stores or returns its
 * field.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

/**
 * 婚庆新闻
 */

public class WeddingTabsBean {
    /**
     * Message : {"Code":0,"Inform":""}
     * TotalCount : 4
     * Data : [{"WeddingInformationID":"a5101c03-8768-4dd1-8c80-3af641fbdaaa","Title":"白敬亭需要豪车助力婆媳关系！你需要吗！","CreateTime":"2018-02-28 17:47:05"}]
     */

    private MessageBean Message;
    /**
     * TotalCount is 4 in the sample while Data holds one item, so it is not the length of this
     * list.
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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * This nested status type is separate from the other beans' MessageBean classes, and an unset
     * Code reads as 0.
     */
    public static class MessageBean {
        /**
         * Code : 0
         * Inform :
         */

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
     * One news entry, whose only identifier field is WeddingInformationID.
     */
    public static class DataBean {
        /**
         * WeddingInformationID : a5101c03-8768-4dd1-8c80-3af641fbdaaa
         * Title : 白敬亭需要豪车助力婆媳关系！你需要吗！
         * CreateTime : 2018-02-28 17:47:05
         */

        private String WeddingInformationID;
        private String Title;
        /**
         * Kept as text and never parsed here. In the sample's year-first, zero-padded layout,
         * comparing two values as strings gives the same order as comparing the times.
         */
        private String CreateTime;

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

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }
    }
}
