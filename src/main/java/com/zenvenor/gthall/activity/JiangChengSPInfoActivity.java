/*
 * Shows the details of one reward-approval item passed in the obj extra: the party branch, reward
 * level, year, title and any images. The approve/reject bar appears only when the current user's
 * duty is "2" and the item's status_1 is "0". Tapping agree or reject posts the item id with
 * status 1 or 2 to DESERVES_AUDIT. On success the bar is hidden and result code 1 is set for the
 * calling screen.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.JiangChengSPListItem;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JiangChengSPInfoActivity extends BaseActivity {


    /**
     * The item comes from the obj extra; both the text fields and the approval rules read it.
     */
    private JiangChengSPListItem jiangliItem;
    private TextView item1;
    private TextView item2;
    private TextView item3;
    private TextView item4;
    private RelativeLayout shenpi_layout;
    private TextView reject;
    private TextView agree;
    private TextView item5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiangchengsp_info);
        LinearLayout foot = (LinearLayout) findViewById(R.id.foot);
        // The item must be read before initView, because initView checks its status_1 to decide
        // whether the approval bar is shown.
        jiangliItem = (JiangChengSPListItem) getIntent().getExtras().get("obj");
        initView();
        if (!TextUtils.isEmpty(jiangliItem.getAdmin_name()))
            item1.setText("姓名：" + jiangliItem.getAdmin_name());
        else
            item1.setVisibility(View.GONE);
        item1.setVisibility(View.GONE);
        item2.setText("隶属党组织：" + jiangliItem.getBranch_name());
        item3.setText("奖励级别：" + jiangliItem.getDeserve_type());
        item4.setText("表彰年度：" + jiangliItem.getYear());
        item5.setText("奖励事项：" + jiangliItem.getTitle());
        // The url field may hold several comma-separated addresses; for example, "a.jpg,b.jpg"
        // adds two full-width images with 10 px margins below the details.
        if (!TextUtils.isEmpty(jiangliItem.getUrl())) {
            String[] imgs = jiangliItem.getUrl().split(",");
            for (int i = 0; i < imgs.length; i++) {
                ImageView img = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                img.setLayoutParams(params);
                Glide.with(this).load(imgs[i]).into(img);
                foot.addView(img);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back).setOnClickListener(this);
        TextView titleName = (TextView) findViewById(R.id.title);
        titleName.setText("");
        titleName.setText("审批详情");
        item1 = (TextView) findViewById(R.id.item1);
        item2 = (TextView) findViewById(R.id.item2);
        item3 = (TextView) findViewById(R.id.item3);
        item4 = (TextView) findViewById(R.id.item4);
        item5 = (TextView) findViewById(R.id.item5);
        shenpi_layout = (RelativeLayout) findViewById(R.id.shenpi_layout);
        reject = (TextView) findViewById(R.id.reject);
        agree = (TextView) findViewById(R.id.agree);
        reject.setOnClickListener(this);
        agree.setOnClickListener(this);
        // The bar is shown only when both conditions hold: the current user's duty equals "2" and
        // the item's status_1 equals "0". An empty duty or any other status hides it.
        if (!TextUtils.isEmpty(SqlUtil.getUser().getDuty()) && SqlUtil.getUser().getDuty().equals("2")) {
            if ("0".equals(jiangliItem.getStatus_1()))
                shenpi_layout.setVisibility(View.VISIBLE);
            else
                shenpi_layout.setVisibility(View.GONE);
        } else
            shenpi_layout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Reject sends status 2 and agree sends status 1; both go through getData.
            case R.id.reject: {
                getData(2);
            }
            break;
            case R.id.agree: {
                getData(1);
            }
            break;
        }
    }


    /**
     * type becomes the status field of the audit request, together with the item's id as
     * deservesId.
     */
    private void getData(int type) {
        if (HttpUtil.isNetworkConnected(this)) {
            dialogShow();
            JSONObject ob = new JSONObject();

            try {
                ob.put("deservesId", jiangliItem.getId());
                ob.put("status", type);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyLog.e("ssss", "herer is ob===>" + ob.toString());
            RequestParams params = Tool.getParams(ob.toString(), this, Constants.DESERVES_AUDIT);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dialogDismiss();
                    MyLog.e(TAG, "result ===>" + result);
                    BaseBean bean = BaseBean.praseJSONObject(result);
                    if (bean != null) {
                        // On ret 1 the bar is hidden so the same item cannot be submitted again
                        // from this screen, and setResult(1) reports the change to a caller that
                        // started this screen for a result.
                        if (bean.getRet() == 1) {
                            ToastUtils.showToast(bean.getMsg());
                            shenpi_layout.setVisibility(View.GONE);
                            setResult(1);
                        } else {
                            ToastUtils.showToast(bean.getMsg());
                        }
                    } else {
                        // A null bean means the response could not be parsed; the bar stays
                        // visible so the user can retry.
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
                public void onCancelled(Callback.CancelledException cex) {
                    dialogDismiss();

                }

                @Override
                public void onFinished() {
                    dialogDismiss();

                }
            });
        } else {
            noNetError();
        }
    }

}
