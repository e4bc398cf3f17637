/*
 * Holds a single list of JiangliItem in data, null until setData is called.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class JiangliBean {
    private ArrayList<JiangliItem> data;

    public ArrayList<JiangliItem> getData() {
        return data;
    }

    public void setData(ArrayList<JiangliItem> data) {
        this.data = data;
    }
}
