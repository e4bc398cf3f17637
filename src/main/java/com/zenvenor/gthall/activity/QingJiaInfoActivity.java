/*
 * Shows one leave record, passed as the "obj" extra, with its activity name, start time,
 * applicant, modify time and reason. It lets an approver agree or reject it. The approval bar
 * appears only for a user whose duty is "2" and a record whose status is 0. Agree sends status 1
 * and reject sends status 2, to MEETING_AUDIT when type is 1 and to AUDIT otherwise. On ret 1 the
 * bar is hidden and result code 1 is set for the caller, while the screen stays open.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.QingJiaListItem;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 功能描述:请假审核详情
 */
public class QingJiaInfoActivity extends BaseActivity {
    /**
     * Must be a QingJiaListItem; its id is the one sent in the audit request.
     */
    private QingJiaListItem item;
    private RelativeLayout shenpi_layout;
    private TextView reject, agree;
    /**
     * 1 selects the meeting audit endpoint; any other value, including the 0 default of getInt,
     * selects AUDIT.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenpi_info);
        item = (QingJiaListItem) getIntent().getExtras().get("obj");
        type = getIntent().getExtras().getInt("type");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("审批详情");
        TextView activeNameTv = (TextView) findViewById(R.id.act_name);
        TextView startTimeTv = (TextView) findViewById(R.id.start_time);
        TextView nameTv = (TextView) findViewById(R.id.name);
        TextView timeTv = (TextView) findViewById(R.id.modify_time);
        TextView resonTv = (TextView) findViewById(R.id.reson);
        // Minute precision, with no seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        activeNameTv.setText(item.getActvName());
        // SimpleDateFormat.format accepts a Date or a Number of milliseconds and throws
        // IllegalArgumentException for other types.
        startTimeTv.setText(sdf.format(item.getStartdate()));
        nameTv.setText(item.getName());
        timeTv.setText(sdf.format(item.getModify_date()));
        resonTv.setText(item.getReason());
        shenpi_layout = (RelativeLayout) findViewById(R.id.shenpi_layout);
        reject = (TextView) findViewById(R.id.reject);
        agree = (TextView) findViewById(R.id.agree);
        reject.setOnClickListener(this);
        agree.setOnClickListener(this);
        // Example: duty "2" with status 0 shows the bar; duty "2" with status 1, or any other
        // duty, hides it.
        if (!TextUtils.isEmpty(SqlUtil.getUser().getDuty()) && SqlUtil.getUser().getDuty().equals("2")) {
            if (item.getQingjia_status() == 0) {
                shenpi_layout.setVisibility(View.VISIBLE);
            } else {
                shenpi_layout.setVisibility(View.GONE);
            }
        } else {
            shenpi_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.agree:
                // Agree is status 1 and reject is status 2; type only picks the endpoint.
                if(type==1){
                    getData2(1);
                }else{
                    getData(1);
                }

                break;
            case R.id.reject:
                if(type==1){
                    getData2(2);
                }else{
                    getData(2);
                }

                break;
        }
    }

    /**
     * Posts the record id and the chosen status to AUDIT. Without a network connection nothing is
     * sent.
     */
    private void getData(int status) {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        final JSONObject ob = new JSONObject();
        try {
            ob.put("id", item.getId());
            ob.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), QingJiaInfoActivity.this, Constants.AUDIT), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e(TAG, "result ===>" + result);
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                if (baseBean != null) {
                    if (baseBean.getRet() == 1) {
                        ToastUtils.showToast(baseBean.getMsg());
                        // Hiding the bar stops a second decision from this screen; result code 1
                        // tells the caller the record changed.
                        shenpi_layout.setVisibility(View.GONE);
                        setResult(1);
                    } else {
                        ToastUtils.showToast(baseBean.getMsg());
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
                dialogDismiss();
            }
        });
    }
    /**
     * Same request as getData, sent to MEETING_AUDIT.
     */
    private void getData2(int status) {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        final JSONObject ob = new JSONObject();
        try {
            ob.put("id", item.getId());
            ob.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), QingJiaInfoActivity.this, Constants.MEETING_AUDIT), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e(TAG, "result ===>" + result);
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                if (baseBean != null) {
                    if (baseBean.getRet() == 1) {
                        ToastUtils.showToast(baseBean.getMsg());
                        shenpi_layout.setVisibility(View.GONE);
                        setResult(1);
                    } else {
                        ToastUtils.showToast(baseBean.getMsg());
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
                dialogDismiss();
            }
        });
    }
}
