/*
 * Sign-in record screen: it reads signinlist.json through JsonUtils and parses it with Gson into a
 * SigninBean. The bean's data items are then listed in the activity_mysignin layout. Each row
 * shows the record's name, time, address, sign-in time and status next to the logged-in user's
 * name. Back finishes the activity, and no network request is made.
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
import com.zenvenor.gthall.bean.SigninBean;
import com.zenvenor.gthall.bean.SigninListItemBean;
import com.zenvenor.gthall.util.JsonUtils;
import com.zenvenor.gthall.util.SqlUtil;
import com.google.gson.Gson;

/**
 * @describe: 签到记录
 */

public class MySigninActivity extends BaseActivity {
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
        title.setText("签到记录");

        mListView = (ListView) findViewById(R.id.listview);
        // Read and parsed inside initView, so the file is loaded on the main thread before the
        // list gets its adapter.
        String json = JsonUtils.getJson(this,"signinlist.json");
        Gson gson = new Gson();
        SigninBean signinBean = gson.fromJson(json,SigninBean.class);

        // The bean's data list is handed straight to the adapter and backs every row.
        mAdapter = new AAComAdapter<SigninListItemBean>(this,R.layout.sigin_list_item,signinBean.getData()) {

            @Override
            public void convert(AAViewHolder viewHolder, SigninListItemBean item) {
                TextView name = viewHolder.getTextView(R.id.name);
                TextView time = viewHolder.getTextView(R.id.time);
                TextView user = viewHolder.getTextView(R.id.user);
                TextView address = viewHolder.getTextView(R.id.address);
                TextView signin_time = viewHolder.getTextView(R.id.signin_time);
                TextView status = viewHolder.getTextView(R.id.status);
                name.setText(item.getName());
                time.setText(item.getTime());
                // The user column comes from the stored user through SqlUtil rather than from the
                // item, so every row shows the same name, looked up again each time a row is
                // bound.
                user.setText(SqlUtil.getUser().getName());
                address.setText(item.getAddr());
                signin_time.setText(item.getSign_time());
                status.setText(item.getStatus());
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
