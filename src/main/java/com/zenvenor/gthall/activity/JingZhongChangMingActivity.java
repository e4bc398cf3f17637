/*
 * Shows a two-column grid of entries from DANG_FENG_LIAN_ZHENG_LIST, fetched ten per page with
 * types 2, with pull-to-refresh and load-more. Tapping a cell opens PlayVideoActivity with the
 * tapped bean under "bean". The call to startRefresh at the end of initView fires the first
 * onRefresh, which sets page to 1 and calls getData. Later pages are appended to mAllList. page is
 * shared by the listener and the callbacks and is stepped back on each failure, so the failed page
 * is requested again.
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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JingZhongChangMingActivity extends BaseActivity {
    private GridView mMyGridView;
    private int page = 1;
    private AAComAdapter mGridViewAdapter;
    /**
     * The adapter starts with this list. A page-1 response replaces the reference, so onSuccess
     * reassigns the adapter's mDatas each time to keep the adapter on the current list.
     */
    private ArrayList<DangFengLianZhengEveryBean> mAllList = new ArrayList<>();
    private TwinklingRefreshLayout mRefresh;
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
        ((TextView) findViewById(R.id.title)).setText("警钟长鸣");
        mMyGridView = (GridView) findViewById(R.id.gridview);
        null_layout = (LinearLayout) findViewById(R.id.null_layout);
        mGridViewAdapter = new AAComAdapter<DangFengLianZhengEveryBean>(this, R.layout.fragment_main_gridview_item, mAllList) {
            @Override
            public void convert(AAViewHolder holder, DangFengLianZhengEveryBean dangFengLianZhengEveryBean) {
                TextView nameTv = holder.getTextView(R.id.name_tv);
                TextView timeTv = holder.getTextView(R.id.time_tv);
                timeTv.setVisibility(View.GONE);
                ImageView imageView = holder.getImage(R.id.imageview);
                // Each cell takes half the window width after subtracting 30, and its height is
                // two thirds of that. Example: a 1080 px window gives (1080 - 30) / 2 = 525 wide
                // and 350 high.
                double width = (Tool.getwindowWidth(JingZhongChangMingActivity.this) - 30) / 2.0;
                //高为宽的三分之二
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.height = (int) (width * 2 / 3.0);
                params.width = (int) width;
                imageView.setLayoutParams(params);

                nameTv.setText(dangFengLianZhengEveryBean.getTitle());
                // If the cover image fails to load, the launcher icon is shown instead.
                Glide.with(context).load(dangFengLianZhengEveryBean.getCoverimg()).error(R.mipmap.ic_launcher).into(imageView);
            }
        };
        mGridViewAdapter.setNotShowNoData();
        mMyGridView.setAdapter(mGridViewAdapter);
        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DangFengLianZhengEveryBean bean = (DangFengLianZhengEveryBean) mGridViewAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                intent.setClass(JingZhongChangMingActivity.this, PlayVideoActivity.class);
                startActivity(intent);
            }
        });
        mRefresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh restarts from page 1, so the response replaces mAllList instead of
                // appending to it.
                page = 1;
                getData();

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request. The failure callbacks and the offline
                // path step it back.
                page++;
                getData();

            }
        });
        // This triggers onRefresh, which performs the first load. No direct getData call is needed
        // in onCreate.
        mRefresh.startRefresh();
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
        // When offline, no callback will run. So this undoes a load-more increment and ends both
        // animations here.
        if (!HttpUtil.isNetworkConnected(JingZhongChangMingActivity.this)) {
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
            // The body requests the given page with a fixed page size of 10 and types 2.
            ob.put("page", page);
            ob.put("pageSize",10);
            ob.put("types",2);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        RequestParams params = Tool.getParams(ob.toString(), this, Constants.DANG_FENG_LIAN_ZHENG_LIST);
        Callback.CommonCallback<String> listener = new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dialogDismiss();

                MyLog.e("", "result ===>" + result);

                BaseBean baseBean = BaseBean.praseJSONObject(result);
                if (baseBean != null) {
                    if (baseBean.getRet() == 1) {
                        Gson gson = new Gson();
                        // The data payload is parsed into a list bean whose getList supplies this
                        // page's entries.
                        DangFengLianZhengListBean dangFengLianZhengListBean = gson.fromJson(baseBean.getData(), DangFengLianZhengListBean.class);
                        // Example: page 1 with 10 entries sets mAllList to those 10. Page 2 with
                        // 10 more grows it to 20.
                        if (page == 1) {
                            mAllList = dangFengLianZhengListBean.getList();
                        } else {
                            mAllList.addAll(dangFengLianZhengListBean.getList());
                        }
                        // Because page 1 replaces the list object, the adapter must be pointed at
                        // mAllList again before redrawing.
                        mGridViewAdapter.mDatas = mAllList;
                        mGridViewAdapter.notifyDataSetChanged();


                    } else {
                        ToastUtils.showToast(baseBean.getMsg());
                        // A ret other than 1 means the server refused the page. Stepping back lets
                        // the next load-more retry it.
                        if (page > 1) {
                            page--;
                        }
                    }

                } else {
                    ToastUtils.showToast("服务器返回数据解析失败");
                }
                // After any response, an empty mAllList hides the whole refresh layout.
                if (mAllList.size() == 0) {
                    mRefresh.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

                dialogDismiss();
                // This steps page back so a retry asks for the same page, then ends both
                // animations.
                if (page > 1) {
                    page--;
                }
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialogDismiss();
                if (page > 1) {
                    page--;
                }
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onFinished() {
                // This runs after each outcome, so the dialog and both refresh animations end here
                // even if another callback already stopped them.
                dialogDismiss();
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();

            }
        };
        x.http().post(params, listener);
    }
}
