/*
 * Lists party classes from the server, ten per page, with pull-to-refresh and a load-more gated by
 * the total page count the server reports. xUtils annotation injection in onCreate binds the views
 * and the back handler, so initView must run after x.view().inject. Gson parses each response's
 * list JSON into PartyClassItemBean objects; page 1 replaces the list and later pages append to
 * it. Tapping a row opens PartyClassDetailActivity with the item's id.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DragBaseBean;
import com.zenvenor.gthall.bean.PartyClassItemBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.acitvity_party_class)
public class PartyClassActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.refresh_layout)
    private TwinklingRefreshLayout refreshLayout;
    @ViewInject(R.id.listview)
    private ListView listView;
    /**
     * Current 1-based page. totalPage starts at 1, so load-more is refused until a response
     * reports more pages.
     */
    private int page=1;
    private int totalPage=1;
    private AAComAdapter mAdapter;
    /**
     * A first-page success replaces this with the parsed list; later pages extend it.
     */
    private List<PartyClassItemBean> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because the annotated fields are null until they are injected.
        x.view().inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("党课");
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page=1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: with totalPage 3, load-more fetches pages 2 and then 3. At page 3 it
                // stops and shows the no-more toast instead of sending a request.
                if(page<totalPage){
                    page++;
                    getData();
                }else{
                    refreshLayout.finishLoadmore();
                    ToastUtils.showToast("没有更多了");
                }
            }
        });
        mAdapter=new AAComAdapter<PartyClassItemBean>(this,R.layout.collection_list_item,list) {
            @Override
            public void convert(AAViewHolder holder1, final PartyClassItemBean mt) {
                TextView tv_title=holder1.getTextView(R.id.title);
                TextView tv_time=holder1.getTextView(R.id.time);
                TextView tv_num=holder1.getTextView(R.id.readnum);
                ImageView iv_cover= (ImageView) holder1.getView(R.id.cover);
                tv_title.setText(mt.getTitle());
                tv_time.setText(Tool.formatDate(mt.getCreate_date(),"yyyy-MM-dd HH:mm"));
                tv_num.setText(mt.getNum());
                Glide.with(context).load(mt.getImg()).into(iv_cover);
                // The listener is set on the row view at bind time, so each rebind replaces it
                // with one for the current item.
                holder1.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,PartyClassDetailActivity.class);
                        intent.putExtra("id",mt.getId());
                        enterActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(mAdapter);
        // The first page is loaded directly here, not through the refresh gesture.
        getData();
    }
    @Event(value = R.id.back, type = View.OnClickListener.class)
    private void onBtnClick(View view){
        switch (view.getId()){
            case R.id.back:
                exitActivity();
                break;
        }
    }

    private void getData() {
        if(!HttpUtil.isNetworkConnected(this)){
            // Offline, a load-more increment is undone before returning so the page can be
            // retried.
            if (page > 1) { page--; }
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
            noNetError();
            return;
        }
        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            ob.put("page", page);
            ob.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this,
                Constants.PARTY_CLASS_LIST_URL), new org.xutils
                .common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);
                BaseBean bean = BaseBean.praseJSONObject(result);
                if (bean != null) {
                    if (bean.getRet() == 1) {
                        DragBaseBean db=DragBaseBean.PraseJSONObject(bean.getData());
                        if(db!=null){
                            // totalPage is updated on every parsed success and gates the next
                            // load-more.
                            totalPage=db.getTotalPage();
                            Gson gson=new Gson();
                            List<PartyClassItemBean> li=new ArrayList<>();
                            // The TypeToken carries the generic ArrayList type that Gson needs to
                            // build PartyClassItemBean elements.
                            Type type=new TypeToken<ArrayList<PartyClassItemBean>>(){}.getType();
                            li=gson.fromJson(db.getList(),type);
                            if(page==1)
                                list=li;
                            else
                                list.addAll(li);
                            // The merged list is handed to the adapter before it is notified of
                            // the change.
                            mAdapter.addData(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-success ret rolls the page back for a retry.
                        if (page > 1) { page--; }
                        ToastUtils.showToast(bean.getMsg());
                    }
                } else {
                    httpDataError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (page > 1) { page--; }
                ex.printStackTrace();
                httpError(ex);
                dialogDismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation only rolls the page back; onFinished closes the spinner and the
                // indicators.
                if (page > 1) { page--; }
            }

            @Override
            public void onFinished() {
                // onFinished runs after every outcome and is the one place where both refresh
                // indicators are closed.
                dialogDismiss();
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
            }
        });
    }
}
