/*
 * Serializable, read-only record of six strings: id, name, content, user_name, grade and
 * create_date. grade is text, so ordering by it compares characters unless callers parse it first.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class RankItem implements Serializable {
    private String id;
    private String name;
    private String content;
    private String user_name;
    private String grade;
    private String create_date;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getGrade() {
        return grade;
    }

    public String getCreate_date() {
        return create_date;
    }
}
