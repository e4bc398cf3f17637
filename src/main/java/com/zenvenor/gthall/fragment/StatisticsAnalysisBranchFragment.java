/*
 * Shows a branch ranking: it posts the user's id and branch id, then fills in the branch's own
 * grade and place and a ranked list of branches. The first three rows show medal images, and later
 * rows show their place number. Tapping the own-branch panel opens store details for the user's
 * branch. Tapping a list row does the same for that row's branch, but only for users whose duty is
 * "1".
 */
package com.zenvenor.gthall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.StoreInfoActivity;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.RankItem;
import com.zenvenor.gthall.bean.RankListBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.MyListView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class StatisticsAnalysisBranchFragment extends BaseFragment {
    private MyListView listView;
    private TextView store;
    private TextView rank;
    private ScrollView scrollView;
    private AAComAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_statisticalanalysis_branch, container, false);
        listView = (MyListView) v.findViewById(R.id.listview);
        store = (TextView) v.findViewById(R.id.store);
        rank = (TextView) v.findViewById(R.id.rank);
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.my_store_layout);
        // Taps on the own-branch panel are routed to this fragment's onClick.
        layout.setOnClickListener(this);
        // The request starts here, before onActivityCreated adds the row listener; the adapter is
        // only set once the reply arrives.
        getData();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list has no rows until the reply sets the adapter, so adapter is already set by the
        // time a row can be tapped.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only users whose duty is exactly "1" can open a branch's details. For any other
                // duty, or an empty one, the tap does nothing.
                if (!TextUtils.isEmpty(SqlUtil.getUser().getDuty()) && SqlUtil.getUser().getDuty().equals("1")) {
                    RankItem item = (RankItem) adapter.getItem(position);
                    Intent intent = new Intent(getContext(), StoreInfoActivity.class);
                    intent.putExtra("type", 1);
                    // Type 1 with the row's id opens the store details for that branch. The
                    // own-branch panel sends the same pair with the user's branch id.
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.my_store_layout) {
            Intent intent = new Intent(getContext(), StoreInfoActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("id", SqlUtil.getUser().getBranchId());
            startActivity(intent);

        }
    }

    private String TAG = "StatisticsAnalysisUserFragment";

    /**
     * Requests the ranking with type 1. On ret 1 it parses the data part into a RankListBean and
     * builds a new adapter; otherwise it shows the reply's message.
     */
    private void getData() {
        if (!HttpUtil.isNetworkConnected(getContext())) {
            noNetError();
            return;
        }
        dialogShow();
        final JSONObject ob = new JSONObject();
        try {
            ob.put("userId", SqlUtil.getUser().getId());
            ob.put("branchId", SqlUtil.getUser().getBranchId());
            ob.put("type", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), getContext(), Constants.GETCHARTS), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e(TAG, "result ===>" + result);
                BaseBean b = BaseBean.praseJSONObject(result);
                if (b != null) {
                    if (b.getRet() == 1) {
                        // The ranking sits in the reply's data field, which is parsed again as its
                        // own object.
                        RankListBean bean = new Gson().fromJson(b.getData(), RankListBean.class);
                        store.setText("" + bean.getGrade());
                        rank.setText("" + bean.getPlaces());
                        // A new adapter is made on every load, replacing the one the row click
                        // listener reads.
                        adapter = new AAComAdapter<RankItem>(getContext(), R.layout.rank_list_item, bean.getList()) {
                            @Override
                            public void convert(AAViewHolder mHolder, RankItem item) {
                                TextView name = mHolder.getTextView(R.id.name);
                                // This local store is the row's grade view, and inside convert it
                                // hides the fragment's store field.
                                TextView store = mHolder.getTextView(R.id.store);
                                TextView rankNum = mHolder.getTextView(R.id.rank_num);
                                ImageView rankImg = (ImageView) mHolder.getView(R.id.rank_img);
                                View topLine = mHolder.getView(R.id.top_line);
                                // The divider shows only above the fourth row, the first one after
                                // the three medal rows.
                                if (mHolder.getPosition() == 3) {
                                    topLine.setVisibility(View.VISIBLE);
                                } else {
                                    topLine.setVisibility(View.GONE);
                                }
                                // Each branch sets both the number and the image, because a reused
                                // row view may still carry the previous row's state.
                                if (mHolder.getPosition() == 0) {
                                    rankNum.setVisibility(View.GONE);
                                    rankImg.setVisibility(View.VISIBLE);
                                    rankImg.setImageResource(R.mipmap.rank1);
                                } else if (mHolder.getPosition() == 1) {

                                    rankNum.setVisibility(View.GONE);
                                    rankImg.setVisibility(View.VISIBLE);
                                    rankImg.setImageResource(R.mipmap.rank2);
                                } else if (mHolder.getPosition() == 2) {

                                    rankNum.setVisibility(View.GONE);
                                    rankImg.setVisibility(View.VISIBLE);
                                    rankImg.setImageResource(R.mipmap.rank3);
                                } else {
                                    // From the fourth row on, the place is position plus one, so
                                    // position 3 shows "4". The image is made invisible rather
                                    // than gone, so it still takes up its space.
                                    rankNum.setVisibility(View.VISIBLE);
                                    rankImg.setVisibility(View.INVISIBLE);
                                    rankNum.setText("" + (mHolder.getPosition() + 1));
                                }

                                name.setText(item.getName());
                                store.setText("" + item.getGrade());
                            }
                        };
                        listView.setAdapter(adapter);
                        // Scrolls the outer view back to the top once the list is filled.
                        scrollView.smoothScrollTo(0,0);
                    } else {
                        ToastUtils.showToast(b.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is only logged and the dialog closed; no message is shown.
                ex.printStackTrace();
                dialogDismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialogDismiss();
            }

            @Override
            public void onFinished() {
                // onFinished closes the dialog too, so it is dismissed on every outcome.
                dialogDismiss();
            }
        });
    }
}
