/*
 * Holds a work-order response in two shapes. One is a Data object with working and waiting counts
 * and two lists; the other is a top-level paged datalist with currpage and totalpages. All three
 * lists use the Workinglist type, a flat record per work order whose field comments give codes and
 * units, so one element type serves both shapes. The bean only stores values: counts, list sizes
 * and paging numbers are never checked against each other, and any field not set keeps its Java
 * default.
 */
package com.calrenor.handlecar.basf_android.entity;

import java.math.BigDecimal;
import java.util.List;

public class ShiGongZhong_Bean {


    /**
     * data and datalist are independent; each getter returns null until its setter is called.
     */
    private Data data;
    private int status;
    private String msg;
    /**
     * The paging ints default to 0, and nothing checks currpage against totalpages, so currpage 3
     * with totalpages 2 is stored as is.
     */
    private int currpage;
    private int totalpages;
    private List<ShiGongZhong_Bean.Data.Workinglist> datalist;

    public int getCurrpage() {
        return currpage;
    }

    public void setCurrpage(int currpage) {
        this.currpage = currpage;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public void setTotalpages(int totalpages) {
        this.totalpages = totalpages;
    }

    public List<ShiGongZhong_Bean.Data.Workinglist> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<ShiGongZhong_Bean.Data.Workinglist> datalist) {
        this.datalist = datalist;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Labelled Login_Bean and prints only data, so status, msg, paging and datalist never show
        // in this output.
        return "Login_Bean{" +
                "data=" + data +
                '}';
    }

    public static class Data {
        /**
         * Package-private, like several Workinglist fields, so code in this package can read and
         * write them without the accessors.
         */
        int workingcnt;
        /**
         * Counts are stored as given and never compared with the lists, so a workingcnt of 5
         * beside a 3-element workinglist stays as is.
         */
        int waitingcnt;
        List<Data.Workinglist> workinglist;
        /**
         * Uses the same element type as workinglist. The list an entry sits in is separate from
         * its own opprocessstatus, and nothing here makes the two agree.
         */
        List<Data.Workinglist> pausinglist;

        public int getWorkingcnt() {
            return workingcnt;
        }

        public void setWorkingcnt(int workingcnt) {
            this.workingcnt = workingcnt;
        }

        public int getWaitingcnt() {
            return waitingcnt;
        }

        public void setWaitingcnt(int waitingcnt) {
            this.waitingcnt = waitingcnt;
        }

        public List<Data.Workinglist> getWorkinglist() {
            return workinglist;
        }

        public void setWorkinglist(List<Data.Workinglist> workinglist) {
            this.workinglist = workinglist;
        }

        public List<Data.Workinglist> getPausinglist() {
            return this.pausinglist;
        }

        public void setPausinglist(List<Data.Workinglist> pausinglist) {
            this.pausinglist = pausinglist;
        }


        @Override
        public String toString() {
            // Workinglist has no toString of its own, so list elements print as their class name
            // and hash code rather than their fields.
            return "Data{" +
                    "workingcnt=" + workingcnt +
                    ", waitingcnt=" + waitingcnt +
                    ", workinglist=" + workinglist +
                    ", pausinglist=" + pausinglist +
                    '}';
        }

        /**
         * Static nested in Data and referenced from the outer class as
         * ShiGongZhong_Bean.Data.Workinglist. Its fields mix private and package-private access,
         * and every one has a getter and setter.
         */
        public static class Workinglist {


            //oiexpecttakecardate	string	预计交车时间
            private String oiexpecttakecardate;
            //pausereason	string	施工暂停原因
            String pausereason;
            //sastaffname	string	维修顾问名称
            private String sastaffname;
            //dmsno	string	底盘号
            String dmsno;
            //membercarcolor	string	车辆颜色
            String membercarcolor;
            //membercartype	string	车型
            String membercartype;

