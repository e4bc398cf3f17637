/*
 * Fetches one item and shows its HTML in a WebView. onCreate reads the id and branchId extras, and
 * initView configures the WebView. getData then posts both values as JSON to
 * Constants.PARTYDAY_GETBRANCH. On a ret of 1 the response data is parsed into a
 * PartyDynamicInfoBean and its content string is rendered; any other ret shows the server message,
 * and an unparseable reply goes to httpDataError. initView must run before getData so the WebView
 * field is set when the asynchronous callback arrives.
 */
package com.zenvenor.gthall.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.PartyDynamicInfoBean;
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

public class NewsInfoActivity extends BaseActivity {
    private WebView content;

    private String id;
    private String branchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info2);
        // Both extras are read through getExtras without a null check, so the launching Intent
        // must carry an extras bundle; a missing key just leaves the field null.
        id = getIntent().getExtras().getString("id");
        branchId = getIntent().getExtras().getString("branchId");
        // initView runs first because getData's success callback writes into the content WebView
        // that initView assigns.
        initView();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("详情");
        content = (WebView) findViewById(R.id.content);
        WebSettings setting = content.getSettings();
        setting.setJavaScriptEnabled(true);
        // Text zoom is a percentage, so 200 draws page text at double the normal size.
        setting.setTextZoom(200);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()
        setting.setBuiltInZoomControls(true);//是否使用缩放功能
        setting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        setting.setLoadWithOverviewMode(true);//加载meta自动页面
        setting.setDomStorageEnabled(true);//使用localStorage则必须打开
        setting.setGeolocationEnabled(true);// 启用地理定位
        // File access is switched off here and in the next two lines; the page is loaded as an
        // HTML string, not from a file.
        setting.setAllowFileAccess(false);// 启用或禁止WebView访问文件数据,默认是启用
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        //启用数据库存储
        setting.setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes any resource the HTML references load from the network each time
        // rather than from cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        setting.setSupportZoom(true);//设置此属性，才能显示webview中的缩放按钮
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Sets the view's width to the given pixel value and lets the height wrap, capping the height
     * at five times the width. A width of zero or less falls back to the screen width; for
     * example, on a 1080-pixel-wide display the width becomes 1080 and the max height 5400.
     * Returns without change if the context or view is null, and expects the view to already have
     * layout params.
     */
    public void autoSizeImageViewHeight(Context context, ImageView imageView, int width) {
        if (context == null || imageView == null)
            return;
        DisplayMetrics metric;
        if (width <= 0) {
            metric = context.getResources().getDisplayMetrics();
            width = metric.widthPixels;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(params);
        imageView.setMaxWidth(width);
        imageView.setMaxHeight(width * 5);
    }

    private void getData() {
        // Without a network the request is skipped and noNetError reports it; the progress dialog
        // is not shown in this path.
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            ob.put("id", id);
            ob.put("branchId", branchId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        // Tool.getParams builds the xUtils request from the JSON string and the endpoint constant;
        // the reply arrives on the callbacks below.
        RequestParams mParams = Tool.getParams(ob.toString(), this,
                Constants.PARTYDAY_GETBRANCH);
        x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();

                MyLog.e(TAG, "result ===>" + result);
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                if (baseBean != null) {
                    // Only ret 1 counts as success; any other value shows the server's message as
                    // a toast and leaves the WebView empty.
                    switch (baseBean.getRet()) {
                        case 1:
                            PartyDynamicInfoBean info = new Gson().fromJson(baseBean.getData(), PartyDynamicInfoBean.class);
                            // The content field is loaded as a UTF-8 HTML string; with a null base
                            // URL the page gets about:blank as its origin.
                            content.loadDataWithBaseURL(null, info.getContent(), "text/html", "utf-8", null);
                            break;
                        default:
                            ToastUtils.showToast(baseBean.getMsg());
                            break;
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
            public void onCancelled(Callback.CancelledException cex) {
                dialogDismiss();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the dialog is
                // dismissed in every case.
                dialogDismiss();
            }
        });
    }

}
