/*
 * Wraps one case's details in a response: a status MessageBean, a ResultBean and an int Total.
 * ResultBean holds text fields for the title, content, detail images and file URL, plus the source
 * and its type code, a creation time, a Times count and an IsMyMaterial flag. Everything is field
 * access, with no logic or validation.
 */
package com.melmerix.hunliqiao.model;

public class CaseDetailBean {

    private MessageBean Message;
    private ResultBean Result;
    /**
     * Total is a primitive int, so an unset value reads 0.
     */
    private int Total;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    /**
     * Returns null until setResult is called, so callers reading its fields should check it first.
     */
    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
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
        private String Title;
        private String Content;
        /**
         * DetailImgs and DetailImgsUrl are two independent strings; neither is derived from or
         * updated with the other.
         */
        private String DetailImgs;
        private String DetailImgsUrl;
        private String FileUrl;
        private String Source;
        /**
         * SourceType is a raw int code beside the Source text, and no check here keeps the two
         * consistent.
         */
        private int SourceType;
        private String CreateTime;
        /**
         * Times is an int counter that defaults to 0 and changes only through setTimes.
         */
        private int Times;
        private boolean IsMyMaterial;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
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

        public String getDetailImgs() {
            return DetailImgs;
        }

        public void setDetailImgs(String DetailImgs) {
            this.DetailImgs = DetailImgs;
        }

        public String getDetailImgsUrl() {
            return DetailImgsUrl;
        }

        public void setDetailImgsUrl(String DetailImgsUrl) {
            this.DetailImgsUrl = DetailImgsUrl;
        }

        public String getFileUrl() {
            return FileUrl;
        }

        public void setFileUrl(String FileUrl) {
            this.FileUrl = FileUrl;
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

        /**
         * The getter is named isIsMyMaterial because the field name already starts with Is and
         * boolean getters take an is prefix; renaming it changes the property name that JavaBeans
         * introspection derives.
         */
        public boolean isIsMyMaterial() {
            return IsMyMaterial;
        }

        public void setIsMyMaterial(boolean IsMyMaterial) {
            this.IsMyMaterial = IsMyMaterial;
        }
    }
}
