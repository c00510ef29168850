/*
 * Wraps a status code, a message and one nested Data object of report figures. Data keeps amounts
 * and hours as BigDecimal and counts as int, and exposes them through getter and setter pairs
 * without computing anything.
 */
package com.calrenor.handlecar.basf_android.entity.bean;

import java.math.BigDecimal;

public class Bao_Biao_Bean {

    /**
     * data : {"banjincnt":60000.00,"planWorkhour":24,"officehour":20,"realWorkhour":21,"penqicnt":30000.00,"ontimecnt":4,"overtimecnt":5}
     * msg :
     * status : 1
     */

    private String msg;
    private int status;
    /**
     * Null until setData is called, so callers must check it before reading any figure.
     */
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
     * Static nested class; its BigDecimal fields are null when never set, while its int counts
     * default to 0.
     */
    public static class Data {
        /**
         * banjincnt : 60000.00  钣金--金额
         * planWorkhour : 24   钣金--计划工时
         * officehour : 20     喷漆--计划
         * realWorkhour : 21   喷漆--实际
         * penqicnt : 30000.00 喷漆---金额
         * ontimecnt : 4   准时交车
         * overtimecnt : 5  提前交车
         * totalPlaneCnt  总计划产值
         *
         */

        private BigDecimal banjincnt;
        /**
         * Stored as BigDecimal like the amounts. The sample gives 24, which has scale 0, while
         * 60000.00 has scale 2; BigDecimal.equals treats 24 and 24.00 as different, but compareTo
         * treats them as equal.
         */
        private BigDecimal planWorkhour;
        private BigDecimal officehour;
        private BigDecimal realWorkhour;
        private BigDecimal penqicnt;
        private int ontimecnt;
        private int overtimecnt;
        /**
         * Not part of the sample object above, so a source that omits it leaves this field null.
         */
        private BigDecimal totalPlaneCnt;
        private int ordercnt;       //工单数量

        public BigDecimal getTotalPlaneCnt() {
            return totalPlaneCnt;
        }

        public void setTotalPlaneCnt(BigDecimal totalPlaneCnt) {
            this.totalPlaneCnt = totalPlaneCnt;
        }

        /**
         * Returns the stored BigDecimal; arithmetic on it returns new BigDecimal objects and
         * leaves this field unchanged.
         */
        public BigDecimal getBanjincnt() {
            return banjincnt;
        }

        public void setBanjincnt(BigDecimal banjincnt) {
            this.banjincnt = banjincnt;
        }

        public BigDecimal getPenqicnt() {
            return penqicnt;
        }

        public void setPenqicnt(BigDecimal penqicnt) {
            this.penqicnt = penqicnt;
        }

        public BigDecimal getOfficehour() {
            return officehour;
        }

        public void setOfficehour(BigDecimal officehour) {
            this.officehour = officehour;
        }

        public BigDecimal getPlanWorkhour() {
            return planWorkhour;
        }

        public void setPlanWorkhour(BigDecimal planWorkhour) {
            this.planWorkhour = planWorkhour;
        }

        public BigDecimal getRealWorkhour() {
            return realWorkhour;
        }

        public void setRealWorkhour(BigDecimal realWorkhour) {
            this.realWorkhour = realWorkhour;
        }

        public int getOntimecnt() {
            return ontimecnt;
        }

        public void setOntimecnt(int ontimecnt) {
            this.ontimecnt = ontimecnt;
        }

        public int getOvertimecnt() {
            return overtimecnt;
        }

        public void setOvertimecnt(int overtimecnt) {
            this.overtimecnt = overtimecnt;
        }

        public int getOrdercnt() {
            return ordercnt;
        }

        public void setOrdercnt(int ordercnt) {
            this.ordercnt = ordercnt;
        }
    }
}
