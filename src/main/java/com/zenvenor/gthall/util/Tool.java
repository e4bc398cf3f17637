/*
 * Gathers stateless helpers shared by the screens: request building, unit and date conversion,
 * asset loading and small input dialogs. Each method works only from its arguments and Context.
 * The input dialogs return nothing and report back by posting Handler messages.
 */
package com.zenvenor.gthall.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import org.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tool {

	/** 请求参数：json 作为请求体提交 */
	public static RequestParams getParams(String json, Context context, String url) {
		RequestParams params = new RequestParams(url);
		params.setAsJsonContent(true);
		params.setBodyContent(json);
		params.setConnectTimeout(15 * 1000);
		return params;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5, where plain truncation would give 4.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getwindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getwindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String formatDate(long time, String pattern) {
		// A new formatter per call means no SimpleDateFormat is shared between threads; the
		// default locale and time zone apply.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** 毫秒数的字符串，空或非数字时返回空串 */
	public static String formatDate(String time, String pattern) {
		try {
			// Long.parseLong rejects null as well as non-numeric text, and both give an empty
			// string. For example, "0" formats the epoch instant in the default time zone.
			return formatDate(Long.parseLong(time), pattern);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** "yyyy-MM-dd HH:mm" 转毫秒 */
	public static long Date2ms(String date) {
		return getStringToDate(date, "yyyy-MM-dd HH:mm");
	}

	public static long getStringToDate(String date, String pattern) {
		try {
			// When the text does not match the pattern, this returns 0.
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 从身份证号取出生日期 yyyy-MM-dd */
	public static String getBrithdayByIdNo(String idNo) {
		if (TextUtils.isEmpty(idNo)) {
			return "";
		}
		String date;
		// An 18-digit number holds yyyyMMdd at indices 6 to 13. A 15-digit number holds yyMMdd at
		// indices 6 to 11 and gets "19" prefixed, so "850312" there gives "1985-03-12". Any other
		// length returns an empty string.
		if (idNo.length() == 18) {
			date = idNo.substring(6, 14);
		} else if (idNo.length() == 15) {
			date = "19" + idNo.substring(6, 12);
		} else {
			return "";
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	/** 上传到 OSS 的文件名：文件夹/本地文件名 */
	public static String getFileName(String floder, String path) {
		// Only the last path segment is kept: folder "img" and "/storage/a/b.png" give
		// "img/b.png".
		return floder + "/" + new File(path).getName();
	}

	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			Bitmap image = BitmapFactory.decodeStream(is);
			// decodeStream returns null for data it cannot decode, so a null result can mean
			// either a bad image or a missing asset.
			is.close();
			return image;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 富文本中的图片适应屏幕宽度 */
	public static String getNewContent(String htmltext) {
		// The style caps images at the page width and scales their height to match. Null content
		// gives an empty body.
		return "<html><head><style>img{max-width:100%;height:auto;}</style></head><body>"
				+ (htmltext == null ? "" : htmltext) + "</body></html>";
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 输入框对话框，确定时 okWhat 消息带输入的文字 */
	public static void setEditDialog(Context context, String title, Handler handler, int cancelWhat, int okWhat) {
		showInputDialog(context, title, InputType.TYPE_CLASS_TEXT, handler, cancelWhat, okWhat);
	}

	public static void setPhoneDialog(Context context, Handler handler, int cancelWhat, int okWhat) {
		showInputDialog(context, "修改手机号", InputType.TYPE_CLASS_PHONE, handler, cancelWhat, okWhat);
	}

	/**
	 * Both buttons post to the handler and then the dialog closes; the OK message's obj is the
	 * trimmed input. Closing with back or an outside touch posts nothing, because no cancel
	 * listener is set.
	 */
	private static void showInputDialog(Context context, String title, int inputType, final Handler handler,
			final int cancelWhat, final int okWhat) {
		// Final so that the OK listener reads the text at the moment of the press, not when the
		// dialog is built.
		final EditText et = new EditText(context);
		et.setInputType(inputType);
		new AlertDialog.Builder(context).setTitle(title).setView(et)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(cancelWhat);
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendMessage(handler.obtainMessage(okWhat, et.getText().toString().trim()));
					}
				}).show();
	}
}
