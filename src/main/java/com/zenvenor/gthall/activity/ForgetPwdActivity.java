/*
 * Resets a forgotten password in two steps on one screen. get_code_tv posts only the phone number
 * to request a code. commit_btn, once phone, code and new password are all filled, posts all
 * three. Both go through post, which shows the server message and closes the screen only after a
 * successful reset.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

//忘记密码：手机号获取验证码，再设置新密码
@ContentView(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.phone_et)
	private EditText phoneEt;
	@ViewInject(R.id.code_et)
	private EditText codeEt;
	@ViewInject(R.id.pwd_et)
	private EditText pwdEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		title.setText("忘记密码");
	}

	@Event(type = View.OnClickListener.class, value = { R.id.back, R.id.get_code_tv, R.id.commit_btn })
	private void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			exitActivity();
			break;
		case R.id.get_code_tv:
			// Checked before any request, so an empty phone number never reaches the server.
			if (TextUtils.isEmpty(phoneEt.getText())) {
				ToastUtils.showToast(R.string.phone_hint);
			} else {
				post(Constants.GET_CODE, false);
			}
			break;
		case R.id.commit_btn:
			if (TextUtils.isEmpty(phoneEt.getText())) {
				ToastUtils.showToast(R.string.phone_hint);
			} else if (TextUtils.isEmpty(codeEt.getText())) {
				ToastUtils.showToast(R.string.code_hint);
			} else if (TextUtils.isEmpty(pwdEt.getText())) {
				ToastUtils.showToast(R.string.new_pwd_hint);
			} else {
				post(Constants.FORGET_PWD_URL, true);
			}
			break;
		}
	}

	/** 获取验证码或重置密码，重置成功后回到登录 */
	private void post(String url, final boolean reset) {
		if (!HttpUtil.isNetworkConnected(this)) {
			noNetError();
			return;
		}
		dialogShow();
		JSONObject ob = new JSONObject();
		try {
			// Phone and code are trimmed, but the password is sent as typed, so its spaces are
			// kept.
			ob.put("phone", phoneEt.getText().toString().trim());
			if (reset) {
				ob.put("code", codeEt.getText().toString().trim());
				ob.put("pwd", pwdEt.getText().toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		x.http().post(Tool.getParams(ob.toString(), this, url), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MyLog.e(TAG, "result ===>" + result);
				BaseBean b = BaseBean.praseJSONObject(result);
				if (b == null) {
					httpDataError();
					return;
				}
				ToastUtils.showToast(b.getMsg());
				// A successful code request keeps the screen open so the user can enter the code.
				if (b.getRet() == 1 && reset) {
					finish();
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
				// The dialog is dismissed here after success, error and cancel alike.
				dialogDismiss();
			}
		});
	}
}
