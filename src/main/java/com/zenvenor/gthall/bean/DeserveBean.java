/*
 * Response shape with ret, msg and a list of DeserveItem entries; getData returns the stored list,
 * or null if it is unset.
 */
package com.zenvenor.gthall.bean;

import java.util.List;

public class DeserveBean {
    private int ret;
    private String msg;
    private List<DeserveItem> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DeserveItem> getData() {
        return data;
    }
}
