/*
 * Holds a status message, a total count and a list of result records, each record being a flat set
 * of text fields plus one int. Every member is a plain getter or setter with no checks. The list
 * and its entries are exactly what was stored, and unset fields read as null or zero.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class RecommendRecordBean {

    private MessageBean Message;
    /**
     * Total is set on its own and is not derived from Result, so it can differ from Result.size()
     * and may be zero while the list is not empty.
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
     * Status payload with an int Code. It has the same shape as the nested MessageBean types in
     * other beans but cannot be used in their place.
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
        private String NickName;
        private String Phone;
        private String Wedding;
        /**
         * TableNumber and MealAmount are text here, so parse them before arithmetic;
         * OrderDetailBean keeps TableNumber as an int.
         */
        private String TableNumber;
        private String MealAmount;
        private String CouponName;
        private String AreaId;
        /**
         * ExamineType is the only numeric field of a record and reads 0 when never set.
         */
        private int ExamineType;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getWedding() {
            return Wedding;
        }

        public void setWedding(String Wedding) {
            this.Wedding = Wedding;
        }

        public String getTableNumber() {
            return TableNumber;
        }

        public void setTableNumber(String TableNumber) {
            this.TableNumber = TableNumber;
        }

        public String getMealAmount() {
            return MealAmount;
        }

        public void setMealAmount(String MealAmount) {
            this.MealAmount = MealAmount;
        }

        public String getCouponName() {
            return CouponName;
        }

        public void setCouponName(String CouponName) {
            this.CouponName = CouponName;
        }

        public String getAreaId() {
            return AreaId;
        }

        public void setAreaId(String AreaId) {
            this.AreaId = AreaId;
        }

        public int getExamineType() {
            return ExamineType;
        }

        public void setExamineType(int ExamineType) {
            this.ExamineType = ExamineType;
        }
    }
}
