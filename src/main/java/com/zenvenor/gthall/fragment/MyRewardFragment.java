/*
 * Shows a paged list of entries that the server returns for the signed-in user with request type
 * 1, each with its title and review status, and opens a detail screen for a tapped row. The
 * pull-to-refresh and load-more callbacks set the shared page counter and then call getData, which
 * posts that page to the MYDESERVES endpoint through xUtils. A successful reply replaces mAllList
 * on page 1 and appends to it on later pages. The adapter is built once and is afterwards pointed
 * at the current list. Every failure path steps page back, so the next load-more asks for the same
 * page again.
 */
package com.zenvenor.gthall.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.JiangLiInfoActivity;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.JiangliItem;
import com.zenvenor.gthall.bean.MyRewardPunishmentBean;
import com.zenvenor.gthall.bean.MyRewardPunishmentItem;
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

public class MyRewardFragment extends BaseFragment {

    private ListView mListView;
    private TwinklingRefreshLayout mRefresh;

    /**
     * 1-based number of the most recently requested page. The refresh callbacks write it, getData
     * reads it, and the failure paths roll it back.
     */
    private int page = 1;
    private ArrayList<MyRewardPunishmentItem> mAllList = new ArrayList<>();
    /**
     * Stays null until the first successful reply creates it, so no row, and therefore no item
     * click, exists before it is set.
     */
    private AAComAdapter mAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up here so that onActivityCreated can attach listeners to them.
        View view = inflater.inflate(R.layout.fragment_list, container , false);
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
                // Resetting to 1 makes onSuccess replace the list instead of appending to it.
                page = 1 ;

                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request is made, and getData undoes the
                // increment if the request fails.
                page = page + 1 ;

                getData();
            }
        });

        // This triggers the refresh listener above, which performs the initial load of page 1.
        mRefresh.startRefresh();


        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyRewardPunishmentItem item = (MyRewardPunishmentItem) mAdapter.getItem(position);
                JiangliItem jiangLiItem = new JiangliItem();
                jiangLiItem.setTitle(item.getTitle());
                // The admin name comes from the locally stored user, not from the tapped row.
                jiangLiItem.setAdmin_name(SqlUtil.getUser().getName());
                jiangLiItem.setBranch_name(item.getBranchName());
                jiangLiItem.setDeserve_type(item.getDeserveType());
                jiangLiItem.setYear(item.getYear());
                jiangLiItem.setUrl(item.getUrl());
                Intent i = new Intent(getContext(), JiangLiInfoActivity.class);
                i.putExtra("obj",jiangLiItem);
                i.putExtra("type", 1);
                startActivity(i);
            }
        });

    }

    private void getData(){
        // When offline, the page increment is undone, both spinners are stopped and the no-network
        // message is shown, all without sending a request.
        if(!HttpUtil.isNetworkConnected(getContext())) {
            // For example, a load-more from page 2 sets page to 3, and this drops it back to 2. A
            // refresh stays at 1.
            if (page > 1) { page--; }
            mRefresh.finishRefreshing();
            mRefresh.finishLoadmore();
            noNetError();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is the user id, the page number and the fixed type 1.
            jsonObject.put("adminId", SqlUtil.getUser().getId());
            jsonObject.put("page", page);
            jsonObject.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss","herer is ob===>"+jsonObject.toString());
        RequestParams entity = Tool.getParams(jsonObject.toString(), getContext(),
                Constants.MYDESERVES);
        x.http().post(entity, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Both spinners stop before the reply is checked, so they also stop when
                        // parsing yields null.
                        BaseBean base = BaseBean.praseJSONObject(s);
                        mRefresh.finishLoadmore();
                        mRefresh.finishRefreshing();
                        if(base != null){
                            // Only ret == 1 is handled as data. Any other code shows the server's
                            // message instead.
                            if(base.getRet() == 1){
                                Gson gson = new Gson();
                                MyRewardPunishmentBean bean = gson.fromJson(base.getData(),
                                        MyRewardPunishmentBean.class);
                                if(page == 1 ){
                                    // Page 1 swaps in a new list object rather than clearing the
                                    // old one, which is why the adapter must be repointed further
                                    // down.
                                    mAllList = bean.getList();

                                }else{
                                    mAllList.addAll(bean.getList());
                                }
                                if(mAdapter == null){
                                    mAdapter = new AAComAdapter<MyRewardPunishmentItem>(getContext(),
                                            R.layout.my_reward_punishment_item ,
                                            mAllList) {
                                        @Override
                                        public void convert(AAViewHolder holder, MyRewardPunishmentItem item) {
                                            TextView name = holder.getTextView(R.id.name);
                                            TextView status = holder.getTextView(R.id.status);
                                            name.setText(item.getTitle());
                                            // Status codes 0, 1 and 2 map to "审核中", "通过" and "拒绝".
                                            // Code 0 uses one color, codes 1 and 2 share another,
                                            // and any other code sets nothing.
                                            if(item.getStatus() == 0 ){
                                                status.setText("审核中");
                                                status.setTextColor(Color.parseColor("#3b3a3a"));
                                            }else if(item.getStatus() == 1 ){
                                                status.setText("通过");
                                                status.setTextColor(Color.parseColor("#e42f1c"));
                                            }else if(item.getStatus() == 2 ){
                                                status.setText("拒绝");
                                                status.setTextColor(Color.parseColor("#e42f1c"));
                                            }
                                        }
                                    };
                                    mListView.setAdapter(mAdapter);
                                }else{
                                    // The adapter still holds the list it was built with. After a
                                    // page-1 reply replaces mAllList, the adapter would keep
                                    // showing the old data without this reassignment.
                                    mAdapter.mDatas = mAllList;
                                    mAdapter.notifyDataSetChanged();
                                }

                            }else{
                                // A reply that is not a success rolls the page back so a later
                                // load-more retries the same page.
                                if (page > 1) { page--; }
                                ToastUtils.showToast(base.getMsg());
                            }
                        }

                    }
                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        throwable.printStackTrace();
                        // A network or parse failure also rolls the page back, so page 3 failing
                        // leaves page at 2.
                        if (page > 1) { page--; }
                        mRefresh.finishLoadmore();
                        mRefresh.finishRefreshing();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                        if (page > 1) { page--; }
                        mRefresh.finishLoadmore();
                        mRefresh.finishRefreshing();
                    }

                    @Override
                    public void onFinished() {
                        // xUtils calls onFinished after success, error or cancellation, so the
                        // spinners are stopped whatever the outcome.
                        mRefresh.finishLoadmore();
                        mRefresh.finishRefreshing();
                    }
                }
        );
    }
}
