/*
 * Popup listing years, newest first, from the current year back to 2011. A tap highlights the
 * year, sends its text to the Handler under the given what code and closes the popup. The type
 * argument only picks the popup height.
 */
package com.zenvenor.gthall.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.util.Tool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChooseYearWindow extends PopupWindow {
    private View mMenuView = null;
    private ListView listView;
    private String seleted = "";
    private Handler handler;
    private AAComAdapter<String> adapter;
    /**
     * handler and what are captured by the row click listener; type only affects the height set at
     * the end.
     */
    public ChooseYearWindow(Context context, final Handler handler, final int what, int type) {
        super(context);
        this.handler = handler;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.choose_year_layout, null);
        listView = (ListView) mMenuView.findViewById(R.id.listview);
        List<String> list = new ArrayList<>();
        int currentyear = Calendar.getInstance().get(Calendar.YEAR);
        // One entry per year after 2010: a current year 14 past 2010 gives 14 entries, from the
        // current year down to 2011, each followed by 年. A current year of 2010 or earlier leaves
        // the list empty.
        int yearCount = currentyear -2010;
        for (int i = 0; i < yearCount; i++) {
            list.add((currentyear-i)+"年");
        }

        adapter = new AAComAdapter<String>(context, R.layout.edu_list_item, list) {
            public void convert(AAViewHolder helper, final String item) {
                helper.setText(R.id.name_tv, item);
                // The highlighted row is the last tapped one, compared by exact text.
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
                                // A tap sends the year text as message what and closes the popup,
                                // so there is no confirm step.
                                seleted = item;
                                adapter.notifyDataSetChanged();
                                Message msg = new Message();
                                msg.what = what;
                                msg.obj = seleted;
                                handler.sendMessage(msg);
                                dismiss();
                            }
                        });
            }
        };
        listView.setAdapter(adapter);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        if(type==1){
            this.setHeight(Tool.getwindowHeight(context)-Tool.dip2px(context,120));
        }else {
            this.setHeight(Tool.getwindowHeight(context)-Tool.dip2px(context,320));
        }
        // Focusable, so the popup takes touch and key input while it is shown.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }
}
