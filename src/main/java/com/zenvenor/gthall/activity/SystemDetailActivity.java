/*
 * Shows a fixed text page chosen by the integer "type" extra. In onCreate, xUtils injects the
 * content view and fields, and then initView reads the extra. setContent then fills a heading and
 * a body for types 1 to 7. Through the @Event binding, the back button closes the screen and the
 * share button is routed to changeTextSize.
 */
package com.zenvenor.gthall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenor.gthall.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_system_detail)
public class SystemDetailActivity extends BaseActivity {

    @ViewInject(R.id.content_title_tv)
    private TextView contentTitleTv;
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.share)
    private ImageView rightIv;
    @ViewInject(R.id.content_tv)
    private TextView contentTv;


    private int type = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, because initView and setContent use the @ViewInject
        // fields, which stay null until then.
        x.view().inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("详情");
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.text_small_ic);
        rightIv.setVisibility(View.INVISIBLE);
        // Defaults to 1, the introduction text, when the extra is absent.
        type = getIntent().getIntExtra("type", 1);

        setContent();
    }

    private void setContent() {
        // Types 2 to 5 set only a heading and clear the body. A value outside 1 to 7 matches no
        // case and leaves both views with their layout text.
        switch (type) {
            case 1:
                contentTitleTv.setText("三会一课简介");
                contentTv.setText(getString(R.string.system_introduce));
                break;
            case 2:
                contentTitleTv.setText("支部大会");
                contentTv.setText("");
                break;
            case 3:
                contentTitleTv.setText("支部委员会");

                contentTv.setText("");
                break;
            case 4:
                contentTitleTv.setText("党小组会");

                contentTv.setText("");
                break;
            case 5:
                contentTitleTv.setText("党课");

                contentTv.setText("");
                break;
            case 6:
                contentTitleTv.setText("组织生活会制度");
                contentTv.setText(getString(R.string.zuzhi_live_system));
                break;
            case 7:
                contentTitleTv.setText("民主生活会制度");
                contentTv.setText(getString(R.string.minzhu_live_system));
                break;
        }
    }

    /**
     * One handler is bound to both ids; R.id.share is the right-hand image in the title bar.
     */
    @Event(value = {R.id.back, R.id.share}, type = View.OnClickListener.class)
    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                exitActivity();
                break;
            case R.id.share:

                changeTextSize();

                break;
        }
    }


    /**
     * 修改字体大小
     */
    private void changeTextSize(){

    }

}
