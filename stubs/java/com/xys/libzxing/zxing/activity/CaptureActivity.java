// Stand-in for libzxing's CaptureActivity (com.xys.libzxing), which no Maven registry serves: the camera
// scanner is not rebuilt. A plain screen takes the code as typed. Like the app's own copy of the scanner,
// it signs the saved user in for what the code names ("0,<activityId>": a party activity, "1,<meetingId>":
// a meeting), shows the server's message and returns result code 1; the callers read nothing else.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class CaptureActivity extends Activity {

    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeEt = new EditText(this);
        codeEt.setHint("二维码内容");
        Button button = new Button(this);
        button.setText("确定");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanned(codeEt.getText().toString().trim());
            }
        });
        layout.addView(codeEt);
        layout.addView(button);
        setContentView(layout);
    }

    /** The code as read: "0,<id>" signs in for a party activity, "1,<id>" for a meeting. */
    private void scanned(String code) {
        String[] parts = code.split(",");
        if (SqlUtil.getUser() == null) {
            ToastUtils.showToast("请先登录");
            return;
        }
        if (parts.length != 2 || !(parts[0].equals("0") || parts[0].equals("1"))) {
            ToastUtils.showToast("无效的二维码");
            return;
        }
        JSONObject ob = new JSONObject();
        try {
            ob.put("id", parts[1]);
            ob.put("userid", SqlUtil.getUser().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = parts[0].equals("0") ? Constants.ACTIVITY_SIGNACTIVITY : Constants.SIGN_METTING_URL;
        x.http().post(Tool.getParams(ob.toString(), this, url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = BaseBean.praseJSONObject(result);
                if (bean != null) {
                    ToastUtils.showToast(bean.getMsg());
                }
                setResult(1);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("签到失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
