/*
 * Holds a Message (an int Code and an Inform text), an int Total and a list of ResultBean entries,
 * each a flat set of strings, ints and one boolean. Every accessor only stores or returns its
 * field, so reference fields read null, ints read 0 and the boolean reads false until assigned.
 * Nothing here checks or converts a value.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class CaseNewListBean {

    private MessageBean Message;
    /**
     * Total is stored apart from Result, and nothing ties it to the list size, so a Total of 20
     * alongside a list of 10 entries is kept as given.
     */
    private int Total;
    /**
     * The list is stored and returned by reference, so a caller's changes to it show up in every
     * later getResult call. A null list stays null rather than becoming empty.
     */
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

    /**
     * This is a distinct type from ColorBean.MessageBean and the other nested MessageBean classes,
     * even though their fields are identical, so an instance cannot be assigned across them.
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

    public static class ResultBean {

        private String Id;
        private String TId;
        private String TypeName;
        private String Title;
        private String Content;
        private String File;
        private String Source;
        private int SourceType;
        private int Type;
        private String CreateTime;
        private int Times;
        /**
         * Defaults to false when never set, so an absent value and an explicit false read the same
         * through isIsMyMaterial.
         */
        private boolean IsMyMaterial;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTId() {
            return TId;
        }

        public void setTId(String TId) {
            this.TId = TId;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getFile() {
            return File;
        }

        public void setFile(String File) {
            this.File = File;
        }

        public String getSource() {
            return Source;
        }

        public void setSource(String Source) {
            this.Source = Source;
        }

        public int getSourceType() {
            return SourceType;
        }

        public void setSourceType(int SourceType) {
            this.SourceType = SourceType;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getTimes() {
            return Times;
        }

        public void setTimes(int Times) {
            this.Times = Times;
        }

        public boolean isIsMyMaterial() {
            return IsMyMaterial;
        }

        public void setIsMyMaterial(boolean IsMyMaterial) {
            this.IsMyMaterial = IsMyMaterial;
        }
    }
}
