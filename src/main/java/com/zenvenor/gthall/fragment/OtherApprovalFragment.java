/*
 * Lists approval requests with pull-to-refresh and load-more, and reloads them after the detail
 * screen reports a change. Users whose duty is "2" query GET_AUDITS by branch id, and all other
 * users query it by their own user id. Paging uses a shared page counter that the refresh
 * callbacks set, getData consumes and the failure paths roll back. The adapter is created on the
 * first successful reply and is later pointed at the current mAllList. Each row's status text
 * comes from one or two status codes, chosen by the same duty check.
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
import com.zenvenor.gthall.activity.JiangChengSPInfoActivity;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.JiangChengSPListBean;
import com.zenvenor.gthall.bean.JiangChengSPListItem;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 审批--其他
 */

public class OtherApprovalFragment extends BaseFragment {

    private ListView mListView;
    private TwinklingRefreshLayout mRefresh;

    /**
     * 1-based number of the page being requested. It is shared by the refresh callbacks and
     * getData, and every failed request steps it back.
     */
    private int page = 1;
    private ArrayList<JiangChengSPListItem> mAllList = new ArrayList<>();
    /**
     * Null until the first successful reply. After that, it is reused and pointed at each new
     * mAllList.
     */
    private AAComAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are found by the refresh and listview ids inside the fragment_leave layout.
        View view = inflater.inflate(R.layout.fragment_leave, container , false);
        mRefresh = (TwinklingRefreshLayout)view.findViewById(R.id.refresh);
        mListView = (ListView)view.findViewById(R.id.listview);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh restarts at page 1, so onSuccess replaces the list instead of
                // appending.
                page = 1 ;

                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more advances the page first, and getData undoes this if the request fails.
                page = page + 1 ;

