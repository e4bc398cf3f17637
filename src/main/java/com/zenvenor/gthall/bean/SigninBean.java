/*
 * Holds one list of SigninListItemBean in data, null until setData is called.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class SigninBean {
    private ArrayList<SigninListItemBean> data;

    public ArrayList<SigninListItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<SigninListItemBean> data) {
        this.data = data;
    }
}
