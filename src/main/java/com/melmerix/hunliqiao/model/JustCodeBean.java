/*
 * Wraps a response that carries only a status: one MessageBean with an int Code and an Inform
 * string, which stay at 0 and null until their setters run.
 */
package com.melmerix.hunliqiao.model;

public class JustCodeBean {

    private MessageBean Message;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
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
