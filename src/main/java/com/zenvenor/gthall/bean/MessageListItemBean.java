/*
 * Read-only message record with type, target_id, title, content and create_date as strings, plus a
 * readed flag that is false when unset; type and target_id are not checked here.
 */
package com.zenvenor.gthall.bean;

public class MessageListItemBean {
    private String type;
    private String target_id;
    private String title;
    private String content;
    private String create_date;
    private boolean readed;

    public String getType() {
        return type;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public boolean isReaded() {
        return readed;
    }
}
