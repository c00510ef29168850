/*
 * Holds one page of work waiting to be done. The outer object carries status, msg, page counters
 * and an oinjured value, and its Data carries a working count, a waiting count and a list of
 * Waitinglist entries. Each entry describes an item by vehicle (plate, type, colour), by process
 * (name, alias, colour, type) and by its neighbouring processes and their staff, along with timing
 * values in seconds and hour totals. The classes only store and return values: counts, timers and
 * flags arrive already computed, and nothing here checks them against each other, such as
 * waitingcnt against the size of the list.
 */
package com.calrenor.handlecar.basf_android.entity.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Its fields are independent: setting data does not change currpage or totalpages, so whoever
 * fills the object must keep the paging values consistent.
 */
public class DaiShiGong_Bean {


    /**
     * data : 待施工数据
     * status : 1
     * msg :
     */

    private int oinjured;
    /**
     * Neither currpage nor totalpages is range-checked here, and an unset value reads 0; with both
     * unset, a loop of the form currpage < totalpages runs zero times.
     */
    private int currpage;
    private int totalpages;
    /**
     * Null until setData is called; getData returns the same Data object, so changes made through
     * it show up in this bean.
     */
    private Data data;
    private int status;
    private String msg;

    public int getOinjured() {
        return oinjured;
    }

    public void setOinjured(int oinjured) {
        this.oinjured = oinjured;
    }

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Prints only data, status and msg, so oinjured, currpage and totalpages do not appear in
        // the output.
        return "DaiShiGong_Bean{" +
                "data=" + data +
                ", status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Static nested class whose three fields have no access modifier, so code in the same package
     * can read and write them directly as well as through the getters.
     */
    public static class Data {
        /**
         * workingcnt : 1
         * waitingcnt : 3
         * waitinglist : 待施工工单列表
         */

        int workingcnt;
        /**
         * waitingcnt is a separately stored number, not derived from waitinglist, so a list of 2
         * entries can sit beside a waitingcnt of 3 if it was set that way.
         */
        int waitingcnt;
        List<Waitinglist> waitinglist;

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

        /**
         * Returns the stored list itself, or null when it was never set; an empty list and null
         * are different states for callers that iterate.
         */
        public List<Waitinglist> getWaitinglist() {
            return waitinglist;
        }

        public void setWaitinglist(List<Waitinglist> waitinglist) {
            this.waitinglist = waitinglist;
        }

        @Override
        public String toString() {
            // Uses List.toString for the list, which calls Waitinglist.toString on each entry.
            return "Data{" +
                    "workingcnt=" + workingcnt +
                    ", waitingcnt=" + waitingcnt +
                    ", waitinglist=" + waitinglist +
                    '}';
        }

        /**
         * Static nested class for one entry; its int fields default to 0, and its String and
         * BigDecimal fields default to null, when the filler omits them.
         */
        public static class Waitinglist {

            /**
             * bjsumnum  该工单的钣金工时
             * pqsumnum  该工单的喷漆工时
             * opid : 123                  施工配工id
             * membercarplate              车牌
             * membercartype : 绅宝         车型
             * membercarcolor : 白色         车身颜色
             * pmname : 钣金                工序名称
             * pmcolor : #FF0000            工序颜色
             * oiexpecttakecardate          预计提车时间
             * preprocessworkingflag int 工单的前工序是否正在施工  0 - 不在施工,1 - 在施工
             * preprocessdelayseconds int 工单的前工序超时秒数  -2 - 没有前工序, -1 - 前工序施工中未超时, >=0 - 前工序超时秒数
             * nextprocessstaffname String  该工单的后工序配工的员工名称
             * sastaffname String 该工单的SA员工名字
             */
            private String preprocessname;
            /**
             * preprocessname and nextprocessname are plain Strings; nothing links them to other
             * entries in the list.
             */
            private String nextprocessname;
            /**
             * A plain int with no check, so a value outside the 0/1 range described above is
             * stored unchanged.
             */
            private int preprocessworkingflag;
            /**
             * An unset value reads 0, which falls in the non-negative range the comment above
             * gives for an actual overrun, so it cannot be told apart from a real value of zero.
             */
            private int preprocessdelayseconds;
            private String nextprocessstaffname;
            private int opid;
            private int pmtype;      //工序类型 1-钣金    2-喷漆
            private String membercarplate;
            private String membercartype;
            private String membercarcolor;
            private String pmname;
            private String pmaliasname;//状态栏缩写喷漆=品漆
            private String pmcolor;
            /**
             * A float, so decimal hours are approximate: 0.1f is stored as about 0.100000001, and
             * adding many such values drifts, whereas bjsumnum and pqsumnum keep exact decimals as
             * BigDecimal.
             */
            private float totalhours;
            private int startflag;
            /**
             * needwaitingseconds and leftseconds hold seconds as int, so their upper limit is
             * Integer.MAX_VALUE, about 68 years of seconds; nothing here counts them down, so any
             * countdown is done by the reader.
             */
            private int needwaitingseconds;
            private int leftseconds;
            private int opprocessstatus;
            private int orderid;
            private int workingbreak;
            /**
             * A String, not a parsed date, so comparing two such values needs parsing unless their
             * format sorts correctly as text; the same holds for oiexpecttakecardate.
             */
            private String opdstartworkdate;
            private String dmsno;
            /**
             * teamid and teamname are set independently, and nothing ensures the name matches the
             * id.
             */
            private int teamid;
            private String teamname;
            private int opprocessid;
            /**
             * Separate from the outer DaiShiGong_Bean.oinjured: each entry has its own value, and
             * neither is copied into the other.
             */
            private int oinjured;
            /**
             * bjsumnum and pqsumnum are null when not set, so summing them across entries needs a
             * null check before each add.
             */
            private BigDecimal bjsumnum;
            private BigDecimal pqsumnum;
            private String oiexpecttakecardate;
            private String sastaffname;
            private String preprocessstaffname;
            /**
             * The name uses camel case unlike its siblings, so any name-based binding must use
             * shangBanStatus exactly.
             */
            private int shangBanStatus;  //上班状态 1 -上班 ， 0下班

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

