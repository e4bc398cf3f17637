/*
 * Holds one list of PartyBuildingPdfBean; unlike PartyBuildingListBean this holder is not
 * Serializable.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class PartyBuildPdfListBean{
    private ArrayList<PartyBuildingPdfBean> data;

    public ArrayList<PartyBuildingPdfBean> getData() {
        return data;
    }

    public void setData(ArrayList<PartyBuildingPdfBean> data) {
        this.data = data;
    }
}
