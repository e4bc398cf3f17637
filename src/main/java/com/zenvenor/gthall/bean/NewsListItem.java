/*
 * Serializable news record of seven strings. Every field is read-only except content, which has a
 * setter so the body can be replaced or filled in after the rest of the item exists.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class NewsListItem implements Serializable {
    private String id;
    private String title;
    private String source;
    private String img;
    private String url;
    private String create_date;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