            //opid	int	施工单ID
            int opid;
            //opprocessstatus	int	施工状态 1：施工中 2:等待中 3:暂停中
            int opprocessstatus;
            //opdstartworkdate	string	开始时间
            String opdstartworkdate;
            //oinjured	int	重要程度 0：一般 1:紧急 2:非常紧急
            private int oinjured;
            //processpercent	float	施工百分比(例 32.5 表示 32.5%)
            float processpercent;
            //pmtype	int	流程类型
            int pmtype;
            //startflag	int	是否可开始 0：否 1：是
            int startflag;
            //needwaitingseconds	int	需要的等待时间(单位:秒)
            int needwaitingseconds;
            //membercarplate	string	车牌号
            String membercarplate;
            //preprocessstaffname	string	前道负责人名称
            private String preprocessstaffname;
            //nextprocessstaffname	string	后道负责人名称
            private String nextprocessstaffname;
            //pmcolor	string	工序颜色
            String pmcolor;
            //orderid	int	订单id
            int orderid;
            //preprocessname	string	前道流程名称
            private String preprocessname;
            //totalhours	float	标准工时
            float totalhours;
            //nextprocessname	string	后道流程名称
            private String nextprocessname;

            /**
             * pmname and pmaliasname are both kept; nothing here picks one over the other.
             */
            String pmname; //流程名称
            String pmaliasname;
            private int teamid;
            /**
             * BigDecimal keeps these numbers exact, but unlike the primitive fields it is null
             * when unset, so arithmetic on it needs a null check.
             */
            private BigDecimal bjsumnum;//拟合钣金数
            private BigDecimal pqsumnum;// 拟合喷漆数


            public BigDecimal getBjsumnum() {
                return bjsumnum;
            }

            public void setBjsumnum(BigDecimal bjsumnum) {
                this.bjsumnum = bjsumnum;
            }

            public BigDecimal getPqsumnum() {
                return pqsumnum;
            }

            public void setPqsumnum(BigDecimal pqsumnum) {
                this.pqsumnum = pqsumnum;
            }

            public String getOiexpecttakecardate() {
                return oiexpecttakecardate;
            }

            public void setOiexpecttakecardate(String oiexpecttakecardate) {
                this.oiexpecttakecardate = oiexpecttakecardate;
            }

            public String getSastaffname() {
                return sastaffname;
            }

            /**
             * Reads and writes the same pausereason field as getPausereason and setPausereason, so
             * setPauseReason("parts") followed by getPausereason() returns "parts".
             */
            public String getPauseReason() {
                return pausereason;
            }

            public void setPauseReason(String pausereason) {
                this.pausereason = pausereason;
            }

            public void setSastaffname(String sastaffname) {
                this.sastaffname = sastaffname;
            }

            /**
             * An unset entry reads 0, which its field comment lists as the ordinary level; only 1
             * and 2 mark urgency.
             */
            public int getOinjured() {
                return oinjured;
            }

            public void setOinjured(int oinjured) {
                this.oinjured = oinjured;
            }

            public String getPreprocessname() {
                return preprocessname;
            }

            public void setPreprocessname(String preprocessname) {
                this.preprocessname = preprocessname;
            }

            public String getNextprocessname() {
                return nextprocessname;
            }

            public void setNextprocessname(String nextprocessname) {
                this.nextprocessname = nextprocessname;
            }

            public String getPausereason() {
                return pausereason;
            }

            public void setPausereason(String pausereason) {
                this.pausereason = pausereason;
            }

            public String getPreprocessstaffname() {
                return preprocessstaffname;
            }

            public String getNextprocessstaffname() {
                return nextprocessstaffname;
            }

            public void setNextprocessstaffname(String nextprocessstaffname) {
                this.nextprocessstaffname = nextprocessstaffname;
            }

            public void setPreprocessstaffname(String preprocessstaffname) {
                this.preprocessstaffname = preprocessstaffname;
            }

            int shangBanStatus;//1已上班 0 未上班

            /**
             * An unset entry reads 0, which the field comment marks as not yet on duty.
             */
            public int getShangBanStatus() {
                return shangBanStatus;
            }

            public void setShangBanStatus(int shangBanStatus) {
                this.shangBanStatus = shangBanStatus;
            }

