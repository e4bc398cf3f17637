/*
 * Shows the party-rules screen: an auto-rotating banner of four local images with indicator dots,
 * a tappable header that opens a PDF screen, and a grid of documents loaded from the server.
 * initView wires the views, builds the banner and starts a repeating timer, then getData posts a
 * request whose response is parsed into mBean and handed to setData to fill the grid. The timer
 * thread only sends messages; the handler moves the pager on the main thread, while the page
 * listener keeps viewPagerCount and the dots in step. Tapping a grid item opens it in
 * FileDisplayActivity once storage permissions are granted.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.adapter.MyPagerAdapter;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DangFengLianZhengEveryBean;
import com.zenvenor.gthall.bean.GuiZhangZhiDuBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.MyGridView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class GuiZhangZhiDuActivity extends BaseActivity {
    private ViewPager banner;
    private LinearLayout pointLineLayout;
    /**
     * Index of the page the auto-advance treats as current; both the handler and the page listener
     * write it, so a manual swipe makes the next automatic step continue from the swiped page.
     */
    private int viewPagerCount = 0;
    /**
     * Local banner images; the length of this array sets both the number of pager pages and the
     * number of indicator dots.
     */
    private int[] banners = {R.mipmap.banner1,
            R.mipmap.banner2,
            R.mipmap.banner3,
            R.mipmap.banner4
    };
    private static final int SET_VIEWPAGER = 3;
    /**
     * Created on the main thread along with the activity, so messages sent from the Timer's
     * background thread are handled here, where touching the ViewPager is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case SET_VIEWPAGER:
                        // With four banners the index goes 0→1→2→3; at 3 the test 3 < 3 fails, so
                        // it wraps to page 0 instead of stepping past the last page.
                        if (viewPagerCount < banners.length - 1) {
                            viewPagerCount++;
                            banner.setCurrentItem(viewPagerCount, true);
                        } else {
                            banner.setCurrentItem(0, true);
                            viewPagerCount = 0;
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Timer timer;
    private MyGridView mHorizontalListView;
    private AAComAdapter mAdapter;
    private RelativeLayout dangzhangdanggui_rl;
    private GuiZhangZhiDuBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guizhangzhidu);
        initView();
    }


    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("党章党规");
        dangzhangdanggui_rl = (RelativeLayout) findViewById(R.id.dangzhangdanggui_rl);
        dangzhangdanggui_rl.setOnClickListener(this);
        pointLineLayout = (LinearLayout) findViewById(R.id.pointline);
        banner = (ViewPager) findViewById(R.id.scrollimg);

        // Three pages on each side are kept alive, which with four banners keeps every page
        // inflated.
        banner.setOffscreenPageLimit(3);
        //设置Viewpager之间的间距
        banner.setPageMargin(40);
        // Must run after pointLineLayout is found, because it clears and fills that layout and
        // hands it to the page listener.
        InitTopNewsImages(banner);

        mHorizontalListView = (MyGridView) findViewById(R.id.horizontal_listview);
        // The grid stays empty until the response arrives and setData builds its adapter.
        getData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.dangzhangdanggui_rl:
                Intent intent = new Intent(this, DangFengLianZhengPdfActivity.class);
                // The value 6 is also sent to FileDisplayActivity from the grid, so both targets
                // receive the same type.
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
        }
    }

    /**
     * 初始化顶部轮播图片
     */
    protected void InitTopNewsImages(ViewPager banner) {

        // The adapter wraps viewList while it is still empty; each page added in the loop is
        // followed by notifyDataSetChanged so the pager sees the growing list.
        List<View> viewList = new ArrayList<View>();
        MyPagerAdapter viewPagerAdapter = new MyPagerAdapter(viewList);
        banner.setAdapter(viewPagerAdapter);
        banner.setOnPageChangeListener(new MyHeadViewOnPageChangeListener(pointLineLayout));
        try {
            pointLineLayout.removeAllViews();
            for (int i = 0; i < banners.length; i++) {
                View view = getLayoutInflater().inflate(R.layout.banner_img, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.famousImg);
                imageView.setTag(i);
                ImageView point = new ImageView(this);
                point.setPadding(Tool.dip2px(this, 4), 0, 0, 0);
                // Page 0 is shown first, so only the first dot starts with the selected image
                // point0.
                if (i == 0) {
                    point.setImageResource(R.mipmap.point0);
                } else {
                    point.setImageResource(R.mipmap.point1);
                }
                point.setTag(i);
                imageView.setImageResource(banners[i]);
                // Dot i and page i are added at the same index, which the page listener relies on
                // when it looks up a dot by page position.
                pointLineLayout.addView(point);
                viewList.add(view);
                viewPagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(SET_VIEWPAGER);
            }
        };
        // Only the first call creates and schedules the timer, as a daemon thread; it ticks after
        // 1 s and then every 4 s.
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(timerTask, 1000, 4000);
        }
    }

    /**
     * Keeps the dots and viewPagerCount in step with the selected page, whether the change came
     * from a swipe or from the handler.
     */
    public class MyHeadViewOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private LinearLayout pointContainer;

        public MyHeadViewOnPageChangeListener(LinearLayout pointContainer) {
            this.pointContainer = pointContainer;
        }

        @Override
        public void onPageSelected(int arg0) {
            // All dots are reset to point1 before the selected one is set to point0, so exactly
            // one dot is marked; getChildAt(arg0) assumes one dot per page.
            for (int i = 0; i < pointContainer.getChildCount(); i++) {//遍历操作头条的点的图标
                ((ImageView) pointContainer.getChildAt(i)).setImageResource(R.mipmap.point1);
            }
            ((ImageView) pointContainer.getChildAt(arg0)).setImageResource(R.mipmap.point0);
            viewPagerCount = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

    }

    private void getData() {
        // Without a connection no request is sent and only noNetError runs.
        if (HttpUtil.isNetworkConnected(this)) {
            dialogShow();
            // The request body is an empty JSON object; Tool.getParams combines it with the
            // GUI_ZHANG_ZHI_DU endpoint.
            JSONObject ob = new JSONObject();
            MyLog.e("ssss", "herer is ob===>" + ob.toString());
            RequestParams params = Tool.getParams(ob.toString(), this, Constants.GUI_ZHANG_ZHI_DU);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dialogDismiss();
                    MyLog.e("MainFragment", "result ===>" + result);
                    BaseBean bean = BaseBean.praseJSONObject(result);
                    if (bean != null) {
                        // ret 1 means success: the data string is parsed by Gson into mBean and
                        // the grid is built; any other ret shows the server's message, and a null
                        // bean means the response itself could not be parsed.
                        if (bean.getRet() == 1) {
                            Gson gson = new Gson();
                            mBean = gson.fromJson(bean.getData(), GuiZhangZhiDuBean.class);
                            setData();
                        } else {
                            ToastUtils.showToast(bean.getMsg());
                        }
                    } else {
                        ToastUtils.showToast("服务器返回数据解析失败");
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

    private void setData() {
        // The adapter and the click handler both read mBean.getDangfengdanggui(), so grid
        // positions map directly to that list.
        mAdapter = new AAComAdapter<DangFengLianZhengEveryBean>(this, R.layout.dangfengdangji_item, mBean.getDangfengdanggui()) {
            @Override
            public void convert(AAViewHolder holder, final DangFengLianZhengEveryBean bean) {
                holder.getTextView(R.id.name_tv).setText(bean.getTitle());
                ImageView img = holder.getImage(R.id.imageview);
                // Three covers fit across the screen after 50 px of spacing, with a 4:5
                // width-to-height ratio: on a 1080 px screen the width is (1080 − 50) / 3 ≈ 343.3,
                // giving 343 px, and the height is 343.3 × 5 / 4 ≈ 429.2, giving 429 px.
                double itemWith = (Tool.getwindowWidth(GuiZhangZhiDuActivity.this) - 50) / 3.0;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
                double itemHeight = itemWith * 5 / 4.0;
                params.height = (int) itemHeight;
                params.width = (int) itemWith;
                img.setLayoutParams(params);
                Glide.with(context).load(bean.getCoverimg()).error(R.mipmap.ic_launcher).into(img);
            }
        };
        mHorizontalListView.setAdapter(mAdapter);

        // OnItemClickListener for GridView
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DangFengLianZhengEveryBean bean = mBean.getDangfengdanggui().get(position);
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // If either storage permission is missing, this tap only triggers the request and
                // nothing opens; the user has to tap the item again after granting.
                if (!EasyPermissions.hasPermissions(GuiZhangZhiDuActivity.this, perms)) {
                    EasyPermissions.requestPermissions(GuiZhangZhiDuActivity.this, "需要访问手机存储权限！",
                            PERMISSION_REQUEST_CODE, perms);
                } else {
                    Intent intent = new Intent(GuiZhangZhiDuActivity.this, FileDisplayActivity.class);
                    // The item's id and type 6 are passed so FileDisplayActivity can load the
                    // chosen document.
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("type", 6);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner's timer ends with the screen.
        timer.cancel();
    }
}
