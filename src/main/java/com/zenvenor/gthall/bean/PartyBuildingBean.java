/*
 * Read-only record of title, coverimg, fileurl and create_date strings; unlike
 * PartyBuildingPdfBean, it carries no id.
 */
package com.zenvenor.gthall.bean;

public class PartyBuildingBean {
    private String title;
    private String coverimg;
    private String fileurl;
    private String create_date;

    public String getTitle() {
        return title;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getFileurl() {
        return fileurl;
    }

    public String getCreate_date() {
        return create_date;
    }
}
