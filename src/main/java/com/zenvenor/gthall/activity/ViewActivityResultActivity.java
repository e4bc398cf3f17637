/*
 * Shows the sign-up, signed-in, not-signed-in and leave lists for the logged-in user's branch in
 * four radio tabs. The counts appear in the button labels. The data comes from one COUNT_USER
 * request, which builds a fresh fragment for each list. The create button opens the activity
 * creation screen and reloads the lists when that screen returns result code 1.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DangJianHuoDongTongJi;
import com.zenvenor.gthall.fragment.HuoDongUserFragment1;
import com.zenvenor.gthall.fragment.HuoDongUserFragment2;
import com.zenvenor.gthall.fragment.HuoDongUserFragment3;
import com.zenvenor.gthall.fragment.HuoDongUserFragment4;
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

//活动统计：本支部活动的报名、已签到、未签到、请假人员，可创建活动
@ContentView(R.layout.activity_view_activity_result)
public class ViewActivityResultActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView titleTv;
	@ViewInject(R.id.radio_group)
	private RadioGroup radioGroup;
	@ViewInject(R.id.radio1)
	private RadioButton radio1;
	@ViewInject(R.id.radio2)
	private RadioButton radio2;
	@ViewInject(R.id.radio3)
	private RadioButton radio3;
	@ViewInject(R.id.radio4)
	private RadioButton radio4;

	/** 报名、已签到、未签到、请假 */
	private Fragment[] fragments;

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
		titleTv.setText("活动统计");
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Before the data has arrived, fragments is null, so switching tabs does nothing.
				showFragment();
			}
		});
	}

	@Event(value = {R.id.back, R.id.create}, type = View.OnClickListener.class)
	private void onBtnClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				exitActivity();
				break;
			case R.id.create:
				Intent intent = new Intent(context, CreatePartyActiveActivity.class);
				// The new activity is created for the logged-in user's own branch, which is also
				// the branch whose statistics are shown here.
				intent.putExtra("branchId", SqlUtil.getUser().getBranchId());
				// The request code 101 is checked in onActivityResult.
				enterActivity(intent, 101);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload needs result code 1 exactly; RESULT_OK, which is -1, does not trigger it.
		if (requestCode == 101 && resultCode == 1) {
			getData();
		}
	}

	private void showFragment() {
		// Returning here covers the time before the first successful reply.
		if (fragments == null) {
			return;
		}
		int[] ids = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4};
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == radioGroup.getCheckedRadioButtonId()) {
				// The fragment index equals the checked button's position in the ids array.
				// replace removes the previous tab's fragment instead of hiding it. If no button
				// matches, nothing is shown.
				getSupportFragmentManager().beginTransaction().replace(R.id.container, fragments[i]).commitAllowingStateLoss();
			}
		}
	}

	private void getData() {
		if (!HttpUtil.isNetworkConnected(this)) {
			noNetError();
			return;
		}
		dialogShow();
		JSONObject ob = new JSONObject();
		try {
			ob.put("branchId", SqlUtil.getUser().getBranchId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyLog.e("ssss", "herer is ob===>" + ob.toString());
		x.http().post(Tool.getParams(ob.toString(), this, Constants.COUNT_USER), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MyLog.e(TAG, "result ===>" + result);
				BaseBean bb = BaseBean.praseJSONObject(result);
				if (bb != null) {
					if (bb.getRet() == 1) {
						// Each list must be present in the reply, because their sizes are read for
						// the button labels.
						DangJianHuoDongTongJi tj = new Gson().fromJson(bb.getData(), DangJianHuoDongTongJi.class);
						HuoDongUserFragment1 apply = new HuoDongUserFragment1();
						apply.setList(tj.getApply());
						HuoDongUserFragment2 sign = new HuoDongUserFragment2();
						sign.setList(tj.getSign());
						HuoDongUserFragment3 nosign = new HuoDongUserFragment3();
						nosign.setList(tj.getNosign());
						HuoDongUserFragment4 qjry = new HuoDongUserFragment4();
						qjry.setList(tj.getQjry());
						// Every successful reload builds four new fragments, which replace the
						// earlier ones.
						fragments = new Fragment[]{apply, sign, nosign, qjry};
						radio1.setText("报名（" + tj.getApply().size() + "）");
						radio2.setText("已签到（" + tj.getSign().size() + "）");
						radio3.setText("未签到（" + tj.getNosign().size() + "）");
						radio4.setText("请假（" + tj.getQjry().size() + "）");
						// Refreshes the visible tab with the new fragment for whichever button is
						// checked.
						showFragment();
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
}
