/*
 * Nests three levels of data. At the top sit a Message with a Code and Inform text and an int
 * Total. Below that is one ResultBean holding an int Status. Under it are an InfoDataBean of name,
 * phone, area, period, table and meal strings and an ImgDataBean with a url, width and height.
 * Nothing here creates the nested objects, so each level can be null on its own and readers must
 * check Result, then InfoData or ImgData.
 */
package com.melmerix.hunliqiao.model;

public class CoupleRingsBean {

    private MessageBean Message;
    /**
     * A single object, not a list, so getResult returns null rather than an empty collection when
     * nothing was set.
     */
    private ResultBean Result;
    private int Total;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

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

        /**
         * Status defaults to 0, so an unset status and an explicit 0 cannot be told apart through
         * getStatus.
         */
        private int Status;
        private InfoDataBean InfoData;
        private ImgDataBean ImgData;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public InfoDataBean getInfoData() {
            return InfoData;
        }

        public void setInfoData(InfoDataBean InfoData) {
            this.InfoData = InfoData;
        }

        public ImgDataBean getImgData() {
            return ImgData;
        }

        public void setImgData(ImgDataBean ImgData) {
            this.ImgData = ImgData;
        }

        public static class InfoDataBean {

            private String Name;
            private String Phone;
            /**
             * AreaId is a String here, unlike the int AreaId in HomeDialogBean.ResultBean, so
             * values move between the two only after conversion.
             */
            private String AreaId;
            private String AreaText;
            private String MarriagePeriod;
            /**
             * Kept as a String, so numeric use needs parsing. "12" becomes 12 through
             * Integer.parseInt, while a null or empty value makes that call throw
             * NumberFormatException.
             */
            private String TablesNumber;
            private String MealMark;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getPhone() {
                return Phone;
            }

            public void setPhone(String Phone) {
                this.Phone = Phone;
            }

            public String getAreaId() {
                return AreaId;
            }

            public void setAreaId(String AreaId) {
                this.AreaId = AreaId;
            }

            public String getAreaText() {
                return AreaText;
            }

            public void setAreaText(String AreaText) {
                this.AreaText = AreaText;
            }

            public String getMarriagePeriod() {
                return MarriagePeriod;
            }

            public void setMarriagePeriod(String MarriagePeriod) {
                this.MarriagePeriod = MarriagePeriod;
            }

            public String getTablesNumber() {
                return TablesNumber;
            }

            public void setTablesNumber(String TablesNumber) {
                this.TablesNumber = TablesNumber;
            }

            public String getMealMark() {
                return MealMark;
            }

            public void setMealMark(String MealMark) {
                this.MealMark = MealMark;
            }
        }

        public static class ImgDataBean {

            private String url;
            /**
             * Both sizes default to 0 when unset, so a ratio such as height / width must guard
             * against a zero width. With width 400 and height 300 the ratio is 0.75 only in
             * floating point, since int division gives 0.
             */
            private int width;
            private int height;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
}
