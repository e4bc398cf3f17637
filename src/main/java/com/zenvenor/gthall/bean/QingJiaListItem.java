/*
 * Serializable entry with four strings (actvName, id, name, reason), an int qingjia_status and two
 * longs, modify_date and startdate; each has a plain getter and setter, and numbers that are never
 * set read as 0.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class QingJiaListItem implements Serializable {
    private String actvName;
    private String id;
    private long modify_date;
    private String name;
    private int qingjia_status;
    private String reason;

    public String getActvName() {
        return actvName;
    }

    public void setActvName(String actvName) {
        this.actvName = actvName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getModify_date() {
        return modify_date;
    }

    public void setModify_date(long modify_date) {
        this.modify_date = modify_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQingjia_status() {
        return qingjia_status;
    }

    public void setQingjia_status(int qingjia_status) {
        this.qingjia_status = qingjia_status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    /**
     * Declared after its accessors; a Java field is visible throughout its class, so getStartdate
     * and setStartdate still use it, and it is serialized like the other fields.
     */
    private long startdate;
}
