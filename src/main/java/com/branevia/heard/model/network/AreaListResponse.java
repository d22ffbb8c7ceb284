/*
 * Response shape for an area list request: the inherited HttpResponse fields plus a Data object
 * holding the last timestamp, a needRefresh flag stored as an int, and the list of DataBean area
 * records.
 */
package com.branevia.heard.model.network;

import java.util.List;

public class AreaListResponse extends HttpResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing AreaListResponse
     * instance.
     */
    public class Data {
        private String timestampLast;
        private int needRefresh;

        public String getTimestampLast() {
            return timestampLast;
        }

        public void setTimestampLast(String timestampLast) {
            this.timestampLast = timestampLast;
        }

        public int getNeedRefresh() {
            return needRefresh;
        }

        public void setNeedRefresh(int needRefresh) {
            this.needRefresh = needRefresh;
        }

        public List<DataBean> getItems() {
            return items;
        }

        public void setItems(List<DataBean> items) {
            this.items = items;
        }

        private List<DataBean> items;


    }
}
