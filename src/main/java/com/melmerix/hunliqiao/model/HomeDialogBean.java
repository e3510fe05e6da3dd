/*
 * Holds a Message with an int Code and Inform text, an int Total and a list of ResultBean entries.
 * Each entry has an id, name, int type, image string, three per-platform action values, an int
 * area id and a closable flag. Accessors store and return fields unchanged, so unset ints read 0
 * and the flag reads false.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class HomeDialogBean {

    private MessageBean Message;
    /**
     * Total is stored independently of the Result list and is never checked against its size.
     */
    private int Total;
    private List<ResultBean> Result;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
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

    public static class ResultBean {

        private String Id;
        private String Name;
        private int Type;
        private String Image;
        private String ActionForAndroid;
        /**
         * ActionForIos and ActionForApplet are typed Object, so they hold any value assigned, and
         * callers must check the runtime type before casting. Only ActionForAndroid is typed as a
         * String.
         */
        private Object ActionForIos;
        private Object ActionForApplet;
        /**
         * AreaId is an int here, whereas CoupleRingsBean keeps AreaId as a String, so "12" there
         * matches 12 here only after Integer.parseInt.
         */
        private int AreaId;
        /**
         * Closable defaults to false, so an entry whose flag was never set reads as not closable.
         */
        private boolean Closable;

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

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getActionForAndroid() {
            return ActionForAndroid;
        }

        public void setActionForAndroid(String ActionForAndroid) {
            this.ActionForAndroid = ActionForAndroid;
        }

        public Object getActionForIos() {
            return ActionForIos;
        }

        public void setActionForIos(Object ActionForIos) {
            this.ActionForIos = ActionForIos;
        }

        public Object getActionForApplet() {
            return ActionForApplet;
        }

        public void setActionForApplet(Object ActionForApplet) {
            this.ActionForApplet = ActionForApplet;
        }

        public int getAreaId() {
            return AreaId;
        }

        public void setAreaId(int AreaId) {
            this.AreaId = AreaId;
        }

        public boolean isClosable() {
            return Closable;
        }

        public void setClosable(boolean Closable) {
            this.Closable = Closable;
        }
    }
}
