/*
 * Shows a score-detail list for one record. onCreate builds the views, then reads the "type" and
 * "id" extras, then calls getData, so both values are set before the request body is built.
 * getData sends them as JSON through Tool.getParams to the GETINFO endpoint and shows a progress
 * dialog while the request runs. On success the response is parsed into StoreInfoBean. When ret is
 * 1, a new adapter over its data list is set on the list view; any other ret shows the server's
 * message as a toast.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.RankItem;
import com.zenvenor.gthall.bean.StoreInfoBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class StoreInfoActivity extends BaseActivity {

    private ListView mListView;
    private int type;
    private String id;
    private AAComAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);

        initView();

        // Both extras are sent unchanged; with org.json, putting a null "id" removes the key, so
        // the request then carries only "type".
        type = getIntent().getExtras().getInt("type");
        id = getIntent().getExtras().getString("id");

        getData();
    }

    @Override
    protected void initView() {
        super.initView();

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("得分详情");

        mListView = (ListView) findViewById(R.id.listview);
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

    private void getData() {
        // With no connection the dialog is never shown and no request is made, so there is nothing
        // to dismiss on this path.
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        JSONObject ob = new JSONObject();

        try {
            ob.put("type", type);
            ob.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e("ssss", "herer is ob===>" + ob.toString());

        x.http().post(Tool.getParams(ob.toString(), this, Constants.GETINFO), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialogDismiss();
                MyLog.e(TAG, "result ===>" + s);
                Gson gson = new Gson();
                // Gson returns null for an empty body, which falls through to httpDataError;
                // malformed JSON throws instead of reaching that branch.
                StoreInfoBean info = gson.fromJson(s, StoreInfoBean.class);
                if (info != null) {
                    if (info.getRet() == 1) {
                        // A new adapter is built for each successful response, so every load
                        // replaces the whole list rather than adding to it.
                        mAdapter = new AAComAdapter<RankItem>(StoreInfoActivity.this, R.layout.store_info_item, info.getData()) {
                            @Override
                            public void convert(AAViewHolder h, RankItem info1) {
                                TextView name = h.getTextView(R.id.name);
                                TextView date = h.getTextView(R.id.date);
                                TextView store = h.getTextView(R.id.store);
                                TextView duixiang = h.getTextView(R.id.duixiang);
                                name.setText(info1.getContent());
                                // create_date must be a numeric epoch-millisecond string, since
                                // Long.valueOf throws on anything else; the result is formatted as
                                // yyyy.MM.dd in the device time zone.
                                date.setText("上传时间：" + new SimpleDateFormat("yyyy.MM.dd").format(Long.valueOf(info1.getCreate_date())));
                                // Appending an empty string turns the grade into text, so if the
                                // grade is an int, setText does not treat it as a string resource
                                // id.
                                store.setText(info1.getGrade() + "");
                                // Only shows "对象" when a name is present; a recycled row's old
                                // text is cleared otherwise.
                                if (!TextUtils.isEmpty(info1.getUser_name())) {
                                    duixiang.setText("对象：" + info1.getUser_name());
                                } else {
                                    duixiang.setText("");
                                }
                            }
                        };

                        mListView.setAdapter(mAdapter);
                    } else {
                        ToastUtils.showToast(info.getMsg());
                    }
                } else {
                    httpDataError();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                httpError(throwable);
                // The dialog is dismissed in every callback, so it closes whichever way the
                // request ends.
                dialogDismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                dialogDismiss();
            }

            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }

}
