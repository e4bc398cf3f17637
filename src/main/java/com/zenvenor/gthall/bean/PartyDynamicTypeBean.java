/*
 * Response shape with ret, msg and a list of PartyDynamicType entries; getData returns the stored
 * list or null.
 */
package com.zenvenor.gthall.bean;

import java.util.List;

public class PartyDynamicTypeBean {
    private int ret;
    private String msg;
    private List<PartyDynamicType> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<PartyDynamicType> getData() {
        return data;
    }
}
