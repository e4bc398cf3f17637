/*
 * Shows a paged grid of video entries loaded from the server and opens PlayVideoActivity for the
 * tapped entry. initView builds the adapter and refresh layout, then starts a refresh that loads
 * the first page. Pull-to-refresh sets page to 1 and load-more increments it; both call getData,
 * which posts a request for 10 items and then replaces or extends mAllList. The page field is
 * shared between the refresh listener and the request callbacks. A missing connection, a request
 * error, a cancel or a ret other than 1 step it back so the next load-more asks for the same page
 * again.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DangFengLianZhengEveryBean;
import com.zenvenor.gthall.bean.DangFengLianZhengListBean;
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
import org.xutils.x;

public class VideoActivity extends BaseActivity {
    private GridView mMyGridView;
    private TwinklingRefreshLayout mRefresh;
    private AAComAdapter mGridViewAdapter;


    /**
     * Holds the items the grid shows. A page-1 response replaces this reference with a new list,
     * so the adapter's mDatas has to be pointed at it again after each success.
     */
    private ArrayList<DangFengLianZhengEveryBean> mAllList = new ArrayList<>();

    /**
     * 1-based page number sent with each request. Every decrement first checks page > 1, so it
     * never drops below 1.
     */
    private int page = 1;
    private LinearLayout null_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("微型课堂");
        mMyGridView = (GridView) findViewById(R.id.gridview);
        null_layout = (LinearLayout) findViewById(R.id.null_layout);
        mGridViewAdapter = new AAComAdapter<DangFengLianZhengEveryBean>(this, R.layout.fragment_main_gridview_item, mAllList) {
            @Override
            public void convert(AAViewHolder holder, DangFengLianZhengEveryBean bean) {
                TextView tv = holder.getTextView(R.id.name_tv);
                TextView tv_time = holder.getTextView(R.id.time_tv);
                ImageView imageview = holder.getImage(R.id.imageview);
                // Each cover is half of (window width minus 30) wide and two thirds of that tall.
                // For a 1080-pixel window, wid is (1080 - 30) / 2 = 525 and the height is 350.
                double wid = Tool.getwindowWidth(VideoActivity.this) - 30;
                wid = wid / 2;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
                layoutParams.height = (int) (wid * 2 / 3);
                layoutParams.width = (int) wid;
                imageview.setLayoutParams(layoutParams);

                tv.setText(bean.getTitle());
                tv_time.setText(Tool.formatDate(bean.getCreate_date(), "yyyy-MM-dd"));

                Glide.with(VideoActivity.this.context).load(bean.getCoverimg()).
                        error(R.mipmap.ic_launcher).
                        placeholder(R.mipmap.default_icon)
                        .into(imageview);

            }
        };
        mGridViewAdapter.setNotShowNoData();
        mMyGridView.setAdapter(mGridViewAdapter);
        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, whose mDatas is the current mAllList after a
                // success. Passing it to putExtra requires DangFengLianZhengEveryBean to be
                // Serializable or Parcelable.
                DangFengLianZhengEveryBean bean = (DangFengLianZhengEveryBean) mGridViewAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                intent.setClass(VideoActivity.this, PlayVideoActivity.class);
                startActivity(intent);
            }
        });
        mRefresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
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
                // The page is advanced before the request, so each load-more asks for the next
                // page of 10; a failed load-more takes it back.
                page++;
                getData();
            }
        });
        // startRefresh fires onRefresh, so the first page is requested as soon as the view is
        // built.
        mRefresh.startRefresh();
    }

    /**
     * Only the back button is handled here; other clicks go only to the base class.
     */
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
     * Sends one request for the current page. The callbacks read page when the response arrives,
     * and that value decides whether the list is replaced or extended.
     */
    private void getData() {
        // Without a connection, no request is sent, and noNetError is called instead of showing
        // the progress dialog; the page is taken back and the refresh or load-more ended here.
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            if (page > 1) {
                page--;
            }
            mRefresh.finishRefreshing();
            mRefresh.finishLoadmore();
            return;
        }
        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            // The request always asks for 10 items per page, with types fixed at 5.
            ob.put("page", page);
            ob.put("pageSize", 10);
            ob.put("types", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this, Constants.DANG_FENG_LIAN_ZHENG_LIST), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e("", "result ===>" + result);
                BaseBean bean = BaseBean.praseJSONObject(result);
                if (bean != null) {
                    if (bean.getRet() == 1) {
                        Gson gson = new Gson();
                        DangFengLianZhengListBean gBean = gson.fromJson(bean.getData(), DangFengLianZhengListBean.class);
                        // Page 1 replaces the list so a pull-to-refresh drops old entries; later
                        // pages append to it. Example: after pages 1 and 2 (20 items), a refresh
                        // sets page to 1 and the list becomes only the new 10.
                        if (page == 1) {
                            mAllList = gBean.getList();
                        } else {
                            mAllList.addAll(gBean.getList());
                        }
                        // Reassigning mDatas is needed because after a page-1 response mAllList
                        // points to a list the adapter has not seen.
                        mGridViewAdapter.mDatas = mAllList;
                        mGridViewAdapter.notifyDataSetChanged();
                    } else {
                        // For a ret other than 1 the server's message is shown, and a load-more
                        // page is taken back so the next attempt retries it.
                        ToastUtils.showToast(bean.getMsg());
                        if (page > 1) {
                            page--;
                        }
                    }
                    // With no items loaded, the refresh layout is hidden.
                    if (mAllList.size() == 0) {
                        mRefresh.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showToast("服务器返回数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both finish calls are made because the callback cannot tell whether a refresh or
                // a load-more started the request.
                ex.printStackTrace();
                dialogDismiss();
                if (page > 1) {
                    page--;
                }
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                // A cancelled request is treated like an error: the dialog is closed, the page is
                // taken back and both animations are ended.
                dialogDismiss();
                if (page > 1) {
                    page--;
                }
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after onSuccess, onError or onCancelled. The success
                // path relies on it to end the refresh and load-more animations, so on error or
                // cancel these calls run a second time.
                dialogDismiss();
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }
        });

    }
}
