/*
 * Inflates a row layout once, stores itself as that row view's tag, and caches child views by id
 * in a sparse array so later binds skip findViewById. get() either builds a new holder or recovers
 * the one tagged on a recycled row, then records the current position, and the setText and
 * setImgResourceId helpers both go through the cached lookup in getView.
 */
package com.zenvenor.gthall.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用 ViewHolder：按 id 缓存条目中的控件
 */
public class AAViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private AAViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get() casts this tag back on reuse, so any convertView passed to it must have been made
		// here.
		mConvertView.setTag(this);
	}

	static AAViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		AAViewHolder holder = convertView == null ? new AAViewHolder(context, parent, layoutId)
				: (AAViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		// A miss stores the findViewById result; a stored null still misses on later calls, so
		// that lookup is simply repeated.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public TextView getTextView(int viewId) {
		return (TextView) getView(viewId);
	}

	public ImageView getImage(int viewId) {
		return (ImageView) getView(viewId);
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setText(int viewId, String text) {
		getTextView(viewId).setText(text);
	}

	public void setImgResourceId(int viewId, int resId) {
		getImage(viewId).setImageResource(resId);
	}
}
