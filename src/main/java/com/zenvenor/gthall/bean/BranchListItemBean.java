/*
 * Summarises one branch with its name, two int counts and a UserInfoBean list, all set and read
 * through plain accessors. It is Serializable as a whole only if UserInfoBean is Serializable too.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BranchListItemBean implements Serializable {

	private String branchName;
	/**
	 * personNum and dangyuan are stored apart from user, so neither is kept equal to the size of
	 * that list.
	 */
	private int personNum;
	private int dangyuan;
	private ArrayList<UserInfoBean> user;

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public int getPersonNum() {
		return personNum;
	}

	public void setPersonNum(int personNum) {
		this.personNum = personNum;
	}

	public int getDangyuan() {
		return dangyuan;
	}

	public void setDangyuan(int dangyuan) {
		this.dangyuan = dangyuan;
	}

	public ArrayList<UserInfoBean> getUser() {
		return user;
	}

	public void setUser(ArrayList<UserInfoBean> user) {
		this.user = user;
	}

}
