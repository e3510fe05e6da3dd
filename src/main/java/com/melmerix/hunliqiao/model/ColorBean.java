/*
 * Pairs a Message carrying an int Code and an Inform string with a single Color string. The
 * getters return the fields unchanged, so Color stays null until setColor is called.
 */
package com.melmerix.hunliqiao.model;

public class ColorBean {

    private MessageBean Message;
    private String Color;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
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
}
