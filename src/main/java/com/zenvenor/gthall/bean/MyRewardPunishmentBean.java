/*
 * Wraps one list of MyRewardPunishmentItem entries; getList returns the stored list.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class MyRewardPunishmentBean {
    private ArrayList<MyRewardPunishmentItem> list;

    public ArrayList<MyRewardPunishmentItem> getList() {
        return list;
    }
}
