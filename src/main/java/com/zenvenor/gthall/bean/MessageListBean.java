/*
 * Wraps one list of MessageListItemBean entries, returned as stored.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class MessageListBean {
    private ArrayList<MessageListItemBean> list;

    public ArrayList<MessageListItemBean> getList() {
        return list;
    }
}
