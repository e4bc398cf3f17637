/*
 * Notice record with string id, title, source and two dates, plus an int isread that is 0 when
 * unset. isread is the only field with a setter, so the read state can be changed locally through
 * setIsread.
 */
package com.zenvenor.gthall.bean;

public class NoticeItem {
    private String id;
    private String title;
    private String source;
    private String create_date;
    private String modify_date;
    private int isread;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getModify_date() {
        return modify_date;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }
}
