/*
 * Carries one branch record: a name, a parentId string linking it to another record, a run of
 * name-only string fields, three int counts and four date fields. The class only stores what is
 * passed to its setters and returns it unchanged. BranchInfoBean wraps one instance alongside five
 * ParyItem lists.
 */
package com.zenvenor.gthall.bean;

public class BranchInfo {
	/**
	 * year is a String, so any ordering or comparison on it is textual unless the caller parses
	 * it.
	 */
	private String year;
	private String name;
	/**
	 * Unlike BranchItem, this class has no id field of its own. parentId can name another record,
	 * but this record cannot be found by id from here, and parentId may be null.
	 */
	private String parentId;
	/**
	 * partyNum, total and otherNum are stored apart from one another; no code checks that they add
	 * up or stay non-negative.
	 */
	private int partyNum;
	/**
	 * The string fields from shuji to xuexi hold names only. BranchItem pairs each of them except
	 * xuexi with a matching ...Id field, which this class does not have.
	 */
	private String shuji;
	private int total;
	private String xcwy;
	private String zuzhang1;
	private String zuzhang2;
	private String zzwy;
	private String baowei;
	private String fushuji;
	private String jijian;
	private String qingnian;
	private String qunzhong;
	private String tongzhan;
	private String xuexi;
	private int otherNum;

	/**
	 * createDate and modifyDate are longs and read 0 when unset. changeDate and establishedDate
	 * are Strings, so the two pairs cannot be compared without parsing the strings.
	 */
	private long createDate;
	private long modifyDate;
	private String changeDate;
	private String establishedDate;

	public String getXuexi() {
		return xuexi;
	}

	public void setXuexi(String xuexi) {
		this.xuexi = xuexi;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public long getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(long modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getChangeDate() {
		return changeDate;
	}

	public void setChangeDate(String changeDate) {
		this.changeDate = changeDate;
	}

	public String getEstablishedDate() {
		return establishedDate;
	}

	public void setEstablishedDate(String establishedDate) {
		this.establishedDate = establishedDate;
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

	public int getPartyNum() {
		return partyNum;
	}

	public void setPartyNum(int partyNum) {
		this.partyNum = partyNum;
	}

	public String getShuji() {
		return shuji;
	}

	public void setShuji(String shuji) {
		this.shuji = shuji;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getXcwy() {
		return xcwy;
	}

	public void setXcwy(String xcwy) {
		this.xcwy = xcwy;
	}

	public String getZzwy() {
		return zzwy;
	}

	public void setZzwy(String zzwy) {
		this.zzwy = zzwy;
	}

	public String getBaowei() {
		return baowei;
	}

	public void setBaowei(String baowei) {
		this.baowei = baowei;
	}

	public String getFushuji() {
		return fushuji;
	}

	public void setFushuji(String fushuji) {
		this.fushuji = fushuji;
	}

	public String getJijian() {
		return jijian;
	}

	public void setJijian(String jijian) {
		this.jijian = jijian;
	}

	public int getOtherNum() {
		return otherNum;
	}

	public void setOtherNum(int otherNum) {
		this.otherNum = otherNum;
	}

	public String getQingnian() {
		return qingnian;
	}

	public void setQingnian(String qingnian) {
		this.qingnian = qingnian;
	}

	public String getQunzhong() {
		return qunzhong;
	}

	public void setQunzhong(String qunzhong) {
		this.qunzhong = qunzhong;
	}

	public String getTongzhan() {
		return tongzhan;
	}

	public void setTongzhan(String tongzhan) {
		this.tongzhan = tongzhan;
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

	public String getZuzhang2() {
		return zuzhang2;
	}

	public void setZuzhang2(String zuzhang2) {
		this.zuzhang2 = zuzhang2;
	}

}
