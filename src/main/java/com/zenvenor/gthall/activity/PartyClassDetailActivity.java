/*
 * Loads one party class by the "id" string extra and shows its title, creation time, HTML body and
 * optional cover image. Most views come from xUtils annotation injection; the header's back button
 * and title are found by id. getData posts the id, parses the response data with Gson and, on
 * success, passes the item to setData.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.PartyClassItemBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_news_info)
public class PartyClassDetailActivity extends BaseActivity {
    @ViewInject(R.id.share)
    private ImageView rightIv;
    @ViewInject(R.id.new_iv)
    private ImageView new_iv;
    @ViewInject(R.id.news_title)
    private TextView newsTitle;
    @ViewInject(R.id.type)
    private TextView type;
    @ViewInject(R.id.time)
    private TextView time;
    @ViewInject(R.id.content)
    private WebView content;
    /**
     * Read from the intent in initView just before getData sends it.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title=findViewById(R.id.title);
        title.setText("详情");
        // The share slot is made visible and shows a text icon.
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.text_small_ic);
        id=getIntent().getStringExtra("id");
        getData();
    }

    private void getData() {
        // Offline, nothing is loaded and the page stays empty.
        if(!HttpUtil.isNetworkConnected(this)){
            noNetError();
            return;
        }
        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            ob.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this,
                Constants.PARTY_CLASS_DETAIL_URL), new org.xutils
                .common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e(TAG, "result ===>" + result);
                BaseBean bean = BaseBean.praseJSONObject(result);
                if (bean != null) {
                    if (bean.getRet() == 1) {
                        // Here the data field holds a single item object, not a paged list as in
                        // PartyClassActivity.
                        PartyClassItemBean mt=new Gson().fromJson(bean.getData(),PartyClassItemBean.class);
                        setData(mt);
                    } else {
                        ToastUtils.showToast(bean.getMsg());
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

    private void setData(PartyClassItemBean mt) {
        newsTitle.setText(mt.getTitle());
        time.setText(Tool.formatDate(mt.getCreate_date(),"yyyy-MM-dd HH:mm"));
        // The body is passed through Tool.getNewContent and loaded as inline UTF-8 HTML, not from
        // a URL.
        content.loadData(Tool.getNewContent(mt.getContent()), "text/html; charset=UTF-8", "UTF-8");
        // The cover is fetched only when an image URL is present; otherwise the layout's default
        // stays.
        if(!TextUtils.isEmpty(mt.getImg()))
            Glide.with(context).load(mt.getImg()).into(new_iv);
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the base class sees the click, whereas the other screens call
        // super first.
        switch (v.getId()){
            case R.id.back:
                exitActivity();
                break;
        }
        super.onClick(v);
    }
}
