/*
 * The host activity must be a BaseActivity, since getBaseActivity casts to it, and the fragment
 * must be attached, because getActivity is used directly. One loading dialog is created lazily and
 * reused across dialogShow and dialogDismiss calls. Permission checks cover whatever subclasses
 * put in PERMISSIONS.
 */
package com.zenvenor.gthall.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvenor.gthall.activity.BaseActivity;

/**
 * 所有 Fragment 的基类，加载框与提示交给所在的 BaseActivity
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	protected Dialog loadingDialog;
	/** isPermissionCheckout() 检查的权限 */
	protected String[] PERMISSIONS = new String[0];

	@Override
	public void onClick(View v) {
	}

	private BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	public Dialog createLoadingDialog(String msg) {
		return getBaseActivity().createLoadingDialog(getActivity(), msg);
	}

	public void dialogShow() {
		// The dialog is built on the first show with a null message and then reused, so repeated
		// dialogShow calls reuse one dialog.
		if (loadingDialog == null) {
			loadingDialog = createLoadingDialog(null);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dialogDismiss() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void noNetError() {
		getBaseActivity().noNetError();
	}

	public void enterActivity(Intent intent) {
		startActivity(intent);
	}

	/** PERMISSIONS 都已授予时返回 true，否则申请并返回 false */
	public boolean isPermissionCheckout() {
		for (String permission : PERMISSIONS) {
			// The loop stops at the first missing permission and requests the whole array at once;
			// with an empty PERMISSIONS it is skipped and true is returned.
			if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(PERMISSIONS, BaseActivity.PERMISSION_REQUEST_CODE);
				return false;
			}
		}
		return true;
	}
}
