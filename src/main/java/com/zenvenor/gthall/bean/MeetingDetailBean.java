/*
 * Read-only snapshot of one meeting: text fields such as name, teacher, place, content and
 * subject, start and end dates as strings, two image strings, a sign status and a delete flag. Six
 * separate lists of MeetingPeopleBean group people by role. Each list getter returns the stored
 * list, so a list that was never filled comes back null and callers must check before iterating.
 */
package com.zenvenor.gthall.bean;

import java.util.List;

public class MeetingDetailBean {
    private String id;
    private String name;
    private String teacher;
    private String place;
    private String content;
    private String subject;
    private String delegate;
    private String userid;
    private String branchId;
    private String startdate;
    private String enddate;
    private String meetingtype;
    /**
     * imgs and imgs2 are single strings, not lists; this class does no splitting.
     */
    private String imgs;
    private String imgs2;
    /**
     * signstatus is an int and defaults to 0 when unset.
     */
    private int signstatus;
    /**
     * Defaults to false; it is read through isDelete.
     */
    private boolean delete;
    /**
     * The six people lists are independent, and nothing here checks membership across them.
     */
    private List<MeetingPeopleBean> chry;
    private List<MeetingPeopleBean> sign;
    private List<MeetingPeopleBean> zcr;
    private List<MeetingPeopleBean> recorder;
    private List<MeetingPeopleBean> nosign;
    private List<MeetingPeopleBean> qjry;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getPlace() {
        return place;
    }

    public String getContent() {
        return content;
    }

    public String getSubject() {
        return subject;
    }

    public String getDelegate() {
        return delegate;
    }

    public String getUserid() {
        return userid;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getMeetingtype() {
        return meetingtype;
    }

    public String getImgs() {
        return imgs;
    }

    public String getImgs2() {
        return imgs2;
    }

    public int getSignstatus() {
        return signstatus;
    }

    public boolean isDelete() {
        return delete;
    }

    public List<MeetingPeopleBean> getChry() {
        return chry;
    }

    public List<MeetingPeopleBean> getSign() {
        return sign;
    }

    public List<MeetingPeopleBean> getZcr() {
        return zcr;
    }

    public List<MeetingPeopleBean> getRecorder() {
        return recorder;
    }

    public List<MeetingPeopleBean> getNosign() {
        return nosign;
    }

    public List<MeetingPeopleBean> getQjry() {
        return qjry;
    }
}
