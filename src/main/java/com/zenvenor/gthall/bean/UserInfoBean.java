/*
 * Read-only record of an int id plus name, branch_name and img strings; the id reads 0 when unset.
 */
package com.zenvenor.gthall.bean;

public class UserInfoBean {
    private int id;
    private String name;
    private String branch_name;
    private String img;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getImg() {
        return img;
    }
}
