/*
 * Shows the signed-in user's score statistics. When the view is created it posts the user id,
 * branch id and a type of 2 to the charts endpoint, then fills two summary fields and a ranking
 * list from the reply. Which views are visible, and how clicks behave, depend on the duty string
 * that SqlUtil stores for the current user: a duty containing "1" shows the leader text and hides
 * the personal store block. Tapping a ranking row or the user's own store block opens
 * StoreInfoActivity with type 2 and an id. The adapter is created only once a successful reply
 * arrives, and the row click handler reads it.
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
import android.widget.LinearLayout;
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

/**
 * desc   : 统计分析---用户
 */

public class StatisticsAnalysisUserFragment extends BaseFragment{
    private String TAG="StatisticsAnalysisUserFragment";
    private MyListView listView;
    /**
     * Assigned only inside a successful charts reply, so it stays null until then.
     */
    private AAComAdapter adapter;
    /**
     * store shows the user's grade and rank the user's place, both from the reply; leader replaces
     * the personal store block when the duty contains "1".
     */
    private TextView store,rank,leader;
    private ScrollView scrollView;
    private LinearLayout user_store_layout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statisticalanalysis_user,container,false);
        listView = (MyListView) view.findViewById(R.id.listview);
        store=(TextView)view.findViewById(R.id.store);
        rank=(TextView)view.findViewById(R.id.rank);
        scrollView=(ScrollView)view.findViewById(R.id.scrollView);
        leader=(TextView)view.findViewById(R.id.leader);
        user_store_layout=(LinearLayout)view.findViewById(R.id.user_store_layout);
        RelativeLayout my_store_layout=(RelativeLayout)view.findViewById(R.id.my_store_layout);
        // The fragment itself is the listener, so taps on this block land in onClick below.
        my_store_layout.setOnClickListener(this);

        // The request only starts here; its reply arrives later through the callback, after the
        // visibility below is set.
        getData();
        // This uses contains rather than equals, so any duty string holding "1", for example "12",
        // takes the leader branch.
        if(SqlUtil.getUser().getDuty().contains("1")){
            leader.setVisibility(View.VISIBLE);
            user_store_layout.setVisibility(View.GONE);
        }else{
            leader.setVisibility(View.GONE);
            user_store_layout.setVisibility(View.VISIBLE);
        }



        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so listView is already assigned when the
        // listener is attached.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter built in the success callback of getData.
                RankItem item = (RankItem) adapter.getItem(position);
                // Unlike onCreateView, these checks need the duty to equal "1" or "2" exactly. Any
                // other duty, including an empty one, ignores the tap. Both branches open the same
                // screen with type 2 and the row's id.
                if(!TextUtils.isEmpty(SqlUtil.getUser().getDuty())&& SqlUtil.getUser().getDuty().equals("1")){
                    Intent intent=new Intent(getContext(), StoreInfoActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("id",item.getId());
                    startActivity(intent);
                }else if(!TextUtils.isEmpty(SqlUtil.getUser().getDuty())&& SqlUtil.getUser().getDuty().equals("2")){
                    Intent intent=new Intent(getContext(), StoreInfoActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("id",item.getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.my_store_layout:
                // Only users whose duty lacks "1" open their own store info. The id becomes a
                // string through concatenation with "".
                if(!SqlUtil.getUser().getDuty().contains("1")){
                    Intent intent = new Intent(getContext(), StoreInfoActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("id",SqlUtil.getUser().getId()+"");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Without a network it reports through noNetError and sends nothing, so the list stays empty
     * and adapter stays null.
     */
    private void getData(){
        if(!HttpUtil.isNetworkConnected(getContext())){
            noNetError();
            return;
        }
        // Each of the callbacks below closes the progress dialog opened here.
        dialogShow();
        JSONObject ob=new JSONObject();
        // A failed put is only logged, and the request is still sent with whatever fields were
        // added.
        try {
            ob.put("userId",SqlUtil.getUser().getId());
            ob.put("branchId",SqlUtil.getUser().getBranchId());
            ob.put("type",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        MyLog.e("ssss","herer is ob===>"+ob.toString());

        // Tool.getParams combines the JSON body, the context and the GETCHARTS constant into the
        // request. xUtils delivers these callbacks on the main thread, so views are changed
        // directly.
        x.http().post(Tool.getParams(ob.toString(),getContext(), Constants.GETCHARTS), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e(TAG,"result ===>"+result);
                // A null parse result is ignored without any message. A ret of 1 means success,
                // and any other ret shows the server's msg as a toast.
                BaseBean bean = BaseBean.praseJSONObject(result);
                if(bean!=null){
                    if(bean.getRet()==1){
                        // The data payload is parsed with Gson into the grade, the places and the
                        // ranked item list.
                        RankListBean rankListBean = new Gson().fromJson(bean.getData(),RankListBean.class);
                        store.setText(rankListBean.getGrade()+"");
                        rank.setText(rankListBean.getPlaces()+"");
                        // Each successful reply replaces the adapter, and convert runs once per
                        // row that is bound, with that row's RankItem.
                        adapter = new AAComAdapter<RankItem>(getContext(),R.layout.rank_list_item,rankListBean.getList()) {
                            @Override
                            public void convert(AAViewHolder holder, RankItem item) {
                                TextView userName = holder.getTextView(R.id.name);
                                TextView grade = holder.getTextView(R.id.store);
                                TextView rank_num=holder.getTextView(R.id.rank_num);
                                ImageView rank_img=(ImageView)holder.getView(R.id.rank_img);
                                View top_line=holder.getView(R.id.top_line);

                                // The separator line shows only on the row at position 3, the
                                // fourth row, just after the three medal rows.
                                if(holder.getPosition()==3){
                                    top_line.setVisibility(View.VISIBLE);
                                }else{
                                    top_line.setVisibility(View.GONE);
                                }

                                // Positions 0, 1 and 2 show the rank1, rank2 and rank3 images
                                // instead of a number.
                                if(holder.getPosition()==0){
                                    rank_num.setVisibility(View.GONE);
                                    rank_img.setVisibility(View.VISIBLE);
                                    rank_img.setImageResource(R.mipmap.rank1);
                                }else if(holder.getPosition()==1){
                                    rank_num.setVisibility(View.GONE);
                                    rank_img.setVisibility(View.VISIBLE);
                                    rank_img.setImageResource(R.mipmap.rank2);
                                }else if(holder.getPosition()==2){
                                    rank_num.setVisibility(View.GONE);
                                    rank_img.setVisibility(View.VISIBLE);
                                    rank_img.setImageResource(R.mipmap.rank3);
                                }else{
                                    rank_num.setVisibility(View.VISIBLE);
                                    // INVISIBLE rather than GONE keeps the image's space so the
                                    // numbers line up. The text is position + 1, so position 3
                                    // shows "4".
                                    rank_img.setVisibility(View.INVISIBLE);
                                    rank_num.setText(holder.getPosition()+1+"");
                                }


                                userName.setText(item.getName());
                                grade.setText(item.getGrade()+"");

                            }
                        };
                        listView.setAdapter(adapter);
                        // Returns the enclosing ScrollView to its top once the list has been
                        // filled.
                        scrollView.smoothScrollTo(0,0);
                    }else{
                        ToastUtils.showToast(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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
