/*
 * Full-screen popup that lets the user pick duties from a list of strings and reports the choice
 * to a Handler. A single string, seleted, holds the selection: the row adapter colors rows by it,
 * the row click handler rewrites it, and the sure handler turns it into the result. Cancel
 * dismisses the popup and sends an empty message with the cancel code. Sure, once something is
 * chosen, sends a message with the sure code carrying the chosen text and the 1-based positions of
 * the chosen entries, then dismisses.
 */
package com.zenvenor.gthall.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class ChooseDutyWindow extends PopupWindow {
    private View mMenuView = null;
    private TextView cancelTv = null;
    private TextView sureTv = null;
    private ListView listView;
    /**
     * Comma-terminated run of chosen entries, or a single entry with no comma when one of the
     * first eight is chosen; empty means nothing is chosen.
     */
    private String seleted = "";
    private AAComAdapter<String> adapter;
    private Handler handler;
    /**
     * Kept as a field because both click handlers index into it.
     */
    private List<String> list = new ArrayList<>();

    public ChooseDutyWindow(Context context, String[] strings, final Handler han, final int cancel, final int sure) {
        super(context);
        handler = han;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.choose_edu_layout, null);
        cancelTv = (TextView) mMenuView.findViewById(R.id.cancel_tv);
        sureTv = (TextView) mMenuView.findViewById(R.id.sure_tv);
        listView = (ListView) mMenuView.findViewById(R.id.listview);
        for (int i = 0; i < strings.length; i++) {
            list.add(strings[i]);
        }

        adapter = new AAComAdapter<String>(context, R.layout.edu_list_item, list) {
            public void convert(AAViewHolder helper, final String item) {
                helper.setText(R.id.name_tv, item);
                // A row is drawn red when its text occurs anywhere in seleted, black otherwise.
                if(!seleted.contains(item)){
                    helper.getTextView(R.id.name_tv).setTextColor(context.getResources()
                            .getColor(R.color.black_text));
                }else {
                    helper.getTextView(R.id.name_tv).setTextColor(context.getResources()
                            .getColor(R.color.red_bg_text));
                }
                helper.getConvertView()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // This expects at least eight entries; a shorter array throws
                                // IndexOutOfBoundsException on click. Clicking one of the first
                                // eight items replaces the selection with the item alone (no
                                // trailing comma), so those items cannot be combined with others;
                                // a later item clicked while one of them is the whole selection
                                // starts a new list with it.
                                if(item.equals(list.get(0))||item.equals(list.get(1))
                                        ||item.equals(list.get(2))||item.equals(list.get(3))
                                        ||item.equals(list.get(4))||item.equals(list.get(5))
                                        ||item.equals(list.get(6))||item.equals(list.get(7))
                                        ||seleted.equals(list.get(0))||seleted.equals(list.get(1))
                                        ||seleted.equals(list.get(2))||seleted.equals(list.get(3))
                                        ||seleted.equals(list.get(4))||seleted.equals(list.get(5))
                                        ||seleted.equals(list.get(6))||seleted.equals(list.get(7)))
                                {
                                    // Example: with the selection set to one of the first eight
                                    // entries, tapping a later entry X yields "X,"; tapping a
                                    // later entry Y then takes the else branch and yields "X,Y,",
                                    // and tapping X again yields "Y,".
                                    seleted = list.indexOf(item) < 8 ? item : item+",";
                                }else{
                                    // A later item is added to the list, or taken out of it when
                                    // it is there already.
                                    seleted = seleted.contains(item+",") ? seleted.replace(item+",", "") : seleted+item+",";
                                }
                                // Rebinding every row makes the colors follow the new selection.
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        };
        listView.setAdapter(adapter);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                handler.sendEmptyMessage(cancel);
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, a toast asks for a choice and the popup stays open.
                if (TextUtils.isEmpty(seleted)) {
                    ToastUtils.showToast("请先选择后再点击确定");
                } else {
                    String ids = "";
                    // Positions are collected in list order and are 1-based, whatever order the
                    // items were tapped in: for a selection "X,Y," where X and Y are the ninth and
                    // tenth entries, ids becomes "9,10,".
                    for(int i = 0;i<list.size();i++){
                        if(seleted.contains(list.get(i))){
                            ids = ids+(i+1)+",";
                        }
                    }

                    Message msg = new Message();
                    // Both strings lose their trailing comma, giving duty "X,Y" and ids "9,10" in
                    // that example; a lone entry from the first eight has no comma, so only its
                    // ids string is trimmed.
                    if(seleted.contains(",")){
                        seleted = seleted.substring(0,seleted.length()-1);
                    }
                    if(ids.contains(",")){
                        ids = ids.substring(0,ids.length()-1);
                    }
                    // The text goes into obj and also under the duty key, with the positions under
                    // ids.
                    msg.obj = seleted;
                    Bundle bundle =new Bundle();
                    bundle.putString("ids",ids);
                    bundle.putString("duty",seleted);
                    msg.setData(bundle);
                    msg.what = sure;
                    handler.sendMessage(msg);
                    // Unlike cancel, this path closes the popup only after the message is posted.
                    dismiss();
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
