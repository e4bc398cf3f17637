/*
 * Serializable count record with type, num and deserve as ints, plus an optional branch id. type
 * is the only field with a setter, so callers can relabel an item's type.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class DeserveItem implements Serializable {
    private int type;
    private int num;
    private int deserve;
    /** 按支部统计时的支部 id（PartyDisciplinaryActivity），列表按它筛选；总计时为 null */
    private String branchId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public int getDeserve() {
        return deserve;
    }

    public String getBranchId() {
        return branchId;
    }
}
