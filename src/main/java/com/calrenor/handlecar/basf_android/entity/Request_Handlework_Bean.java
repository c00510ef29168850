package com.calrenor.handlecar.basf_android.entity;

/**
 * Body of a work-step operation: {"data": {...}}. operateflag 0 start, 1 pause, 2 resume,
 * 3 finish; pausereason only goes with a pause (a null one is left out).
 */
public class Request_Handlework_Bean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int operateflag;
        private int opid;
        private int teamid;
        private String pausereason;

        public int getOperateflag() {
            return operateflag;
        }

        public void setOperateflag(int operateflag) {
            this.operateflag = operateflag;
        }

        public int getOpid() {
            return opid;
        }

        public void setOpid(int opid) {
            this.opid = opid;
        }

        public int getTeamid() {
            return teamid;
        }

        public void setTeamid(int teamid) {
            this.teamid = teamid;
        }

        public String getPausereason() {
            return pausereason;
        }

        public void setPausereason(String pausereason) {
            this.pausereason = pausereason;
        }
    }
}
