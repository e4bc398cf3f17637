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
import org.xutils.x;

/**
 * Paged list of the current user's punishment records. A tap opens the shared reward/punishment
 * detail screen.
 */
public class MyPunishmentFragment extends BaseFragment {
    private TwinklingRefreshLayout mRefresh;
    private ListView mListView;
    private int page = 1;
    private ArrayList<MyRewardPunishmentItem> mAllList = new ArrayList<>();
    private AAComAdapter<MyRewardPunishmentItem> mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list,container,false);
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
                // Pull-down restarts at page 1, and a successful response then replaces the list.
                // Load-more appends the next page.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page = page+1;
                getData();
            }
        });
        mRefresh.startRefresh();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyRewardPunishmentItem myitem = mAdapter.getItem(position);
                // The detail screen takes a JiangliItem, so the row's fields are copied into one.
                // admin_name comes from the logged-in user, not from the row.
                JiangliItem item = new JiangliItem();
                item.setTitle(myitem.getTitle());
                item.setAdmin_name(SqlUtil.getUser().getName());
                item.setBranch_name(myitem.getBranchName());
                item.setDeserve_type(myitem.getDeserveType());
                item.setYear(myitem.getYear());
                item.setUrl(myitem.getUrl());
                Intent intent = new Intent(getContext(),JiangLiInfoActivity.class);
                intent.putExtra("obj",item);
                intent.putExtra("type",2);
                // The detail is opened without a result, so returning from it does not reload the
                // list.
                startActivity(intent);
            }
        });
    }

    private void getData() {
        if (!HttpUtil.isNetworkConnected(getContext())) {
            noNetError();
            return;
        }
        JSONObject ob = new JSONObject();
        try {
            // For this endpoint the user id goes under "adminId".
            ob.put("adminId", SqlUtil.getUser().getId());
            ob.put("page", page);
            ob.put("type", 2);//2是处罚
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        org.xutils.http.RequestParams requestparams = Tool.getParams(ob.toString(),getContext(),Constants.MYDESERVES);
        x.http().post(requestparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = BaseBean.praseJSONObject(result);
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
                if(bean != null) {
                    if(bean.getRet() == 1) {
                        MyRewardPunishmentBean obj = new Gson().fromJson(bean.getData(),MyRewardPunishmentBean.class);
                        if(page == 1) {
                            // The first page swaps in a new list object, so the adapter keeps the
                            // old one until mDatas is reassigned below.
                            mAllList = obj.getList();
                        }else {
                            mAllList.addAll(obj.getList());
                        }

                        if(mAdapter == null) {
                            mAdapter = new AAComAdapter<MyRewardPunishmentItem>(getContext(),R.layout.my_reward_punishment_item,mAllList) {
                                @Override
                                public void convert(AAViewHolder holder, MyRewardPunishmentItem item) {
                                    TextView name = holder.getTextView(R.id.name);
                                    TextView status = holder.getTextView(R.id.status);
                                    name.setText(item.getTitle());
                                    // Only statuses 0, 1 and 2 set text, and 1 and 2 share one
                                    // colour. Any other value leaves the view unchanged.
                                    if(item.getStatus() == 0) {
                                        status.setText("审核中");
                                        status.setTextColor(Color.parseColor("#3b3a3a"));
                                    }else if(item.getStatus() == 1) {
                                        status.setText("通过");
                                        status.setTextColor(Color.parseColor("#e42f1c"));
                                    }else if(item.getStatus() == 2) {
                                        status.setText("拒绝");
                                        status.setTextColor(Color.parseColor("#e42f1c"));
                                    }
                                }
                            };
                            mListView.setAdapter(mAdapter);
                        }else {
                            // This is required after page 1 replaced mAllList; otherwise the
                            // adapter would go on showing the earlier list.
                            mAdapter.mDatas = mAllList;
                            mAdapter.notifyDataSetChanged();
                        }

                    }else {
                        ToastUtils.showToast(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
            }

            @Override
            public void onCancelled(CancelledException e) {
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
            }

            @Override
            public void onFinished() {
                // This runs after every outcome, so both indicators end here whichever gesture
                // started the request.
                mRefresh.finishLoadmore();
                mRefresh.finishRefreshing();
            }
        });
    }
}
