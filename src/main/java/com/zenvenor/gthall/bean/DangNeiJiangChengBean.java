/*
 * Wraps a single ArrayList of DangNeiJiangChengItem in data, which is null until setData is
 * called.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class DangNeiJiangChengBean {

	private ArrayList<DangNeiJiangChengItem> data;

	public ArrayList<DangNeiJiangChengItem> getData() {
		return data;
	}

	public void setData(ArrayList<DangNeiJiangChengItem> data) {
		this.data = data;
	}

}
