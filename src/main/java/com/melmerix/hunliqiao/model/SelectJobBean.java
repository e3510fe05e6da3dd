/*
 * Wraps an occupation list reply: a MessageBean status plus a list of DataBean entries, each an
 * id, a name and an icon string. Every method is a plain accessor that stores or returns a field
 * as given.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class SelectJobBean {
    /**
     * Message : {"Code":0,"Inform":"查询成功"}
     * Data : [{"OccupationID":"文本","OccupationName":"数字","Icon":""}]
     */

    private MessageBean Message;
    /**
     * Stays null until setData is called, so check for null before iterating.
     */
    private List<DataBean> Data;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * This nested status type is separate from the MessageBean classes in other beans, and an
     * unset Code reads as 0.
     */
    public static class MessageBean {
        /**
         * Code : 0
         * Inform : 查询成功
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

    public static class DataBean {
        /**
         * OccupationID : 文本
         * OccupationName : 数字
         * Icon :
         */

        private String OccupationID;
        /**
         * The sample labels OccupationName as a number and OccupationID as text, but both fields
         * are String, so either kind of value is held as text.
         */
        private String OccupationName;
        private String Icon;

        public String getOccupationID() {
            return OccupationID;
        }

        public void setOccupationID(String OccupationID) {
            this.OccupationID = OccupationID;
        }

        public String getOccupationName() {
            return OccupationName;
        }

        public void setOccupationName(String OccupationName) {
            this.OccupationName = OccupationName;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }
    }
}
