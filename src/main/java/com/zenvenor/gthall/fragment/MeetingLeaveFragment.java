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

/**
 * Paged list of leave requests in a pull-to-refresh list. Tapping a row opens its detail, and a
 * result of 1 from that screen reloads from the first page.
 */
public class MeetingLeaveFragment extends BaseFragment {
    private TwinklingRefreshLayout mRefresh;
    private ListView mListView;
    private int page = 1;
    private ArrayList<QingJiaListItem> mAllList = new ArrayList<>();
    private AAComAdapter<QingJiaListItem> mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave,container,false);
        mRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        mListView = (ListView) view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-down always restarts at the first page. The response handler then replaces
                // the whole list instead of appending to it.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is incremented before the request. Every failure path in getData undoes
                // this, so the next load-more asks for the same page again.
                page = page+1;
                getData();
            }
        });
        // This triggers onRefresh, so the first load goes through the same page-1 path as a manual
        // pull.
        mRefresh.startRefresh();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QingJiaListItem item = mAdapter.getItem(position);
                Intent intent = new Intent(getContext(),QingJiaInfoActivity.class);
                intent.putExtra("obj",item);
                intent.putExtra("type",1);
                // Request code 100 is the one matched in onActivityResult.
                startActivityForResult(intent,100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the detail screen causes a reload. Any other result keeps the
        // current list and page.
        if(requestCode == 100 && resultCode == 1) {
            mRefresh.startRefresh();
        }
    }

    private void getData() {
        if (!HttpUtil.isNetworkConnected(getContext())) {
            // Page 1 is never decremented, so page stays at least 1.
            if (page > 1) { page--; }
            // Both modes are finished because getData does not know whether a pull or a load-more
            // started it.
            mRefresh.finishRefreshing();
            mRefresh.finishLoadmore();
            noNetError();
            return;
        }
        JSONObject ob = new JSONObject();
        try {
            ob.put("page", page);
            // A null, empty or any duty other than "2" filters by the user's id. Duty "2" filters
            // by branch id instead, and only one of the two keys is ever sent.
            if(TextUtils.isEmpty(SqlUtil.getUser().getDuty()) || !SqlUtil.getUser().getDuty().equals("2")) {
                ob.put("userId",SqlUtil.getUser().getId());
            }else {
                ob.put("branchId",SqlUtil.getUser().getBranchId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        org.xutils.http.RequestParams requestparams = Tool.getParams(ob.toString(),getContext(),Constants.MEETING_QINGJIA_LIST);
        x.http().post(requestparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                BaseBean bean = BaseBean.praseJSONObject(s);
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
                if(bean != null) {
                    if(bean.getRet() == 1) {
                        QingJiaListBean obj = new Gson().fromJson(bean.getData(),QingJiaListBean.class);
                        if(page == 1) {
                            // The first page swaps in a new list object, so the existing adapter
                            // still holds the old one until mDatas is reassigned below.
                            mAllList = obj.getList();
                        }else {
                            mAllList.addAll(obj.getList());
                        }

                        if(mAdapter == null) {
                            mAdapter = new AAComAdapter<QingJiaListItem>(getContext(),R.layout.qingjia_list_item,mAllList) {
                                @Override
                                public void convert(AAViewHolder holder, QingJiaListItem item) {
                                    TextView name = holder.getTextView(R.id.name);
                                    TextView status = holder.getTextView(R.id.status);
                                    TextView content = holder.getTextView(R.id.content);

                                    name.setText(item.getName());
                                    // Only statuses 0, 1 and 2 set text and colour. Any other
                                    // value leaves the status view as it is.
                                    if(item.getQingjia_status() == 0) {
                                        status.setText("待审批");
                                        status.setTextColor(getResources().getColor(R.color.main_rb_text_gray));
                                    }else if(item.getQingjia_status() == 1) {
                                        status.setText("已同意");
                                        status.setTextColor(getResources().getColor(R.color.text1));
                                    }else if(item.getQingjia_status() == 2) {
                                        status.setText("已拒绝");
                                        status.setTextColor(getResources().getColor(R.color.red_bg_text));
                                    }
                                    content.setText(item.getReason());
                                }
                            };
                            mListView.setAdapter(mAdapter);
                        }else {
                            // This is needed because page 1 replaced mAllList. Without it the
                            // adapter would keep showing the previous list.
                            mAdapter.mDatas = mAllList;
                            mAdapter.notifyDataSetChanged();
                        }

                    }else {
                        if (page > 1) { page--; }
                        ToastUtils.showToast(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (page > 1) { page--; }
                throwable.printStackTrace();
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (page > 1) { page--; }
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onFinished() {
                // This runs after success, error and cancellation alike, so the indicators also
                // end here.
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }
        });
    }
}
