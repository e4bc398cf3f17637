/*
 * Read-only record of title, subject, url and reportUrl strings, two int counts (report and
 * unreport) that read 0 when unset, and a list of ThemePartyDayNewItem entries returned as stored.
 */
package com.zenvenor.gthall.bean;

import java.util.List;

public class ThemePartyDayNewList {
    private String title;
    private String subject;
    private String url;
    private String reportUrl;
    private int report;
    private int unreport;
    private List<ThemePartyDayNewItem> list;

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getUrl() {
        return url;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public int getReport() {
        return report;
    }

    public int getUnreport() {
        return unreport;
    }

    public List<ThemePartyDayNewItem> getList() {
        return list;
    }
}
