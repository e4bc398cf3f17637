/*
 * Sign-in screen. On creation it checks the locally stored user and, if one exists, goes straight
 * to MainActivity and closes itself. Otherwise the login button checks that both fields are filled
 * and posts the account, password and push registration ID to the login URL. On a successful reply
 * it builds a UserBean, adds optional fields and a birthday derived from the ID number, and
 * replaces the stored user with it. Two other buttons open the password-recovery screen or enter
 * MainActivity without signing in.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//登陆界面
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

	/**
	 * Its text is sent as the "account" value of the login request.
	 */
	@ViewInject(R.id.idcard_et)
	private EditText idcardEt;
	@ViewInject(R.id.pwd_et)
	private EditText pwdEt;
	/**
	 * Only used by initView for the already-signed-in check; onSuccess declares its own local of
	 * the same name instead of setting this field.
	 */
	private UserBean userBean;
	private List<UserBean> userBeanList = new ArrayList<UserBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and the @Event click handler below before initView runs.
		x.view().inject(this);
		initView();
	}

	@Override
	@SuppressWarnings(value = "all")
	protected void initView() {
		super.initView();
		
		userBean = SqlUtil.getUser();
		
		// A stored user counts as already signed in; finish() drops this screen so back from
		// MainActivity does not return here.
		if (null != userBean) {
			enterActivity(new Intent(context, MainActivity.class));
			finish();
		}
	}

	@Event(type = View.OnClickListener.class, value = { R.id.login_btn, R.id.forget_pwd_tv,R.id.unlogin })
	private void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pwd_tv:
			enterActivity(new Intent(context, ForgetPwdActivity.class));
			break;
		// Enters MainActivity with no user stored, so the next launch shows this screen again.
		case R.id.unlogin:
			enterActivity(new Intent(context, MainActivity.class));
			finish();
			break;
		case R.id.login_btn:
			// The ID number is checked before the password, so at most one hint toast is shown per
			// click.
			if (TextUtils.isEmpty(idcardEt.getText())) {
				ToastUtils.showToast(getString(R.string.idcard_hint));
			} else if (TextUtils.isEmpty(pwdEt.getText())) {
				ToastUtils.showToast(R.string.pwd_hint);
			} else  {
				login();
			}
			break;
		}

	}

	/**
	 * 登录请求
	 */
	private void login() {
		// 判断网络连接状态
		if (!HttpUtil.isNetworkConnected(this)) {
			// Returns before dialogShow, so there is no progress dialog to dismiss on this path.
			noNetError();
			return;
		}
		dialogShow();
		JSONObject ob = new JSONObject();
		try {
			// Sent as "clientId" so the server can link this device's push registration to the
			// account.
			String clientId= JPushInterface.getRegistrationID(this);
			ob.put("account", idcardEt.getText());
			ob.put("pwd", pwdEt.getText());
			ob.put("clientId", clientId);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 不记录密码
		MyLog.e("ssss", "herer is ob===>" + ob.optString("account"));

			x.http().post(Tool.getParams(ob.toString(), this, Constants.LOGIN_URL), new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					MyLog.e(TAG, "result ===>" + result);
					// A null parse result counts as a malformed reply; ret values other than 1 are
					// server-side failures whose message is shown as is.
					BaseBean b = BaseBean.praseJSONObject(result);
					if (b != null) {
						if (b.getRet() == 1) {
							try {
								JSONObject data = new JSONObject(b.getData());
								if (data.has("user")) {
									UserBean userBean = new Gson().fromJson(data.getString("user"), UserBean.class);
									if (userBean != null) {
										// "code" and "shuji" sit beside "user" in data, not inside
										// it, so they are copied onto the bean only when present.
										if (data.has("code")) {
											userBean.setCode((data.getString("code")));
										}
										if (data.has("shuji")) {
											userBean.setShuji((data.getBoolean("shuji")));
										}
										userBean.setBrithday(Tool.getBrithdayByIdNo(userBean.getIdNo()));

										try {
											// Dropping the table before saving keeps exactly one
											// stored user, which is the record SqlUtil.getUser
											// reads on the next launch. A DbException is only
											// printed, and navigation still goes ahead.
											SqlUtil.db.dropTable(UserBean.class);
											SqlUtil.db.save(userBean);
										} catch (DbException e) {
											e.printStackTrace();
										}
										// Reached only when data has a "user" that parses;
										// otherwise the screen stays open with no message.
										Intent intent = new Intent(context, MainActivity.class);
										enterActivity(intent);
										finish();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							ToastUtils.showToast(b.getMsg());
						}
					} else {
						httpDataError();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
					// onFinished dismisses the dialog as well, so the dialog is closed on both
					// success and error.
					LoginActivity.this.httpError(ex);
					LoginActivity.this.dialogDismiss();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {
					LoginActivity.this.dialogDismiss();
				}
			});
	}
}
