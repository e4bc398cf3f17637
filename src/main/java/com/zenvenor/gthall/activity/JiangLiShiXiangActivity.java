/*
 * Fetches a list of RankItem from the GET_TYPE endpoint once on creation and lets the user pick
 * one. The chosen item goes back to the caller under "obj" with result code 1, and the screen
 * closes. The request carries the "type" extra, a fixed deserve value of 1 and, when a user is
 * stored, that user's id.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.RankItem;
import com.zenvenor.gthall.bean.ShiXiangListBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JiangLiShiXiangActivity extends BaseActivity {
    private ListView listView;
    /**
     * The default of 1 is overwritten in onCreate by the "type" extra. getInt returns 0 when that
     * extra is absent.
     */
    private int type = 1;
    private AAComAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianglishixiang);
        type =getIntent().getExtras().getInt("type");
        initView();
        // The request is asynchronous, so the click listener set below is in place before any rows
        // can appear.
        getData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no adapter until the first successful response, so rows, and
                // therefore clicks, exist only after adapter is set.
                RankItem item = (RankItem) adapter.getItem(position);
                Intent intent =new Intent();
                intent.putExtra("obj",item);
                // The result code is 1, not RESULT_OK (which is -1), so the caller must check for
                // 1 to read "obj".
                setResult(1,intent);
                finish();


            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView back =(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        // The title is the same whatever type is.
        title.setText("奖励事项");

        listView =(ListView)findViewById(R.id.listview);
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
        // When offline, nothing is requested and the list stays empty. No retry is scheduled.
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }

        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            ob.put("type", type);
            ob.put("deserve",1);


            try {
                // userId is added only when SqlUtil returns a stored user. Otherwise the request
                // goes out without it.
                if (SqlUtil.getUser() != null)
                    ob.put("userId", SqlUtil.getUser().getId());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        RequestParams params = Tool.getParams(ob.toString(), this, Constants.GET_TYPE);
        Callback.CommonCallback<String> listener = new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dialogDismiss();

                MyLog.e("", "result ===>" + result);

                Gson gson = new Gson();
                // The whole response is parsed straight into ShiXiangListBean, which provides ret,
                // msg and the RankItem list itself.
                ShiXiangListBean baseBean = gson.fromJson(result, ShiXiangListBean.class);
                if (baseBean != null) {
                    if (baseBean.getRet() == 1) {


                        // The first success creates the adapter with the returned list and
                        // attaches it. Any later success only swaps in the new list and redraws.
                        if (adapter == null) {
                            adapter = new AAComAdapter<RankItem>(JiangLiShiXiangActivity.this, R.layout.shixiang_list_item, baseBean.getData()) {
                                @Override
                                public void convert(AAViewHolder holder, RankItem item) {

                                    holder.getTextView(R.id.name).setText(item.getName());
                                }

                            };
                            listView.setAdapter(adapter);
                        } else {
                            adapter.mDatas = baseBean.getData();
                            adapter.notifyDataSetChanged();
                        }


                    } else {
                        ToastUtils.showToast(baseBean.getMsg());
                    }

                } else {
                    ToastUtils.showToast("服务器返回数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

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
        };
        x.http().post(params, listener);

    }
}
