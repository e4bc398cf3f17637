/*
 * A ScrollView subclass with only the XML inflation constructor; it adds no behaviour, so it
 * scrolls exactly like ScrollView.
 */
package com.zenvenor.gthall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView：ScrollViewListener 回调中的滚动控件类型
 */
public class NoAutoSlideScrollView extends ScrollView {

	public NoAutoSlideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
