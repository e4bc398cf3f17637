/*
 * Shows the members of one branch, whose id arrives as the "branchId" extra. getData posts that
 * id, parses the reply with Gson and builds a fresh adapter that shows the name, branch and avatar
 * on each row. Tapping a row opens that user's info screen when the signed-in user's duty is "1"
 * or "2"; any other user can open only their own entry.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.UserInfoBean;
import com.zenvenor.gthall.bean.UserListBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserListActivity extends BaseActivity {
    private ListView mListView;
    private AAComAdapter mAdapter;
    private String branchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // The starting intent must carry extras, and the branch id is read from them as a string.
        branchId = getIntent().getExtras().getString("branchId");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("党员列表");
        mListView = (ListView) findViewById(R.id.listview);
        // Loading starts before the click listener is set. The listener reads mAdapter only on a
        // tap, after the list has been filled.
        getData();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Duty "1" and duty "2" both open the tapped user. An empty or any other duty
                // compares ids and allows only the signed-in user's own row.
                UserInfoBean user = (UserInfoBean) mAdapter.getItem(i);
                if (!TextUtils.isEmpty(SqlUtil.getUser().getDuty()) && SqlUtil.getUser().getDuty().equals("1")) {
                    Intent in1 = new Intent(UserListActivity.this, UserInfoActivity.class);
                    in1.putExtra("userId", user.getId());
                    startActivity(in1);
                } else if (!TextUtils.isEmpty(SqlUtil.getUser().getDuty()) && SqlUtil.getUser().getDuty().equals("2")) {
                    Intent in1 = new Intent(UserListActivity.this, UserInfoActivity.class);
                    in1.putExtra("userId", user.getId());
                    startActivity(in1);
                } else {
                    if (SqlUtil.getUser().getId() != user.getId()) {
                        ToastUtils.showToast("只能查看本人信息");
                    } else {
                        Intent in1 = new Intent(UserListActivity.this, UserInfoActivity.class);
                        in1.putExtra("userId", user.getId());
                        startActivity(in1);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Without a network it reports the error and returns before showing the dialog, so no request
     * is made.
     */
    private void getData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        JSONObject map = new JSONObject();
        try {
            map.put("branchId", branchId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + map.toString());
        RequestParams params = Tool.getParams(map.toString(), this, Constants.LIST_BRANCH_USER);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e(TAG, "result ===>" + result);
                BaseBean data = BaseBean.praseJSONObject(result);
                if (data != null) {
                    if (data.getRet() == 1) {
                        // The data payload is parsed into UserListBean, whose getUser list backs a
                        // new adapter each time data loads.
                        UserListBean listBean = new Gson().fromJson(data.getData(), UserListBean.class);
                        mAdapter = new AAComAdapter<UserInfoBean>(UserListActivity.this, R.layout.user_list_item, listBean.getUser()) {
                            @Override
                            public void convert(AAViewHolder holder, UserInfoBean model) {
                                TextView nameTv = holder.getTextView(R.id.name);
                                TextView branchTv = holder.getTextView(R.id.branch);
                                CircleImageView headImg = (CircleImageView) holder.getView(R.id.head_img);
                                nameTv.setText(model.getName());
                                branchTv.setText(model.getBranch_name());
                                // Avatars load from each model's img, with head_img as the
                                // placeholder.
                                Glide.with(UserListActivity.this).load(model.getImg()).placeholder(R.mipmap.head_img).into(headImg);
                            }
                        };
                        mListView.setAdapter(mAdapter);
                    } else {
                        ToastUtils.showToast(data.getMsg());
                    }
                } else {
                    httpDataError();
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                httpError(ex);
                dialogDismiss();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialogDismiss();
            }
            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }
}
