/*
 * Shows one notice category's list for a chosen year, paging through the server's notice list ten
 * at a time with pull-to-refresh and load-more. The category comes from the launching intent's
 * "obj" extra and the year defaults to the current one. getData sends both with every request.
 * Refresh resets page to 1 and replaces the list, and load-more bumps page and appends. Each
 * failure path steps page back, so the next load-more asks for the same page again. Tapping a row
 * opens the file viewer once storage permission is granted and marks the row read in place.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.MoreNoticeItem;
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
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class NoticeChildActivity extends BaseActivity {
    private ListView mListView;
    /**
     * 1-based index of the last requested page. The refresh listener moves it and getData's
     * failure paths roll it back.
     */
    private int page=1;
    private TwinklingRefreshLayout mRefresh;
    private AAComAdapter mAdapter;
    private MoreNoticeItem mMoreNoticeItem;
    /**
     * Backing list for the adapter. A first-page success replaces it with the server's list
     * object, so the adapter's mDatas is reassigned each time instead of relying on the original
     * reference.
     */
    private ArrayList<NoticeItem> mAllList=new ArrayList<>();
    private TextView mYear;
    private ChooseYearWindow chooseYearWindow;
    /**
     * Display form of the year, carrying the 年 suffix. onCreate overwrites this initial value, and
     * getData strips the suffix before sending.
     */
    private String yearStr="2018";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_child);
        // Throws if the intent carries no extras. The cast assumes the caller stored a
        // MoreNoticeItem under "obj"; its name titles the screen and its id filters the request.
        mMoreNoticeItem= (MoreNoticeItem) getIntent().getExtras().get("obj");
        Calendar calendar=Calendar.getInstance();
        // Example: a current year Y gives "Y年", which is shown on the year button and later sent
        // as "Y".
        yearStr=calendar.get(Calendar.YEAR)+"年";
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title=findViewById(R.id.title);
        title.setText(mMoreNoticeItem.getName());
        mListView= (ListView) findViewById(R.id.listview);
        mYear = (TextView) findViewById(R.id.year);
        mYear.setOnClickListener(this);
        findViewById(R.id.view_more).setOnClickListener(this);
        mYear.setText(yearStr);
        mAdapter=new AAComAdapter<NoticeItem>(this,R.layout.notice_list_item,mAllList){
            @Override
            public void convert(AAViewHolder holder,final NoticeItem pi) {
                TextView title=holder.getTextView(R.id.title);
                TextView time=holder.getTextView(R.id.time);
                TextView type=holder.getTextView(R.id.type);
                title.setText(pi.getTitle());
                // Prefers the modification date and falls back to the creation date when it is
                // empty.
                if(!TextUtils.isEmpty(pi.getModify_date()))
                    time.setText(Tool.formatDate(pi.getModify_date(),"yyyy-MM-dd"));
                else
                    time.setText(Tool.formatDate(pi.getCreate_date(),"yyyy-MM-dd"));
                // An isread of 0 draws the title in black; any other value greys it.
                if(pi.getIsread()==0)
                    title.setTextColor(Color.BLACK);
                else
                    title.setTextColor(Color.parseColor("#666666"));
                type.setText(pi.getSource());

            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeItem pi= (NoticeItem) mAdapter.getItem(position);
                String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,};
                // Without storage permission the request dialog is shown and the method returns,
                // so the row is not marked read until a later tap gets through.
                if (!EasyPermissions.hasPermissions(NoticeChildActivity.this, perms)) {
                    EasyPermissions.requestPermissions(NoticeChildActivity.this, "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                    return;
                }else{
                    Intent intent=new Intent(NoticeChildActivity.this,FileDisplayActivity.class);
                    intent.putExtra("id",pi.getId());
                    startActivity(intent);
                }
                // Removing and reinserting at the same index keeps the row's position while the
                // read flag is set. The change is made to the local list only.
                int indexOfAll=mAllList.indexOf(pi);
                mAllList.remove(pi);
                pi.setIsread(1);
                mAllList.add(indexOfAll,pi);
                mAdapter.mDatas=mAllList;
                mAdapter.notifyDataSetChanged();
            }
        });
        mRefresh= (TwinklingRefreshLayout) findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page=1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                getData();
            }
        });
        // Triggers onRefresh, which performs the first load; the year window's handler below
        // reuses this to reload after a year change.
        mRefresh.startRefresh();
        chooseYearWindow = new ChooseYearWindow(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only messages whose what is 101, the code passed to the window's constructor,
                // are taken as a chosen year string in obj.
                if (msg.what == 101) {
                    yearStr = msg.obj.toString();
                    mYear.setText(yearStr);
                    mRefresh.startRefresh();
                }
            }
        }, 101, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.year:
                chooseYearWindow.showAsDropDown(v);
                break;
            case R.id.view_more:
                Intent intent=new Intent(this,MoreNoticeActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getData() {
        // Offline, nothing is sent and a load-more's page increment is undone, so the same page is
        // requested next time. Both finish calls run because this path may come from either
        // gesture.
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
            ob.put("page", page);
            ob.put("pageSize", 10);
            ob.put("typeid", mMoreNoticeItem.getId());
            // Example: "Y年" becomes "Y" in the request.
            ob.put("year", yearStr.replace("年", ""));
            // userId is added only when a user is stored locally.
            if (SqlUtil.getUser() != null)
                ob.put("userId", SqlUtil.getUser().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this,
                Constants.NOTICE_LIST), new org.xutils
                .common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e("", "result ===>" + result);
                BaseBean bean = BaseBean.praseJSONObject(result);
                if (bean != null) {
                    if (bean.getRet() == 1) {
                        NoticeListBean listBean = new Gson().fromJson(bean.getData(), NoticeListBean.class);
                        // Page 1 (refresh or year change) replaces the whole list; later pages
                        // append to it.
                        if(page==1)
                            mAllList=listBean.getList();
                        else
                            mAllList.addAll(listBean.getList());
                        mAdapter.mDatas=mAllList;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(bean.getMsg());
                        // A non-success ret rolls the page back so that load-more retries it.
                        if (page > 1) {
                            page--;
                        }
                    }
                } else {
                    ToastUtils.showToast("服务器返回数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dialogDismiss();
                if (page > 1) {
                    page--;
                }
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialogDismiss();
                if (page > 1) {
                    page--;
                }
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onFinished() {
                dialogDismiss();
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }
        });
    }
}
