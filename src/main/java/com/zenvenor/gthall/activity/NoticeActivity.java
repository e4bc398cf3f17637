/*
 * Shows a yearly, paged list of notices, with unread ones in red. The year starts at the current
 * calendar year and can be changed through ChooseYearWindow, whose handler message restarts the
 * refresh. Refresh and load-more set page and call getData, which posts page, pageSize, year and,
 * when a user is stored, userId to Constants.NOTICE_LIST. First pages replace mAllList, later
 * pages append, and failures step page back. Tapping a notice requires storage permissions, then
 * opens FileDisplayActivity by id and redraws that row as read.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.NoticeItem;
import com.zenvenor.gthall.bean.NoticeListBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.ChooseYearWindow;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class NoticeActivity extends BaseActivity {

    private ListView mListView;
    private TextView mYear;

    private TwinklingRefreshLayout mRefresh;

    private AAComAdapter mAdapter;
    private ArrayList<NoticeItem> mAllList = new ArrayList<>();
    private ChooseYearWindow chooseYearWindow;

    private int page = 1;
    /**
     * After onCreate this holds the year in display form, followed by 年. getData removes 年 before
     * sending, so only the digits reach the server.
     */
    private String yearStr = "2018";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        Calendar calendar = Calendar.getInstance();
        // Computed before initView because initView writes yearStr into the mYear view.
        yearStr = calendar.get(Calendar.YEAR) + "年";

        initView();

    }


    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        TextView view_more = (TextView) findViewById(R.id.view_more);
        mYear = (TextView) findViewById(R.id.year);
        title.setText("通知公告");
        mYear.setOnClickListener(this);
        mYear.setText(yearStr);
        view_more.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeItem item = (NoticeItem) mAdapter.getItem(position);

                String[] perms = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // Without both storage permissions the request dialog is shown and the method
                // returns. On that tap the notice is neither opened nor marked read, so the user
                // must tap again after granting.
                if (!EasyPermissions.hasPermissions(NoticeActivity.this, perms)) {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(NoticeActivity.this,
                            "需要访问手机存储权限！",
                            PERMISSION_REQUEST_CODE, perms);
                    return;
                } else {
                    //有权限就跳转
                    Intent i = new Intent(NoticeActivity.this, FileDisplayActivity.class);
                    i.putExtra("id", item.getId());
                    startActivity(i);
                }

                // The same item object is removed, flagged read and reinserted at its old index.
                // Its position stays the same, and the next convert draws its title gray instead
                // of red.
                int index = mAllList.indexOf(item);
                mAllList.remove(item);
                item.setIsread(1);
                mAllList.add(index, item);
                mAdapter.mDatas = mAllList;
                mAdapter.notifyDataSetChanged();
            }
        });
        mRefresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        // Refresh resets to page 1 and load-more moves to the next page before fetching; both go
        // through getData.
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

        // Triggers the first load through onRefresh; it must stay after the listener is attached
        // just above.
        mRefresh.startRefresh();
        // The picker reports a chosen year with message code 101, the same code passed as its
        // argument. The handler stores and shows the year, then restarts the refresh, which
        // reloads page 1 for that year.
        chooseYearWindow = new ChooseYearWindow(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 101:
                        yearStr = msg.obj.toString();
                        mYear.setText(yearStr);
                        mRefresh.startRefresh();
                        break;

                }
            }
        }, 101, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.year:
                // chooseYearWindow is created in initView, which onCreate calls before any click
                // can arrive.
                chooseYearWindow.showAsDropDown(v);
                break;
            case R.id.view_more:
                startActivity(new Intent(NoticeActivity.this, MoreNoticeActivity.class));
                break;
        }
    }

    private void getData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            // Stepping back only above page 1 keeps a failed load-more from skipping a page. A
            // failed request for page 4 leaves page at 3, so the next load-more asks for 4 again.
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
            ob.put("page", page);
            ob.put("pageSize", 10);
            // replace removes every 年 character, leaving the bare year digits for the request.
            ob.put("year", yearStr.replace("年", ""));
            // The user lookup has its own try, so a failure there is logged and the request still
            // goes out with page, pageSize and year; userId is left out when no user is stored.
            try {
                if (SqlUtil.getUser() != null)
                    ob.put("userId", SqlUtil.getUser().getId());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        RequestParams mParams = Tool.getParams(ob.toString(), this,
                Constants.NOTICE_LIST);
        x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();

                MyLog.e("", "result ===>" + result);
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                if (baseBean != null) {
                    switch (baseBean.getRet()) {
                        case 1:
                            NoticeListBean info = new Gson().fromJson(baseBean.getData(), NoticeListBean.class);
                            // Page 1 replaces the list and later pages append. The adapter is
                            // created on the first success and afterwards given the current list.
                            if (page == 1) {
                                mAllList = info.getList();
                            } else {
                                mAllList.addAll(info.getList());
                            }
                            if (mAdapter == null) {
                                mAdapter = new AAComAdapter<NoticeItem>(NoticeActivity.this, R.layout.notice_list_item, mAllList) {
                                    @Override
                                    public void convert(AAViewHolder helper, NoticeItem item) {

                                        TextView title = helper.getTextView(R.id.title);
                                        TextView time = helper.getTextView(R.id.time);
                                        TextView type = helper.getTextView(R.id.type);

                                        title.setText(item.getTitle());
                                        // isread 0 draws the title in red; any other value uses
                                        // gray #666666, which is what the click handler's
                                        // setIsread(1) switches a row to.
                                        if (item.getIsread() == 0) {
                                            title.setTextColor(Color.RED);
                                        } else {
                                            title.setTextColor(Color.parseColor("#666666"));
                                        }
                                        // create_date goes straight to Tool.formatDate with a
                                        // yyyy-MM-dd pattern, without parsing.
                                        time.setText(Tool.formatDate(item.getCreate_date(), "yyyy-MM-dd"));
                                        type.setText(item.getSource());
                                    }
                                };
                                mListView.setAdapter(mAdapter);
                            } else {
                                // mDatas is reassigned so the adapter follows the replacement list
                                // a page-1 reply puts in mAllList.
                                mAdapter.mDatas = mAllList;
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            ToastUtils.showToast(baseBean.getMsg());
                            if (page > 1) {
                                page--;
                            }
                            break;
                    }
                } else {
                    // An unparseable reply shows a fixed parse-failure toast.
                    ToastUtils.showToast("服务器返回数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                httpError(ex);
                dialogDismiss();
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
                // onFinished runs after every outcome, so the dialog and both indicators are
                // cleared here, including on the success path, which does not stop the indicators
                // itself.
                dialogDismiss();
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }
        });
    }


}
