/*
 * Serializable record of six strings (admin_name, branch_name, deserve_type, year, title and url)
 * with a getter and a setter for each. Unlike the read-only beans, its instances can be filled or
 * edited field by field. It has the same fields as JiangChengSPListItem without id and the two
 * status fields.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class JiangliItem implements Serializable {
    private String admin_name;
    private String branch_name;
    private String deserve_type;
    private String year;
    private String title;
    private String url;

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getDeserve_type() {
        return deserve_type;
    }

    public void setDeserve_type(String deserve_type) {
        this.deserve_type = deserve_type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
