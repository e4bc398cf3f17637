/*
 * Wraps one list of QingJiaListItem entries, returned as stored.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class QingJiaListBean {
    private ArrayList<QingJiaListItem> list;

    public ArrayList<QingJiaListItem> getList() {
        return list;
    }
}
