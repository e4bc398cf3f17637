/*
 * Serializable holder for one list of JingShiJiaoYuBean; the list serializes only if its elements
 * are serializable.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class JingZhongChangMingListBean implements Serializable {
    private ArrayList<JingShiJiaoYuBean> data;

    public ArrayList<JingShiJiaoYuBean> getData() {
        return data;
    }

    public void setData(ArrayList<JingShiJiaoYuBean> data) {
        this.data = data;
    }
}
