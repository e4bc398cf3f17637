/*
 * Base screen for the activities in this package. Subclasses inject their views, call initView
 * themselves, wrap each request with dialogShow and dialogDismiss, and report failures from
 * request callbacks through the three toast helpers. Navigation goes through enterActivity and
 * exitActivity. isPermissionCheckout works on whatever a subclass puts in PERMISSIONS. The loading
 * dialog is created once and reused, so show and dismiss calls can repeat in any order.
 */
package com.zenvenor.gthall.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 所有界面的基类：加载框、网络错误提示、页面跳转、权限检查
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected static final String TAG = "GTHall";
	/** 权限请求码 */
	public static final int PERMISSION_REQUEST_CODE = 10086;

	/**
	 * Set to this in onCreate so anonymous callbacks in subclasses can reach the activity.
	 */
	protected Context context;
	/**
	 * Null until the first dialogShow, then reused for the activity's life; dialogDismiss accepts
	 * the null case.
	 */
	protected Dialog loadingDialog;
	/** 0 加载中，1 上传进度 */
	protected int dialogType;
	/** isPermissionCheckout() 检查的权限 */
	protected String[] PERMISSIONS = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	/**
	 * Empty hook that subclasses override and call from their own onCreate after view injection.
	 */
	protected void initView() {
	}

	/**
	 * Empty so subclasses that pass themselves as a click listener, for example to a popup window,
	 * can override it.
	 */
	@Override
	public void onClick(View v) {
	}

	/** 加载框，msg 为空时显示“加载中…” */
	public Dialog createLoadingDialog(Context ctx, String msg) {
		// Inflated with no parent; setContentView below attaches it to the dialog.
		View v = LayoutInflater.from(ctx).inflate(R.layout.loading_dialog, null);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(TextUtils.isEmpty(msg) ? ctx.getString(R.string.loading) : msg);
		Dialog dialog = new Dialog(ctx, R.style.MyDialogStyle);
		// Cancelable, so the back key closes the dialog even while a request is still running.
		dialog.setCancelable(true);
		dialog.setContentView(v);
		return dialog;
	}

	public void dialogShow() {
		if (loadingDialog == null) {
			loadingDialog = createLoadingDialog(this, null);
		}
		// Not shown for a finishing activity, and not shown twice when requests overlap.
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dialogDismiss() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void noNetError() {
		ToastUtils.showToast(R.string.no_net);
	}

	public void httpDataError() {
		ToastUtils.showToast(R.string.data_error);
	}

	public void httpError(Throwable ex) {
		ToastUtils.showToast(R.string.http_error);
	}

	public void enterActivity(Intent intent) {
		startActivity(intent);
	}

	public void enterActivity(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	public void exitActivity() {
		finish();
	}

	/** 未登录时去登录 */
	public void goLogin() {
		ToastUtils.showToast(R.string.please_login);
		enterActivity(new Intent(this, LoginActivity.class));
	}

	/** 从消息进入时，把当前用户关于 targetId 的消息标为已读 */
	protected void setReaded(String targetId) {
		// Skipped offline or when no user is stored, because the body needs the user's id.
		if (!HttpUtil.isNetworkConnected(this) || SqlUtil.getUser() == null) {
			return;
		}
		JSONObject ob = new JSONObject();
		try {
			ob.put("userId", SqlUtil.getUser().getId());
			ob.put("targetId", targetId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Fire and forget: every callback is empty, so neither success nor failure is reported.
		x.http().post(Tool.getParams(ob.toString(), this, Constants.READED), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/** PERMISSIONS 都已授予时返回 true，否则申请并返回 false */
	public boolean isPermissionCheckout() {
		// As soon as one permission is missing the whole array is requested under
		// PERMISSION_REQUEST_CODE and false is returned; an empty array returns true.
		for (String permission : PERMISSIONS) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
				return false;
			}
		}
		return true;
	}
}
