package com.zenvenor.gthall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView：滚动时通知设置给它的 ScrollViewListener
 */
public class NoAutoSlideScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener;

	public NoAutoSlideScrollView(Context context) {
		super(context);
	}

	public NoAutoSlideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
