/*
 * Shows the logged-in user's party branch: header fields plus a member grid filtered by one of
 * four type tabs. onCreate injects the layout and annotated views with xUtils, and initView builds
 * the grid adapter and the tabs. getData then posts the user's branchId to BRANCH_INFO. The parsed
 * BranchInfoBean is kept in branchListBean, so tab clicks refill the grid from memory without
 * another request. selectType is shared by the tab builder and setGridData and decides which
 * member list the grid shows.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.BranchInfoBean;
import com.zenvenor.gthall.bean.ParyItem;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.MyGridView;
import com.zenvenor.gthall.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_party_branch)
public class MyPartyBranchActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.branch_secretary)
    private TextView branch_secretary;
    @ViewInject(R.id.branch_org_member)
    private TextView branch_org_member;
    @ViewInject(R.id.publicity_commissary)
    private TextView publicity_commissary;
    @ViewInject(R.id.branch__now_num)//当前支部人数
    private TextView branch__now_num;
    @ViewInject(R.id.member_num)
    private TextView member_num;
    @ViewInject(R.id.change_time)
    private TextView change_time;
    @ViewInject(R.id.create_time)
    private TextView create_time;
    @ViewInject(R.id.type_layout)
    private LinearLayout typeLayout;
    @ViewInject(R.id.gridview)
    private MyGridView gridView;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    /**
     * Grid adapter whose whole data set is replaced by setGridData each time the tab or the
     * response changes.
     */
    private AAComAdapter<ParyItem> adapter;

    /**
     * Tab labels; an index into this array is the selectType value, and setGridData maps each
     * index to one list in the response.
     */
    private String[] types = new String[]{"党员","入党积极分子","非党员","其他党派人士"};
    /**
     * Selected tab, 0 at start, so the first label is highlighted and its list is shown when data
     * arrives.
     */
    private int selectType = 0;

    /**
     * Last successful response; it stays null until getData succeeds, and tab clicks check it
     * before refilling the grid.
     */
    private BranchInfoBean branchListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView: it applies the @ContentView layout and fills the @ViewInject
        // fields that initView uses at once.
        x.view().inject(this);
        initView();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("支部信息");
        // Created here so that dialogShow in getData has a dialog to show.
        loadingDialog = createLoadingDialog(this, "");

        adapter = new AAComAdapter<ParyItem>(context,R.layout.branch_member_list_item){

            @Override
            public void convert(AAViewHolder holder, ParyItem item) {
                // The default head image is set first, so a reused cell does not keep showing the
                // previous member's picture while Glide loads. Glide then crops the member's image
                // to a circle and falls back to the same default on error.
                holder.setImgResourceId(R.id.head_img,R.mipmap.head_img);
                holder.setText(R.id.name_tv,item.getName());
                Glide.with(MyPartyBranchActivity.this.context)
                        .load(item.getImg())
                        .placeholder(R.mipmap.head_img)
                        .error(R.mipmap.head_img)
                        .transform(new GlideCircleTransform(MyPartyBranchActivity.this.context))
                        .into(holder.getImage(R.id.head_img));
            }
        };

        adapter.setNotShowNoData();
        gridView.setAdapter(adapter);

        initTypeLayout();
    }

    private void setGridData(BranchInfoBean bean){
        // A null list (no members of that type) leaves the grid empty, not the previous tab's data.
        adapter.resetData(null);
        // The mapping is not in order: tab 0 shows party2, 1 shows party0, 2 shows party3 and 3
        // shows party4. For example, tapping the second label sets selectType 1 and loads party0;
        // any other value leaves the grid cleared.
        switch (selectType){
            case 0:
                if(bean.getParty2()!=null){
                    adapter.resetData(bean.getParty2());
                }
                break;
            case 1:
                if(bean.getParty0()!=null){
                    adapter.resetData(bean.getParty0());
                }
                break;
            case 2:
                if(bean.getParty3()!=null){
                    adapter.resetData(bean.getParty3());
                }
                break;
            case 3:
                if(bean.getParty4()!=null){
                    adapter.resetData(bean.getParty4());
                }
                break;
        }
        // Runs even when the list stayed null, so the cleared grid is redrawn empty.
        adapter.notifyDataSetChanged();
    }

    //默认选中获取党员数据
    private void initTypeLayout() {
        // Every tab is rebuilt on each call, which is how a new selection recolors all the labels:
        // the selected one red and the rest black.
        if (typeLayout.getChildCount() != 0) {
            typeLayout.removeAllViews();
        }
        for (int i = 0; i < types.length; i++) {
            // Inflated with a null parent, so layout attributes on the item's XML root are not
            // applied when it is added to the row.
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.type_item, null);
            TextView textView = (TextView) layout.findViewById(R.id.name_tv);
            textView.setText(types[i]);
            ImageView imageView = (ImageView) layout.findViewById(R.id.select_iv);
            if (selectType == i) {
                textView.setTextColor(this.getResources().getColor(R.color.red_bg_text));
            } else {
                textView.setTextColor(this.getResources().getColor(R.color.black_text));
            }
            // The loop index is copied into a final local so the click listener can capture the
            // value for this tab.
            final int index = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectType != index) {//避免重复点击
                        selectType = index;
                        initTypeLayout();
                        // Before the response arrives, only the highlight changes. The later
                        // setGridData call in getData reads the current selectType, so the chosen
                        // tab still applies.
                        if(branchListBean!=null){
                            setGridData(branchListBean);
                        }
                    }
                }
            });

            typeLayout.addView(layout);
        }
    }


    /**
     * xUtils routes clicks on the back view here through this annotation, set up by the inject
     * call in onCreate.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.back})
    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                exitActivity();
                break;

        }
    }

    private void getData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();

        JSONObject objTotal = new JSONObject();
        try {
            // branchId is read from the stored user through SqlUtil. An exception while reading it
            // is caught and printed below, and the request then goes out as an empty object.
            objTotal.put("branchId", SqlUtil.getUser().getBranchId());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e("ssss", "herer is ob===>" + objTotal.toString());
        RequestParams params = Tool.getParams(objTotal.toString(), this,
                Constants.BRANCH_INFO);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is closed before parsing, so it goes away even when the body can't be
                // used.
                dialogDismiss();
                MyLog.e(TAG, "result ===>" + result);
                BaseBean b = BaseBean.praseJSONObject(result);
                if (b != null) {
                    if (b.getRet() == 1) {
                        Gson gson=new Gson();
                        branchListBean = gson.fromJson(b.getData(),BranchInfoBean.class);

                        name.setText(branchListBean.getBranch().getName());
                        branch_secretary.setText(branchListBean.getBranch().getShuji());
                        branch_org_member.setText(branchListBean.getBranch().getZzwy());
                        publicity_commissary.setText(branchListBean.getBranch().getXcwy());
                        // Appending "" turns each value into a String, so setText shows it as text
                        // whatever type the getter returns, instead of treating an int as a
                        // resource id.
                        change_time.setText(branchListBean.getBranch().getChangeDate()+"");
                        create_time.setText(branchListBean.getBranch().getEstablishedDate()+"");
                        branch__now_num.setText(branchListBean.getBranch().getTotal()+"");
                        member_num.setText(branchListBean.getBranch().getPartyNum()+"");

                        // The grid shows the list for whichever tab is selected at that moment;
                        // after that the page scrolls back to its top.
                        setGridData(branchListBean);
                        scrollView.smoothScrollTo(0,0);

                    } else {
                        ToastUtils.showToast(b.getMsg());
                    }
                } else {
                    httpDataError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                httpError(ex);
                dialogDismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialogDismiss();
            }

            @Override
            public void onFinished() {
                // Dismissed here as well, so the dialog closes after cancel, error or success
                // alike.
                dialogDismiss();
            }


        });

    }
}
