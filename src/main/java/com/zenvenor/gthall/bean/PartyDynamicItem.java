/*
 * Read-only record of six strings: id, url, title, name, img and modify_date. Its date is
 * modify_date as a string, unlike the long createDate in PartyDynamicInfoBean.
 */
package com.zenvenor.gthall.bean;

public class PartyDynamicItem {
    private String id;
    private String url;
    private String title;
    private String name;
    private String img;
    private String modify_date;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getModify_date() {
        return modify_date;
    }
}
