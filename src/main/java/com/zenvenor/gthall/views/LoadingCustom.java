/*
 * Keeps at most one loading dialog for the whole app in a static field. Showing a dialog first
 * closes the previous one, and dismissing clears the reference.
 */
package com.zenvenor.gthall.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvenor.gthall.R;

/**
 * 全局的加载框：showprogress 显示，dismissprogress 关闭
 */
public class LoadingCustom {

	private static Dialog dialog;

	public static void showprogress(Context context, String msg, boolean cancelable) {
		// Closing the old dialog first means repeated calls never stack dialogs.
		dismissprogress();
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		((TextView) v.findViewById(R.id.tipTextView)).setText(msg);
		dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCancelable(cancelable);
		dialog.setContentView(v);
		dialog.show();
	}

	public static void dismissprogress() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog is not showing, so the static field stops referencing the
		// old dialog and its context.
		dialog = null;
	}
}
