/*
 * A VideoView subclass with only the XML inflation constructor; it adds no behaviour of its own.
 */
package com.zenvenor.gthall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频播放控件（布局中使用）
 */
public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
