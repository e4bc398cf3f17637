/*
 * Shows the detail page of one party-news item, identified by the "id" extra: its title, source,
 * date, HTML body and image. onCreate reads the id, binds the views and configures the WebView in
 * initView, then getData posts the id to the detail endpoint and fills the views from the reply.
 * The pending request is kept in `request` so onDestroy can cancel it before releasing the
 * WebView.
 */
package com.zenvenor.gthall.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class PartyDynamicInfoActivity extends BaseActivity {
    private String id;
    private TextView newsTitle,type,time;
    private WebView content;
    private ImageView new_iv,rightIv;
    private String branchId;
    /**
     * Handle of the detail request; kept only so onDestroy can cancel it.
     */
    private Callback.Cancelable request;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info);
        // The starting intent must carry extras with an "id" string; getExtras() returns null when
        // there are none, and this line then throws.
        id=getIntent().getExtras().getString("id");
        initView();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        // Clicks on back go to this activity's onClick, which finishes it.
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("详情");

        newsTitle = (TextView)findViewById(R.id.news_title);
        type = (TextView) findViewById(R.id.type);
        time = (TextView) findViewById(R.id.time);
        content =(WebView) findViewById(R.id.content);
        new_iv = (ImageView)findViewById(R.id.new_iv);

        WebSettings webSettings = content.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A text zoom of 300 draws web text at three times its normal size.
        webSettings.setTextZoom(300);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // support zoom
        webSettings.setBuiltInZoomControls(true);

        // A wide viewport together with overview mode makes the page start zoomed out to the
        // screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDatabaseEnabled(true);
        // The body is always fetched fresh, never from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSupportZoom(true);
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
     * 按最大宽度设置图片控件的宽度，高度自适应，最大高度为宽度的5倍。
     *
     * @param ctx       上下文
     * @param imageView ImageView
     * @param maxWidth  最大的宽度(px)，小于1时取屏幕宽度
     */
    public void autoSizeImageViewHeight(Context ctx, ImageView imageView, int maxWidth) {
        if (ctx == null || imageView == null) {
            return;
        }
        if (maxWidth < 1) {
            maxWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = maxWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(params);
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxWidth * 5);
    }

    private void getData(){
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            ob.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e("ssss","herer is ob===>"+ob.toString());
        // Tool.getParams builds the request from the JSON body and the detail endpoint; the
        // returned handle is what onDestroy cancels.
        request = x.http().post(Tool.getParams(ob.toString(),this, Constants.TRENDS_INFO), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e(TAG,"result"+" ===>"+result);
                // A null result from the parse goes to httpDataError; otherwise the data field is
                // parsed again into the detail bean.
                BaseBean baseBean= BaseBean.praseJSONObject(result);
                if (baseBean!=null){
                    if (baseBean.getRet()==1){
                        PartyDynamicInfoBean bean=new Gson().fromJson(baseBean.getData(), PartyDynamicInfoBean.class);

                        newsTitle.setText(bean.getTitle());
                        type.setText(bean.getSource());
                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                        // createDate is formatted as epoch milliseconds; a value of 0 or less
                        // leaves the time view unchanged.
                        if(bean.getCreateDate()>0){
                            time.setText(sdf.format(bean.getCreateDate()));
                        }
                        // The HTML string is loaded with no base URL, so relative links and images
                        // in it have no base to resolve against.
                        content.loadDataWithBaseURL(null,bean.getContent(), "text/html", "utf-8", null);
                        // Glide loads the image URL into new_iv and ties the load to this
                        // activity's lifecycle.
                        Glide.with(PartyDynamicInfoActivity.this).load(bean.getImg()).into(new_iv);
                    }else {
                     ToastUtils.showToast(baseBean.getMsg());
                    }
                }else {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An answer still on its way must not reach the destroyed page.
        if (request != null) {
            request.cancel();
        }
        // The WebView's child views are removed before destroy() releases it; it must not be used
        // after this.
        content.reload();
        content.removeAllViews();
        content.destroy();
        finish();
    }
}
