/*
 * Read-only record of title, source, content and img strings, with createDate held as a long
 * rather than a string, reading 0 when unset.
 */
package com.zenvenor.gthall.bean;

public class PartyDynamicInfoBean {
    private String title;
    private String source;
    private String content;
    private String img;
    private long createDate;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public long getCreateDate() {
        return createDate;
    }
}
