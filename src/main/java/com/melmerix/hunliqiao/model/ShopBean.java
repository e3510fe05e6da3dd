/*
 * Carries a shop category list reply: a MessageBean status and a list of DataBean id and name
 * pairs, as in the sample above. Every method only stores or returns a field, so any ordering or
 * lookup by id has to happen outside this class.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class ShopBean {

    /**
     * Message : {"Code":0,"Inform":""}
     * Data : [{"Id":"16610123-0CB7-4624-B3C9-BD13DEE2E04C","Name":"酒店"},{"Id":"0e0a7aa9-e2c1-4cd6-9e11-ef78f685b868","Name":"婚纱"},{"Id":"2bdbacfd-b95c-4cd0-bd4f-40276d886816","Name":"婚庆口才"},{"Id":"389b4f26-5ce6-4453-876c-830fc9fd93c6","Name":"婚纱摄影"},{"Id":"4B6EBDDC-BF87-4BA1-BED6-C6B8F8E3B83B","Name":"婚庆设计"},{"Id":"6374f395-281c-4bdc-9f52-6de2b7356106","Name":"主持"},{"Id":"63BEA18B-DDDA-4933-AFD5-FF63C31ACBAC","Name":"婚庆用品"},{"Id":"6836DD87-0042-408A-9B23-BAA3893EAF1A","Name":"婚礼汽车"},{"Id":"6c338ed7-e311-4506-8da4-e6b322ad0268","Name":"婚告日宴"},{"Id":"913C5D89-E66C-47EA-8F91-1816C51C1FBF","Name":"婚礼蛋糕"},{"Id":"AC59A1DF-AB7A-4715-A322-F8085DC80585","Name":"婚纱礼服"},{"Id":"DBF54DFF-2D02-44E8-86ED-EB572DC6286E","Name":"婚礼鲜花"},{"Id":"FF564719-3DED-4012-BEE6-C3D946511AA5","Name":"化妆造型"}]
     */

    private MessageBean Message;
    /**
     * Stays null until setData runs, and the list keeps whatever order it was given.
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
     * This nested type is separate from the other beans' MessageBean classes despite having the
     * same Code and Inform fields, and an unset Code reads as 0.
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

    public static class DataBean {
        /**
         * Id : 16610123-0CB7-4624-B3C9-BD13DEE2E04C
         * Name : 酒店
         */

        private String Id;
        /**
         * Name is the display text and Id is the key. Nothing here requires ids to be unique
         * across the list.
         */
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
