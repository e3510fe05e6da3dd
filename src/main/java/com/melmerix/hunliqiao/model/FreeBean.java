/*
 * Holds a Message with an int Code and Inform text and a Data list of DataBean pairs, each an Id
 * and a Name string. Every accessor simply stores or returns its field.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class FreeBean {

    private MessageBean Message;
    /**
     * Returned by reference and null until set, so callers must check for null, and any change
     * they make to the returned list is seen here too.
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

    public static class DataBean {

        private String Id;
        private String Name;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
