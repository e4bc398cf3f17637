/*
 * Response shape with ret, msg and a list of RankItem entries, the same fields that StoreInfoBean
 * declares.
 */
package com.zenvenor.gthall.bean;

import java.util.List;

public class ShiXiangListBean {
    private int ret;
    private String msg;
    private List<RankItem> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<RankItem> getData() {
        return data;
    }
}
