/*
 * Serializable record whose dates come in two forms: startdate and enddate are strings, while
 * apply_enddate is a long, so it needs numeric handling and reads 0 when never set.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class DangjianDongTaiItemBean implements Serializable {
    private String id;
    private String name;
    private String place;
    private String startdate;
    private String enddate;
    private long apply_enddate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public long getApply_enddate() {
        return apply_enddate;
    }
}
