/*
 * A base ListView adapter whose subclasses only bind one item to an AAViewHolder in convert. When
 * the list is empty or null and the placeholder is enabled, it reports a single disabled row with
 * a centred "no data" text. That row has its own view type, so it is never recycled into an item
 * layout.
 */
package com.zenvenor.gthall.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvenor.gthall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器：子类只实现 convert；列表为空时显示“暂无数据”，setNotShowNoData() 关闭
 */
public abstract class AAComAdapter<T> extends BaseAdapter {

	protected Context mContext;
	public List<T> mDatas;
	private final int mLayoutId;
	private boolean showNoData = true;

	public AAComAdapter(Context context, int layoutId, List<T> datas) {
		mContext = context;
		mLayoutId = layoutId;
		// The given list is stored by reference, not copied. Changes made to it elsewhere appear
		// only after notifyDataSetChanged.
		mDatas = datas;
	}

	public AAComAdapter(Context context, int layoutId) {
		this(context, layoutId, new ArrayList<T>());
	}

	public abstract void convert(AAViewHolder holder, T item);

	/** 显示 datas：分页的调用者传入累加后的整个列表 */
	public void addData(List<T> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	public void resetData(List<T> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	public void setNotShowNoData() {
		showNoData = false;
		notifyDataSetChanged();
	}

	private boolean isNoData() {
		// A null list counts as empty. Once setNotShowNoData has been called, this is always
		// false, and an empty list gives zero rows.
		return showNoData && (mDatas == null || mDatas.isEmpty());
	}

	@Override
	public int getCount() {
		if (isNoData()) {
			// One row is reported for the placeholder. For example, an empty list gives a count of
			// 1 and a three-item list gives 3.
			return 1;
		}
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// The placeholder row has no item, so it returns null.
		return isNoData() ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is an item row and type 1 is the placeholder. Keeping them separate stops
		// ListView from passing the TextView in as convertView for an item layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isNoData() ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabling the row makes the placeholder ignore clicks.
		return !isNoData();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isNoData()) {
			// The cast is safe for the view type, because only placeholder views come back as
			// convertView for type 1.
			TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 60, 0, 60);
			tv.setText(R.string.no_data);
			return tv;
		}
		// AAViewHolder reuses convertView for the item layout when one is given. convert then
		// binds that position's item.
		AAViewHolder holder = AAViewHolder.get(mContext, convertView, parent, mLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}
}
