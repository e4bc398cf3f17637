/*
 * Read-only record holding id, title, fileurl, coverimg and create_date strings, which are the
 * fields of PartyBuildingBean plus an id.
 */
package com.zenvenor.gthall.bean;

public class PartyBuildingPdfBean {
    private String id;
    private String title;
    private String fileurl;
    private String coverimg;
    private String create_date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFileurl() {
        return fileurl;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getCreate_date() {
        return create_date;
    }
}
