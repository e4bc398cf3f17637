/*
 * Groups one BranchInfo with five ParyItem lists named party0 to party4, the same suffixes as the
 * party counters in BranchCount. Each field has a plain getter and setter.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class BranchInfoBean {
	private BranchInfo branch;
	/**
	 * The setters keep the caller's own list object, so later changes to that list show through
	 * the getter. A list that was never set stays null, not empty.
	 */
	private ArrayList<ParyItem> party0;
	private ArrayList<ParyItem> party1;
	private ArrayList<ParyItem> party2;
	private ArrayList<ParyItem> party3;
	private ArrayList<ParyItem> party4;

	public BranchInfo getBranch() {
		return branch;
	}

	public void setBranch(BranchInfo branch) {
		this.branch = branch;
	}

	public ArrayList<ParyItem> getParty0() {
		return party0;
	}

	public void setParty0(ArrayList<ParyItem> party0) {
		this.party0 = party0;
	}

	public ArrayList<ParyItem> getParty1() {
		return party1;
	}

	public void setParty1(ArrayList<ParyItem> party1) {
		this.party1 = party1;
	}

	public ArrayList<ParyItem> getParty2() {
		return party2;
	}

	public void setParty2(ArrayList<ParyItem> party2) {
		this.party2 = party2;
	}

	public ArrayList<ParyItem> getParty3() {
		return party3;
	}

	public void setParty3(ArrayList<ParyItem> party3) {
		this.party3 = party3;
	}

	public ArrayList<ParyItem> getParty4() {
		return party4;
	}

	public void setParty4(ArrayList<ParyItem> party4) {
		this.party4 = party4;
	}

}
