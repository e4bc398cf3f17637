/*
 * Wraps a platform Dialog built from the alertdialog layout. The constructor inflates the layout,
 * makes the dialog non-cancelable, shows it at once and caches its views; callers then fill in
 * title, message, input fields and buttons on a dialog that is already visible. Buttons are
 * created in code and inserted into buttonLayout at positions chosen by how many children it
 * already holds, so the order of the set*Button calls decides the final row. The dialog never
 * closes by itself: a button listener has to call dismiss(), and show() can bring it back.
 */
package com.zenvenor.gthall.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenor.gthall.R;

/**
 * 提示框
 *
 */
public class AlertDialog {
    /**
     * Kept for the later button methods, which build Button views and resolve colors with it.
     */
    Context context;
    /**
     * Left null when the constructor gets a null context.
     */
    Dialog ad;
    TextView titleView;
    TextView messageView, scan_tv;
    TextView errorTv;
    EditText editText, textEdTv;
    TextView my_flower_tv;
    View sendFlowerView;
    LinearLayout buttonLayout;
    /**
     * Turned on by showTextEdTv and read by setNegativeButton.
     */
    private boolean isSendFlower = false;

    public AlertDialog(Context context) {
        this.context = context;
        // With a null context nothing is built: ad and every view field stay null, and isShowing
        // is the only method that checks for that case.
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog, null);
        ad = new Dialog(context);
        // Outside touches are ignored here and the back key is turned off below, so the dialog
        // goes away only through dismiss().
        ad.setCanceledOnTouchOutside(false);
        ad.setCancelable(false);
        // 点击进度框的时候，返回键不能取消
        ad.setContentView(view);
        // Showing happens inside the constructor, so every setter below changes a dialog that is
        // already on screen.
        ad.show();
        // The window background is replaced with a fully transparent ColorDrawable, so the
        // layout's own background is the only visible frame.
        ad.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        try {
            // The platform title divider is looked up by name at run time; if no such view exists
            // the null check skips it, and any exception is only logged so construction carries
            // on.
            int dividerId = context.getResources().getIdentifier(
                    "android:id/titleDivider", null, null);
            View divider = ad.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These views are looked up once in the inflated layout and reused by every setter.
        titleView = (TextView) view.findViewById(R.id.title);
        messageView = (TextView) view.findViewById(R.id.message);
        scan_tv = (TextView) view.findViewById(R.id.scan_tv);
        buttonLayout = (LinearLayout) view.findViewById(R.id.buttonLayout);
        editText = (EditText) view.findViewById(R.id.count_et);
        textEdTv = (EditText) view.findViewById(R.id.edit_tv);
        my_flower_tv = (TextView) view.findViewById(R.id.my_flower_tv);
        sendFlowerView = view.findViewById(R.id.send_flower_layout);
    }

