/*
 * Wraps one list of PartyDynamicItem entries, returned as stored.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class PartyDynamicListBean {
    private ArrayList<PartyDynamicItem> list;

    public ArrayList<PartyDynamicItem> getList() {
        return list;
    }
}
