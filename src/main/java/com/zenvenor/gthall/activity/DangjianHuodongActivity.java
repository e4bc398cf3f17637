/*
 * Shows a paged, pull-to-refresh list of activities fetched from the server, either the user's own
 * or those of a branch id passed in the launching intent. onCreate reads branchId, binds the views
 * and registers a refresh listener: pull-down resets page to 1, load-more increments it, and both
 * call getData. startRefresh then triggers the first load. getData posts page, user id and the
 * optional branchId, replaces mAllList on page 1 or appends to it on later pages, and builds the
 * adapter once before only swapping its data. A non-1 ret, an error or a cancel rolls page back.
 * Rows open a detail screen by id, create opens another screen, and a completed scan reloads the
 * list.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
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
import com.zenvenor.gthall.bean.DangJianDongTaiListBean;
import com.zenvenor.gthall.bean.DangjianDongTaiItemBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class DangjianHuodongActivity extends BaseActivity {

   private ListView mListView;
   private TwinklingRefreshLayout mRefresh;
   /**
    * Page sent to the server: set to 1 by refresh, raised by load-more before the request, and
    * lowered again when that request fails, never below 1.
    */
   private int page = 1;
   /**
    * Rows shown in the list; page 1 replaces this with the server's list object and later pages
    * append to it.
    */
   private ArrayList<DangjianDongTaiItemBean> mAllList = new ArrayList<>();
   private AAComAdapter mAdapter;
   private String branchId; //支部选择列表选中的支部，没有时为本人的活动

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_dangjianhuodong);
      // Null when the screen is opened without a branch; getData then leaves branchId out of the
      // request.
      branchId = getIntent().getStringExtra("branchId");
      initView();
      mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
         @Override public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            page = 1;
            getData();
         }

         @Override public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            page++;
            getData();
         }
      });
      // Fires onRefresh, so the first page loads through the same path as a pull-down.
      mRefresh.startRefresh();
   }

   @Override protected void initView() {
      super.initView();

      ImageView mBackView = (ImageView) findViewById(R.id.back);
      TextView mCreate = (TextView) findViewById(R.id.create);
      mRefresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
      mBackView.setOnClickListener(this);
      mCreate.setOnClickListener(this);
      findViewById(R.id.share).setOnClickListener(this);
      TextView mTitle = (TextView) findViewById(R.id.title);
      mTitle.setText("活动");

      mListView = (ListView) findViewById(R.id.listview);
      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
            // mAdapter exists once a load has succeeded; the row's bean supplies the id the detail
            // screen is opened with.
            DangjianDongTaiItemBean ddib = (DangjianDongTaiItemBean) mAdapter.getItem(position);
            Intent intent = new Intent(DangjianHuodongActivity.this, DangJianHuoDongInfoActivity.class);
            intent.putExtra("id", ddib.getId());
            startActivity(intent);
         }
      });
   }

   @Override public void onClick(View v) {
      super.onClick(v);
      switch (v.getId()) {
         case R.id.back:
            finish();
            break;
         case R.id.create:
            enterActivity(new Intent(context, ViewActivityResultActivity.class));
            break;
         case R.id.share:
            // PERMISSIONS is set right before isPermissionCheckout runs; the scanner opens only
            // when that check returns true.
            PERMISSIONS = new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (isPermissionCheckout()) {
               Intent intent = new Intent(DangjianHuodongActivity.this, CaptureActivity.class);
               startActivityForResult(intent, 100/*扫二维码请求码*/);
            }
            break;
      }
   }

   /**
    * Only the scanner's request code 100 with result code 1 reloads the list from page 1; any
    * other result is ignored.
    */
   @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      //扫描二维码/条码回传
      if (requestCode == 100 && resultCode == 1/*扫描返回*/) {
         // 刷新列表
         mRefresh.startRefresh();
      }
   }

   private void getData() {
      if (!HttpUtil.isNetworkConnected(this)) {
         // Undo the page++ from onLoadMore so the next load-more asks for the same page again.
         // Both spinners are stopped because the same method serves refresh and load-more.
         if (page > 1) { page--; }
         mRefresh.finishRefreshing();
         mRefresh.finishLoadmore();
         noNetError();
         return;
      }
      JSONObject ob = new JSONObject();
      // If anything inside throws, it is only logged and the request is sent with the fields put
      // before the throw.
      try {
         ob.put("page", page);
         ob.put("id", SqlUtil.getUser().getId());
         if (branchId != null) {
            ob.put("branchId", branchId);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
      MyLog.e("ssss", "herer is ob===>" + ob.toString());
      x.http().post(Tool.getParams(ob.toString(), this,
              Constants.ACTIVITY_GET_LIST),
              new org.xutils.common.Callback.CommonCallback<String>() {
                 @Override public void onSuccess(String result) {
                    MyLog.e(TAG, "result ===>" + result);
                    // Parsed before the spinners stop; a null bean means the body could not be
                    // read as the common response.
                    BaseBean bb = BaseBean.praseJSONObject(result);
                    mRefresh.finishRefreshing();
                    mRefresh.finishLoadmore();
                    if (bb != null) {
                       if (bb.getRet() == 1) {
                          Gson gson = new Gson();
                          DangJianDongTaiListBean cb =
                                  gson.fromJson(bb.getData(), DangJianDongTaiListBean.class);

                          // Example: after pages 1 and 2 are shown, page 3's rows go after them; a
                          // refresh sets page to 1 and the whole list is replaced.
                          if (page == 1) {
                             mAllList = cb.getList();
                          } else {
                             mAllList.addAll(cb.getList());
                          }

                          // The adapter is built once. Later loads set its mDatas, because page 1
                          // assigns a new list object to mAllList that the adapter would not
                          // otherwise see.
                          if (mAdapter == null) {

                             mAdapter = new AAComAdapter<DangjianDongTaiItemBean>(
                                     DangjianHuodongActivity.this, R.layout.dangjianhuodong_list_item,
                                     mAllList) {
                                @Override public void convert(AAViewHolder viewHolder,
                                                              DangjianDongTaiItemBean item) {
                                   TextView nameView = viewHolder.getTextView(R.id.name);
                                   TextView placeView = viewHolder.getTextView(R.id.place);
                                   TextView timeView = viewHolder.getTextView(R.id.time);
                                   TextView statusView = viewHolder.getTextView(R.id.status);

                                   nameView.setText(item.getName());
                                   placeView.setText("地点：" + item.getPlace());
                                   timeView.setText("报名截止日期：" + new SimpleDateFormat(
                                           "yyy-MM-dd HH:mm").format(item.getApply_enddate()));
                                   // A non-empty end date always shows 已结束 (ended). Otherwise
                                   // apply_enddate, a millisecond time, is compared with now.
                                   // Example: a deadline one hour ahead shows the yellow 报名中
                                   // (signing up) badge, and a past one shows gray 已截止 (closed).
                                   if (!TextUtils.isEmpty(item.getEnddate())) {
                                      statusView.setText("已结束");
                                      statusView.setBackground(
                                              getResources().getDrawable(R.drawable.gray_round_bg_30));
                                   } else if (item.getApply_enddate() > System.currentTimeMillis()) {
                                      statusView.setText("报名中");
                                      statusView.setBackground(
                                              getResources().getDrawable(R.drawable.yellow_round_bg_30));
                                   } else {
                                      statusView.setText("已截止");
                                      statusView.setBackground(
                                              getResources().getDrawable(R.drawable.gray_round_bg_30));
                                   }
                                }
                             };
                             mListView.setAdapter(mAdapter);
                          } else {
                             mAdapter.mDatas = mAllList;
                             mAdapter.notifyDataSetChanged();
                          }
                       } else {
                          // A non-1 ret is a failure reported by the server: roll back page and
                          // show its message.
                          if (page > 1) { page--; }
                          ToastUtils.showToast(bb.getMsg());
                       }
                    } else {
                       httpDataError();
                    }
                 }

                 @Override public void onError(Throwable ex, boolean isOnCallback) {
                    // Same rollback as the no-network case, so a failed load-more can be retried
                    // for the same page.
                    if (page > 1) { page--; }
                    ex.printStackTrace();
                    httpError(ex);
                    mRefresh.finishRefreshing();
                    mRefresh.finishLoadmore();
                 }

                 @Override public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    if (page > 1) { page--; }
                    mRefresh.finishRefreshing();
                    mRefresh.finishLoadmore();
                 }

                 // Stops both spinners once more after whichever outcome callback ran.
                 @Override public void onFinished() {
                    mRefresh.finishRefreshing();
                    mRefresh.finishLoadmore();
                 }
              });
   }
}
