/*
 * Holds one detail response: a msg string, an int status and a Data object whose fields carry
 * order ids, car details, timing counters, progress values, two item lists and a picture list.
 * Whoever builds it fills it through the setters, and callers read Data through plain getters.
 * Only getPicList adds logic, substituting an empty list for null. The nested Banjinlist and
 * FileEntity types are the element types of those lists.
 */
package com.calrenor.handlecar.basf_android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * status reads 0 and msg and data read null until they are set, so check data before calling Data
 * getters.
 */
public class GongDanDetail_Bean {

    private String msg;
    private int status;
    private Data data;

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

    /**
     * Prints only data; msg and status are left out of the string.
     */
    @Override
    public String toString() {
        return "GongDanDetail_Bean{" +
                "data=" + data +
                '}';
    }

    /**
     * Body of the response: int and float fields read 0, and String, List and object fields read
     * null, until their setters run.
     */
    public static class Data {

        /**
         * An id read before its setter runs is 0, which cannot be told apart from a real id of 0.
         */
        private int orderid;
        private int opid;
        private String pmname;
        private String pmaliasname;
        private String pmcolor;
        private String statusstr;
        /**
         * totalhours and processpercent are floats that can hold fractional values; no range is
         * enforced here.
         */
        private float totalhours;
        private int startflag;
        /**
         * needwaitingseconds, leftseconds and preprocessdelayseconds are plain ints with no bounds
         * check, so negative values pass through unchanged.
         */
        private int needwaitingseconds;
        private String oidmsno;
        private String membercarplate;
        private String membercartype;
        private String membercarcolor;
        private String oiremark;
        /**
         * startflag, opprocessstatus, oinjured and the other int flags accept any value; nothing
         * here restricts them to a set.
         */
        private int opprocessstatus;
        private String membercarvin;
        private float processpercent;
        private int leftseconds; //左侧要剩余多久
        private int pmtype;     //工时类别
        private String pausereason;//可暂停原因
        private String preprocessstaffname;   //来源操作人员姓名
        private int oinjured;
        private int opprocessid;
        /**
         * Both lists use Banjinlist as the element type, so each entry in either list is an
         * itemname with a float cnt.
         */
        private List<Banjinlist> banjinlist;
        private List<Banjinlist> penqilist;

        /**
         * The accessors for siname, watermark, phoneright, picList and workingbreak sit above
         * their fields; the order of declaration does not change behaviour.
         */
        public String getSiname() {
            return siname;
        }

        public void setSiname(String siname) {
            this.siname = siname;
        }

        private String siname;

        public int getWatermark() {
            return watermark;
        }

        public int getPhoneright() {
            return phoneright;
        }

        public void setPhoneright(int phoneright) {
            this.phoneright = phoneright;
        }

        public void setWatermark(int watermark) {
            this.watermark = watermark;
        }

        private int watermark;        //1:需要水印
        private int phoneright;       //1 :有积量上传权限

        /**
         * Returns a fresh empty list when picList is null without storing it, so items added to
         * that returned list are lost; use setPicList to attach a list that persists.
         */
        public ArrayList<FileEntity > getPicList() {
            return picList==null?new ArrayList<FileEntity >():picList;
        }

        public void setPicList(ArrayList<FileEntity > picList) {
            this.picList = picList;
        }

        /**
         * Stays null unless setPicList runs; read it through getPicList to avoid null.
         */
        private ArrayList<FileEntity > picList ;

        public int getWorkingbreak() {
            return workingbreak;
        }

        public void setWorkingbreak(int workingbreak) {
            this.workingbreak = workingbreak;
        }

        private int workingbreak;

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

        public String getPreprocessstaffname() {
            return preprocessstaffname;
        }

        public void setPreprocessstaffname(String preprocessstaffname) {
            this.preprocessstaffname = preprocessstaffname;
        }

        public String getPausereason() {
            return pausereason;
        }

        public void setPausereason(String pausereason) {
            this.pausereason = pausereason;
        }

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

        /**
         * The explicit 0 matches the int default, so an unset delay reads 0 either way.
         */
        private int preprocessdelayseconds=0;
        /**
         * Has no access modifier, so code in this package can read or write it directly as well as
         * through the accessors.
         */
        int preprocessworkingflag;

        public int getPmtype() {
            return pmtype;
        }

        public void setPmtype(int pmtype) {
            this.pmtype = pmtype;
        }

        public int getLeftseconds() {
            return leftseconds;
        }

