/*
 * Wraps a list of NewsItemBean in data, left null until setData assigns it.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

//获取更多动态返回结果
public class NewsListBean {
    private ArrayList<NewsItemBean> data;

    public ArrayList<NewsItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<NewsItemBean> data) {
        this.data = data;
    }
}
