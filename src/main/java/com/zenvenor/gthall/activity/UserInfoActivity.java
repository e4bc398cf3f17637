/*
 * Loads one party member's profile from the USER_GETINFO endpoint, using the userId extra. It
 * fills the labels from the returned UserBean. Coded fields such as sex, party and party status
 * are turned into text through fixed tables, and dates into yyyy-MM-dd. Without a network
 * connection, no request is sent.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.CircleImageView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//党员信息：按 userId 取得一名党员的资料
@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {

	/** 政治面貌，按 party 的编号 */
	private static final String[] PARTY = {"入党积极分子", "预备党员", "党员", "群众", "其他党派人士"};
	/** 党籍状态，按 partyStatus 的编号 */
	private static final String[] PARTY_STATUS = {"", "正常", "失联", "外迁"};

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.head_img)
	private CircleImageView headImg;
	@ViewInject(R.id.name_tv)
	private TextView nameTv;
	@ViewInject(R.id.branch_tv)
	private TextView branchTv;
	@ViewInject(R.id.phone_tv)
	private TextView phoneTv;
	@ViewInject(R.id.gender_tv)
	private TextView genderTv;
	@ViewInject(R.id.nation_tv)
	private TextView nationTv;
	@ViewInject(R.id.edu_tv)
	private TextView eduTv;
	@ViewInject(R.id.birthday_tv)
	private TextView birthdayTv;
	@ViewInject(R.id.join_time_tv)
	private TextView joinTimeTv;
	@ViewInject(R.id.join_time2_tv)
	private TextView joinTime2Tv;
	@ViewInject(R.id.party_tv)
	private TextView partyTv;
	@ViewInject(R.id.party_status_tv)
	private TextView partyStatusTv;
	@ViewInject(R.id.job_tv)
	private TextView jobTv;
	@ViewInject(R.id.offical_job_tv)
	private TextView officalJobTv;
	@ViewInject(R.id.party_job_tv)
	private TextView partyJobTv;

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
		title.setText("党员信息");
	}

	@Event(type = View.OnClickListener.class, value = R.id.back)
	private void onBtnClick(View v) {
		exitActivity();
	}

	/**
	 * Runs only after a successful reply with ret 1. Every field is overwritten, and a missing
	 * avatar falls back to the head_img placeholder.
	 */
	private void show(UserBean user) {
		Glide.with(this).load(user.getImg()).placeholder(R.mipmap.head_img).into(headImg);
		nameTv.setText(user.getName());
		branchTv.setText(user.getBranchName());
		phoneTv.setText(user.getPhone());
		// Only 1 shows "男"; every other value shows "女".
		genderTv.setText(user.getSex() == 1 ? "男" : "女");
		nationTv.setText(user.getNationality());
		eduTv.setText(user.getEducation());
		birthdayTv.setText(Tool.getBrithdayByIdNo(user.getIdNo()));
		// A date of 0 or less is shown as blank instead of being formatted.
		joinTimeTv.setText(user.getJoinDate() > 0 ? Tool.formatDate(user.getJoinDate(), "yyyy-MM-dd") : "");
		joinTime2Tv.setText(user.getConversionDate() > 0 ? Tool.formatDate(user.getConversionDate(), "yyyy-MM-dd") : "");
		// party must be a numeric string within the PARTY table. For example, "2" shows "党员".
		partyTv.setText(PARTY[Integer.parseInt(user.getParty())]);
		// An empty partyStatus selects the first table entry. Otherwise the number is the index;
		// for example, "1" shows "正常".
		partyStatusTv.setText(PARTY_STATUS[user.getPartyStatus().isEmpty() ? 0 : Integer.parseInt(user.getPartyStatus())]);
		jobTv.setText(user.getJob());
		officalJobTv.setText(user.getAdministrativeDuty());
		partyJobTv.setText(user.getPartyDuty());
	}

	private void getData() {
		if (!HttpUtil.isNetworkConnected(this)) {
			noNetError();
			return;
		}
		dialogShow();
		JSONObject ob = new JSONObject();
		try {
			// 列表传 int，“我的”传 String（见 MyFragment）：两种都按文本发送
			ob.put("userId", String.valueOf(getIntent().getExtras().get("userId")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyLog.e("ssss", "herer is ob===>" + ob.toString());
		x.http().post(Tool.getParams(ob.toString(), this, Constants.USER_GETINFO), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MyLog.e(TAG, "result ===>" + result);
				// The reply is parsed as BaseBean first. Only its data part is then converted into
				// UserBean with Gson.
				BaseBean bean = BaseBean.praseJSONObject(result);
				if (bean == null) {
					httpDataError();
				} else if (bean.getRet() == 1) {
					show(new Gson().fromJson(bean.getData(), UserBean.class));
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
				// Called by xUtils after success, error or cancellation, so the loading dialog
				// always closes.
				dialogDismiss();
			}
		});
	}
}
