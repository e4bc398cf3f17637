/*
 * Shows a branch list fetched from the server and, depending on the integer "type" extra, sends
 * the tapped leaf branch to another screen or back to the caller. onCreate reads "type" and "id"
 * from the intent and builds the view. getData then posts the id as "branchId" and installs an
 * adapter over the returned branches. Tapping a branch that has children swaps the adapter's data
 * for those children in place, so the tree is walked level by level on one list. Tapping a branch
 * with no children performs the action chosen by type.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.BranchItem;
import com.zenvenor.gthall.bean.BranchListBean;
import com.zenvenor.gthall.bean.ThemePartyDayItem;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 选择支部
 *
 */
public class SelectBranchListActivity2 extends BaseActivity {

    private ListView mListView;
    /**
     * Parent branch id from the launching intent; sent as "branchId" in the list request.
     */
    private String id;
    /**
     * Chooses what a leaf tap does: 0 to 5 and 7 open a screen, and 6 returns the name to the
     * caller. Any other value makes a leaf tap do nothing.
     */
    private int type;
    /**
     * Null until the first successful response. It is created in getData's success callback and
     * reused for drilling down.
     */
    private AAComAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // Both extras are read from getExtras(), so the launching intent must carry a bundle. A
        // missing "type" reads as 0, which opens branch info.
        type = getIntent().getExtras().getInt("type");
        id = getIntent().getExtras().getString("id");
        createLoadingDialog(this, "");
        // The list and its click listener exist before the request, so the response only has to
        // attach an adapter.
        initView();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        loadingDialog = createLoadingDialog(this, "");
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("选择支部");
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taken from the adapter's current level, so after drilling down the position
                // indexes the children list, not the top level.
                BranchItem item = (BranchItem) mAdapter.getItem(position);
                if (item.getChiledrenList() != null && item.getChiledrenList().size()>0){
                    // Replaces the shown rows without creating a new adapter. For example, a
                    // branch with three children turns the list into those three rows, and the
                    // previous level is not kept.
                    mAdapter.mDatas = item.getChiledrenList();
                    mAdapter.notifyDataSetInvalidated();
                }else {
                    if (type == 0){
                        Intent intent = new Intent(SelectBranchListActivity2.this, BranchInfoActivity.class);
                        intent.putExtra("branchId", item.getId());
                        startActivity(intent);
                    }else if (type == 1){
                        Intent intent = new Intent(SelectBranchListActivity2.this, UserListActivity.class);
                        intent.putExtra("branchId", item.getId());
                        startActivity(intent);
                    }else if (type == 2){
                        Intent intent = new Intent(SelectBranchListActivity2.this, PartyInfoActivity2.class);
                        intent.putExtra("obj", item);
                        startActivity(intent);
                    }else if (type == 3){
                        Intent intent = new Intent(SelectBranchListActivity2.this, PartyDisciplinaryActivity.class);
                        intent.putExtra("obj", item);
                        startActivity(intent);
                    }else if (type == 4){
                        // Type 4 also needs a ThemePartyDayItem under "obj" in the launch extras;
                        // its id is forwarded together with the chosen branch id.
                        ThemePartyDayItem themePartyDayItem = (ThemePartyDayItem) getIntent().getExtras().get("obj");
                        Intent intent = new Intent(SelectBranchListActivity2.this, NewsInfoActivity.class);
                        intent.putExtra("id", themePartyDayItem.getId());
                        intent.putExtra("branchId", item.getId());
                        startActivity(intent);
                    }else if (type == 5){
                        Intent intent = new Intent(SelectBranchListActivity2.this, DangjianHuodongActivity.class);
                        intent.putExtra("branchId", item.getId());
                        startActivity(intent);
                    }else if (type == 6){
                        Intent intent = new Intent();
                        intent.putExtra("name",item.getName());
                        // Result code 1 with the branch name under "name"; the caller reads it in
                        // onActivityResult.
                        setResult(1,intent);
                        finish();
                    } else if (type == 7) {
                        Intent intent = new Intent(SelectBranchListActivity2.this, ThreeMeetOneClassActivity.class);
                        intent.putExtra("branchId",item.getId());
                        startActivity(intent);
                    }
                }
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
            default:
                break;
        }
    }

    /**
     * 获取支部列表
     */
    private void getData() {

        // Without a network the request is skipped and no adapter is created, so the list stays
        // empty.
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();

        JSONObject ob = new JSONObject();

        try {
            // If id is null, org.json's put leaves the key out of the request.
            ob.put("branchId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e("ssss", "herer is ob===>" + ob.toString());

        x.http().post(Tool.getParams(ob.toString(), this,
                        Constants.GET_BRANCKLIST),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        dialogDismiss();
                        MyLog.e(TAG, "result ===>" + s);

                        // Null means the body could not be parsed into the common envelope. ret 1
                        // marks success, and data carries the branch JSON.
                        BaseBean bb = BaseBean.praseJSONObject(s);

                        if (bb != null) {
                            if (bb.getRet() == 1) {
                                BranchListBean mBean = new Gson().fromJson(bb.getData(), BranchListBean.class);
                                // Each successful response gets a new adapter whose rows show only
                                // the branch name.
                                mAdapter = new AAComAdapter<BranchItem>(SelectBranchListActivity2.this, R.layout.branch_list_item, mBean.getBranch()) {
                                    @Override
                                    public void convert(AAViewHolder holder, BranchItem item) {
                                        holder.getTextView(R.id.title).setText(item.getName());
                                    }
                                };
                                mListView.setAdapter(mAdapter);
                            } else {
                                ToastUtils.showToast(bb.getMsg());
                            }
                        } else {
                            httpDataError();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        throwable.printStackTrace();
                        httpError(throwable);
                        dialogDismiss();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                        dialogDismiss();
                    }

                    @Override
                    public void onFinished() {
                        // xUtils calls onFinished after success, error or cancel, so the dialog is
                        // dismissed here in every case; the earlier dismiss calls only close it
                        // sooner.
                        dialogDismiss();
                    }
                });
    }
}
