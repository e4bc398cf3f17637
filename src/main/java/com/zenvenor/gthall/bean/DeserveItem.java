package com.zenvenor.gthall.bean;

import java.io.Serializable;

public class DeserveItem implements Serializable {
    private int type;
    private int num;
    private int deserve;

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
}
