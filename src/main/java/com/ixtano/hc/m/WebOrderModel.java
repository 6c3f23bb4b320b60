/*
 * Serializable holder for a web order's query URL, report URL and polling interval in seconds,
 * read and written through plain getters and setters with no checks on the values.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

public class WebOrderModel implements Serializable {
    private String query_url;
    private String report_url;
    // 轮询间隔（秒）
    private int query_interval;

    public String getQuery_url() {
        return query_url;
    }

    public void setQuery_url(String query_url) {
        this.query_url = query_url;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public int getQuery_interval() {
        return query_interval;
    }

    /**
     * No range check is made, so zero or a negative interval is stored as given.
     */
    public void setQuery_interval(int query_interval) {
        this.query_interval = query_interval;
    }
}
