/*
 * Shows toasts built from a custom layout and centred on screen. The short and long overloads
 * differ only in duration, and those without a Context use the application context from
 * GTHallAplication. Resource IDs are turned into text, and every text path ends in
 * showToast(Context, int, String), which inflates the layout and sets the message. showToastImage
 * instead shows an empty toast with its background replaced, and showToastOnUiThread posts a text
 * toast to an activity's UI thread.
 */
package com.zenvenor.gthall.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenor.gthall.GTHallAplication;
import com.zenvenor.gthall.R;

@SuppressWarnings("unused")
public class ToastUtils {
    /**
     * 短时间显示Toast
     * @param resId
     */
    public static void showToast(int resId) {
        showToast(GTHallAplication.getContext(), Toast.LENGTH_SHORT, resId);
    }

    public static void showToast(String content) {
        showToast(GTHallAplication.getContext(), Toast.LENGTH_SHORT, content);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, Toast.LENGTH_SHORT, resId);
    }

    public static void showToast(Context context, String content) {
        showToast(context, Toast.LENGTH_SHORT, content);
    }

    /**
     * 长时间显示Toast
     * @param resId
     */
    public static  void showLongToast(Context context, int resId) {
        showToast(context, Toast.LENGTH_LONG, resId);
    }

    public static  void showLongToast(int resId) {
        showToast(GTHallAplication.getContext(), Toast.LENGTH_LONG, resId);
    }

    public static  void showLongToast(Context context,String content) {
        showToast(context, Toast.LENGTH_LONG, content);
    }

    public static  void showLongToast(String content) {
        showToast(GTHallAplication.getContext(), Toast.LENGTH_LONG, content);
    }

    /**
     * 自定义显示Toast时间
     * @param context
     * @param duration
     * @param resId
     */
    public static  void showToast(Context context, int duration, int resId) {
        // context must be non-null here, because getString is called on it before the String
        // overload's null check is reached.
        showToast(context, duration, context.getString(resId));
    }

    /***
     * 居中显示带图片的Toast
     * @param context
     * @param resId
     */
    public static Toast showToastImage(Context context, int resId) {
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

        // The background is set only when a view exists; otherwise the empty toast is still shown
        // and returned.
        View view = toast.getView();
        if (view != null)
            view.setBackgroundResource(resId);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }

    public static  void showToast(Context context, int duration, String message) {

        // A null context shows nothing and returns quietly.
        if(context == null){
            return;
        }

        // Creates a toast notification.
        Toast notification = Toast.makeText(context, message, duration);

        // The custom view replaces the one makeText built, so the message passed to makeText is
        // not displayed and must also be set on toast_name.
        View layout = RelativeLayout
                .inflate(context, R.layout.toast_layout, null);

        TextView name = (TextView) layout.findViewById(R.id.toast_name);

        notification.setView(layout);
        name.setText(message);
        notification.setGravity(Gravity.CENTER, 0, 0);

        notification.show();


    }

    public static void showToastOnUiThread(final Activity context, final String text) {
        // A null activity is ignored; otherwise the toast is queued on that activity's UI thread,
        // so this can be called from background threads such as OkHttp callbacks.
        if (context != null)
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text);
                }
            });
    }

}
