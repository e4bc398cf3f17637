/*
 * Lists theme party day entries for a chosen year, ten per page, with pull-to-refresh and
 * load-more. Every load goes through getData, which posts page, pageSize and year to
 * PARTYDAY_LIST. The shared page counter decides whether a response replaces mAllList (page 1) or
 * is appended to it. The first load in onCreate, a pull-to-refresh and a year change all lead to
 * onRefresh, which resets page to 1. Tapping a row opens its detail screen by id, and the year
 * label opens a ChooseYearWindow drop-down.
 */
package com.zenvenor.gthall.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.ThemePartyDayItem;
import com.zenvenor.gthall.bean.ThemePartyDayListBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.ChooseYearWindow;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class ThemePartyDayActivity extends BaseActivity {

    private TwinklingRefreshLayout mRefresh;
    private ListView mListView;

    private int page = 1;
    private AAComAdapter mAdapter;
    private String yearStr = "2018";
    private DatePickerDialog dp;
    /**
     * Backs the adapter. Page 1 replaces this list object and later pages append to it, so the
     * adapter's mDatas must be repointed after each load.
     */
    private ArrayList<ThemePartyDayItem> mAllList = new ArrayList<>();
    private ChooseYearWindow chooseYearWindow;
    private TextView mYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        Calendar c = Calendar.getInstance();
        // Replaces the field's initial value with the current year plus the 年 suffix before
        // initView shows it; getData strips the suffix again.
        yearStr = c.get(Calendar.YEAR) + "年";


        initView();

        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes the next response replace the list instead of being
                // appended.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page is incremented before the request; a failed load-more rolls it back, so the
                // next attempt asks for the same page.
                page++;
                getData();
            }
        });
        // Fires onRefresh, which performs the first load with page 1.
        mRefresh.startRefresh();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        mYear = (TextView) findViewById(R.id.year);
        mRefresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        title.setText("主题党日");
        mYear.setOnClickListener(this);

        mYear.setText(yearStr);

        mListView = (ListView) findViewById(R.id.listview);

        // The adapter is created once over mAllList; later loads swap its mDatas rather than
        // building a new adapter.
        mAdapter = new AAComAdapter<ThemePartyDayItem>(this, R.layout.theme_partyday_list_item, mAllList) {
            @Override
            public void convert(AAViewHolder h, ThemePartyDayItem info) {
                TextView titleTxt = h.getTextView(R.id.title);
                TextView time = h.getTextView(R.id.time);
                TextView type = h.getTextView(R.id.type);

                titleTxt.setText(info.getTitle());
                // create_date must be a numeric epoch-millisecond string, since Long.valueOf
                // throws otherwise; it is shown as yyyy-MM-dd in the device time zone.
                time.setText(new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(info.getCreate_date())));
                type.setText(info.getSubject());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ThemePartyDayItem info = (ThemePartyDayItem) mAdapter.getItem(position);
                Intent in = new Intent(ThemePartyDayActivity.this, ThemePartyDayNewActivity.class);
                in.putExtra("id", info.getId());
                startActivity(in);
            }
        });
        // 长按：选择支部，查看该支部本次主题党日的通报
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(ThemePartyDayActivity.this, SelectBranchListActivity.class);
                in.putExtra("type", 4);
                in.putExtra("obj", (ThemePartyDayItem) mAdapter.getItem(position));
                startActivity(in);
                return true;
            }
        });

        // The window reports a choice with message code 101, the value passed as the third
        // argument, and the chosen year label in obj; other codes are ignored.
        chooseYearWindow = new ChooseYearWindow(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 101) {
                    yearStr = msg.obj.toString();
                    mYear.setText(yearStr);
                    // Starting a refresh resets page to 1, so the list is replaced by the new
                    // year's first page.
                    mRefresh.startRefresh();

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
                chooseYearWindow.showAsDropDown(v);
                break;
        }
    }

    private void getData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            // Undoes the load-more increment but never lets page drop below 1. Both finish calls
            // run because either gesture may have started this request.
            if (page > 1) { page--; }
            mRefresh.finishRefreshing();
            mRefresh.finishLoadmore();
            noNetError();
            return;
        }
        JSONObject ob = new JSONObject();

        try {
            ob.put("page", page);
            ob.put("pageSize", 10);
            // Sends the year as digits only: a label "N年" is sent as "N".
            ob.put("year", yearStr.replace("年", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e("ssss", "herer is ob===>" + ob.toString());

        x.http().post(Tool.getParams(ob.toString(), this, Constants.PARTYDAY_LIST), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);

                // The envelope is read first; only when ret is 1 is its data string parsed into
                // the page bean.
                BaseBean bean = BaseBean.praseJSONObject(result);
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
                if (bean != null) {
                    if (bean.getRet() == 1) {
                        Gson gson = new Gson();
                        ThemePartyDayListBean info = gson.fromJson(bean.getData(),ThemePartyDayListBean.class);
                        // Example: with pages 1 and 2 loaded (20 rows), a refresh replaces them
                        // with the 10 rows of page 1, while a load of page 3 appends to give up to
                        // 30.
                        if (page == 1) {
                            mAllList = info.getList();
                        } else {
                            mAllList.addAll(info.getList());
                        }

                        // Needed because page 1 assigns a new list object, which the adapter would
                        // otherwise not see.
                        mAdapter.mDatas = mAllList;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A ret other than 1 also undoes the increment, so the next load-more asks
                        // for the same page.
                        if (page > 1) { page--; }
                        ToastUtils.showToast(bean.getMsg());
                    }
                } else {
                    httpDataError();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Same rollback as above, so a failed load-more can be retried for the same page.
                if (page > 1) { page--; }
                throwable.printStackTrace();
                httpError(throwable);
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                if (page > 1) { page--; }
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }

            @Override
            public void onFinished() {
                // Repeats the finish calls so the refresh indicators stop however the request
                // ended.
                mRefresh.finishRefreshing();
                mRefresh.finishLoadmore();
            }
        });
    }

}
