/*
 * Response shape whose data is a single BranchCount object, with ret and msg beside it, all
 * read-only.
 */
package com.zenvenor.gthall.bean;

public class BranchCountBean {
    private int ret;
    private String msg;
    private BranchCount data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public BranchCount getData() {
        return data;
    }
}
