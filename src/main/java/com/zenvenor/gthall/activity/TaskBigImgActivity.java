/*
 * Shows the images whose addresses arrive in the "paths" extra in a swipeable pager, starting at
 * "position". The title shows the current page number out of the total.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看大图：paths 为图片地址（网址或本地路径），从第 position 张开始，左右滑动切换
 */
@ContentView(R.layout.activity_task_big_img)
public class TaskBigImgActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView titleTv;
	@ViewInject(R.id.view_pager)
	private ViewPager viewPager;

	private String[] paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		paths = getIntent().getStringArrayExtra("paths");
		int position = getIntent().getIntExtra("position", 0);
		List<View> views = new ArrayList<View>();
		// One ImageView is built and a Glide load is started for every path at once. The "paths"
		// extra must be present.
		for (String path : paths) {
			ImageView iv = new ImageView(context);
			Glide.with(context).load(path).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon)
					.fitCenter().into(iv);
			views.add(iv);
		}
		viewPager.setAdapter(new MyPagerAdapter(views));
		// Page numbers are 1-based in the title. For example, page index 2 of five paths shows
		// "3/5".
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				titleTv.setText((position + 1) + "/" + paths.length);
			}
		});
		viewPager.setCurrentItem(position);
		// Set explicitly because setCurrentItem on the page already shown, such as 0, does not
		// call onPageSelected.
		titleTv.setText((position + 1) + "/" + paths.length);
	}

	@Event(value = R.id.back, type = View.OnClickListener.class)
	private void onBtnClick(View v) {
		exitActivity();
	}
}
