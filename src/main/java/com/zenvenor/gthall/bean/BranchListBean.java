/*
 * Wraps the top-level ArrayList of BranchItem nodes in the single field branch, which is null
 * until setBranch is called.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class BranchListBean {
	private ArrayList<BranchItem> branch;

	public ArrayList<BranchItem> getBranch() {
		return branch;
	}

	public void setBranch(ArrayList<BranchItem> branch) {
		this.branch = branch;
	}

}
