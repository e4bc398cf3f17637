/*
 * Serializable, read-only record of nine strings, including id, admin and branch names,
 * deserve_type, year, title and url. It also carries two separate status strings, status and
 * status_1, each with its own getter. Because year and both statuses are strings, callers must
 * parse them before any numeric comparison.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class JiangChengSPListItem implements Serializable {
    private String id;
    private String admin_name;
    private String branch_name;
    private String deserve_type;
    private String year;
    private String title;
    private String url;
    private String status;
    private String status_1;

    public String getId() {
        return id;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getDeserve_type() {
        return deserve_type;
    }

    public String getYear() {
        return year;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_1() {
        return status_1;
    }
}
