/*
 * Holds one list of NoticeItem in a field named list, null until set.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

/**
 * 通知Bean
 */
public class NoticeListBean {

    private ArrayList<NoticeItem> list;

    public ArrayList<NoticeItem> getList() {
        return list;
    }

    public void setList(ArrayList<NoticeItem> list) {
        this.list = list;
    }
}