        public void setLeftseconds(int leftseconds) {
            this.leftseconds = leftseconds;
        }

        public String getMembercarvin() {
            return membercarvin;
        }

        public void setMembercarvin(String membercarvin) {
            this.membercarvin = membercarvin;
        }

        public float getProcesspercent() {
            return processpercent;
        }

        public void setProcesspercent(float processpercent) {
            this.processpercent = processpercent;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public int getOpid() {
            return opid;
        }

        public void setOpid(int opid) {
            this.opid = opid;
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

        public String getStatusstr() {
            return statusstr;
        }

        public void setStatusstr(String statusstr) {
            this.statusstr = statusstr;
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

        public String getOidmsno() {
            return oidmsno;
        }

        public void setOidmsno(String oidmsno) {
            this.oidmsno = oidmsno;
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

        public String getOiremark() {
            return oiremark;
        }

        public void setOiremark(String oiremark) {
            this.oiremark = oiremark;
        }

        public int getOpprocessstatus() {
            return opprocessstatus;
        }

        public void setOpprocessstatus(int opprocessstatus) {
            this.opprocessstatus = opprocessstatus;
        }

        /**
         * Returns the stored list itself, which can be null; unlike getPicList there is no empty
         * fallback, and changes made through it alter this bean.
         */
        public List<Banjinlist> getBanjinlist() {
            return banjinlist;
        }

        public void setBanjinlist(List<Banjinlist> banjinlist) {
            this.banjinlist = banjinlist;
        }

        /**
         * Works like getBanjinlist: the result may be null, and edits reach the stored list.
         */
        public List<Banjinlist> getPenqilist() {
            return penqilist;
        }

        public void setPenqilist(List<Banjinlist> penqilist) {
            this.penqilist = penqilist;
        }

        /**
         * Prints orderid through leftseconds as listed, with null lists shown as null; pmtype,
         * pausereason, preprocessstaffname, oinjured, opprocessid, siname, watermark, phoneright,
         * picList, workingbreak and the two preprocess fields do not appear.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "orderid=" + orderid +
                    ", opid=" + opid +
                    ", pmname='" + pmname + '\'' +
                    ", pmaliasname='" + pmaliasname + '\'' +
                    ", pmcolor='" + pmcolor + '\'' +
                    ", statusstr='" + statusstr + '\'' +
                    ", totalhours=" + totalhours +
                    ", startflag=" + startflag +
                    ", needwaitingseconds=" + needwaitingseconds +
                    ", oidmsno='" + oidmsno + '\'' +
                    ", membercarplate='" + membercarplate + '\'' +
                    ", membercartype='" + membercartype + '\'' +
                    ", membercarcolor='" + membercarcolor + '\'' +
                    ", oiremark='" + oiremark + '\'' +
                    ", opprocessstatus=" + opprocessstatus +
                    ", banjinlist=" + banjinlist +
                    ", penqilist=" + penqilist +
                    ", membercarvin='" + membercarvin + '\'' +
                    ", processpercent=" + processpercent +
                    ", leftseconds=" + leftseconds +
                    '}';
        }

        /**
         * Entry type shared by banjinlist and penqilist: an itemname and a float cnt, so a count
         * can be fractional, such as 1.5.
         */
        public static class Banjinlist {

            String itemname;
            float cnt;

            public String getItemname() {
                return itemname;
            }

            public void setItemname(String itemname) {
                this.itemname = itemname;
            }

            public float getCnt() {
                return cnt;
            }

            public void setCnt(float cnt) {
                this.cnt = cnt;
            }

            /**
             * Produces for example Banjinlist{itemname='x', cnt=1.5}, which Data.toString embeds
             * for each list entry.
             */
            @Override
            public String toString() {
                return "Banjinlist{" +
                        "itemname='" + itemname + '\'' +
                        ", cnt=" + cnt +
                        '}';
            }
        }


        /**
         * Entry type of picList: picid, fkid, url and type, all package-private with plain
         * accessors; the ints read 0 and url reads null until set.
         */
        public static class FileEntity{

            public int getPicid() {
                return picid;
            }

            public void setPicid(int picid) {
                this.picid = picid;
            }

            int picid ;
            int fkid ;

            public int getFkid() {
                return fkid;
            }

            public void setFkid(int fkid) {
                this.fkid = fkid;
            }


            /**
             * Returns url as stored, possibly null; nothing here checks its format.
             */
            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            String url;

            /**
             * type is a plain int, and this class attaches no meaning to its values.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            int type;

        }
    }
}
