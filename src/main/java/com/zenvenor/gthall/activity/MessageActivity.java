/*
 * Shows the logged-in user's messages page by page and opens the screen that each message refers
 * to. onCreate builds the views, attaches the refresh listener and starts a refresh, which
 * triggers the first getData. getData posts the user id and page number. On page 1 the reply
 * replaces mAllList, and later pages are appended to it. The adapter is created on the first
 * successful reply and then reused by swapping its data list, and page is stepped back whenever a
 * load fails.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.MessageListBean;
import com.zenvenor.gthall.bean.MessageListItemBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 我的消息
 */
public class MessageActivity extends BaseActivity {
    private TwinklingRefreshLayout mRefresh;
    private ListView mListView;
    /**
     * Stays null until the first successful load, so the list has no rows to click before then.
     */
    private AAComAdapter mAdapter;
    /**
     * 1-based page to request next; raised before a load-more and lowered again on failure, never
     * below 1.
     */
    private int page = 1;
    private ArrayList<MessageListItemBean> mAllList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                getData();
            }
        });
        // Starting the refresh runs onRefresh, which sets page to 1 and makes the first request.
        mRefresh.startRefresh();
    }

    @Override
    protected void initView() {
        super.initView();
        loadingDialog = createLoadingDialog(this, "");
        // Back clicks go to this activity's onClick, which finishes the screen.
        findViewById(R.id.back).setOnClickListener(this);
        mRefresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        ((TextView) findViewById(R.id.title)).setText("我的消息");
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The message type picks the target screen: activity, metting, partyday or
                // deserves; each target gets the message's target id as "id". Any other type does
                // nothing.
                MessageListItemBean item = (MessageListItemBean) mAdapter.getItem(i);
                if(item.getType().equals("activity")){
                    Intent intent = new Intent(MessageActivity.this, DangJianHuoDongInfoActivity.class);
                    intent.putExtra("id",item.getTarget_id());
                    startActivity(intent);
                }else if(item.getType().equals("metting")){
                    Intent intent = new Intent(MessageActivity.this, MeetingDetailActivity.class);
                    intent.putExtra("id",item.getTarget_id());
                    startActivity(intent);
                }else if(item.getType().equals("partyday")){
                    Intent intent = new Intent(MessageActivity.this, ThemePartyDayNewActivity.class);
                    intent.putExtra("id",item.getTarget_id());
                    startActivity(intent);
                }else if(item.getType().equals("deserves")){
                    Intent intent = new Intent(MessageActivity.this, MyActivityActivity.class);
                    intent.putExtra("id",item.getTarget_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        }
    }





    private void getData() {
        // Offline: the animations end and the page step is undone here, since no request callback
        // will follow.
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            mRefresh.finishRefreshing();
            mRefresh.finishLoadmore();
            if (page > 1) {
                page--;
            }
            return;
        }
        JSONObject ob = new JSONObject();
        try {
            // Only the user id and page are sent; no page size is given here.
            ob.put("adminId", SqlUtil.getUser().getId());
            ob.put("page", page);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this, Constants.GET_MY_MSG), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                // Both animations are ended as soon as a reply arrives, before it is parsed.
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
                if (baseBean != null) {
                    if (baseBean.getRet() == 1) {
                        // On ret 1 the data string is parsed straight into MessageListBean with
                        // Gson.
                        MessageListBean messageListBean = new Gson().fromJson(baseBean.getData(), MessageListBean.class);
                        if(page==1){
                            mAllList = messageListBean.getList();
                        }else {
                            mAllList.addAll(messageListBean.getList());
                        }
                        // The adapter is built once with the current list. Later, because page 1
                        // assigns a new list object, mDatas is pointed at mAllList again so the
                        // adapter shows the current rows.
                        if (mAdapter == null) {
                            mAdapter = new AAComAdapter<MessageListItemBean>(MessageActivity.this, R.layout.message_list_item, mAllList) {
                                @Override
                                public void convert(AAViewHolder holder, MessageListItemBean bean) {
                                    TextView name = holder.getTextView(R.id.name);
                                    TextView time = holder.getTextView(R.id.time);
                                    TextView content = holder.getTextView(R.id.content);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    name.setText(bean.getTitle());
                                    // create_date holds milliseconds as text; Long.valueOf turns
                                    // it into a number, which is shown as yyyy-MM-dd. Non-numeric
                                    // text throws NumberFormatException.
                                    time.setText(sdf.format(Long.valueOf(bean.getCreate_date())));
                                    content.setText(bean.getContent());
                                    // Read messages are drawn gray and unread ones black; both
                                    // branches set all three colors because row views are reused.
                                    if (bean.isReaded()) {
                                        name.setTextColor(getResources().getColor(R.color.gallery_text_gray));
                                        time.setTextColor(getResources().getColor(R.color.gallery_text_gray));
                                        content.setTextColor(getResources().getColor(R.color.gallery_text_gray));
                                    } else {
                                        name.setTextColor(getResources().getColor(R.color.black));
                                        time.setTextColor(getResources().getColor(R.color.black));
                                        content.setTextColor(getResources().getColor(R.color.black));
                                    }
                                }
                            };
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.mDatas = mAllList;
                            mAdapter.notifyDataSetChanged();
                        }


                    } else {
                        // If the server reports failure, its message is toasted and the page step
                        // is undone.
                        ToastUtils.showToast(baseBean.getMsg());
                        if (page > 1) {
                            page--;
                        }
                    }
                } else {
                    // An unparseable reply shows a data error and also undoes the page step.
                    httpDataError();
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                httpError(ex);
                // A network error ends the animations and undoes the page step.
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                // Runs after every outcome and ends both animations again, which also covers paths
                // that did not end them.
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
            }
        });
    }
}
