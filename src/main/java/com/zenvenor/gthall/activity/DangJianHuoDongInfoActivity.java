/*
 * Shows one party activity, chosen by the "id" extra: name, type, start time, place, the
 * participant names and the signed, unsigned and on-leave counts. onCreate marks messages about
 * this id as read. onResume fetches again on every return, so the counts include a sign-in or
 * leave made on another screen. The sign button posts a sign-in and refreshes on success. The
 * count rows and the leave and code buttons open other screens, each given the same id.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DangJianHuoDongInfoBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//活动详情：活动信息，已签到/未签到/请假人数（点开看名单），签到、请假、活动二维码
@ContentView(R.layout.activity_dangjianhuodong_info)
public class DangJianHuoDongInfoActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView titleTv;
	@ViewInject(R.id.name_tv)
	private TextView nameTv;
	@ViewInject(R.id.type_tv)
	private TextView typeTv;
	@ViewInject(R.id.time_tv)
	private TextView timeTv;
	@ViewInject(R.id.place_tv)
	private TextView placeTv;
	@ViewInject(R.id.people_tv)
	private TextView peopleTv;
	@ViewInject(R.id.sign_tv)
	private TextView signTv;
	@ViewInject(R.id.nosign_tv)
	private TextView nosignTv;
	@ViewInject(R.id.qjry_tv)
	private TextView qjryTv;

	/**
	 * Activity id from the intent; sent as "id" in both requests and forwarded to every screen
	 * opened from here.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		id = getIntent().getStringExtra("id");
		initView();
		// Runs once per creation, unlike getData, which runs on each resume.
		setReaded(id);
	}

	@Override
	protected void initView() {
		super.initView();
		titleTv.setText("活动详情");
	}

	/** 每次回到本页（请假后）都重新取人数 */
	@Override
	protected void onResume() {
		super.onResume();
		// Also covers the first display, which is why onCreate does not call getData.
		getData();
	}

	@Event(value = {R.id.back, R.id.sign_layout, R.id.nosign_layout, R.id.qjry_layout, R.id.sign_btn, R.id.leave_btn,
			R.id.code_btn}, type = View.OnClickListener.class)
	private void onBtnClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				exitActivity();
				break;
			case R.id.sign_layout:
				showUsers(1);
				break;
			case R.id.nosign_layout:
				showUsers(2);
				break;
			case R.id.qjry_layout:
				showUsers(3);
				break;
			case R.id.sign_btn:
				sign();
				break;
			case R.id.leave_btn:
				Intent intent = new Intent(context, QingJiaActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("type", 0);
				enterActivity(intent);
				break;
			case R.id.code_btn:
				enterActivity(new Intent(context, MyActivityInfoActivity.class).putExtra("id", id));
				break;
		}
	}

	/** 人员列表：1 已签到，2 未签到，其他 请假 */
	private void showUsers(int type) {
		Intent intent = new Intent(context, HuoDongUserListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		enterActivity(intent);
	}

	private void getData() {
		if (!HttpUtil.isNetworkConnected(this)) {
			noNetError();
			return;
		}
		// Dismissed in onFinished, which runs after success, error and cancel alike.
		dialogShow();
		JSONObject ob = new JSONObject();
		try {
			ob.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyLog.e("ssss", "herer is ob===>" + ob.toString());
		x.http().post(Tool.getParams(ob.toString(), this, Constants.ACTIVITY_INFO), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MyLog.e(TAG, "result ===>" + result);
				BaseBean bb = BaseBean.praseJSONObject(result);
				if (bb != null) {
					if (bb.getRet() == 1) {
						DangJianHuoDongInfoBean bean = new Gson().fromJson(bb.getData(), DangJianHuoDongInfoBean.class);
						nameTv.setText(bean.getActivity().getName());
						typeTv.setText(bean.getActivity().getTypename());
						// Start date shown to the minute by the yyyy-MM-dd HH:mm pattern.
						timeTv.setText(Tool.formatDate(bean.getActivity().getStartdate(), "yyyy-MM-dd HH:mm"));
						placeTv.setText(bean.getActivity().getPlace());
						String people = "";
						// Joins the names with commas and no trailing one: names A, B, C give
						// "A,B,C"; an empty list leaves the field blank.
						for (int i = 0; i < bean.getUserlist().size(); i++) {
							people += bean.getUserlist().get(i).getName() + (i == bean.getUserlist().size() - 1 ? "" : ",");
						}
						peopleTv.setText(people);
						// Each count gets the suffix 人, so 5 shows as "5人".
						signTv.setText(bean.getSign() + "人");
						nosignTv.setText(bean.getNosign() + "人");
						qjryTv.setText(bean.getQjry() + "人");
					} else {
						ToastUtils.showToast(bb.getMsg());
					}
				} else {
					httpDataError();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				httpError(ex);
				dialogDismiss();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				dialogDismiss();
			}

			@Override
			public void onFinished() {
				dialogDismiss();
			}
		});
	}

	/** 签到，成功后刷新人数 */
	private void sign() {
		if (!HttpUtil.isNetworkConnected(this)) {
			noNetError();
			return;
		}
		dialogShow();
		JSONObject ob = new JSONObject();
		try {
			ob.put("id", id);
			// The stored user's id identifies who signs in.
			ob.put("userid", SqlUtil.getUser().getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		x.http().post(Tool.getParams(ob.toString(), this, Constants.ACTIVITY_SIGNACTIVITY), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				BaseBean bb = BaseBean.praseJSONObject(result);
				// Dismissed here before the refresh because this request's onFinished does
				// nothing, and getData shows the dialog again for its own request.
				dialogDismiss();
				if (bb != null) {
					// The server message is shown on both outcomes; only ret 1 leads to getData.
					ToastUtils.showToast(bb.getMsg());
					if (bb.getRet() == 1) {
						getData();
					}
				} else {
					httpDataError();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				httpError(ex);
				dialogDismiss();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				dialogDismiss();
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
