/*
 * Wraps one ArrayList of DangFengLianZhengEveryBean in list. This is the same element type that
 * DangFengLianZhengBean splits across four lists.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class DangFengLianZhengListBean {
	private ArrayList<DangFengLianZhengEveryBean> list;

	public ArrayList<DangFengLianZhengEveryBean> getList() {
		return list;
	}

	public void setList(ArrayList<DangFengLianZhengEveryBean> list) {
		this.list = list;
	}

}
