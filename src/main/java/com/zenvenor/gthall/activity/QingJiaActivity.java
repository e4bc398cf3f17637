/*
 * Leave-request form: the user enters a reason for the item whose id arrives in the Intent.
 * Confirm trims the reason and refuses an empty one. Otherwise type 0 sends it to the APPLY
 * endpoint with a fixed type field of 2, and any other type sends it to MEETING_APPLY without that
 * field. The server message is always shown, and only ret 1 closes the screen.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 功能描述:请假
 */
public class QingJiaActivity extends BaseActivity {
    /**
     * Id of the item the leave is asked for; sent as the "id" field.
     */
    private String id;
    private EditText mReson;
    /**
     * Chooses the endpoint. Bundle.getInt returns 0 when the key is missing, which selects
     * getData.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qingjia);
        id = getIntent().getExtras().getString("id");
        type = getIntent().getExtras().getInt("type");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The activity itself handles the back and confirm clicks; onClick calls
        // BaseActivity.onClick first.
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("请假");
        mReson = (EditText) findViewById(R.id.reson);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.confirm:
                // Trimmed, so a reason made only of spaces counts as empty and is refused.
                String str = mReson.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showToast("请填写请假事由");
                } else {
                    if(type==0){
                        getData(str);
                    }else{
                        getData2(str);
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Posts id, the stored user's id, a fixed type of 2 and the reason to APPLY. Without a network
     * connection nothing is sent.
     */
    private void getData(String reson) {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        final JSONObject ob = new JSONObject();
        try {
            ob.put("id", id);
            // The user id comes from the locally stored user returned by SqlUtil.
            ob.put("userId", SqlUtil.getUser().getId());
            ob.put("type", 2);
            ob.put("reason", reson);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), QingJiaActivity.this, Constants.APPLY), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                // The dialog is dismissed here and again in onFinished.
                dialogDismiss();
                if (baseBean != null) {
                    // The message is shown whatever ret is; only ret 1 finishes the activity.
                    ToastUtils.showToast(baseBean.getMsg());
                    if (baseBean.getRet() == 1) {

                        finish();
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
     * Same flow as getData, but posts to MEETING_APPLY and sends no type field.
     */
    private void getData2(String reson) {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        final JSONObject ob = new JSONObject();
        try {
            ob.put("id", id);
            ob.put("userId", SqlUtil.getUser().getId());
            ob.put("reason", reson);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), QingJiaActivity.this, Constants.MEETING_APPLY), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                dialogDismiss();
                if (baseBean != null) {
                    ToastUtils.showToast(baseBean.getMsg());
                    if (baseBean.getRet() == 1) {
                        finish();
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
