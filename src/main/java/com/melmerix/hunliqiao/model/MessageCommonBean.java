package com.melmerix.hunliqiao.model;

/**
 * Same shape as JustCodeBean but a separate type, so one cannot be passed where the other is
 * expected.
 */
public class MessageCommonBean {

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
