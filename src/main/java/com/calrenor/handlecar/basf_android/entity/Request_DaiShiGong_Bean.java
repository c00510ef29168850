package com.calrenor.handlecar.basf_android.entity;

/**
 * Body of the waiting-list request: {"data": {"searchstr": ...}}; a null searchstr is left out.
 */
public class Request_DaiShiGong_Bean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String searchstr;

        public String getSearchstr() {
            return searchstr;
        }

        public void setSearchstr(String searchstr) {
            this.searchstr = searchstr;
        }
    }
}
