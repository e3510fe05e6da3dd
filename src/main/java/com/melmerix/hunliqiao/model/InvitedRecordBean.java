/*
 * Models a paged response of invited records together with the nested detail for each record. The
 * outer level holds a MessageBean status, a TotalCount and a list of DataBeanX entries. Each entry
 * carries its own Id, name, phone, wedding date, table count and meal mark, plus a DataBean that
 * is itself a complete response with its own MessageBeanX status, Total and ResultBean. That
 * ResultBean repeats the guest fields under slightly different names and adds a Progress list of
 * ProgressBean steps. Nothing links the levels: each getter returns only what its own setter
 * stored.
 */
package com.melmerix.hunliqiao.model;

import java.util.List;

public class InvitedRecordBean {

    private MessageBean Message;
    /**
     * A stored int rather than the size of Data, and it reads 0 until it is set.
     */
    private int TotalCount;
    /**
     * Null until setData runs, and the list reference is stored as given.
     */
    private List<DataBeanX> Data;

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<DataBeanX> getData() {
        return Data;
    }

    public void setData(List<DataBeanX> Data) {
        this.Data = Data;
    }

    /**
     * Outer status envelope. The inner DataBean uses the separate type MessageBeanX, so an outer
     * MessageBean cannot be assigned there.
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

    /**
     * One invited record. The X suffix keeps it distinct from the nested DataBean it contains. Its
     * own fields and the fields in Data.Result are held separately, so setting TableNumber here
     * leaves TablesNumber below unchanged.
     */
    public static class DataBeanX {

        private String Id;
        private String Name;
        private String Phone;
        private String WeddingDate;
        private String TableNumber;
        private String MealMark;
        /**
         * Nested detail for this record, null until setData is called. Reaching a progress step
         * takes getData().getResult().getProgress(), and any link in that chain may be null.
         */
        private DataBean Data;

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

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getWeddingDate() {
            return WeddingDate;
        }

        public void setWeddingDate(String WeddingDate) {
            this.WeddingDate = WeddingDate;
        }

        public String getTableNumber() {
            return TableNumber;
        }

        public void setTableNumber(String TableNumber) {
            this.TableNumber = TableNumber;
        }

        public String getMealMark() {
            return MealMark;
        }

        public void setMealMark(String MealMark) {
            this.MealMark = MealMark;
        }

        public DataBean getData() {
            return Data;
        }

        public void setData(DataBean Data) {
            this.Data = Data;
        }

        /**
         * Mirrors a full response inside one record: its own MessageBeanX status, a single
         * ResultBean rather than a list, and a Total.
         */
        public static class DataBean {

            private MessageBeanX Message;
            private ResultBean Result;
            /**
             * This Total belongs to the nested detail only and is unrelated to the outer
             * TotalCount.
             */
            private int Total;

            public MessageBeanX getMessage() {
                return Message;
            }

            public void setMessage(MessageBeanX Message) {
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

            /**
             * The same Code/Inform pair as the outer MessageBean, declared again as its own type.
             */
            public static class MessageBeanX {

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

            /**
             * Repeats the guest detail under other names. TablesNumber and WedDate parallel
             * TableNumber and WeddingDate on DataBeanX, but they are stored apart from them.
             */
            public static class ResultBean {

                private String TablesNumber;
                private String MealMark;
                private String Phone;
                private String Name;
                private String WedDate;
                /**
                 * Ordered list of progress steps, kept as stored. It is null until setProgress
                 * runs, and no sorting or de-duplication happens here.
                 */
                private List<ProgressBean> Progress;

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

                public String getPhone() {
                    return Phone;
                }

                public void setPhone(String Phone) {
                    this.Phone = Phone;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public String getWedDate() {
                    return WedDate;
                }

                public void setWedDate(String WedDate) {
                    this.WedDate = WedDate;
                }

                public List<ProgressBean> getProgress() {
                    return Progress;
                }

                public void setProgress(List<ProgressBean> Progress) {
                    this.Progress = Progress;
                }

                /**
                 * One progress step. Type, Prop, PropMoney and State are bare ints defaulting to
                 * 0, so an unset step cannot be told apart from one whose values really are 0.
                 * Only Name is text.
                 */
                public static class ProgressBean {

                    private int Type;
                    private String Name;
                    private int Prop;
                    private int PropMoney;
                    private int State;

                    public int getType() {
                        return Type;
                    }

                    public void setType(int Type) {
                        this.Type = Type;
                    }

                    public String getName() {
                        return Name;
                    }

                    public void setName(String Name) {
                        this.Name = Name;
                    }

                    public int getProp() {
                        return Prop;
                    }

                    public void setProp(int Prop) {
                        this.Prop = Prop;
                    }

                    public int getPropMoney() {
                        return PropMoney;
                    }

                    public void setPropMoney(int PropMoney) {
                        this.PropMoney = PropMoney;
                    }

                    public int getState() {
                        return State;
                    }

                    public void setState(int State) {
                        this.State = State;
                    }
                }
            }
        }
    }
}
