/*
 * Wraps one list of JiangChengSPListItem entries; getList returns that same list.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class JiangChengSPListBean {
    private ArrayList<JiangChengSPListItem> list;

    public ArrayList<JiangChengSPListItem> getList() {
        return list;
    }
}
