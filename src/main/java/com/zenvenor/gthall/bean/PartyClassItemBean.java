/*
 * Read-only record of six strings: id, title, img, num, content and create_date. num is a string,
 * not a number, so it must be parsed before any arithmetic or numeric sort.
 */
package com.zenvenor.gthall.bean;

public class PartyClassItemBean {
    private String id;
    private String title;
    private String img;
    private String num;
    private String content;
    private String create_date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getNum() {
        return num;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }
}
