/*
 * Holds a name and an img string, read through getters.
 */
package com.zenvenor.gthall.bean;

public class ParyItem {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
