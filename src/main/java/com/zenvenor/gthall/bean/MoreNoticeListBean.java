/*
 * Holds one list of MoreNoticeItem in data, which is null rather than empty until set.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class MoreNoticeListBean {
    private ArrayList<MoreNoticeItem> data;

    public ArrayList<MoreNoticeItem> getData() {
        return data;
    }

    public void setData(ArrayList<MoreNoticeItem> data) {
        this.data = data;
    }
}
