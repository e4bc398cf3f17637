/*
 * Lists JiangliItem entries for the DeserveItem passed as "bean", paging through the
 * JANGLI_LIST_URL endpoint with pull-to-refresh and load-more. page and totalPage are shared by
 * the refresh listener and the callbacks in getData. Refresh resets page to 1, and load-more
 * advances it only while it is below totalPage. Every failure path steps page back, so a retry
 * requests the same page again. Tapping a row opens JiangLiInfoActivity with the item and passes
 * on the same type and isUser extras.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DeserveItem;
import com.zenvenor.gthall.bean.DragBaseBean;
import com.zenvenor.gthall.bean.JiangliItem;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JiangLiListActivity extends BaseActivity {
    private TwinklingRefreshLayout refreshLayout;
    private AAComAdapter mAdapter;
    private ListView mListView;
    /**
     * page is 1-based. totalPage starts at 1, so load-more is refused until a response reports the
     * real page count.
     */
    private int page = 1;
    private int totalPage = 1;
    /**
     * The page-1 response replaces this list and later pages are appended to it.
     */
    private List<JiangliItem> JiangliItems = new ArrayList<>();
    private int type;
    private DeserveItem item;
    private int isUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        type = getIntent().getExtras().getInt("type");
        isUser =getIntent().getExtras().getInt("isUser");
        // getData reads type, deserve and branchId from this item for every request, so the extra
        // must be present.
        item = (DeserveItem) getIntent().getSerializableExtra("bean");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        TextView title = (TextView) findViewById(R.id.title);
        if (type == 1) {
            title.setText("奖励列表");
        } else {
            title.setText("惩罚列表");
        }
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new AAComAdapter<JiangliItem>(this,R.layout.branch_list_item,JiangliItems) {
            @Override
            public void convert(AAViewHolder holder, JiangliItem item) {
                holder.getTextView(R.id.title).setText(item.getTitle());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's item is forwarded along with this screen's type and isUser,
                // which decide the title, labels and name visibility on the detail screen.
                JiangliItem item  = (JiangliItem) mAdapter.getItem(position);
                Intent intent = new Intent(JiangLiListActivity.this,JiangLiInfoActivity.class);
                intent.putExtra("obj",item);
                intent.putExtra("type", type);
                intent.putExtra("isUser", isUser);
                startActivity(intent);

            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh always restarts from page 1, so onSuccess replaces the list instead of
                // appending to it.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: with totalPage 3, load-more on page 2 requests page 3. On page 3 it
                // only ends the load-more animation and shows a toast.
                if (page < totalPage) {
                    page++;
                    getData();
                } else {
                    refreshLayout.finishLoadmore();
                    ToastUtils.showToast("没有更多了");
                }
            }
        });
        // Initial load of page 1, with no pull gesture.
        getData();
    }
    private void getData(){
        // When offline, no callback will run. So this undoes the increment made by load-more, so
        // the next attempt asks for the same page, and it stops both animations here.
        if(!HttpUtil.isNetworkConnected(this)){
            if (page > 1) { page--; }
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
            noNetError();
            return;
        }

        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            // type is sent as a string, while page and the item's other fields are sent as they
            // are.
            ob.put("type",item.getType()+"");
            ob.put("page",page);
            ob.put("deserve",item.getDeserve());
            ob.put("branchId",item.getBranchId());



        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        RequestParams params = Tool.getParams(ob.toString(), this, Constants.JANGLI_LIST_URL);
        x.http().post(params,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {

                MyLog.e(TAG,"result ===>"+result);

                BaseBean baseBean = BaseBean.praseJSONObject(result);
                if(baseBean!=null){
                    if(baseBean.getRet()==1){
                        // The data payload carries the total page count and the list as a JSON
                        // string, which is parsed separately below.
                        DragBaseBean p= DragBaseBean.PraseJSONObject(baseBean.getData());
                        if(p!=null){
                            totalPage = p.getTotalPage();
                            Gson gson = new Gson();
                            List<JiangliItem> list = new ArrayList<>();
                            // The TypeToken keeps the element type JiangliItem, which Gson needs
                            // to build a typed list from the generic ArrayList.
                            Type listType = new TypeToken<ArrayList<JiangliItem>>(){}.getType();
                            list =gson.fromJson(p.getList(),listType);
                            // Example: page 1 with 10 items sets the list to those 10. Page 2 with
                            // 10 more grows it to 20.
                            if(page==1){
                                JiangliItems = list;
                            }else{
                                JiangliItems.addAll(list);
                            }
                            mAdapter.addData(JiangliItems);
                            mAdapter.notifyDataSetChanged();
                        }


                    }else{
                        // A ret other than 1 means the server refused the request. Stepping page
                        // back lets the next load-more retry the same page.
                        if (page > 1) { page--; }
                        ToastUtils.showToast(baseBean.getMsg());
                    }

                }else{

                    httpDataError();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // This steps page back for the same reason as the offline path. The refresh
                // animations are stopped in onFinished, which xUtils calls after every outcome.
                if (page > 1) { page--; }
                httpError(ex);
                dialogDismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (page > 1) { page--; }
            }

            @Override
            public void onFinished() {
                // This runs after success, error or cancellation alike, so the dialog and both
                // refresh animations always end here.
                dialogDismiss();
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();

            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
