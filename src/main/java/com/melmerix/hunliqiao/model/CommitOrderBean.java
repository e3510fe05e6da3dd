/*
 * Pairs a Message carrying an int Code and an Inform string with a single Id string, each read and
 * written through a plain accessor.
 */
package com.melmerix.hunliqiao.model;

public class CommitOrderBean {

    private MessageBean Message;
    private String Id;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * A type separate from the other nested MessageBean classes, so it cannot stand in for them
     * despite matching fields.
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
