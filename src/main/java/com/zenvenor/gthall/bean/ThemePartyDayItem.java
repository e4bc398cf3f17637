/*
 * Serializable, read-only record of id, title, subject and create_date strings, with no setters,
 * so instances keep the values they were first filled with.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class ThemePartyDayItem implements Serializable {
    private String id;
    private String title;
    private String subject;
    private String create_date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getCreate_date() {
        return create_date;
    }
}
