/*
 * Lists party-news categories and opens one on tap. onCreate builds the views and the loading
 * dialog, then getData posts an empty JSON object to TRENDS_TYPE_LIST. The whole response is
 * parsed with Gson into a PartyDynamicTypeBean. On ret 1 a new adapter over its data replaces
 * whatever the list showed. Tapping a row passes that category's id and name to NewsListActivity
 * as the "id" and "title" extras.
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
import com.zenvenor.gthall.bean.PartyDynamicType;
import com.zenvenor.gthall.bean.PartyDynamicTypeBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsActivity extends BaseActivity {
    private ListView mListView;
    /**
     * Raw-typed adapter that stays null until the first successful response; the click listener
     * casts its items to PartyDynamicType.
     */
    private AAComAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initView();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        loadingDialog = createLoadingDialog(this, "");
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("党建动态");
        mListView = (ListView) findViewById(R.id.listview);
        // Rows only appear after getData has set mAdapter, so the listener reads the adapter that
        // built the tapped row.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PartyDynamicType item = (PartyDynamicType) mAdapter.getItem(position);
                Intent in = new Intent(NewsActivity.this,NewsListActivity.class);
                in.putExtra("id",item.getId());
                in.putExtra("title",item.getName());
                startActivity(in);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.back) {
            finish();
        }
    }

    private void getData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();

        // The request carries no fields; Tool.getParams still receives the empty object's text
        // "{}".
        JSONObject objTotal = new JSONObject();

        MyLog.e("ssss", "herer is ob===>" + objTotal.toString());
        RequestParams params = Tool.getParams(objTotal.toString(), this,
                Constants.TRENDS_TYPE_LIST);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e(TAG, "result ===>" + result);
                // The full body maps straight to the typed bean instead of going through the
                // BaseBean envelope used on the other screens; an empty body gives null from Gson,
                // which leads to httpDataError.
                PartyDynamicTypeBean b = new Gson().fromJson(result, PartyDynamicTypeBean.class);
                if (b != null) {
                    if (b.getRet() == 1) {
                        // A fresh adapter is built for each successful response, so a repeated
                        // load replaces the rows rather than appending to them.
                        mAdapter = new AAComAdapter<PartyDynamicType>(NewsActivity.this,R.layout.news_type_list_item,b.getData()) {

                            @Override
                            public void convert(AAViewHolder viewHolder, PartyDynamicType item) {
                                TextView title = viewHolder.getTextView(R.id.title);
                                TextView num = viewHolder.getTextView(R.id.num);
                                title.setText(item.getName());
                                // The count is followed by 个, so a sumdata of 12 shows "12个".
                                num.setText(item.getSumdata()+"个");
                            }
                        };

                        mListView.setAdapter(mAdapter);

                    } else {
                        ToastUtils.showToast(b.getMsg());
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
            public void onCancelled(CancelledException cex) {
                dialogDismiss();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the dialog closes on every
                // path.
                dialogDismiss();
            }


        });

    }
}
