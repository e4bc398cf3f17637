/*
 * Holds one person's name, the only field, read through getName.
 */
package com.zenvenor.gthall.bean;

public class MeetingPeopleBean {
    private String name;

    public String getName() {
        return name;
    }
}
