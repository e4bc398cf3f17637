/*
 * Shows the details of one activity record chosen by the launching intent's "id" extra. onCreate
 * binds the views, reads the id and calls getData, which posts {"id": id} and waits for the
 * response. On a successful response the data is parsed into a DangJianHuoDongInfoBean. That bean
 * fills the name, type, start time, place and a comma-joined list of participant names, then
 * drives a QR code built from the activity id. The loading dialog is shown before the request and
 * dismissed again in every callback.
 */
package com.zenvenor.gthall.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DangJianHuoDongInfoBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.QRCodeEncoder;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyActivityInfoActivity extends BaseActivity {
    private TextView mName;
    private TextView mType;
    private TextView mTime;
    private TextView mAddress;
    private TextView mUsers;
    private ImageView code;

    /**
     * Activity id from the intent extras; getData sends it as the request's only field, so it has
     * to be set before getData runs.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myactivity_info);
        initView();
        // initView runs first so the views exist before any response can arrive; getExtras() is
        // used without a check, so the launching intent must carry extras.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("活动详情");

        code = (ImageView) findViewById(R.id.code);
        mType = (TextView) findViewById(R.id.type);
        mName = (TextView) findViewById(R.id.name);
        mTime = (TextView) findViewById(R.id.time);
        mAddress = (TextView) findViewById(R.id.adress);
        mUsers = (TextView) findViewById(R.id.renyuan);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.back){
            finish();
        }
    }

    /**
     * When offline it stops at noNetError, so no dialog is shown and nothing is sent; otherwise it
     * shows the dialog and posts the id to the ACTIVITY_MYINFO endpoint through xUtils.
     */
    private void getData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();

        JSONObject objTotal = new JSONObject();
        try {
            objTotal.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e("ssss", "herer is ob===>" + objTotal.toString());
        RequestParams params = Tool.getParams(objTotal.toString(), this,
                Constants.ACTIVITY_MYINFO);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);
                // praseJSONObject gives null when the body can't be read as the common envelope.
                // Only ret 1 touches the views; any other ret shows the server's message as a
                // toast.
                BaseBean b = BaseBean.praseJSONObject(result);
                dialogDismiss();
                if (b != null) {
                    if (b.getRet() == 1) {
                        Gson gson=new Gson();
                        // The envelope's data string holds the payload, which Gson maps to a bean
                        // holding the activity details and its user list.
                        DangJianHuoDongInfoBean bean =gson.fromJson(b.getData(),DangJianHuoDongInfoBean.class);
                        mName.setText(bean.getActivity().getName());
                        mType.setText(bean.getActivity().getTypename());
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // startdate is a string of epoch milliseconds; Long.valueOf parses it, and
                        // SimpleDateFormat.format accepts the resulting Number as a time, shown to
                        // the minute in the device's time zone.
                        mTime.setText(formatter.format(Long.valueOf(bean.getActivity().getStartdate())));
                        mAddress.setText(bean.getActivity().getPlace());
                        // Joins participant names with commas and no trailing separator: names A,
                        // B, C give "A,B,C", a single name stands alone, and an empty list leaves
                        // the field blank.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < bean.getUserlist().size(); i++) {
                            stringBuffer.append(bean.getUserlist().get(i).getName());
                            if(i<bean.getUserlist().size()-1){
                                stringBuffer.append(",");
                            }
                        }

                        mUsers.setText(stringBuffer.toString());

                        // The QR text is the literal "0," followed by the activity id from the
                        // response, so id 15 gives "0,15".
                        createQrcode("0,"+bean.getActivity().getId());
                    } else {
                        ToastUtils.showToast(b.getMsg());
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
                // xUtils calls onFinished after success, error or cancel, so the dialog is closed
                // here whichever path ran.
                dialogDismiss();
            }


        });

    }

    /**
     * Encodes the text into a 600-pixel QR bitmap through QRCodeEncoder and shows it in the code
     * view; on failure only a short toast appears and the image view keeps its previous content.
     */
    private void createQrcode(String code_string) {
        QRCodeEncoder.encodeQRCode(code_string, 600, new QRCodeEncoder.Delegate() {
            @Override
            public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                code.setImageBitmap(bitmap);
            }

            @Override
            public void onEncodeQRCodeFailure() {
                Toast.makeText(MyActivityInfoActivity.this, "生成中文二维码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
