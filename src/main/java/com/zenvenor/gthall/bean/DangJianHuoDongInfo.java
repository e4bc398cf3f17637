/*
 * Read-only record of id, name, typename, place and startdate, all strings; no date parsing
 * happens here, so callers must format startdate themselves.
 */
package com.zenvenor.gthall.bean;

public class DangJianHuoDongInfo {
    private String id;
    private String name;
    private String typename;
    private String place;
    private String startdate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypename() {
        return typename;
    }

    public String getPlace() {
        return place;
    }

    public String getStartdate() {
        return startdate;
    }
}
