/*
 * A PieChart subclass with only the XML inflation constructor; all chart behaviour is inherited
 * unchanged.
 */
package com.zenvenor.gthall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

/**
 * 布局中使用的饼状图
 */
public class MyPieChart extends PieChart {

	public MyPieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
