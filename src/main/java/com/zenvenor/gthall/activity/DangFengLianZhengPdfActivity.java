/*
 * Shows a paged grid of items of one category, chosen by the int extra "type", loaded from the
 * server and opened in FileDisplayActivity on tap. initView builds the grid and the
 * pull-to-refresh layout, then starts a refresh. onRefresh sets page to 1 and onLoadMore raises
 * it, and both call getData, which posts the page, a page size of 10 and the type. The fields page
 * and mAllList are shared by these steps: getData's callbacks replace or extend mAllList and hand
 * it to the adapter, the click listener reads items from it by position, and failed loads take
 * page back.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DangFengLianZhengEveryBean;
import com.zenvenor.gthall.bean.DangFengLianZhengListBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class DangFengLianZhengPdfActivity extends BaseActivity {
    private LinearLayout null_layout;
    /**
     * Page for the next request: it starts at 1, is reset to 1 on refresh and raised on load-more,
     * and is never taken back below 1.
     */
    private int page = 1;
    private GridView mMyGridView;
    private AAComAdapter mGridViewAdapter;
    /**
     * Items shown in the grid. It is the same list the adapter holds, because getData sets mDatas
     * again each time it replaces this reference, so grid positions index into it.
     */
    private ArrayList<DangFengLianZhengEveryBean> mAllList = new ArrayList<>();
    private TwinklingRefreshLayout mRefresh;

    /**
     * Category from the intent's "type" extra. It is sent as "types" in each request, passed on to
     * FileDisplayActivity, and used to pick the title and the cover size.
     */
    private int mtype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);

        // A missing extra gives 0, which matches no title below and is sent to the server as it
        // is.
        mtype = getIntent().getIntExtra("type", 0);

        // Types other than 1, 3, 4, 6, 8, 9 and 10 leave the title as the layout set it.
        if (mtype == 1) title.setText("党风党纪");
        else if (mtype == 3) title.setText("清风自然资源");
        else if (mtype == 4) title.setText("党组中心组理论学习");
        else if (mtype == 6) title.setText("党章党规");
        else if (mtype == 8) title.setText("党建之窗");
        else if (mtype == 9) title.setText("十九大重要评论");
        else if (mtype==10) title.setText("不忘初心 牢记使命");


        mMyGridView = (GridView) findViewById(R.id.gridview);
        null_layout = (LinearLayout) findViewById(R.id.null_layout);


        // Binds each item's title and cover. The time and play-icon views of the item layout are
        // hidden for every item.
        mGridViewAdapter = new AAComAdapter<DangFengLianZhengEveryBean>(this, R.layout.fragment_main_gridview_item2, mAllList) {

                @Override
            public void convert(AAViewHolder holder, DangFengLianZhengEveryBean bean) {
                TextView title = holder.getTextView(R.id.name_tv);
                TextView time = holder.getTextView(R.id.time_tv);
                time.setVisibility(View.GONE);

                ImageView imageview = holder.getImage(R.id.imageview);
                ImageView iv_play = holder.getImage(R.id.imageview_play);
                iv_play.setVisibility(View.GONE);

                // Type 8 uses a wide cover whose height is two thirds of its width; other types
                // use a tall one whose height is 1.25 times its width. With a window width of
                // 1080, the tall cover is (1080-200)/2 = 440 wide and 550 high, and the wide one
                // is (1080-30)/2 = 525 wide and 350 high.
                if (mtype != 8) {

                    double rowWidth = Tool.getwindowWidth(DangFengLianZhengPdfActivity.this) - 200;
                    double itemWidth = rowWidth / 2;
                    int height = (int) (itemWidth * 1.25);
                    int width = (int) itemWidth;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = width;
                    imageview.setLayoutParams(layoutParams);
                } else {
                    double rowWidth = Tool.getwindowWidth(DangFengLianZhengPdfActivity.this) - 30;
                    double itemWidth = rowWidth / 2;
                    int height = (int) (itemWidth / 1.5);
                    int width = (int) itemWidth;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = width;
                    imageview.setLayoutParams(layoutParams);
                }

                title.setText(bean.getTitle());
                // Glide shows the default icon while the cover loads and keeps it if the cover
                // fails to load.
                Glide.with(context)
                        .load(bean.getCoverimg())
                        .error(R.mipmap.default_icon)
                        .placeholder(R.mipmap.default_icon)
                        .into(imageview);

            }
        };
        mGridViewAdapter.setNotShowNoData();
        mMyGridView.setAdapter(mGridViewAdapter);
        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mAllList, which matches what the grid shows because the adapter
                // refers to the same list.
                DangFengLianZhengEveryBean bean = mAllList.get(position);

                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The item opens only when both storage permissions are already held. Otherwise
                // they are requested with PERMISSION_REQUEST_CODE, and this tap does not open the item.
                if (EasyPermissions.hasPermissions(DangFengLianZhengPdfActivity.this, perms)) {
                    Intent intent = new Intent(DangFengLianZhengPdfActivity.this, FileDisplayActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("type", mtype);
                    startActivity(intent);
                } else {
                    EasyPermissions.requestPermissions(DangFengLianZhengPdfActivity.this, "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                }
            }
        });


        mRefresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always starts again from the first page, so the success handler
                // replaces the list instead of adding to it.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page number is raised before the request is sent, so getData always asks for
                // the page held in the field; a failed load-more takes it back.
                page++;
                getData();
            }
        });

        // Runs onRefresh at once, so page 1 loads when the screen opens.
        mRefresh.startRefresh();

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Only the back button is handled here; other clicks go to the base class alone.
        if (view.getId() == R.id.back) {
            finish();
        }
    }


    /**
     * 获取数据
     */
    private void getData() {
        // Without a network no request is made, so none of the callbacks below run for this call:
        // the page is taken back and the refresh or load-more ended here.
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            if (page > 1) {
                page--;
            }
            mRefresh.finishRefreshing();
            mRefresh.finishLoadmore();
            return;
        }

        // The dialog shown here is dismissed in each of the callbacks below.
        dialogShow();

        JSONObject ob = new JSONObject();
        // A failure while building the JSON is only printed, and the request is still sent with
        // whatever keys were put.
        try {
            ob.put("page", page);
            ob.put("pageSize", 10);
            ob.put("types", mtype);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e("ssss", "herer is ob===>" + ob.toString());

        // Posts the parameters that Tool.getParams builds from the JSON text and the list
        // endpoint; the answer reaches the callbacks as a string.
        x.http().post(Tool.getParams(ob.toString(), DangFengLianZhengPdfActivity.this, Constants.DANG_FENG_LIAN_ZHENG_LIST),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();

                        MyLog.e("", "result ===>" + result);
                        BaseBean bean = BaseBean.praseJSONObject(result);
                        if (null != bean) {
                            // A ret of 1 means success. Any other value shows the server's message
                            // and takes back a load-more page, so the next load-more asks for that
                            // page again.
                            if (bean.getRet() == 1) {
                                DangFengLianZhengListBean dangfenglianzhengListBean = new Gson().
                                        fromJson(bean.getData(), DangFengLianZhengListBean.class);
                                // Page 1 replaces the list with the new one, which is why the
                                // adapter's mDatas is set again below. Later pages append, so
                                // after pages 1 and 2 the grid holds up to 20 items.
                                if (page == 1) {
                                    mAllList = dangfenglianzhengListBean.getList();
                                } else {
                                    mAllList.addAll(dangfenglianzhengListBean.getList());
                                }

                                mGridViewAdapter.mDatas = mAllList;
                                mGridViewAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(bean.getMsg());
                                if (page > 1) {
                                    page--;
                                }
                            }
                        } else {
                            ToastUtils.showToast("服务器返回数据解析失败");
                        }
                        // An empty list after this response hides the whole refresh layout.
                        if (mAllList.size() == 0) {
                            mRefresh.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        dialogDismiss();
                        // Taking the page back keeps it at the last page that loaded. For example,
                        // a failed load of page 3 leaves page at 2, so the next load-more asks for
                        // 3 again.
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
