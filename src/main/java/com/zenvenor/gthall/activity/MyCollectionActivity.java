/*
 * Lists the user's collection from a JSON file parsed with Gson. Each item is shown with its
 * title, time and cover image through the shared AAComAdapter. The back button closes the screen.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.CollectionListBean;
import com.zenvenor.gthall.bean.CollectionItemBean;
import com.zenvenor.gthall.util.JsonUtils;

/**
 * @describe: 我的收藏，像签到记录一样读取随应用附带的 collectionlist.json（服务器没有收藏接口）
 */
public class MyCollectionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("我的收藏");
		// 收藏不分年份
		findViewById(R.id.year).setVisibility(View.GONE);

		// Parsing happens on the UI thread when the screen is created. If getData() returns null
		// or an empty list, the adapter shows its single "no data" row instead of items.
		CollectionListBean bean = new Gson().fromJson(JsonUtils.getJson(this, "collectionlist.json"), CollectionListBean.class);
		ListView listView = (ListView) findViewById(R.id.listview);
		// The anonymous adapter keeps a reference to the parsed list. Rows are only rebuilt if
		// that list is replaced through the adapter.
		listView.setAdapter(new AAComAdapter<CollectionItemBean>(this, R.layout.collection_list_item, bean.getData()) {
			@Override
			public void convert(AAViewHolder holder, CollectionItemBean item) {
				holder.setText(R.id.title, item.getTitle());
				holder.setText(R.id.time, item.getTime());
				// The default icon covers both the loading phase and a failed or missing image
				// URL.
				Glide.with(context).load(item.getImg()).placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon)
						.into(holder.getImage(R.id.cover));
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
