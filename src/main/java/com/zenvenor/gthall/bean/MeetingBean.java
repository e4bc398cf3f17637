/*
 * Holds a time string and two flags, isFinish and is_delete, each read through its own getter.
 */
package com.zenvenor.gthall.bean;

public class MeetingBean {
    private String time;
    private boolean isFinish;
    private boolean is_delete;

    public String getTime() {
        return time;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    public boolean isIs_delete() {
        return is_delete;
    }
}
