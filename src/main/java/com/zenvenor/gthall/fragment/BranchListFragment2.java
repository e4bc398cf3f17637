/*
 * Shows the branch tree under root branch 2 as a drill-down list and, when a leaf is tapped,
 * performs the action chosen by type. onActivityCreated requests the top level once, and the
 * success callback creates the adapter that the click listener later reads and refills. Tapping a
 * parent swaps the adapter's rows to its children and adds its id to branchId. Tapping a leaf
 * opens one of several screens, returns the name to the host's caller, or reports the full path to
 * a SelectBranchListActivity. setType must run before the user taps a leaf, otherwise type 0
 * applies.
 */
package com.zenvenor.gthall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.BranchInfoActivity;
import com.zenvenor.gthall.activity.DangjianHuodongActivity;
import com.zenvenor.gthall.activity.NewsInfoActivity;
import com.zenvenor.gthall.activity.PartyDisciplinaryActivity;
import com.zenvenor.gthall.activity.PartyInfoActivity2;
import com.zenvenor.gthall.activity.SelectBranchListActivity;
import com.zenvenor.gthall.activity.ThreeMeetOneClassActivity;
import com.zenvenor.gthall.activity.UserListActivity;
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

/*
 * 党组织列表（branchId 2）
 * */
public class BranchListFragment2 extends BaseFragment {
    private ListView mListView;
    /**
     * Null until the first successful response; after that, parent taps keep this instance and
     * only replace its mDatas.
     */
    private AAComAdapter mAdapter;
    /**
     * Selects the leaf action, 0 to 8; a value outside that range leaves leaf taps without effect.
     */
    private int type;
    /**
     * Path of tapped ids beginning with root 2; a parent tap adds its id and a comma, e.g. parent
     * 7 turns "2," into "2,7,".
     */
    private String branchId = "2,";

    /**
     * Read only when a leaf is clicked, so it can be set any time before that tap.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_branch_list, container, false);
        mListView = rootView.findViewById(R.id.listview);
        // Must exist before getData, called from onActivityCreated, shows it.
        loadingDialog = createLoadingDialog("");
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows, and so clicks, only appear after the success callback sets the adapter.
        getData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final BranchItem branch = (BranchItem) mAdapter.getItem(position);
                // Non-empty children make the item a parent, so the list moves one level down in
                // place, with no new request.
                if (branch.getChiledrenList() != null && branch.getChiledrenList().size() > 0) {
                    branchId = branchId + branch.getId() + ",";
                    mAdapter.mDatas = branch.getChiledrenList();
                    // Invalidation makes the ListView redraw from the newly assigned mDatas.
                    mAdapter.notifyDataSetInvalidated();
                } else {
                    if (type == 0) {//支部信息
                        Intent mIntent = new Intent(getContext(), BranchInfoActivity.class);
                        mIntent.putExtra("branchId", branch.getId());
                        startActivity(mIntent);
                    } else if (type == 1) {//成员列表
                        Intent mIntent = new Intent(getContext(), UserListActivity.class);
                        mIntent.putExtra("branchId", branch.getId());
                        startActivity(mIntent);
                    } else if (type == 2) {//党员信息
                        Intent mIntent = new Intent(getContext(), PartyInfoActivity2.class);
                        mIntent.putExtra("obj", branch);
                        startActivity(mIntent);
                    } else if (type == 3) {//党纪
                        Intent mIntent = new Intent(getContext(), PartyDisciplinaryActivity.class);
                        mIntent.putExtra("obj", branch);
                        startActivity(mIntent);
                    } else if (type == 4) {//主题党日
                        // The host activity must have been started with an "obj" extra holding the
                        // item whose id is sent here.
                        ThemePartyDayItem item = (ThemePartyDayItem) getActivity().getIntent().getExtras().get("obj");
                        Intent mIntent = new Intent(getContext(), NewsInfoActivity.class);
                        mIntent.putExtra("id", item.getId());
                        mIntent.putExtra("branchId", branch.getId());
                        startActivity(mIntent);
                    } else if (type == 5) {//党建活动
                        Intent mIntent = new Intent(getContext(), DangjianHuodongActivity.class);
                        mIntent.putExtra("branchId", branch.getId());
                        startActivity(mIntent);
                    } else if (type == 6) {
                        // Type 6 gives the leaf name to the host's caller with result code 1 and
                        // finishes the host.
                        Intent mIntent = new Intent();
                        mIntent.putExtra("name", branch.getName());
                        getActivity().setResult(1, mIntent);
                        getActivity().finish();
                    } else if (type == 7) {//三会一课
                        Intent mIntent = new Intent(getContext(), ThreeMeetOneClassActivity.class);
                        mIntent.putExtra("branchId", branch.getId());
                        BranchListFragment2.this.startActivity(mIntent);
                    } else if (type == 8) {//选择支部
                        // No trailing comma is added for the leaf, so after parent 7 and leaf 12
                        // the reported value is "2,7,12".
                        branchId = branchId + branch.getId();
                        // With a different host activity the selection is not reported and only
                        // branchId changes.
                        if (getActivity() instanceof SelectBranchListActivity){
                            ((SelectBranchListActivity) getActivity()).setResult(branchId, branch.getName());
                        }
                    }
                }
            }
        });
    }

    /**
     * Without a connection it reports noNetError and returns before showing the dialog or sending
     * anything.
     */
    private void getData() {
        if (!HttpUtil.isNetworkConnected(getContext())) {
            noNetError();
            return;
        }
        dialogShow();
        JSONObject obj = new JSONObject();
        try {
            // Root id 2 matches the "2," prefix of branchId.
            obj.put("branchId", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + obj.toString());
        // Tool.getParams wraps the body for the GET_BRANCKLIST endpoint; the outcome is handled
        // only in the callback below.
        x.http().post(Tool.getParams(obj.toString(), getContext(), Constants.GET_BRANCKLIST), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Each callback dismisses the dialog, so success, failure and cancellation all
                // close it.
                dialogDismiss();
                BaseBean base = BaseBean.praseJSONObject(result);
                if (base != null) {
                    // Success is ret 1 only; other values show the server's message, and an
                    // unparsable reply changes nothing.
                    if (base.getRet() == 1) {
                        BranchListBean bean = new Gson().fromJson(base.getData(), BranchListBean.class);
                        // Every success builds a fresh adapter whose rows show only the branch
                        // name.
                        mAdapter = new AAComAdapter<BranchItem>(getContext(), R.layout.branch_list_item, bean.getBranch()) {
                            @Override
                            public void convert(AAViewHolder holder, BranchItem item) {
                                holder.getTextView(R.id.title).setText(item.getName());
                            }
                        };
                        mListView.setAdapter(mAdapter);
                    } else {
                        ToastUtils.showToast(base.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Unlike a refused reply, a request failure shows the generic http_error text and
                // leaves the list unchanged.
                ToastUtils.showToast(R.string.http_error);
                dialogDismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialogDismiss();
            }

            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }
}
