/*
 * Full-screen single-choice popup over a list of strings. Tapping a row makes it the selection and
 * recolors the list; cancel dismisses the popup and sends an empty message with the cancel code,
 * and sure sends the chosen text to the Handler under the sure code. The selection is held in one
 * string that the row adapter and the button handlers share.
 */
package com.zenvenor.gthall.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseEduWindow extends PopupWindow {
    private View mMenuView = null;
    private TextView cancelTv = null;
    private TextView sureTv = null;
    private ListView listView;

    private AAComAdapter<String> adapter;
    /**
     * Empty until the first tap; it survives dismissal, so a reused instance opens with the
     * earlier choice highlighted.
     */
    private String seleted = "";
    private Handler handler;

    public ChooseEduWindow(Context context, String[] strings, final Handler han, final int cancel, final int sure) {
        super(context);
        handler = han;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.choose_edu_layout, null);
        cancelTv = (TextView) mMenuView.findViewById(R.id.cancel_tv);
        sureTv = (TextView) mMenuView.findViewById(R.id.sure_tv);
        listView = (ListView) mMenuView.findViewById(R.id.listview);
        // A local copy of the array, used as the adapter's data.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            list.add(strings[i]);
        }

        adapter = new AAComAdapter<String>(context, R.layout.edu_list_item, list) {
            public void convert(AAViewHolder helper, final String item) {
                helper.setText(R.id.name_tv, item);
                // The comparison is an exact match, so only the chosen row is blue.
                if(!seleted.equals(item)){
                    helper.getTextView(R.id.name_tv).setTextColor(context.getResources()
                            .getColor(R.color.black_text));
                }else {
                    helper.getTextView(R.id.name_tv).setTextColor(context.getResources()
                            .getColor(R.color.blue));
                }
                helper.getConvertView()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the chosen row again keeps it chosen; the list offers no
                                // way to clear the selection.
                                seleted = item;
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        };
        listView.setAdapter(adapter);
        // Cancel leaves seleted as it was.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                handler.sendEmptyMessage(cancel);
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a choice a toast is shown and the popup stays open.
                if (TextUtils.isEmpty(seleted)) {
                    ToastUtils.showToast("请先选择后再点击确定");
                } else {
                    // The popup is dismissed before the message is sent; obj carries the chosen
                    // text and what carries the sure code.
                    dismiss();
                    Message msg = new Message();
                    msg.obj = seleted;
                    msg.what = sure;
                    handler.sendMessage(msg);
                }
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
