/*
 * Describes one node of a branch tree: its own id and a parentId, pairs of name and id string
 * fields, creation and modification times, and a chiledrenList of nested BranchItem nodes. It
 * implements Serializable. Every field is a String, a long or an ArrayList of BranchItem, so a
 * whole subtree serializes together with its root. BranchListBean holds a list of these items as
 * the top level.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BranchItem implements Serializable{
	/**
	 * id is the value that another item's parentId can refer to. Nothing here checks that ids are
	 * unique or that a parentId names an item that exists.
	 */
	private String id;

	private String name;

	private String parentId;

	private long createDate;
	
	private long modifyDate;

	private String year;

	/**
	 * Each name field from here on sits beside a matching ...Id field, for example zuzhang1 beside
	 * zuzhang1Id. The two are set independently, so updating one leaves the other unchanged.
	 */
	private String zuzhang1Id;

	private String zuzhang1;

	private String zuzhang2;

	private String zuzhang2Id;

	private String zzwyId;

	private String zzwy;

	private String baoweiId;

	private String baowei;

	private String fushujiId;

	private String fushuji;

	private String jijianId;

	private String jijian;

	private String qingnianId;

	private String qingnian;

	private String qunzhongId;

	private String qunzhong;

	private String tongzhanId;

	private String tongzhan;

	private String xcwyId;

	private String xcwy;

	private String shujiId;

	private String shuji;

	/**
	 * changeDate and establishedDate are kept as text. createDate and modifyDate above are longs
	 * that read 0 when never set.
	 */
	private String changeDate;
	
	private String establishedDate;

	/**
	 * chiledrenList nests child items to form the tree and is null until set. The class does not
	 * check that a child's parentId equals this id. Any code that recurses through the children
	 * relies on the data forming a tree.
	 */
	private ArrayList<BranchItem> chiledrenList;

	public String getBaowei() {
		return baowei;
	}

	public void setBaowei(String baowei) {
		this.baowei = baowei;
	}

	public String getBaoweiId() {
		return baoweiId;
	}

	public void setBaoweiId(String baoweiId) {
		this.baoweiId = baoweiId;
	}

	public String getChangeDate() {
		return changeDate;
	}

	public void setChangeDate(String changeDate) {
		this.changeDate = changeDate;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getEstablishedDate() {
		return establishedDate;
	}

	public void setEstablishedDate(String establishedDate) {
		this.establishedDate = establishedDate;
	}

	public String getFushuji() {
		return fushuji;
	}

	public void setFushuji(String fushuji) {
		this.fushuji = fushuji;
	}

	public String getFushujiId() {
		return fushujiId;
	}

	public void setFushujiId(String fushujiId) {
		this.fushujiId = fushujiId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJijian() {
		return jijian;
	}

	public void setJijian(String jijian) {
		this.jijian = jijian;
	}

	public String getJijianId() {
		return jijianId;
	}

	public void setJijianId(String jijianId) {
		this.jijianId = jijianId;
	}

	public long getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(long modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getQingnian() {
		return qingnian;
	}

	public void setQingnian(String qingnian) {
		this.qingnian = qingnian;
	}

	public String getQingnianId() {
		return qingnianId;
	}

	public void setQingnianId(String qingnianId) {
		this.qingnianId = qingnianId;
	}

	public String getQunzhong() {
		return qunzhong;
	}

	public void setQunzhong(String qunzhong) {
		this.qunzhong = qunzhong;
	}

	public String getQunzhongId() {
		return qunzhongId;
	}

	public void setQunzhongId(String qunzhongId) {
		this.qunzhongId = qunzhongId;
	}

	public String getShuji() {
		return shuji;
	}

	public void setShuji(String shuji) {
		this.shuji = shuji;
	}

	public String getShujiId() {
		return shujiId;
	}

	public void setShujiId(String shujiId) {
		this.shujiId = shujiId;
	}

	public String getTongzhan() {
		return tongzhan;
	}

	public void setTongzhan(String tongzhan) {
		this.tongzhan = tongzhan;
	}

	public String getTongzhanId() {
		return tongzhanId;
	}

	public void setTongzhanId(String tongzhanId) {
		this.tongzhanId = tongzhanId;
	}

	public String getXcwy() {
		return xcwy;
	}

	public void setXcwy(String xcwy) {
		this.xcwy = xcwy;
	}

	public String getXcwyId() {
		return xcwyId;
	}

	public void setXcwyId(String xcwyId) {
		this.xcwyId = xcwyId;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getZuzhang1() {
		return zuzhang1;
	}

	public void setZuzhang1(String zuzhang1) {
		this.zuzhang1 = zuzhang1;
	}

	public String getZuzhang1Id() {
		return zuzhang1Id;
	}

	public void setZuzhang1Id(String zuzhang1Id) {
		this.zuzhang1Id = zuzhang1Id;
	}

	public String getZuzhang2() {
		return zuzhang2;
	}

	public void setZuzhang2(String zuzhang2) {
		this.zuzhang2 = zuzhang2;
	}

	public String getZuzhang2Id() {
		return zuzhang2Id;
	}

	public void setZuzhang2Id(String zuzhang2Id) {
		this.zuzhang2Id = zuzhang2Id;
	}

	public String getZzwy() {
		return zzwy;
	}

	public void setZzwy(String zzwy) {
		this.zzwy = zzwy;
	}

	public String getZzwyId() {
		return zzwyId;
	}

	public void setZzwyId(String zzwyId) {
		this.zzwyId = zzwyId;
	}

	public ArrayList<BranchItem> getChiledrenList() {
		return chiledrenList;
	}

	/**
	 * Stores the given list itself, so this item and the caller share it.
	 */
	public void setChiledrenList(ArrayList<BranchItem> chiledrenList) {
		this.chiledrenList = chiledrenList;
	}

}
