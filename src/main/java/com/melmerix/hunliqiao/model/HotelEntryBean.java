/*
 * Carries a listing of facilities: a MessageBean status, a Total count, and a Result list of
 * ResultBean entries. Each entry has a name, address, average meal figure, hall count, status and
 * creation time. All members are unchecked getter/setter pairs, so Result stays null until set and
 * ints read 0 when absent.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class HotelEntryBean {

    private MessageBean Message;
    /**
     * Total is an independent int that is not derived from Result, and nothing here keeps it equal
     * to the size of Result.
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

    /**
     * Has the same Code/Inform shape as the other model envelopes, but it is a separate nested
     * type local to this class.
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
        private String FacName;
        private String FacAddress;
        /**
         * The only double field here. CreateTime, by contrast, is held as raw text with no date
         * parsing.
         */
        private double FacAvgMeal;
        private int FacHotelBanquetNum;
        /**
         * A bare int with no named constants, whose meaning is set by whatever fills it.
         */
        private int Status;
        private String CreateTime;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getFacName() {
            return FacName;
        }

        public void setFacName(String FacName) {
            this.FacName = FacName;
        }

        public String getFacAddress() {
            return FacAddress;
        }

        public void setFacAddress(String FacAddress) {
            this.FacAddress = FacAddress;
        }

        public double getFacAvgMeal() {
            return FacAvgMeal;
        }

        public void setFacAvgMeal(double FacAvgMeal) {
            this.FacAvgMeal = FacAvgMeal;
        }

        public int getFacHotelBanquetNum() {
            return FacHotelBanquetNum;
        }

        public void setFacHotelBanquetNum(int FacHotelBanquetNum) {
            this.FacHotelBanquetNum = FacHotelBanquetNum;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }
    }
}
