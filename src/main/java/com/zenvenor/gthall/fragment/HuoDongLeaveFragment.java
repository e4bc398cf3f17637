/*
 * Lists leave applications in a pull-to-refresh list, one page per request, and reloads the list
 * when a detail screen reports a change. Pull-down resets page to 1 and pull-up advances it; both
 * call getData, whose callbacks close both indicators. On success, a page-1 response replaces
 * mAllList and later pages are appended to it before it is handed to the single adapter. Tapping a
 * row opens its details for a result, and a result code of 1 on request 100 starts a fresh
 * refresh.
 */
package com.zenvenor.gthall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.QingJiaInfoActivity;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.QingJiaListBean;
import com.zenvenor.gthall.bean.QingJiaListItem;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/*
 * 请假列表
 * */
public class HuoDongLeaveFragment extends BaseFragment {
    private TwinklingRefreshLayout mRefresh;
    private ListView mListView;
    private AAComAdapter mAdapter;
    /**
     * Rows loaded since the last page-1 success; page 1 replaces the list object and later pages
     * are added to it.
     */
    private ArrayList<QingJiaListItem> mAllList = new ArrayList<>();
    /**
     * 1-based page number sent as "page"; it never goes below 1 because every rollback checks page
     * > 1 first.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leave, container, false);
        mRefresh = rootView.findViewById(R.id.refresh);
        mListView = rootView.findViewById(R.id.listview);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes the success handler replace mAllList instead of appending.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request and rolled back when it fails, so the next
                // load-more asks for the same page again.
                page++;
                getData();
            }
        });
        // Starts the refresh indicator so the onRefresh handler above performs the first load from
        // page 1.
        mRefresh.startRefresh();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index mAllList through the adapter, which holds all pages loaded so
                // far.
                QingJiaListItem item = (QingJiaListItem) mAdapter.getItem(position);
                Intent mIntent = new Intent(getContext(), QingJiaInfoActivity.class);
                mIntent.putExtra("obj", item);
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(mIntent, 100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the detail screen reloads; the list restarts from page 1 through
        // onRefresh.
        if (requestCode == 100 && resultCode == 1) {
            mRefresh.startRefresh();
        }
    }

    /**
     * Loads one page for the current user; without a connection it returns before any request is
     * sent, with the indicators closed.
     */
    private void getData() {
        if (!HttpUtil.isNetworkConnected(getContext())) {
            // A pull-up from page 3 to 4 while offline returns page to 3; a refresh at page 1
            // stays at 1.
            if (page > 1) { page--; }
            mRefresh.finishRefreshing();
            mRefresh.finishLoadmore();
            noNetError();
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
            // A user whose duty is "2" gets the list for their branch; any other duty, including
            // an empty one, gets only their own applications.
            if (!TextUtils.isEmpty(SqlUtil.getUser().getDuty()) && SqlUtil.getUser().getDuty().equals("2")){
                obj.put("branchId", SqlUtil.getUser().getBranchId());
            } else {
                obj.put("userId", SqlUtil.getUser().getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + obj.toString());
        x.http().post(Tool.getParams(obj.toString(), getContext(), Constants.GET_QINGJIA_APPLY_LIST), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean base = BaseBean.praseJSONObject(result);
                // Indicators close before the reply is checked, so they stop even when base is
                // null.
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
                if (base != null) {
                    if (base.getRet() == 1) {
                        QingJiaListBean bean = new Gson().fromJson(base.getData(), QingJiaListBean.class);
                        // After two pages of ten rows, a refresh leaves only the ten rows of the
                        // new page 1.
                        if (page == 1) {
                            mAllList = bean.getList();
                        } else {
                            mAllList.addAll(bean.getList());
                        }
                        // The adapter is built once; later loads point mDatas at mAllList again,
                        // which is needed because a page-1 reply replaces the list object the
                        // adapter held.
                        if (mAdapter == null) {
                            mAdapter = new AAComAdapter<QingJiaListItem>(getContext(), R.layout.qingjia_list_item, mAllList) {
                                @Override
                                public void convert(AAViewHolder holder, QingJiaListItem item) {
                                    TextView name = holder.getTextView(R.id.name);
                                    TextView status = holder.getTextView(R.id.status);
                                    TextView content = holder.getTextView(R.id.content);
                                    name.setText(item.getName());
                                    // Status 0, 1 and 2 each set their own label and color; any
                                    // other value sets neither.
                                    if (item.getQingjia_status() == 0) {
                                        status.setText("待审批");
                                        status.setTextColor(getResources().getColor(R.color.main_rb_text_gray));
                                    } else if (item.getQingjia_status() == 1) {
                                        status.setText("已同意");
                                        status.setTextColor(getResources().getColor(R.color.text1));
                                    } else if (item.getQingjia_status() == 2) {
                                        status.setText("已拒绝");
                                        status.setTextColor(getResources().getColor(R.color.red_bg_text));
                                    }
                                    content.setText(item.getReason());
                                }
                            };
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.mDatas = mAllList;
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A refused reply rolls page back like a failure; a null base leaves page
                        // unchanged.
                        if (page > 1) { page--; }
                        ToastUtils.showToast(base.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request rolls page back and closes both indicators, with no message to
                // the user.
                if (page > 1) { page--; }
                ex.printStackTrace();
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request is treated like a failure: page is rolled back and the
                // indicators closed.
                if (page > 1) { page--; }
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onFinished() {
                // Closes both indicators once more, whichever callback ran before it.
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }
        });
    }
}
