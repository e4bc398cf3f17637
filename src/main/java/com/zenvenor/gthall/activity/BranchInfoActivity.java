/*
 * Displays the details of one branch. onCreate reads the branch id from the launching intent and
 * initView binds the text views. getData then posts the id to the branch-info endpoint, and when
 * the wrapped reply reports success it fills every view from the parsed BranchInfoBean. A progress
 * dialog is shown before the request and dismissed from the callbacks. A missing network, an
 * unreadable reply and a transport error are passed to the BaseActivity helpers noNetError,
 * httpDataError and httpError.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.view.View;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BranchInfoActivity extends BaseActivity {

    /**
     * These views only display data: each is bound once in initView and written only in the
     * success path of getData.
     */
    private TextView name,shuji,tongzhanweiyuan,zuzhiweiyuan,qunzhongweiyuan,jijianweiyuan,xuanchuanweiyuan,xuexiweiyuan,baoweiweiyuan,qingnianweiyuan,
    huanjietime,xianyourenshu,dangyuan,create_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_info);

        // getExtras() is dereferenced directly, so the launching intent must carry extras; the id
        // read here becomes the only field of the request body.
        branchId = getIntent().getExtras().getString("branchId");

        // Views must be bound before getData runs, because the response callback writes into them.
        initView();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The activity itself is the click listener; onClick below handles the back button.
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("支部信息");


        shuji=findViewById(R.id.shuji);
        name=findViewById(R.id.name);
        tongzhanweiyuan=findViewById(R.id.tongzhanweiyuan);
        zuzhiweiyuan=findViewById(R.id.zuzhiweiyuan);
        qunzhongweiyuan=findViewById(R.id.qunzhongweiyuan);
        jijianweiyuan=findViewById(R.id.jijianweiyuan);
        xuanchuanweiyuan=findViewById(R.id.xuanchuanweiyuan);
        xuexiweiyuan=findViewById(R.id.xuexiweiyuan);
        baoweiweiyuan=findViewById(R.id.baoweiweiyuan);
        qingnianweiyuan=findViewById(R.id.qingnianweiyuan);
        huanjietime=findViewById(R.id.huanjietime);
        xianyourenshu=findViewById(R.id.xianyourenshu);
        dangyuan=findViewById(R.id.dangyuan);
        create_time=findViewById(R.id.create_time);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private String branchId;
    private BranchItem mBranchItem;
    private void getData() {
        // Without a connection no dialog is shown and no request is sent; noNetError reports the
        // problem instead.
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();

        // The request body is a JSON object with the single key branchId; it is passed to
        // Tool.getParams together with the endpoint constant to build the xUtils RequestParams.
        JSONObject ob = new JSONObject();
        try {
            ob.put("branchId", branchId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss","herer is ob===>"+ob.toString());
        RequestParams requestParams = Tool.getParams(ob.toString(), this, Constants.BRANCH_INFO);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dialogDismiss();
                MyLog.e(TAG, "result ===>" + data);
                // A null result means the reply could not be read as the common wrapper; ret 1
                // marks success, and any other value shows the wrapper's msg to the user.
                BaseBean bb = BaseBean.praseJSONObject(data);//解析BaseBean
                if (bb != null) {
                    if (bb.getRet() == 1) {//请求成功

                        // The wrapper's data payload is parsed a second time with Gson into
                        // BranchInfoBean, and every view reads from the branch object inside it.
                        BranchInfoBean bean = new Gson().fromJson(bb.getData(), BranchInfoBean.class);
                        name.setText(bean.getBranch().getName());
                        shuji.setText(bean.getBranch().getShuji());
                        tongzhanweiyuan.setText(bean.getBranch().getTongzhan());
                        zuzhiweiyuan.setText(bean.getBranch().getZzwy());
                        qunzhongweiyuan.setText(bean.getBranch().getQunzhong());
                        jijianweiyuan.setText(bean.getBranch().getJijian());
                        xuanchuanweiyuan.setText(bean.getBranch().getXcwy());
                        xuexiweiyuan.setText(bean.getBranch().getXuexi());
                        baoweiweiyuan.setText(bean.getBranch().getBaowei());
                        qingnianweiyuan.setText(bean.getBranch().getQingnian());
                        // Prefixing "" makes each argument a String, so setText never receives a
                        // bare int, which TextView would take as a resource id; a null value is
                        // shown as the text null.
                        huanjietime.setText(""+bean.getBranch().getChangeDate());
                        xianyourenshu.setText(""+bean.getBranch().getTotal());
                        dangyuan.setText(""+bean.getBranch().getPartyNum());
                        create_time.setText(""+bean.getBranch().getEstablishedDate());

                    } else {
                        ToastUtils.showToast(bb.getMsg());
                    }
                } else {
                    httpDataError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {//请求异常后的回调方法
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
                // onFinished runs after any of the other callbacks, so this dismissal covers every
                // outcome of the request.
                dialogDismiss();
            }
        });
    }
}
