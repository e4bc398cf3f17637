/*
 * Shows a paged list of names for one activity, chosen by the id, type and obj extras. A
 * TwinklingRefreshLayout drives loading: pull-down resets page to 1 and pull-up increments it, and
 * both call getData. getData posts the page, a page size and a sign flag derived from type. The
 * response replaces or extends mAllList, which backs the list adapter. On failure, cancel or no
 * network, page is stepped back so the same page is requested again next time.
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
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DangjianDongTaiItemBean;
import com.zenvenor.gthall.bean.HuoDongUser;
import com.zenvenor.gthall.bean.HuoDongUserList;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HuoDongUserListActivity extends BaseActivity {
    private ListView mListView;
    /**
     * A one-based page number for the next or most recent request; it goes up before a load-more
     * and back down when that load fails.
     */
    private int page = 1;
    /**
     * Backs the adapter; it is replaced on a page-1 load and appended to on later pages.
     */
    private ArrayList<HuoDongUser> mAllList = new ArrayList<>();
    private AAComAdapter mAdapter;
    private DangjianDongTaiItemBean dangjianDongTaiItemBean;
    private int type;
    private String id;
    private TwinklingRefreshLayout mRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // The launching intent is expected to carry extras named obj, type and id.
        dangjianDongTaiItemBean = (DangjianDongTaiItemBean) getIntent().getExtras().get("obj");
        type = getIntent().getExtras().getInt("type");
        id = getIntent().getExtras().getString("id");
        // initView must run first because it assigns mRefresh, which the listener is attached to
        // on the next line.
        initView();
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page += 1;
                getData();
            }
        });
        // Starting a refresh programmatically fires onRefresh, so the first page loads through the
        // same path as a pull-down.
        mRefresh.startRefresh();

    }

    @Override
    protected void initView() {
        super.initView();
        mRefresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("人员列表");
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new AAComAdapter<HuoDongUser>(this, R.layout.huodong_person_item, mAllList) {
            @Override
            public void convert(AAViewHolder holder, HuoDongUser user) {
                holder.getTextView(R.id.name).setText(user.getName());
            }
        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    private void getData() {
        if (HttpUtil.isNetworkConnected(this)) {
            JSONObject ob = new JSONObject();
            try {
                ob.put("page", page);
                // page is sent as a number, but pageSize is sent as the string "10".
                ob.put("pageSize", "10");
                ob.put("activityid", id);
                // type 1 sends sign 1, type 2 sends sign 0, and any other type sends sign 2.
                if (type == 1) {
                    ob.put("sign", 1);
                } else if (type == 2) {
                    ob.put("sign", 0);
                } else {
                    ob.put("sign", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyLog.e("ssss", "herer is ob===>" + ob.toString());
            RequestParams params = Tool.getParams(ob.toString(), this, Constants.ACTIVITY_LISTUSER);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    MyLog.e(TAG, "result ===>" + result);
                    BaseBean bean = BaseBean.praseJSONObject(result);
                    // Both indicators are stopped because this callback cannot tell whether a
                    // refresh or a load-more started the request.
                    mRefresh.finishRefreshing();
                    mRefresh.finishLoadmore();
                    if (bean != null) {
                        if (bean.getRet() == 1) {
                            Gson gson = new Gson();
                            HuoDongUserList userList = gson.fromJson(bean.getData(), HuoDongUserList.class);
                            // A page-1 result replaces the whole list, so a pull-down drops
                            // earlier pages instead of duplicating them.
                            if (page == 1) {
                                mAllList = userList.getList();
                            } else {
                                mAllList.addAll(userList.getList());
                            }
                            // Reassigning mDatas is needed because a page-1 load swaps mAllList
                            // for a new list object that the adapter does not yet hold.
                            mAdapter.mDatas = mAllList;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // This rolls back the increment made in onLoadMore: if loading page 3
                            // fails, page returns to 2, so the next pull-up asks for page 3 again.
                            if (page > 1) { page--; }
                            ToastUtils.showToast(bean.getMsg());
                        }
                    } else {
                        httpDataError();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (page > 1) { page--; }
                    ex.printStackTrace();
                    httpError(ex);
                    mRefresh.finishRefreshing();
                    mRefresh.finishLoadmore();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    if (page > 1) { page--; }
                    mRefresh.finishRefreshing();
                    mRefresh.finishLoadmore();
                }

                @Override
                public void onFinished() {
                    mRefresh.finishRefreshing();
                    mRefresh.finishLoadmore();
                }
            });
        } else {
            // The no-network case also rolls back page and stops the indicators, so the refresh
            // spinner does not keep spinning.
            if (page > 1) { page--; }
            mRefresh.finishRefreshing();
            mRefresh.finishLoadmore();
            noNetError();
        }
    }

}
