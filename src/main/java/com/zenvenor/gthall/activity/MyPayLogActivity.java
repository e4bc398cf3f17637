/*
 * Payment-record screen: a list of PayLogItemBean rows showing name, time, amount, payment type
 * and order number, with a back button that finishes the activity. It inflates the same
 * activity_mysignin layout as the sign-in screen, and the adapter is built over a list created in
 * initView with no network request involved.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.PayLogItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 缴费记录
 */

public class MyPayLogActivity extends BaseActivity {
    private ListView mListView;
    private AAComAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysignin);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("缴费记录");

        mListView = (ListView) findViewById(R.id.listview);

        List<PayLogItemBean> list = new ArrayList<>();

        // Each row is bound from pay_list_item by looking up its five text views and copying the
        // matching bean getters into them.
        mAdapter = new AAComAdapter<PayLogItemBean>(this, R.layout.pay_list_item, list) {

            @Override
            public void convert(AAViewHolder viewHolder, PayLogItemBean item) {
                TextView name = viewHolder.getTextView(R.id.name);
                TextView time = viewHolder.getTextView(R.id.time);
                TextView money = viewHolder.getTextView(R.id.money);
                TextView type = viewHolder.getTextView(R.id.pay_type);
                TextView order_num = viewHolder.getTextView(R.id.order_num);
                name.setText(item.getName());
                time.setText(item.getTime());
                money.setText(item.getMoney());
                type.setText(item.getType());
                order_num.setText(item.getOrder_num());
            }
        };

        mListView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.back){
            finish();
        }
    }
}
