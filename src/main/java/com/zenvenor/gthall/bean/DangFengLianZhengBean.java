/*
 * Holds four ArrayLists of DangFengLianZhengEveryBean. Three of the four accessor pairs use names
 * that differ from the fields they read and write.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class DangFengLianZhengBean {
	private ArrayList<DangFengLianZhengEveryBean> dfdj;//党风党纪
	private ArrayList<DangFengLianZhengEveryBean> jzcm;
	private ArrayList<DangFengLianZhengEveryBean> qfgt;
	private ArrayList<DangFengLianZhengEveryBean> weishipin;//微视频




	/**
	 * getDangfengdangji reads dfdj, getJingshijiaoyu reads jzcm and getQingfengguotu reads qfgt.
	 * Bean-style property names come from the getters, so code that works by property name sees
	 * those getter names, not the field names.
	 */
	public ArrayList<DangFengLianZhengEveryBean> getDangfengdangji() {
		return dfdj;
	}

	public void setDangfengdangji(ArrayList<DangFengLianZhengEveryBean> dangfengdangji) {
		this.dfdj = dangfengdangji;
	}

	public ArrayList<DangFengLianZhengEveryBean> getJingshijiaoyu() {
		return jzcm;
	}

	public void setJingshijiaoyu(ArrayList<DangFengLianZhengEveryBean> jingshijiaoyu) {
		this.jzcm = jingshijiaoyu;
	}

	public ArrayList<DangFengLianZhengEveryBean> getWeishipin() {
		return weishipin;
	}

	public void setWeishipin(ArrayList<DangFengLianZhengEveryBean> weishipin) {
		this.weishipin = weishipin;
	}

	public ArrayList<DangFengLianZhengEveryBean> getQingfengguotu() {
		return qfgt;
	}

	public void setQingfengguotu(
			ArrayList<DangFengLianZhengEveryBean> qingfengguotu) {
		this.qfgt = qingfengguotu;
	}

}
