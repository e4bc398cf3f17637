/*
 * Holds one list of PayLogItemBean in data, null until setData is called.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class PayLogListBean {

    private ArrayList<PayLogItemBean> data;

    public ArrayList<PayLogItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<PayLogItemBean> data) {
        this.data = data;
    }
}
