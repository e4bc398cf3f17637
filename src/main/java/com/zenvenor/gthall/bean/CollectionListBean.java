/*
 * Wraps a single ArrayList of CollectionItemBean in data, which stays null until setData is
 * called.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class CollectionListBean {
	private ArrayList<CollectionItemBean> data;

	public ArrayList<CollectionItemBean> getData() {
		return data;
	}

	public void setData(ArrayList<CollectionItemBean> data) {
		this.data = data;
	}

}
