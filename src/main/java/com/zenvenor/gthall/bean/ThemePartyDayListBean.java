/*
 * Wraps one list of ThemePartyDayItem entries, returned as stored.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class ThemePartyDayListBean {
    private ArrayList<ThemePartyDayItem> list;

    public ArrayList<ThemePartyDayItem> getList() {
        return list;
    }
}
