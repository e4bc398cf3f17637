/*
 * Pairs one DangJianHuoDongInfo with a HuoDongUser list and three int counts: nosign, sign and
 * qjry.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class DangJianHuoDongInfoBean {

	/**
	 * The three counts are plain ints, set separately from userlist. Nothing derives them from
	 * that list, and each reads 0 until it is set.
	 */
	private int nosign;
	private int sign;
	private int qjry;
	private DangJianHuoDongInfo activity;
	private ArrayList<HuoDongUser> userlist;

	public ArrayList<HuoDongUser> getUserlist() {
		return userlist;
	}

	public void setUserlist(ArrayList<HuoDongUser> userlist) {
		this.userlist = userlist;
	}

	public DangJianHuoDongInfo getActivity() {
		return activity;
	}

	public void setActivity(DangJianHuoDongInfo activity) {
		this.activity = activity;
	}

	public int getNosign() {
		return nosign;
	}

	public void setNosign(int nosign) {
		this.nosign = nosign;
	}

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public int getQjry() {
		return qjry;
	}

	public void setQjry(int qjry) {
		this.qjry = qjry;
	}

}
