/*
 * Turns a paged JSON response into one object holding the page, the total pages, the item list
 * kept as a string, a total count and a sum. Fields whose keys are absent keep 0, 0.0 or null.
 */
package com.zenvenor.gthall.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DragBaseBean {
	private int page;//当前页数
	private int totalPage;//总页数
	private String list;
	private int total;//总记录数
	private double sum;//钱

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	/**
	 * Later checks override earlier ones: {"totalPage":3,"pageTotal":5} gives totalPage 5, and
	 * {"total":10,"count":7} gives total 7. The list comes from the first key present, in the
	 * order resultList, results, goodsList, list, rows. A JSONException, such as from malformed
	 * text or a non-numeric page, returns null instead of a partly filled object.
	 */
	public  static DragBaseBean PraseJSONObject(String response) {
		DragBaseBean dragBaseBean = new DragBaseBean();
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("page")) {
				dragBaseBean.setPage(jsonObject.getInt("page"));
			}
			if (jsonObject.has("totalPage")) {
				dragBaseBean.setTotalPage(jsonObject.getInt("totalPage"));
			}
			if (jsonObject.has("pageTotal")) {
				dragBaseBean.setTotalPage(jsonObject.getInt("pageTotal"));
			}
			if (jsonObject.has("resultList")) {
				dragBaseBean.setList(jsonObject.getString("resultList"));
			} else if (jsonObject.has("results")) {
				dragBaseBean.setList(jsonObject.getString("results"));
			} else if (jsonObject.has("goodsList")) {
				dragBaseBean.setList(jsonObject.getString("goodsList"));
			} else if (jsonObject.has("list")) {
				dragBaseBean.setList(jsonObject.getString("list"));
			} else if (jsonObject.has("rows")) {
				dragBaseBean.setList(jsonObject.getString("rows"));
			}
			if (jsonObject.has("total")) {
				dragBaseBean.setTotal(jsonObject.getInt("total"));
			}
			if (jsonObject.has("count")) {
				dragBaseBean.setTotal(jsonObject.getInt("count"));
			}
			if (jsonObject.has("sum")) {
				dragBaseBean.setSum(jsonObject.getDouble("sum"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dragBaseBean = null;
		}
		return dragBaseBean;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}
}
