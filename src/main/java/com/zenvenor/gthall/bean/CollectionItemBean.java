/*
 * Read-only holder of a title, an image string and a time string for one item.
 */
package com.zenvenor.gthall.bean;

public class CollectionItemBean {
    private String title;
    private String img;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getTime() {
        return time;
    }
}
