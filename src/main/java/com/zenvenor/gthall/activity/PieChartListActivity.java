/*
 * Shows a paged list of users behind one pie-chart category, chosen by the branchId, key and title
 * passed in the Intent. initView wires the list adapter and the pull-to-refresh and load-more
 * listeners, then calls getData for page 1. getData posts page, key and branchId to the
 * list-by-count URL; a successful reply stores totalPage and either replaces the list (page 1) or
 * appends to it. The page, totalPage and users fields are shared between the refresh callbacks and
 * the HTTP callback. The page is stepped back on a failed or refused request so the next load-more
 * asks for the same page again.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DragBaseBean;
import com.zenvenor.gthall.bean.UserPieChartBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述:饼状图点击列表
 */
@ContentView(R.layout.activity_piechart_list)
public class PieChartListActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.refresh_layout)
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Filled from Intent extras in initView and sent with every request; key also decides which
     * value the right column of each row shows.
     */
    private String branchId = "";
    private String key = "";
    /**
     * 1-based page number. Refresh resets it to 1, load-more increments it before calling getData,
     * and failures step it back but never below 1.
     */
    private int page = 1;
    private List<UserPieChartBean> users = new ArrayList<>();
    private AAComAdapter<UserPieChartBean> adapter;
    /**
     * Set from each successful response. While it is still 0, a load-more finds 1 < 0 false, so it
     * only stops the footer and shows the no-more toast.
     */
    private int totalPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The xUtils injection fills the @ViewInject fields and binds the @Event back handler. It
        // must run before initView, which uses titleTv, listView and refreshLayout at once.
        x.view().inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        branchId = getIntent().getStringExtra("branchId");
        key = getIntent().getStringExtra("key");
        titleTv.setText(getIntent().getStringExtra("title"));

        // Each row shows the name on the left. The right text is picked by substring tests on key
        // in the order age, join, education, party, and the first match wins: a key containing
        // both "age" and "party" shows the age. A key matching none of them leaves right_tv
        // untouched.
        adapter = new AAComAdapter<UserPieChartBean>(context, R.layout.user_item_layout, users) {
            @Override
            public void convert(AAViewHolder holder, UserPieChartBean userPieChartBean) {
                holder.setText(R.id.name_tv, userPieChartBean.getName());
                if (key.contains("age")) {
                    holder.setText(R.id.right_tv, userPieChartBean.getAge() + "岁");
                } else if (key.contains("join")) {
                    holder.setText(R.id.right_tv, userPieChartBean.getJoins() + "年");
                } else if (key.contains("education")) {
                    holder.setText(R.id.right_tv, userPieChartBean.getEducation());
                } else if (key.contains("party")) {
                    holder.setText(R.id.right_tv, getParty(userPieChartBean.getParty()));
                }
            }
        };
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: with totalPage 3 and page 2, page becomes 3 and is fetched; at page 3
                // no request is sent.
                if(page<totalPage){
                    page++;
                    getData();
                }else{
                    refreshLayout.finishLoadmore();
                    ToastUtils.showToast("没有更多了");
                }
            }
        });
        // The first request is page 1, whose result replaces the list in onSuccess.
        getData();
    }

    /**
     * Maps party codes "0" to "4" to their labels; any other value is returned as it is.
     */
    private String getParty(String party) {
        if (party.equals("0")) {
            return "入党积极分子";
        } else if (party.equals("1")) {
            return "预备党员";
        } else if (party.equals("2")) {
            return "党员";
        } else if (party.equals("3")) {
            return "群众";
        } else if (party.equals("4")) {
            return "其他党派人士";
        } else {
            return party;
        }
    }

    private void getData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            // On load-more, page has already been incremented, so 3 goes back to 2 and the next
            // try asks for page 3 again.
            if (page > 1) { page--; }
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
            noNetError();
            return;
        }
        dialogShow();
        final JSONObject ob = new JSONObject();
        try {
            ob.put("page", page);
            ob.put("key", key);
            ob.put("branchId", branchId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), PieChartListActivity.this, Constants.LIST_BY_COUNT_URL), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);
                // Only ret 1 is treated as success; any other ret shows the server message.
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                if (baseBean != null) {
                    if (baseBean.getRet() == 1) {
                        DragBaseBean dragBaseBean = DragBaseBean.PraseJSONObject(baseBean.getData());
                        if (dragBaseBean != null) {
                            totalPage = dragBaseBean.getTotalPage();
                            Gson gson = new Gson();
                            List<UserPieChartBean> list = new ArrayList<>();
                            // TypeToken keeps the generic element type, so Gson builds
                            // UserPieChartBean objects rather than maps.
                            Type type = new TypeToken<ArrayList<UserPieChartBean>>() {
                            }.getType();
                            list = gson.fromJson(dragBaseBean.getList(), type);
                            // Page 1 comes from a refresh or the first load and replaces the list;
                            // later pages are appended.
                            if (page == 1) {
                                users = list;
                            } else {
                                users.addAll(list);
                            }
                            adapter.addData(users);
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        if (page > 1) { page--; }
                        ToastUtils.showToast(baseBean.getMsg());
                    }
                } else {
                    httpDataError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (page > 1) { page--; }
                httpError(ex);
                dialogDismiss();
            }

            // Cancelling only rolls the page back; the dialog and the refresh indicators are
            // closed in onFinished.
            @Override
            public void onCancelled(CancelledException cex) {
                if (page > 1) { page--; }
            }

            // xUtils calls onFinished after success, error or cancel. Both indicators are stopped
            // here, whichever one started the request.
            @Override
            public void onFinished() {
                dialogDismiss();
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();

            }
        });
    }

    @Event(value = {R.id.back}, type = View.OnClickListener.class)
    private void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exitActivity();
                break;
        }
    }
}
