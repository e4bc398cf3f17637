/*
 * Lists notice categories. onCreate posts an empty body to the category endpoint and loads the
 * returned list into the adapter. Tapping a row opens NoticeChildActivity with that category
 * passed as "obj".
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.MoreNoticeItem;
import com.zenvenor.gthall.bean.MoreNoticeListBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//更多通知：通知的分类，点击分类进入该分类的通知列表
@ContentView(R.layout.activity_more_notice)
public class MoreNoticeActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.listview)
	private ListView mListView;

	/**
	 * Created empty in initView and filled by resetData when the request succeeds.
	 */
	private AAComAdapter<MoreNoticeItem> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initView();
		getData();
	}

	@Override
	protected void initView() {
		super.initView();
		title.setText("更多通知");
		mAdapter = new AAComAdapter<MoreNoticeItem>(this, R.layout.more_notice_list_item) {
			@Override
			public void convert(AAViewHolder holder, MoreNoticeItem item) {
				holder.setText(R.id.name_tv, item.getName());
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MoreNoticeActivity.this, NoticeChildActivity.class);
				// The whole category object is put in the intent, which needs MoreNoticeItem to be
				// Serializable or Parcelable.
				intent.putExtra("obj", mAdapter.getItem(position));
				enterActivity(intent);
			}
		});
	}

	@Event(type = View.OnClickListener.class, value = R.id.back)
	private void onBtnClick(View v) {
		exitActivity();
	}

	private void getData() {
		if (!HttpUtil.isNetworkConnected(this)) {
			noNetError();
			return;
		}
		dialogShow();
		JSONObject ob = new JSONObject();
		x.http().post(Tool.getParams(ob.toString(), this, Constants.NOTICE_TYPE), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MyLog.e(TAG, "result ===>" + result);
				// BaseBean is used here only for the status check; the rows come from parsing the
				// same result again as MoreNoticeListBean.
				BaseBean bean = BaseBean.praseJSONObject(result);
				if (bean == null) {
					httpDataError();
				} else if (bean.getRet() == 1) {
					// Only runs for ret 1; any other value shows the server message instead.
					mAdapter.resetData(new Gson().fromJson(result, MoreNoticeListBean.class).getData());
				} else {
					ToastUtils.showToast(bean.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				httpError(ex);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Dismisses the loading dialog after success, error and cancel alike.
				dialogDismiss();
			}
		});
	}
}
