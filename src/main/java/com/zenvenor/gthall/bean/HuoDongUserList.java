/*
 * Wraps one list of HuoDongUser entries, and getList returns that list as stored.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class HuoDongUserList {
    private ArrayList<HuoDongUser> list;

    public ArrayList<HuoDongUser> getList() {
        return list;
    }
}
