/*
 * Serializable record with id, title, cover image, file url and creation date strings. Only title
 * and fileurl have setters, so callers can rewrite those two while the other three fields stay
 * unchanged.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class DangFengLianZhengEveryBean implements Serializable {
    private String id;
    private String title;
    private String coverimg;
    private String fileurl;
    private String create_date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getCreate_date() {
        return create_date;
    }
}
