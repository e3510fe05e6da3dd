/*
 * This reply has the same shape as the classify reply, but it keeps its own nested types, so the
 * two MessageBean and ResultBean classes can't stand in for each other. A missing Code reads as 0
 * and a missing Result as null, so check both before showing rows.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

/**
 * Case types of one classify (HQOAApi/GetMaterialTypeByApp): {"Message": {"Code": int,
 * "Inform": ""}, "Result": [{"Id": "", "Name": ""}]}.
 */
public class CaseClassifyTypeBean {

    private MessageBean Message;
    private List<ResultBean> Result;

    public MessageBean getMessage() {
        return Message;
    }

    public List<ResultBean> getResult() {
        return Result;
    }

    public static class MessageBean {

        private int Code;
        private String Inform;

        public int getCode() {
            return Code;
        }

        public String getInform() {
            return Inform;
        }
    }

    public static class ResultBean {

        private String Id;
        private String Name;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }
    }
}