            public int getPmtype() {
                return pmtype;
            }

            public void setPmtype(int pmtype) {
                this.pmtype = pmtype;
            }

            public int getOpid() {
                return opid;
            }

            public void setOpid(int opid) {
                this.opid = opid;
            }

            public String getMembercarplate() {
                return membercarplate;
            }

            public void setMembercarplate(String membercarplate) {
                this.membercarplate = membercarplate;
            }

            public String getMembercartype() {
                return membercartype;
            }

            public void setMembercartype(String membercartype) {
                this.membercartype = membercartype;
            }

            public String getMembercarcolor() {
                return membercarcolor;
            }

            public void setMembercarcolor(String membercarcolor) {
                this.membercarcolor = membercarcolor;
            }

            public String getPmname() {
                return pmname;
            }

            public void setPmname(String pmname) {
                this.pmname = pmname;
            }

            public String getPmaliasname() {
                return pmaliasname;
            }

            public void setPmaliasname(String pmaliasname) {
                this.pmaliasname = pmaliasname;
            }

            public String getPmcolor() {
                return pmcolor;
            }

            public void setPmcolor(String pmcolor) {
                this.pmcolor = pmcolor;
            }


            /**
             * totalhours is a float, so a value such as 1.1 is stored approximately; round it
             * before showing it.
             */
            public float getTotalhours() {
                return totalhours;
            }

            public void setTotalhours(float totalhours) {
                this.totalhours = totalhours;
            }

            /**
             * Held as an int rather than a boolean; an unset entry reads 0, the cannot-start
             * value.
             */
            public int getStartflag() {
                return startflag;
            }

            public void setStartflag(int startflag) {
                this.startflag = startflag;
            }

            /**
             * needwaitingseconds and leftseconds are separate counts of seconds, and nothing here
             * keeps leftseconds within 0 to needwaitingseconds.
             */
            public int getNeedwaitingseconds() {
                return needwaitingseconds;
            }

            public void setNeedwaitingseconds(int needwaitingseconds) {
                this.needwaitingseconds = needwaitingseconds;
            }

            /**
             * Measured in seconds, like needwaitingseconds: a value of 150 is 2 min 30 s. The
             * field is declared below these accessors, which Java allows.
             */
            public int getLeftseconds() {
                return leftseconds;
            }

            public void setLeftseconds(int leftseconds) {
                this.leftseconds = leftseconds;
            }

            //leftseconds	int	剩余时间(单位:秒)
            int leftseconds;

            /**
             * Its field comment lists 1, 2 and 3, but an unset entry reads 0, which matches none
             * of them, so a switch on it needs a default case.
             */
            public int getOpprocessstatus() {
                return opprocessstatus;
            }

            public void setOpprocessstatus(int opprocessstatus) {
                this.opprocessstatus = opprocessstatus;
            }

            public int getOrderid() {
                return orderid;
            }

            public void setOrderid(int orderid) {
                this.orderid = orderid;
            }

            /**
             * Dates stay as the strings they were set with, both here and in oiexpecttakecardate;
             * this class does no parsing or format check.
             */
            public String getOpdstartworkdate() {
                return opdstartworkdate;
            }

            public void setOpdstartworkdate(String opdstartworkdate) {
                this.opdstartworkdate = opdstartworkdate;
            }

            public String getDmsno() {
                return dmsno;
            }

            public void setDmsno(String dmsno) {
                this.dmsno = dmsno;
            }

            /**
             * A percentage, not a fraction: 32.5f means 32.5%, so the matching 0-to-1 progress
             * value is 32.5f / 100 = 0.325f.
             */
            public float getProcesspercent() {
                return processpercent;
            }

            public void setProcesspercent(float processpercent) {
                this.processpercent = processpercent;
            }

            /**
             * teamid is private and reachable only through these accessors, unlike most of the int
             * fields.
             */
            public int getTeamid() {
                return teamid;
            }

            public void setTeamid(int teamid) {
                this.teamid = teamid;
            }

        }
    }
}