    public void setTitle(int title) {
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(int message) {
        messageView.setText(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Parses the message as HTML, so markup is rendered as styled text instead of being shown
     * literally.
     */
    public void setMessage1(String message) {
        messageView.setText(Html.fromHtml(message));
    }

    /**
     * Shows the layout's hidden scan_tv and hands its clicks to the listener.
     */
    public void setScanLinstener(View.OnClickListener clickListener) {
        scan_tv.setVisibility(View.VISIBLE);
        scan_tv.setOnClickListener(clickListener);
    }

    /**
     * Affects only count_et, which getEditText reads back; edit_tv has its own setter below.
     */
    public void setEditTextNumberType() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setTextEditNumberType() {
        textEdTv.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * The password variation is combined with TYPE_CLASS_TEXT because a variation flag has no
     * effect without its input class.
     */
    public void setEditTextPasswordType() {
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
    }

    public void setMessageLeft() {
        messageView.setGravity(Gravity.LEFT);
    }

    /**
     * Swaps the message text for send_flower_layout inside the same dialog.
     */
    public void setFlowerLayout() {
        messageView.setVisibility(View.GONE);
        sendFlowerView.setVisibility(View.VISIBLE);
    }

    public void setEditTextHint(String hint) {
        textEdTv.setHint(hint);
    }

    /**
     * Sets the actual text of edit_tv, despite the parameter name.
     */
    public void setEditTextContent(String hint) {
        textEdTv.setText(hint);
    }

    /**
     * Turns the dialog body into a single text field: message and flower layout are hidden, and
     * the flag consulted by setNegativeButton is set.
     */
    public void showTextEdTv() {
        textEdTv.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        sendFlowerView.setVisibility(View.GONE);
        isSendFlower = true;
    }

    public String getEditText() {
        return editText.getText()
                .toString();
    }

    public String getEdTvText() {
        return textEdTv.getText()
                .toString();
    }

    public boolean isShowing() {
        // Null-safe, so it also works after the null-context constructor path.
        return ad != null && ad.isShowing();
    }

    /**
     * Always appends, so it lands first only when it is called before the other button methods;
     * weight 1 lets the buttons share the row, and text size 16 is in sp.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        Button positive = new Button(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        param.weight = 1;
        positive.setLayoutParams(param);
        positive.setBackgroundResource(R.drawable.dialog_left);
        positive.setText(text);
        positive.setTextSize(16);
        positive.setTextColor(context.getResources()
                .getColor(R.color.black));
        positive.setOnClickListener(listener);
        buttonLayout.addView(positive);
    }

    /**
     * Placement depends on the current child count: with exactly one button it goes in at index 1
     * with a 1-pixel left margin, otherwise it is appended with no margin. Example:
     * setPositiveButton then setMiddleButton gives positive, middle with the gap between them.
     */
    public void setMiddleButton(String text, View.OnClickListener listener) {
        Button middle = new Button(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        param.weight = 1;
        middle.setBackgroundResource(R.drawable.dialog_middle);
        middle.setText(text);
        middle.setTextSize(16);
        middle.setTextColor(context.getResources()
                .getColor(R.color.black));
        middle.setOnClickListener(listener);
        if (buttonLayout.getChildCount()==1) {
            param.setMargins(1, 0, 0, 0);
            middle.setLayoutParams(param);
            buttonLayout.addView(middle,1);
        } else {
            middle.setLayoutParams(param);
            buttonLayout.addView(middle);
        }
    }

    /**
     * With one child it goes to index 1, with two to index 2, each with a 1-pixel left margin;
     * with zero, three or more it is appended without a margin. Example: positive, middle,
     * negative in that order yields three buttons separated by two 1-pixel gaps.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        Button negative = new Button(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        param.weight = 1;
        negative.setLayoutParams(param);
        negative.setBackgroundResource(R.drawable.dialog_right);
        negative.setText(text);
        if (isSendFlower) {
            negative.setTextColor(context.getResources()
                    .getColor(R.color.red_bg_text));
        } else {
            negative.setTextColor(context.getResources()
                    .getColor(R.color.black));
        }
        negative.setTextColor(context.getResources()
                .getColor(R.color.black));
        negative.setTextSize(16);
        negative.setOnClickListener(listener);

        if (buttonLayout.getChildCount()==1) {
            param.setMargins(1, 0, 0, 0);
            negative.setLayoutParams(param);
            buttonLayout.addView(negative,1);
        } else if (buttonLayout.getChildCount()==2) {
            param.setMargins(1, 0, 0, 0);
            negative.setLayoutParams(param);
            buttonLayout.addView(negative,2);
        }else {
            negative.setLayoutParams(param);
            buttonLayout.addView(negative);
        }

    }

    public void dismiss() {
        ad.dismiss();
    }

    /**
     * Reopens the dialog after dismiss(), with the same views and buttons.
     */
    public void show() {
        ad.show();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleSize(int size) {
        titleView.setTextSize(size);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public void setMessageSize(int size) {
        messageView.setTextSize(size);
    }

    /**
     * Width 0 with weight 1 makes the buttons share the row by weight alone; it appends and keeps
     * the default text color.
     */
    public void setPositiveButtonMy(String text, View.OnClickListener listener){
        Button positive = new Button(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                0, LayoutParams.FILL_PARENT);
        param.weight = 1;
        positive.setLayoutParams(param);
        positive.setBackgroundResource(R.drawable.bottomnormal);
        positive.setText(text);
        positive.setTextSize(14);
        positive.setOnClickListener(listener);
        buttonLayout.addView(positive);
    }

    /**
     * Any existing child sends it to index 1 with a 1-pixel left margin, so after two other
     * buttons it sits second, not last; on an empty row it is simply appended.
     */
    public void setNegativeButtonMy(String text, View.OnClickListener listener){
        Button negative = new Button(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                0, LayoutParams.FILL_PARENT);
        param.weight = 1;
        negative.setLayoutParams(param);
        negative.setBackgroundResource(R.drawable.bottomnormal);
        negative.setText(text);
        negative.setTextColor(context.getResources()
                    .getColor(R.color.red_bg_text));
        negative.setTextSize(14);
        negative.setOnClickListener(listener);

        if (buttonLayout.getChildCount()>0) {
            param.setMargins(1, 0, 0, 0);
            negative.setLayoutParams(param);
            buttonLayout.addView(negative,1);
        } else {
            negative.setLayoutParams(param);
            buttonLayout.addView(negative);
        }
    }


    public void setOneButton(){

    }
}