                getData();
            }
        });
        // Starting a refresh runs onRefresh above, which performs the first load.
        mRefresh.startRefresh();

        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is ignored when the adapter returns no item for that position.
                if(mAdapter.getItem(position)!= null){
                    JiangChengSPListItem item = (JiangChengSPListItem) mAdapter.getItem(position);

                    Intent i = new Intent(getContext(), JiangChengSPInfoActivity.class);
                    i.putExtra("obj",item);
                    // Request code 100 is what onActivityResult checks to decide whether to
                    // reload.
                    startActivityForResult(i,100);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the detail screen starts a refresh. That goes through onRefresh,
        // so the page resets to 1 and the list is reloaded from the start.
        if(requestCode == 100 && resultCode == 1){
            mRefresh.startRefresh();
        }
    }

    private void getData(){
        // Without a network the page increment is undone, both spinners stop and the no-network
        // message is shown. No request is sent.
        if(!HttpUtil.isNetworkConnected(getContext())) {
            if (page > 1) { page--; }
            mRefresh.finishRefreshing();
            mRefresh.finishLoadmore();
            noNetError();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            // TextUtils.isEmpty stops a null or empty duty from reaching equals. Only duty "2"
            // filters by branch, and every other user, including one with no duty, filters by user
            // id.
            if(!TextUtils.isEmpty(SqlUtil.getUser().getDuty()) && SqlUtil.getUser().getDuty().equals("2")){
                jsonObject.put("branchId", SqlUtil.getUser().getBranchId());
            }else{
                jsonObject.put("userId", SqlUtil.getUser().getId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss","herer is ob===>"+jsonObject.toString());
        // Tool.getParams wraps the JSON body into request parameters for the GET_AUDITS endpoint.
        RequestParams entity = Tool.getParams(jsonObject.toString(), getContext(),
                Constants.GET_AUDITS);
        x.http().post(entity, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Both spinners are stopped before the reply is inspected, so a reply that
                        // cannot be parsed still ends the loading state.
                        BaseBean base = BaseBean.praseJSONObject(s);
                        mRefresh.finishRefreshing();
                        mRefresh.finishLoadmore();
                        if(base != null) {
                            if (base.getRet() == 1) {
                                Gson gson = new Gson();
                                JiangChengSPListBean bean = gson.fromJson(base.getData(),
                                        JiangChengSPListBean.class);
                                // Page 1 assigns the new list object rather than filling the old
                                // one, which is why the adapter's mDatas is reassigned below.
                                if (page == 1) {
                                    mAllList = bean.getList();
                                } else {
                                    mAllList.addAll(bean.getList());
                                }
                                // The first successful reply builds the adapter and its row
                                // binding. Later replies only swap its data.
                                if(mAdapter == null){
                                    mAdapter = new AAComAdapter<JiangChengSPListItem>(getContext(),
                                            R.layout.qingjia_list_item,
                                            mAllList) {
                                        @Override
                                        public void convert(AAViewHolder holder, JiangChengSPListItem item) {
                                            TextView name = holder.getTextView(R.id.name);
                                            TextView status = holder.getTextView(R.id.status);
                                            TextView content = holder.getTextView(R.id.content);
                                            TextView time = holder.getTextView(R.id.time);
                                            name.setText(item.getAdmin_name());
                                            // The duty is read again for every row, so the status
                                            // rules follow the stored user's current duty.
                                            if(!TextUtils.isEmpty(SqlUtil.getUser().getDuty()) && SqlUtil.getUser().getDuty().equals("2")){
                                                //支部管理员 查看所有
                                                if("0".equals(item.getStatus())) {
                                                    status.setText("待审批");
                                                    status.setTextColor(getResources().getColor(R.color.main_rb_text_gray));
                                                } else if("1".equals(item.getStatus())) {
                                                    status.setText("已同意");
                                                    status.setTextColor(getResources().getColor(R.color.text1));
                                                } else if("2".equals(item.getStatus())) {
                                                    status.setText("已拒绝");
                                                    status.setTextColor(getResources().getColor(R.color.red_bg_text));
                                                }
                                            }else {
                                                // For other users, status_1 is checked first, and
                                                // status is consulted only once status_1 is "1".
                                                if ("0".equals(item.getStatus_1())) {//党支部
                                                    status.setText("待审批");
                                                    status.setTextColor(getResources().getColor(R.color.main_rb_text_gray));
                                                } else if ("1".equals(item.getStatus_1())) {//同意
                                                    // For example, status_1 "1" with status "0" shows
                                                    // "待管理员审批", while status_1 "1" with status "1" shows
                                                    // "已同意".
                                                    if("0".equals(item.getStatus())) {//管理员
                                                        status.setText("待管理员审批");
                                                        status.setTextColor(getResources().getColor(R.color.main_rb_text_gray));
                                                    } else if("1".equals(item.getStatus())) {
                                                        status.setText("已同意");
                                                        status.setTextColor(getResources().getColor(R.color.text1));
                                                    } else{
                                                        status.setText("已拒绝");
                                                        status.setTextColor(getResources().getColor(R.color.red_bg_text));
                                                    }
                                                } else if ("2".equals(item.getStatus_1())) {//拒绝
                                                    status.setText("已拒绝");
                                                    status.setTextColor(getResources().getColor(R.color.red_bg_text));
                                                }
                                            }
                                            // The time field of the shared row layout is hidden,
                                            // and the content field shows the item title.
                                            time.setVisibility(View.GONE);
                                            content.setText(item.getTitle());
                                        }
                                    };
                                    mListView.setAdapter(mAdapter);
                                }else{
                                    // The adapter must be pointed at the current mAllList, because
                                    // a page-1 reply has replaced the object it was built with.
                                    mAdapter.mDatas = mAllList;
                                    mAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // When the server reports a failure, the page is rolled back so
                                // the next load-more asks for the same page again, and the
                                // server's message is shown.
                                if (page > 1) { page--; }
                                ToastUtils.showToast(base.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        throwable.printStackTrace();
                        // An error rolls the page back. If a load-more of page 4 fails, page stays
                        // at 3.
                        if (page > 1) { page--; }
                        mRefresh.finishRefreshing();
                        mRefresh.finishLoadmore();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                        // A cancelled request is rolled back the same way as an error.
                        if (page > 1) { page--; }
                        mRefresh.finishRefreshing();
                        mRefresh.finishLoadmore();
                    }

                    @Override
                    public void onFinished() {
                        // onFinished runs after every outcome, so the spinners stop even on paths
                        // that did not stop them already.
                        mRefresh.finishRefreshing();
                        mRefresh.finishLoadmore();
                    }
                }
        );
    }
}
