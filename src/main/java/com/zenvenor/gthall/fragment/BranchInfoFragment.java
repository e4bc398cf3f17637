/*
 * Shows one branch's details in thirteen TextViews. onCreateView reads branchId from the
 * arguments, binds the views and calls getData, which posts the id to the BRANCH_INFO endpoint
 * through xUtils. onSuccess parses the reply with BaseBean; when ret is 1 it decodes the data with
 * Gson into BranchInfoBean and gives each view one value from its branch, and for any other ret it
 * toasts the server message. dialogShow runs before the request and dialogDismiss in every
 * callback.
 */
package com.zenvenor.gthall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.BranchInfoBean;
import com.zenvenor.gthall.bean.BranchItem;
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

public class BranchInfoFragment extends BaseFragment  {
    private BranchItem mBranchItem;
    private TextView shuji;
    private TextView tongzhanweiyuan;
    private TextView zuzhiweiyuan;
    private TextView qunzhongweiyuan;
    private TextView jijianweiyuan;
    private TextView xuanchuanweiyuan;
    private TextView xuexiweiyuan;
    private TextView baoweiweiyuan;
    private TextView qingnianweiyuan;
    private TextView huanjietime;
    private TextView xianyourenshu;
    private TextView dangyuan;
    private TextView create_time;
    /**
     * Set by the argument constructor, then overwritten from the arguments in onCreateView; the
     * request uses the value read there.
     */
    private String branchId;
    /**
     * Framework re-creation uses this constructor; the branch then comes back from the arguments.
     */
    public BranchInfoFragment(){

    }
    /**
     * The branch is also kept in the arguments Bundle, so that a re-created fragment has it.
     */
    @SuppressLint("ValidFragment")
    public BranchInfoFragment(String branchid){
        branchId=branchid;
        Bundle args = new Bundle();
        args.putString("branchId", branchid);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_branch_info,container,false);
        // Reading the arguments lets a fragment re-created through the empty constructor recover
        // its id; with no arguments branchId stays null.
        if (getArguments() != null) {
            branchId = getArguments().getString("branchId");
        }
        shuji=(TextView)view.findViewById(R.id.shuji);
        tongzhanweiyuan=(TextView)view.findViewById(R.id.tongzhanweiyuan);
        zuzhiweiyuan=(TextView)view.findViewById(R.id.zuzhiweiyuan);
        qunzhongweiyuan=(TextView)view.findViewById(R.id.qunzhongweiyuan);
        jijianweiyuan=(TextView)view.findViewById(R.id.jijianweiyuan);
        xuanchuanweiyuan=(TextView)view.findViewById(R.id.xuanchuanweiyuan);
        xuexiweiyuan=(TextView)view.findViewById(R.id.xuexiweiyuan);
        baoweiweiyuan=(TextView)view.findViewById(R.id.baoweiweiyuan);
        qingnianweiyuan=(TextView)view.findViewById(R.id.qingnianweiyuan);
        huanjietime=(TextView)view.findViewById(R.id.huanjietime);
        xianyourenshu=(TextView)view.findViewById(R.id.xianyourenshu);
        dangyuan=(TextView)view.findViewById(R.id.dangyuan);
        create_time=(TextView)view.findViewById(R.id.create_time);
        // Runs after every view is bound, because the callback writes straight into these fields.
        getData(branchId);
        return view;
    }
   public void getData(String branchId){
       // When offline it returns with no dialog and no message, so the views keep what the layout
       // shows.
       if (!HttpUtil.isNetworkConnected(getContext())) {
           return;
       }
       dialogShow();
       JSONObject ob = new JSONObject();
       try {
           // A null branchId makes put drop the key, so the body is then an empty object.
           ob.put("branchId", branchId);
       } catch (JSONException e) {
           e.printStackTrace();
       } catch (Exception e) {
           e.printStackTrace();
       }
       MyLog.e("ssss", "herer is ob===>" + ob.toString());
       x.http().post(Tool.getParams(ob.toString(), getContext(), Constants.BRANCH_INFO), new org.xutils.common.Callback.CommonCallback<String>() {
           @Override
           public void onSuccess(String result) {
               // dialogDismiss is also called by onFinished, which xUtils runs after onSuccess,
               // onError or onCancelled, so it has to cope with a second call.
               dialogDismiss();
               BaseBean baseBean = BaseBean.praseJSONObject(result);
               // If praseJSONObject gives null, the result is dropped with no message.
               if (baseBean != null) {
                   if (baseBean.getRet() == 1) {
                       // getData holds the payload as JSON text; Gson maps it onto BranchInfoBean
                       // by field name.
                       BranchInfoBean branchInfoBean = new Gson().fromJson(baseBean.getData(), BranchInfoBean.class);
                       shuji.setText(branchInfoBean.getBranch().getShuji());
                       tongzhanweiyuan.setText(branchInfoBean.getBranch().getTongzhan());
                       zuzhiweiyuan.setText(branchInfoBean.getBranch().getZzwy());
                       qunzhongweiyuan.setText(branchInfoBean.getBranch().getQunzhong());
                       jijianweiyuan.setText(branchInfoBean.getBranch().getJijian());
                       xuanchuanweiyuan.setText(branchInfoBean.getBranch().getXcwy());
                       xuexiweiyuan.setText(branchInfoBean.getBranch().getXuexi());
                       baoweiweiyuan.setText(branchInfoBean.getBranch().getBaowei());
                       qingnianweiyuan.setText(branchInfoBean.getBranch().getQingnian());
                       // Concatenating with an empty string turns each value into text, so setText
                       // never receives an int that Android would read as a resource id.
                       huanjietime.setText(""+branchInfoBean.getBranch().getChangeDate());
                       xianyourenshu.setText(""+branchInfoBean.getBranch().getTotal());
                       dangyuan.setText(""+branchInfoBean.getBranch().getPartyNum());
                       create_time.setText(""+branchInfoBean.getBranch().getEstablishedDate());

                   } else {
                       // Any ret other than 1 leaves the views as they were and toasts the server
                       // message.
                       ToastUtils.showToast(baseBean.getMsg());
                   }
               }
           }

           @Override
           public void onError(Throwable ex, boolean isOnCallback) {
               // Errors are only logged; the user sees the dialog close and nothing else.
               ex.printStackTrace();
               dialogDismiss();
           }

           @Override
           public void onCancelled(Callback.CancelledException cex) {
               dialogDismiss();
           }

           @Override
           public void onFinished() {
               dialogDismiss();
           }

       });

   }
}
