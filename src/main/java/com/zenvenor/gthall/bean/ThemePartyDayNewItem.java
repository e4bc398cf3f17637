/*
 * Holds a name and a content string, read through getters.
 */
package com.zenvenor.gthall.bean;

public class ThemePartyDayNewItem {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
