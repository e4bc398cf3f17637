/*
 * Serializable holder for one list of PartyBuildingBean, which serializes only when its elements
 * are serializable.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PartyBuildingListBean implements Serializable{
    private ArrayList<PartyBuildingBean> data;

    public ArrayList<PartyBuildingBean> getData() {
        return data;
    }

    public void setData(ArrayList<PartyBuildingBean> data) {
        this.data = data;
    }
}
