/*
 * Shows the latest assessment notice. onCreate posts an empty JSON body to the notice endpoint and
 * fills the title, creation date and content from the returned data object.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//考核通报：最新一期量化考核通报
@ContentView(R.layout.activity_inspection_standard)
public class InspectionStandardActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.notice_title)
	private TextView noticeTitle;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.content)
	private TextView content;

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
		title.setText("考核通报");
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
		MyLog.e("ssss", "herer is ob===>{}");
		// The endpoint takes no parameters, so the body is just "{}".
		x.http().post(Tool.getParams(new JSONObject().toString(), this, Constants.GET_NOTICE), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MyLog.e(TAG, "result ===>" + result);
				BaseBean bean = BaseBean.praseJSONObject(result);
				if (bean == null) {
					httpDataError();
				} else if (bean.getRet() == 1) {
					try {
						// data is read as a JSON object; a missing title, create_date or content
						// key throws JSONException and is reported as a data error.
						JSONObject notice = new JSONObject(bean.getData());
						noticeTitle.setText(notice.getString("title"));
						// The creation date is shown without the time, through the yyyy-MM-dd
						// pattern.
						time.setText(Tool.formatDate(notice.getString("create_date"), "yyyy-MM-dd"));
						content.setText(notice.getString("content"));
					} catch (JSONException e) {
						httpDataError();
					}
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