            public String getPreprocessstaffname() {
                return preprocessstaffname;
            }

            public String getNextprocessstaffname() {
                return nextprocessstaffname;
            }

            public void setNextprocessstaffname(String nextprocessstaffname) {
                this.nextprocessstaffname = nextprocessstaffname;
            }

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

            public void setSastaffname(String sastaffname) {
                this.sastaffname = sastaffname;
            }

            public int getWorkingbreak() {
                return workingbreak;
            }

            public void setWorkingbreak(int workingbreak) {
                this.workingbreak = workingbreak;
            }

            public int getOpprocessid() {
                return opprocessid;
            }

            public void setOpprocessid(int opprocessid) {
                this.opprocessid = opprocessid;
            }

            public int getOinjured() {
                return oinjured;
            }

            public void setOinjured(int oinjured) {
                this.oinjured = oinjured;
            }

            public void setPreprocessstaffname(String preprocessstaffname) {
                this.preprocessstaffname = preprocessstaffname;
            }

            /**
             * Returns the raw stored int, so interpreting the negative codes is left to the
             * caller.
             */
            public int getPreprocessdelayseconds() {
                return preprocessdelayseconds;
            }

            public void setPreprocessdelayseconds(int preprocessdelayseconds) {
                this.preprocessdelayseconds = preprocessdelayseconds;
            }

            public int getPreprocessworkingflag() {
                return preprocessworkingflag;
            }

            public void setPreprocessworkingflag(int preprocessworkingflag) {
                this.preprocessworkingflag = preprocessworkingflag;
            }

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

            public float getTotalhours() {
                return totalhours;
            }

            public void setTotalhours(float totalhours) {
                this.totalhours = totalhours;
            }

            public int getStartflag() {
                return startflag;
            }

            public void setStartflag(int startflag) {
                this.startflag = startflag;
            }

            public int getNeedwaitingseconds() {
                return needwaitingseconds;
            }

            public void setNeedwaitingseconds(int needwaitingseconds) {
                this.needwaitingseconds = needwaitingseconds;
            }

            public int getLeftseconds() {
                return leftseconds;
            }

            public void setLeftseconds(int leftseconds) {
                this.leftseconds = leftseconds;
            }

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

            public int getTeamid() {
                return teamid;
            }

            public void setTeamid(int teamid) {
                this.teamid = teamid;
            }

            public String getTeamname() {
                return teamname;
            }

            public void setTeamname(String teamname) {
                this.teamname = teamname;
            }

            @Override
            public String toString() {
                // Prints fifteen of the entry's thirty-two fields; the team, hour sums,
                // neighbouring-process names and staff, SA name, pmtype, opprocessid, oinjured,
                // workingbreak and shangBanStatus are left out, so logs of this output do not show
                // them.
                return "Waitinglist{" +
                        "opid=" + opid +
                        ", membercarplate='" + membercarplate + '\'' +
                        ", membercartype='" + membercartype + '\'' +
                        ", membercarcolor='" + membercarcolor + '\'' +
                        ", pmname='" + pmname + '\'' +
                        ", pmaliasname='" + pmaliasname + '\'' +
                        ", pmcolor='" + pmcolor + '\'' +
                        ", totalhours=" + totalhours +
                        ", startflag=" + startflag +
                        ", needwaitingseconds=" + needwaitingseconds +
                        ", leftseconds=" + leftseconds +
                        ", opprocessstatus=" + opprocessstatus +
                        ", orderid=" + orderid +
                        ", opdstartworkdate='" + opdstartworkdate + '\'' +
                        ", dmsno='" + dmsno + '\'' +
                        '}';
            }
        }
    }
}
