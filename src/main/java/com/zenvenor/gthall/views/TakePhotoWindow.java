/*
 * Full-screen popup from take_photo_layout offering photos, camera and cancel buttons, all routed
 * to one listener the caller supplies.
 */
package com.zenvenor.gthall.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zenvenor.gthall.R;

public class TakePhotoWindow extends PopupWindow {
	private View mMenuView = null;
	private Button photos = null;
	private Button camera = null;
	private Button mCancel = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param itemsOnClick
	 */
	public TakePhotoWindow(Context context, OnClickListener itemsOnClick) {
		// Clicks, cancel included, only reach the listener; closing the popup is left to it.
		super(context);
		// 获取LayoutInflater实例
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载布局文件
		mMenuView = inflater.inflate(R.layout.take_photo_layout, null);

		// The three ids must exist in the layout, or the listener calls below fail on null.
		photos = (Button) mMenuView.findViewById(R.id.photos_btn);
		camera = (Button) mMenuView.findViewById(R.id.camera_btn);
		mCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		
		// 设置按钮监听
		photos.setOnClickListener(itemsOnClick);
		// The shared listener tells the three buttons apart by the clicked view it receives.
		camera.setOnClickListener(itemsOnClick);
		mCancel.setOnClickListener(itemsOnClick);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
	}

}
