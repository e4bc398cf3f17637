/*
 * Lists the users of one branch and lets the signed-in user open a user's detail screen. The
 * branch id comes from the constructor and is kept in the fragment arguments. It is read back in
 * onCreateView, and getData then posts it to the branch-user endpoint. A successful reply fills
 * each row with a name, a branch name and a head image. Row taps check the current user's duty
 * string: a duty of "1" or "2" may open any user, while anyone else may open only their own entry.
 */
package com.zenvenor.gthall.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.UserInfoActivity;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.UserInfoBean;
import com.zenvenor.gthall.bean.UserListBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.CircleImageView;
import com.zenvenor.gthall.views.MyListView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class UserInfoFragment extends BaseFragment {
    /**
     * Reloaded from the arguments in onCreateView, so it is restored even when the fragment was
     * built through the no-argument constructor.
     */
    private String branchId;
    private MyListView mListView;
    private AAComAdapter mAdapter;

    /**
     * Android recreates fragments through this constructor; branchId then comes only from the
     * saved arguments.
     */
    public UserInfoFragment() {
    }

    /**
     * The id goes into the arguments as well as the field, because only the arguments Bundle
     * survives when the system rebuilds the fragment.
     */
    @SuppressLint("ValidFragment")
    public UserInfoFragment(String branchId) {
        this.branchId = branchId;
        Bundle args = new Bundle();
        args.putString("branchId", branchId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userinfo,container,false);
        // The arguments override the field. If neither is set, branchId stays null, and
        // JSONObject.put then leaves the key out of the request body.
        if (getArguments() != null) {
            branchId = getArguments().getString("branchId");
        }
        mListView = (MyListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mAdapter is set only by a successful reply, so rows, and therefore taps, exist
                // only after that.
                UserInfoBean item = (UserInfoBean) mAdapter.getItem(position);
                if(!TextUtils.isEmpty(SqlUtil.getUser().getDuty())&& SqlUtil.getUser().getDuty().equals("1")){
                    Intent intent = new Intent(getContext(),UserInfoActivity.class);
                    intent.putExtra("userId",item.getId());
                    startActivity(intent);
                }else if(!TextUtils.isEmpty(SqlUtil.getUser().getDuty())&& SqlUtil.getUser().getDuty().equals("2")){
                    Intent intent = new Intent(getContext(),UserInfoActivity.class);
                    intent.putExtra("userId",item.getId());
                    startActivity(intent);
                }else{
                    // Other duties get a toast unless the row's id matches the signed-in user's
                    // id.
                    if(SqlUtil.getUser().getId()!=item.getId()){
                        ToastUtils.showToast("只能查看本人信息");
                    }else{
                        Intent intent = new Intent(getContext(),UserInfoActivity.class);
                        intent.putExtra("userId",item.getId());
                        startActivity(intent);
                    }
                }

            }
        });
        // The request starts while the view is being built, and the list fills in later from the
        // callback.
        getData(branchId);
        return view;
    }

    /**
     * Takes the branch id as a parameter rather than reading the field. It returns without any
     * message when there is no network, so the list is left without an adapter.
     */
    public void getData(String branchId){
        if(!HttpUtil.isNetworkConnected(getContext())){
            return;
        }
        dialogShow();
        JSONObject ob=new JSONObject();
        try {
            ob.put("branchId",branchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        MyLog.e("ssss","herer is ob===>"+ob.toString());
        // Tool.getParams wraps the JSON body with the context and the LIST_BRANCH_USER constant to
        // form the request.
        x.http().post(Tool.getParams(ob.toString(),getContext(), Constants.LIST_BRANCH_USER), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                BaseBean bean = BaseBean.praseJSONObject(result);
                if (bean != null) {
                    // A ret of 1 is success, and any other ret shows the server message as a
                    // toast. A null parse result is ignored.
                    if (bean.getRet() == 1) {
                        final UserListBean data = new Gson().fromJson(bean.getData(), UserListBean.class);
                        // Each successful reply builds a new adapter over the user list that Gson
                        // parsed from the data payload.
                        mAdapter = new AAComAdapter<UserInfoBean>(getContext(), R.layout.user_list_item, data.getUser()) {
                            @Override
                            public void convert(AAViewHolder holder, UserInfoBean bean) {
                                TextView name = holder.getTextView(R.id.name);
                                TextView branch = holder.getTextView(R.id.branch);
                                CircleImageView head_img = (CircleImageView) holder.getView(R.id.head_img);
                                name.setText(bean.getName());
                                branch.setText(bean.getBranch_name());
                                // Glide shows the head_img mipmap while the image loads, and the
                                // load is tied to the hosting activity.
                                Glide.with(getActivity()).load(bean.getImg()).placeholder(R.mipmap.head_img).into(head_img);
                            }
                        };
                        mListView.setAdapter(mAdapter);
                    } else {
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
