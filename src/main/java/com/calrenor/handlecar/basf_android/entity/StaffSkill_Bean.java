/*
 * Holds a status code, a message and a list of Skill records, where each Skill is a flat set of
 * numeric and text fields with getter and setter pairs. Nothing here validates or converts values:
 * whatever fills the object stores them as given, and callers read them back through the getters.
 * The outer toString prints the list through List.toString, which calls Skill.toString on each
 * element, so one call dumps the whole structure.
 */
package com.calrenor.handlecar.basf_android.entity;

import java.util.List;

/**
 **员工技能_Bean
 */

public class StaffSkill_Bean {

    private String msg;

    /**
     * An int, so an object whose status was never set reads 0 rather than a missing value.
     */
    private int status;

    /**
     * 员工技能名称集合
     */
    private List<Skill> datalist;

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

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object; it is null until setDatalist is called.
     */
    public List<Skill> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<Skill> datalist) {
        this.datalist = datalist;
    }

    @Override
    public String toString() {
        // Prints datalist as null when unset and as [] when empty, so a log can tell the two
        // states apart.
        return "StaffSkill_Bean{" +
                "msg='" + msg + '\'' +
                ", status=" + status +
                ", datalist=" + datalist +
                '}';
    }

    /**
     * Static nested class, so a Skill can be created without an enclosing StaffSkill_Bean
     * instance.
     */
    public static class Skill {
        private int pmid;
        private int pmstoreid;
        private String pmname;
        private int pmsort;
        /**
         * Kept as a String with no format applied here, so any colour parsing happens wherever it
         * is read.
         */
        private String pmcolor;
        /**
         * A String rather than a number, so hours must be parsed before arithmetic; joining "1.5"
         * and "2" as text gives "1.52", not 3.5.
         */
        private String pmhour;
        private int pmstatus;
        private String pmaliasname;
        private int pmdelflg;
        private int pmtype;
        private int pmtogetherwork;

        public int getPmid() {
            return pmid;
        }

        public void setPmid(int pmid) {
            this.pmid = pmid;
        }

        public int getPmstoreid() {
            return pmstoreid;
        }

        public void setPmstoreid(int pmstoreid) {
            this.pmstoreid = pmstoreid;
        }

        public String getPmname() {
            return pmname;
        }

        public void setPmname(String pmname) {
            this.pmname = pmname;
        }

        public int getPmsort() {
            return pmsort;
        }

        public void setPmsort(int pmsort) {
            this.pmsort = pmsort;
        }

        public String getPmcolor() {
            return pmcolor;
        }

        public void setPmcolor(String pmcolor) {
            this.pmcolor = pmcolor;
        }

        public String getPmhour() {
            return pmhour;
        }

        public void setPmhour(String pmhour) {
            this.pmhour = pmhour;
        }

        public int getPmstatus() {
            return pmstatus;
        }

        public void setPmstatus(int pmstatus) {
            this.pmstatus = pmstatus;
        }

        public String getPmaliasname() {
            return pmaliasname;
        }

        public void setPmaliasname(String pmaliasname) {
            this.pmaliasname = pmaliasname;
        }

        public int getPmdelflg() {
            return pmdelflg;
        }

        public void setPmdelflg(int pmdelflg) {
            this.pmdelflg = pmdelflg;
        }

        public int getPmtype() {
            return pmtype;
        }

        public void setPmtype(int pmtype) {
            this.pmtype = pmtype;
        }

        public int getPmtogetherwork() {
            return pmtogetherwork;
        }

        public void setPmtogetherwork(int pmtogetherwork) {
            this.pmtogetherwork = pmtogetherwork;
        }

        @Override
        public String toString() {
            // Lists all eleven fields in declaration order and wraps the String ones in quotes, so
            // a null name prints as 'null'.
            return "Skill{" +
                    "pmid=" + pmid +
                    ", pmstoreid=" + pmstoreid +
                    ", pmname='" + pmname + '\'' +
                    ", pmsort=" + pmsort +
                    ", pmcolor='" + pmcolor + '\'' +
                    ", pmhour='" + pmhour + '\'' +
                    ", pmstatus=" + pmstatus +
                    ", pmaliasname='" + pmaliasname + '\'' +
                    ", pmdelflg=" + pmdelflg +
                    ", pmtype=" + pmtype +
                    ", pmtogetherwork=" + pmtogetherwork +
                    '}';
        }
    }

}
