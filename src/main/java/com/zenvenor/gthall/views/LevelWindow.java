/*
 * Full-screen popup with a semi-transparent backdrop and four buttons from level_layout, all wired
 * to the one listener the caller supplies.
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

public class LevelWindow extends PopupWindow {
    private View mMenuView = null;
    private Button button1 = null;
    private Button button2 = null;
    private Button button3 = null;
    private Button button4 = null;

    /**
     * 构造函数
     *
     * @param context
     * @param itemsOnClick
     */
    public LevelWindow(Context context, OnClickListener itemsOnClick) {
        // The popup never dismisses itself; the caller's listener decides what each button does
        // and when to close it.
        super(context);
        // 获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载布局文件
        mMenuView = inflater.inflate(R.layout.level_layout, null);

        // The layout must contain all four ids; a missing one leaves a null that fails when its
        // listener is set.
        button1 = (Button) mMenuView.findViewById(R.id.button1);
        button2 = (Button) mMenuView.findViewById(R.id.button2);
        button3 = (Button) mMenuView.findViewById(R.id.button3);
        button4 = (Button) mMenuView.findViewById(R.id.button4);

        // 设置按钮监听
        button1.setOnClickListener(itemsOnClick);
        // All four buttons share itemsOnClick, which receives the clicked view and so has to tell
        // the buttons apart by it.
        button2.setOnClickListener(itemsOnClick);
        button3.setOnClickListener(itemsOnClick);
        button4.setOnClickListener(itemsOnClick);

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
