/*
 * Read-only summary of a meeting: id, name, place, state and startdate as strings, plus an
 * is_delete flag read through isIs_delete, which is false when unset.
 */
package com.zenvenor.gthall.bean;

public class MeetingItemBean {
    private String id;
    private String name;
    private String place;
    private String state;
    private String startdate;
    private boolean is_delete;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public String getState() {
        return state;
    }

    public String getStartdate() {
        return startdate;
    }

    public boolean isIs_delete() {
        return is_delete;
    }
}
