/*
 * Holds four lists of DangJianHuoDongUser named apply, nosign, qjry and sign. Three of these names
 * match the int counts in DangJianHuoDongInfoBean, but here each one is a list rather than a
 * number.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class DangJianHuoDongTongJi {
	/**
	 * Each list stays null until its setter runs, so code that reads one has to handle null as
	 * well as an empty list.
	 */
	private ArrayList<DangJianHuoDongUser> apply;
	private ArrayList<DangJianHuoDongUser> nosign;
	private ArrayList<DangJianHuoDongUser> qjry;
	private ArrayList<DangJianHuoDongUser> sign;

	public ArrayList<DangJianHuoDongUser> getApply() {
		return apply;
	}

	public void setApply(ArrayList<DangJianHuoDongUser> apply) {
		this.apply = apply;
	}

	public ArrayList<DangJianHuoDongUser> getNosign() {
		return nosign;
	}

	public void setNosign(ArrayList<DangJianHuoDongUser> nosign) {
		this.nosign = nosign;
	}

	public ArrayList<DangJianHuoDongUser> getQjry() {
		return qjry;
	}

	public void setQjry(ArrayList<DangJianHuoDongUser> qjry) {
		this.qjry = qjry;
	}

	public ArrayList<DangJianHuoDongUser> getSign() {
		return sign;
	}

	public void setSign(ArrayList<DangJianHuoDongUser> sign) {
		this.sign = sign;
	}

}
