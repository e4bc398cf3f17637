/*
 * Shows a paged list of items for the type id passed in the Intent, fetched ten at a time from
 * Constants.TRENDS_LIST. Pull-to-refresh resets page to 1 and load-more increments it, and both
 * then call getData to post the request. The first page replaces mAllList and later pages are
 * appended; one adapter is created and afterwards pointed at the current list. Failure paths step
 * page back so the same page is requested again. Tapping an item opens a detail screen by id or a
 * file viewer by URL, depending on whether the item has a URL.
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
import com.zenvenor.gthall.bean.PartyDynamicItem;
import com.zenvenor.gthall.bean.PartyDynamicListBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsListActivity extends BaseActivity {

    private ListView mListView;

    private TwinklingRefreshLayout mRefresh;
    private AAComAdapter mAdapter;
    /**
     * Holds every item loaded so far. A page-1 reply replaces it with the server's list object, so
     * the adapter's mDatas has to be reassigned rather than relying on the old reference.
     */
    private ArrayList<PartyDynamicItem> mAllList = new ArrayList<>();

    /**
     * One-based number of the page being requested; the refresh listener sets or bumps it before
     * each getData call.
     */
    private int page = 1;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // The id extra becomes the typeid sent with every request, and initView reads the title
        // extra, so both must be in the Intent's extras.
        id = getIntent().getExtras().getString("id");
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
                page += 1;
                getData();
            }
        });
        // Called after the listener is attached, so the first load runs through onRefresh with
        // page 1.
        mRefresh.startRefresh();

    }

    @Override
    protected void initView() {
        super.initView();
        mRefresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getExtras().getString("title"));
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PartyDynamicItem item = (PartyDynamicItem) mAdapter.getItem(position);
                // An item without a URL opens PartyDynamicInfoActivity by id; an item with a URL
                // opens FileDisplayActivity2, which receives only the URL.
                if (TextUtils.isEmpty(item.getUrl())) {
                    Intent i = new Intent(NewsListActivity.this, PartyDynamicInfoActivity.class);
                    i.putExtra("id", item.getId());
                    startActivity(i);
                } else {
                    Intent i = new Intent(NewsListActivity.this, FileDisplayActivity2.class);
                    i.putExtra("url", item.getUrl());
                    startActivity(i);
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

    private void getData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            // page is decremented only when above 1. A failed load-more for page 3 returns page to
            // 2, so the next pull asks for 3 again, while a failed refresh stays at 1.
            if (page > 1) {
                page--;
            }
            // Both indicators are stopped because this method serves refresh and load-more alike,
            // and either one may be running.
            mRefresh.finishLoadmore();
            mRefresh.finishRefreshing();
            return;
        }
        JSONObject ob = new JSONObject();
        try {
            ob.put("typeid", id);
            ob.put("page", page);
            // The server receives typeid, page and a fixed page size of ten.
            ob.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        RequestParams mParams = Tool.getParams(ob.toString(), this,
                Constants.TRENDS_LIST);
        x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                MyLog.e(TAG, "result ===>" + result);
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                // The indicators stop as soon as a reply arrives, whatever it contains.
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
                if (baseBean != null) {
                    switch (baseBean.getRet()) {
                        case 1:
                            PartyDynamicListBean info = new Gson().fromJson(baseBean.getData(), PartyDynamicListBean.class);
                            // A first page replaces the list, which drops earlier pages after a
                            // refresh; later pages append. With full pages the list holds 10, 20,
                            // 30 items after pages 1, 2, 3.
                            if (page == 1) {
                                mAllList = info.getList();
                            } else {
                                mAllList.addAll(info.getList());
                            }
                            // The adapter is built on the first successful reply and reused
                            // afterwards; the item click listener reads rows through it with
                            // getItem.
                            if (mAdapter == null) {
                                mAdapter = new AAComAdapter<PartyDynamicItem>(NewsListActivity.this, R.layout.collection_list_item, mAllList) {
                                    @Override
                                    public void convert(AAViewHolder helper, PartyDynamicItem item) {
                                        TextView title = helper.getTextView(R.id.title);
                                        TextView time = helper.getTextView(R.id.time);
                                        TextView readnum = helper.getTextView(R.id.readnum);
                                        ImageView cover = (ImageView) helper.getView(R.id.cover);

                                        title.setText(item.getTitle());
                                        // The row's time view shows the item's name, and the
                                        // readnum view below shows the modification date.
                                        time.setText(item.getName());
                                        // modify_date is a numeric string parsed with
                                        // Long.parseLong and formatted as yyyy-MM-dd; an empty
                                        // value leaves the view's text as it was.
                                        if (!TextUtils.isEmpty(item.getModify_date())) {
                                            readnum.setText(Tool.formatDate(Long.parseLong(item.getModify_date()), "yyyy-MM-dd"));
                                        }
                                        // Glide loads the image URL into the cover view,
                                        // center-cropped to fill it.
                                        Glide.with(NewsListActivity.this).load(item.getImg()).centerCrop().into(cover);
                                    }
                                };
                                mListView.setAdapter(mAdapter);
                            } else {
                                // mDatas is reassigned because a page-1 reply puts a new list
                                // object in mAllList that the adapter does not yet hold.
                                mAdapter.mDatas = mAllList;
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            ToastUtils.showToast(baseBean.getMsg());
                            // A non-success ret on a load-more rolls page back, as the error paths
                            // do.
                            if (page > 1) {
                                page--;
                            }
                            break;
                    }
                } else {
                    httpDataError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                httpError(ex);
                if (page > 1) {
                    page--;
                }
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (page > 1) {
                    page--;
                }
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
            }

            @Override
            public void onFinished() {
                // onFinished follows every outcome, so the indicators are also stopped here,
                // including after a null parse result.
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
            }
        });
    }

}
