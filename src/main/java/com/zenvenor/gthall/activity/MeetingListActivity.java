/*
 * Shows a paged list of meetings, or of party lessons when type is 4, for one branch and one year,
 * loaded from the server ten items at a time. initView reads the type and branch from the
 * launching Intent and falls back to the stored user's branch. It then sets the title and the
 * default year, decides whether the add button shows, and wires up the year picker,
 * pull-to-refresh and the list adapter. onResume, a year choice and pull-down all reset page to 1
 * before calling getData, while pull-up increments page first. getData steps page back when the
 * device is offline, the server reports failure, or the request errors or is cancelled, so the
 * next load-more asks for the same page again.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.PopupWindowCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DragBaseBean;
import com.zenvenor.gthall.bean.MeetingBean;
import com.zenvenor.gthall.bean.MeetingItemBean;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.ChooseYearWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 *会议列表activity
 */
@ContentView(R.layout.activity_meeting_list)
public class MeetingListActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView titleTv; //标题
    @ViewInject(R.id.filter_1)
    private TextView filter1; //筛选条件1
    @ViewInject(R.id.listview)
    private ListView listView; //Listview
    @ViewInject(R.id.refresh_layout)
    private TwinklingRefreshLayout refreshLayout;
    @ViewInject(R.id.filter_layout)
    private LinearLayout filterLayout; //筛选控件layout
    @ViewInject(R.id.add_meeting_tv)
    private TextView addMeetingTv;
    @ViewInject(R.id.main)
    private View mainView;
    private AAComAdapter<MeetingItemBean> adapter; //adapter
    private String branchId; //支部ID
    private UserBean userBean;

    private ChooseYearWindow chooseYearWindow;
    /**
     * Taken from the "type" extra, default 1. It is sent as meetingtype in each request, forwarded
     * to AddMeetingActivity, and value 3 enables the duty "42" rule for the add button.
     */
    private int type = 1; //会议类型, 4 为党课
    private List<MeetingItemBean> meetingBeans = new ArrayList<MeetingItemBean>(); //会议列表
    private String TAG = "MeetingListActivity";
    /**
     * 1-based number of the page to request next; each load-more raises it before the request, and
     * failures lower it again, never below 1.
     */
    private int page = 1;
    private int totalPage = 1;
    /**
     * Holds the year followed by 年 for display; getData removes that character so only the digits
     * are sent.
     */
    private String year; //筛选年份, 带"年"字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return, for example from AddMeetingActivity or a
        // detail screen, so the list reloads from the first page and shows changes; it relies on
        // initView having set year and the views.
        page = 1;
        getData();
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        super.initView();
        userBean = SqlUtil.getUser();

        type = getIntent().getIntExtra("type", 1);
        // When no branch is passed, or it is empty, the logged-in user's own branch is listed.
        branchId = getIntent().getStringExtra("branchId");

        if (TextUtils.isEmpty(branchId)) {
            branchId = userBean.getBranchId();
        }

        if (type == 4) {
            //党课初始化
            titleTv.setText("党课列表");
        } else {
            titleTv.setText("会议列表");
        }
        // The current calendar year is the default filter, both on the label and in the request.
        year = Calendar.getInstance().get(Calendar.YEAR) + "年";
        filter1.setText(year);
        //按职务决定是否显示添加按钮
        if (!TextUtils.isEmpty(userBean.getDuty()) && userBean.getDuty().equals("2") && userBean.getBranchId().equals(branchId)) {
            addMeetingTv.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(userBean.getDuty()) && userBean.getDuty().equals("3") && userBean.getBranchId().equals(branchId)) {
            addMeetingTv.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(userBean.getDuty()) && userBean.getDuty().equals("4") && userBean.getBranchId().equals(branchId)) {
            addMeetingTv.setVisibility(View.VISIBLE);
        } else if (type == 3 && !TextUtils.isEmpty(userBean.getDuty()) && userBean.getDuty().equals("42")) {
            addMeetingTv.setVisibility(View.VISIBLE);
        } else {
            addMeetingTv.setVisibility(View.GONE);
        }

        // The handler reacts only to messages whose what is 101; msg.obj becomes the new year
        // label, and the list reloads from page 1 for that year.
        chooseYearWindow = new ChooseYearWindow(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 101) {
                    //选择年份
                    year = msg.obj.toString();
                    filter1.setText(year);
                    page = 1;
                    getData();
                }
            }

        }, 101, 1);

        //下拉刷新上拉加载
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
                // Raised before the request; if loading fails, getData lowers it back so the same
                // page is asked for on the next pull-up.
                page++;
                getData();
            }
        });

        // Each row shows name, start time formatted as yyyy-MM-dd HH:mm, and place. A deleted
        // meeting shows 已撤销 on gray; otherwise the server's state text shows, gray when it is 已结束
        // and yellow for any other state.
        adapter = new AAComAdapter<MeetingItemBean>(context, R.layout.meeting_list_item) {
            @Override
            public void convert(AAViewHolder holder, MeetingItemBean mt) {
                holder.setText(R.id.name_tv, mt.getName());
                holder.setText(R.id.time_tv, "时间: " + Tool.formatDate(mt.getStartdate(), "yyyy-MM-dd HH:mm"));
                holder.setText(R.id.address_tv, "地点: " + mt.getPlace());
                if (mt.isIs_delete()) {
                    holder.setText(R.id.meeting_status, "已撤销");
                    holder.getTextView(R.id.meeting_status).setBackgroundResource(R.drawable.meeting_gray_bg);
                } else {
                    holder.setText(R.id.meeting_status, mt.getState());
                    if ("已结束".equals(mt.getState())) {
                        holder.getTextView(R.id.meeting_status).setBackgroundResource(R.drawable.meeting_gray_bg);
                    } else {
                        holder.getTextView(R.id.meeting_status).setBackgroundResource(R.drawable.meeting_yellow_bg);
                    }
                }
                // The listener is set again on every convert because row views are reused, so the
                // captured mt is always the item now shown in that row.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到会议详情
                        Intent intent = new Intent(context, MeetingDetailActivity.class);
                        intent.putExtra("id", mt.getId());
                        enterActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    //设置会议状态 已撤销 未开始 进行中 已结束
    private void setMeetingStatus(TextView tv, MeetingBean meetingBean) {
        // Status is decided in order: deleted first, then start time still in the future, then the
        // finish flag, else in progress. For example, a meeting starting an hour from now shows
        // 未开始 even if its finish flag is true.
        long time = Tool.Date2ms(meetingBean.getTime());
        Log.e(TAG, "here is time " + time + "   the current time is ===>" + System.currentTimeMillis());
        if (meetingBean.isIs_delete()) {
            tv.setText("已撤销");
            tv.setBackgroundResource(R.drawable.meeting_gray_bg);
        } else if (time > System.currentTimeMillis()) {
            //未开始
            tv.setText("未开始");
            tv.setBackgroundResource(R.drawable.meeting_yellow_bg);
        } else if (meetingBean.getIsFinish()) {
            //已结束
            tv.setText("已结束");
            tv.setBackgroundResource(R.drawable.meeting_gray_bg);
        } else {
            //进行中
            tv.setText("进行中");
            tv.setBackgroundResource(R.drawable.meeting_yellow_bg);
        }
    }


    private void getData() {
        // Offline: the page step is undone and both refresh animations are ended here, since no
        // request callback will run to end them.
        if (!HttpUtil.isNetworkConnected(this)) {
            if (page > 1) { page--; }
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
            noNetError();
            return;
        }
        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            // The meeting type is sent as a string; pageSize is fixed at 10 items per page.
            ob.put("meetingtype", "" + type);
            ob.put("page", page);
            ob.put("pageSize", 10);
            // With the trailing 年 removed, a label such as the default current year is sent as
            // digits only.
            ob.put("year",year.replace("年",""));
            ob.put("branchId",branchId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this, Constants.MEETING_LIST_URL), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);
                // A null BaseBean means the reply could not be parsed and shows a data error. Only
                // ret 1 updates the list; any other ret undoes the page step and toasts the server
                // message.
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                if (baseBean != null) {
                    if (baseBean.getRet() == 1) {
                        DragBaseBean bean = DragBaseBean.PraseJSONObject(baseBean.getData());
                        if (bean != null) {
                            totalPage = bean.getTotalPage();
                            Gson gson = new Gson();
                            List<MeetingItemBean> tempList = new ArrayList<MeetingItemBean>();
                            // A TypeToken carries the generic list type to Gson, which a plain
                            // class literal cannot express.
                            Type type1 = new TypeToken<ArrayList<MeetingItemBean>>() {
                            }.getType();
                            tempList = gson.fromJson(bean.getList(), type1);
                            // Page 1 replaces the whole list, so refreshes and year changes drop
                            // the old rows; later pages are appended to it.
                            if (page == 1) {
                                meetingBeans = tempList;
                            } else {
                                meetingBeans.addAll(tempList);
                            }
                            adapter.addData(meetingBeans);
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
                // A failed request undoes the page step; onFinished still runs afterwards and ends
                // the refresh animations.
                if (page > 1) { page--; }
                ex.printStackTrace();
                httpError(ex);
                dialogDismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (page > 1) { page--; }
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation, so the dialog and both refresh
                // animations are always closed here.
                dialogDismiss();
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
            }
        });
    }

    /**
     * xUtils binds clicks on these three views to this method.
     */
    @Event(value = {R.id.add_meeting_tv, R.id.back, R.id.filter_layout}, type = View.OnClickListener.class)
    private void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.filter_layout:
                //选择年份
                PopupWindowCompat.showAsDropDown(chooseYearWindow, filterLayout, 0, 0, Gravity.START);
                break;
            case R.id.add_meeting_tv:
                //添加会议
                Intent intent = new Intent(context, AddMeetingActivity.class);
                intent.putExtra("type", type);
                enterActivity(intent);
                break;
            case R.id.back:
                exitActivity();
                break;
        }
    }

}
