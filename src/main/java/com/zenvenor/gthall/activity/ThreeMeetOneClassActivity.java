/*
 * Shows a menu screen with a four-image banner carousel and buttons that open meeting lists,
 * system detail pages or meeting creation. xUtils injects the layout and the two title views and
 * routes clicks to onBtnClick. A daemon Timer sends SET_VIEWPAGER to handler, which moves the
 * pager one page on and wraps after the last image. The page-change listener recolours the dots
 * and stores the page in viewPagerCount, so automatic steps and manual swipes share one position
 * counter. onDestroy cancels the timer.
 */
package com.zenvenor.gthall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.MyPagerAdapter;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_three_meet_one_class)
public class ThreeMeetOneClassActivity extends BaseActivity {

	/**
	 * Message code that the timer task sends and handler checks before moving the banner.
	 */
	static final int SET_VIEWPAGER = 3;  
	@ViewInject(R.id.title)
	private TextView titleTv;
	@ViewInject(R.id.save)
	private TextView saveTv;

	private ViewPager banner;
	private LinearLayout pointLineLayout;
	/**
	 * Index of the current banner page; onPageSelected writes it and handler reads it to choose
	 * the next page.
	 */
	private int viewPagerCount = 0;
	/**
	 * Its length sets the number of pages and dots and the point where the carousel wraps back to
	 * the first image.
	 */
	private int[] banners = {R.mipmap.banner1,R.mipmap.banner2,
			R.mipmap.banner3,R.mipmap.banner4};
	private String branchId = "";
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initView, because titleTv and saveTv are filled by it.
		x.view().inject(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		titleTv.setText("三会一课");
		saveTv.setText("发起");
		saveTv.setVisibility(View.GONE);

		// getStringExtra yields null when the extra is absent, and that value is then passed on
		// as-is to MeetingListActivity.
		branchId = getIntent().getStringExtra("branchId");

		pointLineLayout = (LinearLayout) findViewById(R.id.pointline);
		banner = (ViewPager) findViewById(R.id.scrollimg);
		// With four pages, a limit of 3 keeps every banner page alive, so none is rebuilt while
		// scrolling.
		banner.setOffscreenPageLimit(3);
		banner.setPageMargin(40);
		InitTopNewsImages(banner);
	}

	@Event(type = View.OnClickListener.class, value = { R.id.save, R.id.back, R.id.item1, R.id.item2, R.id.item3,
			R.id.item4, R.id.item5, R.id.item6, R.id.item7 })
	private void onBtnClick(View view) {
		Intent intent;
		// Save and items 1 to 4 send a user who is not logged in to LoginActivity. Items 1 to 4
		// pass type 1 to 4 with branchId, and items 5 to 7 open SystemDetailActivity with type 1,
		// 6 or 7 without checking login.
		switch (view.getId()) {
			case R.id.save:
				if (SqlUtil.getUser() == null) {
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(context, AddMeetingActivity.class);
					enterActivity(intent);
				}
				break;
			case R.id.back:
				exitActivity();
				break;
			case R.id.item1:
				if (SqlUtil.getUser() == null) {
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(context, MeetingListActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("branchId", branchId);
					enterActivity(intent);
				}
				break;
			case R.id.item2:
				if (SqlUtil.getUser() == null) {
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(context, MeetingListActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("branchId", branchId);
					enterActivity(intent);
				}
				break;
			case R.id.item3:
				if (SqlUtil.getUser() == null) {
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(context, MeetingListActivity.class);
					intent.putExtra("type", 3);
					intent.putExtra("branchId", branchId);
					enterActivity(intent);
				}
				break;
			case R.id.item4:
				if (SqlUtil.getUser() == null) {
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(context, MeetingListActivity.class);
					intent.putExtra("type", 4);
					intent.putExtra("branchId", branchId);
					enterActivity(intent);
				}
				break;
			case R.id.item5:
				intent = new Intent(context, SystemDetailActivity.class);
				intent.putExtra("type", 1);
				enterActivity(intent);
				break;
			case R.id.item6:
				intent = new Intent(context, SystemDetailActivity.class);
				intent.putExtra("type", 6);
				enterActivity(intent);
				break;
			case R.id.item7:
				intent = new Intent(context, SystemDetailActivity.class);
				intent.putExtra("type", 7);
				enterActivity(intent);
				break;
		}
	}
	public class MyHeadViewOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private LinearLayout ll;
		public MyHeadViewOnPageChangeListener(LinearLayout linearLayout) {
			this.ll = linearLayout;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// All dots go back to point1 first, then the selected one becomes point0; this works
			// because one dot per page was added in page order.
			for (int j = 0; j < ll.getChildCount(); j++) {
				ImageView imgView = (ImageView) ll.getChildAt(j);
				imgView.setImageResource(R.mipmap.point1);
			}
			ImageView imgView = (ImageView) ll.getChildAt(arg0);
			imgView.setImageResource(R.mipmap.point0);
			viewPagerCount = arg0;
		}
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == SET_VIEWPAGER) {
					// With 4 banners, a count of 0 to 2 steps forward by one, and a count of 3
					// jumps back to 0.
					if (viewPagerCount < banners.length - 1) {
						viewPagerCount++;
						// setCurrentItem also fires onPageSelected, which writes the same index to
						// viewPagerCount and updates the dots.
						banner.setCurrentItem(viewPagerCount, true);
					} else {
						banner.setCurrentItem(0, true);
						viewPagerCount = 0;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	protected void InitTopNewsImages(ViewPager banner) {
		// Pages are added to this list after the adapter has it, and notifyDataSetChanged on each
		// pass lets the pager see each new page.
		final List<View> lists = new ArrayList<>();
		MyPagerAdapter adapter = new MyPagerAdapter(lists);
		banner.setAdapter(adapter);
		banner.setOnPageChangeListener(new MyHeadViewOnPageChangeListener(pointLineLayout));
		try {
			pointLineLayout.removeAllViews();
			for (int i = 0; i < banners.length; i++) {
				LayoutInflater inf = getLayoutInflater();
				View view = inf.inflate(R.layout.banner_img, null);
				ImageView bannerImg = (ImageView) view.findViewById(R.id.famousImg);
				bannerImg.setTag(i);

				ImageView imgView = new ImageView(this);
				// Each dot gets 4 dp of left padding, turned into pixels for this screen by
				// Tool.dip2px.
				imgView.setPadding(Tool.dip2px(this, 4), 0, 0, 0);
				if (i == 0) {
					imgView.setImageResource(R.mipmap.point0);
				} else {
					imgView.setImageResource(R.mipmap.point1);
				}
				imgView.setTag(i);
				bannerImg.setImageResource(banners[i]);

				pointLineLayout.addView(imgView);
				lists.add(view);
				adapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The task runs on the timer's own thread, so it only posts a message; the page
				// change itself happens in handler.
				handler.sendEmptyMessage(SET_VIEWPAGER);
			}
		};
		// The guard keeps a second call from starting another timer. It is a daemon timer: first
		// tick after 1 s, then every 4 s, until onDestroy cancels it.
		if (timer == null) {
			timer = new Timer(true);
			timer.schedule(task, 1000, 4000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops all later ticks, so handler no longer moves the pager after the
		// activity is destroyed.
		timer.cancel();
	}
}
