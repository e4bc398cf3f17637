/*
 * Adapts the gallery picker's ImageLoader to Glide: the image at path is loaded center-cropped
 * into the view, with the default icon shown while it loads and when loading fails.
 */
package com.zenvenor.gthall.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvenor.gthall.R;
import com.yancy.gallerypick.inter.ImageLoader;

/**
 * 图库选择图片时用 Glide 显示图片
 */
public class GlideImageLoader implements ImageLoader {

	@Override
	public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
		Glide.with(context).load(path).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon)
				.centerCrop().into(imageView);
	}
}
