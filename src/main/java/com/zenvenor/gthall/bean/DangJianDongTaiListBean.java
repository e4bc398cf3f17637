/*
 * Wraps one list of DangjianDongTaiItemBean entries; getList returns the stored list itself, not a
 * copy.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class DangJianDongTaiListBean {
    private ArrayList<DangjianDongTaiItemBean> list;

    public ArrayList<DangjianDongTaiItemBean> getList() {
        return list;
    }
}
