/*
 * Shows a topic-education screen: an auto-rotating banner of four bundled images with a dot
 * indicator, and several item lists filled from two independent server requests. initView wires
 * the click handlers, builds the banner and starts its timer, then fires getData and getMainData.
 * On success, getData stores mBean and calls setData, which builds three horizontal lists and a
 * video grid; getMainData builds a second grid from the party_builds_pdf list. A background Timer
 * posts SET_VIEWPAGER to handler on the main thread, and both handler and the page-change listener
 * write viewPagerCount, so automatic and manual paging stay in step. Tapping a document item
 * checks storage permissions before opening FileDisplayActivity with an id and a type code, while
 * a video item opens PlayVideoActivity with the whole bean.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.zenvenor.gthall.bean.MainBean;
import com.zenvenor.gthall.bean.PartyBuildingPdfBean;
import com.zenvenor.gthall.bean.ZhuanTiJiaoYuBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.MyGridView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class ZhuanTiJiaoYuActivity extends BaseActivity {

    /**
     * Header rows; each opens another screen through onClick, which dispatches on the view id.
     */
    private RelativeLayout ketang_rl,lilunxuexi_rl,renminribao_rl,xjpzyls_rl,videoRl;
    /**
     * Set only in getData's success callback; setData and the three horizontal-list click
     * listeners read it afterwards.
     */
    private ZhuanTiJiaoYuBean mBean;
    private MainBean mMainBean;
    /**
     * mGridViewAdapter and mGridViewAdapter1 are read again inside their grids' click listeners,
     * so they must be the adapters actually set on those grids.
     */
    private AAComAdapter mAdapter, mGridViewAdapter, mRmrbAdapter, mXjpzylsAdapter,mGridViewAdapter1;
    private GridView mHorizontalListView,rmrb_horizontal_listview,xjpzyls_horizontal_listview;
    private MyGridView mMyGridView,mMyGridView1;
    private LinearLayout pointLineLayout;
    private ViewPager banner;
    /**
     * Created once in InitTopNewsImages and cancelled in onDestroy; new Timer(true) runs its
     * thread as a daemon.
     */
    private Timer timer;
    /**
     * Index of the banner page on screen, kept in 0..banners.length-1 by the handler's wrap-around
     * and updated by onPageSelected after manual swipes.
     */
    private int viewPagerCount = 0;
    /**
     * The only message code handler acts on; other codes are ignored.
     */
    private static final int SET_VIEWPAGER = 3;
    /**
     * Its length sets the number of banner pages, the number of indicator dots and the point at
     * which auto-paging wraps to the first page.
     */
    private int[] banners = {R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3, R.mipmap.banner4};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuantijiaoyu);
        // initView is called only after setContentView, because every findViewById in it needs the
        // inflated layout.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back).setOnClickListener(this);
        TextView  title =  findViewById(R.id.title);
        title.setText("专题教育");
        ketang_rl = findViewById(R.id.ketang_rl);
        lilunxuexi_rl = findViewById(R.id.lilunxuexi_rl);
        renminribao_rl = findViewById(R.id.renminribao_rl);
        mMyGridView1 = findViewById(R.id.gridview1);
        xjpzyls_rl = findViewById(R.id.xjpzyls_rl);
        videoRl = findViewById(R.id.video_rl);

        ketang_rl.setOnClickListener(this);
        lilunxuexi_rl.setOnClickListener(this);
        renminribao_rl.setOnClickListener(this);
        xjpzyls_rl.setOnClickListener(this);
        videoRl.setOnClickListener(this);
        pointLineLayout = (LinearLayout) findViewById(R.id.pointline);
        banner = (ViewPager) findViewById(R.id.scrollimg);

        // With four banners, keeping up to three pages on each side alive means no banner page is
        // ever destroyed; the 40 px margin leaves a gap between neighbouring pages while they
        // slide.
        banner.setOffscreenPageLimit(3);
        banner.setPageMargin(40);
        // Must come after pointLineLayout is looked up, because it clears and refills that layout
        // and hands it to the page-change listener.
        InitTopNewsImages(banner);
        mHorizontalListView = findViewById(R.id.horizontal_listview);
        rmrb_horizontal_listview = findViewById(R.id.rmrb_horizontal_listview);
        xjpzyls_horizontal_listview = findViewById(R.id.xjpzyls_horizontal_listview);
        mMyGridView = findViewById(R.id.gridview);
        // Both requests start at once and each shows the progress dialog; their callbacks may
        // arrive in either order, and each fills only its own views.
        getData();
        getMainData();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch then handles this screen's ids.
        super.onClick(v);

        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ketang_rl:
                Intent intent = new Intent(this,VideoActivity.class);
                startActivity(intent);
                break;
            // Each of these rows opens the same PDF list screen, differing only in the "type"
            // extra; codes 4, 9, 10 and 8 match the codes the item lists below pass to
            // FileDisplayActivity for the same sections.
            case R.id.lilunxuexi_rl:
                Intent intent2 = new Intent(this,DangFengLianZhengPdfActivity.class);
                intent2.putExtra("type",4);
                startActivity(intent2);
                break;
            case R.id.renminribao_rl:
                Intent inten3 = new Intent(this,DangFengLianZhengPdfActivity.class);
                inten3.putExtra("type",9);
                startActivity(inten3);
                break;
            case R.id.xjpzyls_rl:
                Intent intent4 = new Intent(this,DangFengLianZhengPdfActivity.class);
                intent4.putExtra("type",10);
                startActivity(intent4);
                break;
            case R.id.video_rl:
                Intent video_rl = new Intent(this,DangFengLianZhengPdfActivity.class);
                video_rl.putExtra("type",8);
                startActivity(video_rl);
                break;
        }
    }
    /**
     * Builds one page per entry in banners plus a matching dot, then starts the auto-advance
     * timer. The adapter is created around the still-empty list, so each added page is followed by
     * notifyDataSetChanged.
     */
    protected void InitTopNewsImages(final ViewPager viewPager) {
        ArrayList<View> mList = new ArrayList<View>();
        final MyPagerAdapter myPagerAdapter = new MyPagerAdapter(mList);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setOnPageChangeListener(new MyHeadViewOnPageChangeListener(pointLineLayout));
        try {
            // Clearing first makes the dot count equal banners.length rather than adding to
            // whatever dots are already there.
            pointLineLayout.removeAllViews();
            for (int i = 0; i < banners.length; i++) {
                View bannerPage = getLayoutInflater().inflate(
                        R.layout.banner_img, null);

                ImageView famous_iv = (ImageView) bannerPage.findViewById(R.id.famousImg);
                famous_iv.setTag(i);


                ImageView pointImg = new ImageView(
                        ZhuanTiJiaoYuActivity.this);
                // Each dot gets a 4 dp left padding, converted to pixels for this device.
                pointImg.setPadding(Tool.dip2px(ZhuanTiJiaoYuActivity.this, 4), 0, 0, 0);
                // Only the first dot starts as point0, matching page 0, which the pager shows
                // first.
                if (i == 0) {
                    pointImg.setImageResource(R.mipmap.point0);
                } else {
                    pointImg.setImageResource(R.mipmap.point1);
                }
                pointImg.setTag(i);
                famous_iv.setImageResource(banners[i]);


                pointLineLayout.addView(pointImg);
                mList.add(bannerPage);
                myPagerAdapter.notifyDataSetChanged();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // TimerTask runs on the timer's own thread, so it only posts a message; the ViewPager is
        // moved in handler on the main thread.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(SET_VIEWPAGER);
            }

        };

        // The null check means only the first call schedules: first tick after 1000 ms, then one
        // every 4000 ms.
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(task, 1000, 4000);
        }
    }
 /**
  * Created while the activity is constructed on the main thread, so the no-argument Handler
  * handles messages on that thread.
  */
 Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            try {
                if (msg.what == SET_VIEWPAGER) {
                    // With four banners each tick moves 0→1→2→3; the tick after page 3 scrolls
                    // back to page 0 and resets the counter.
                    if (viewPagerCount < banners.length - 1) {
                        viewPagerCount++;
                        banner.setCurrentItem(viewPagerCount, true);
                    } else {
                        banner.setCurrentItem(0, true);
                        viewPagerCount = 0;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };
    /**
     * Keeps the dot row and viewPagerCount in line with the page shown, whether it changed by
     * swipe or by a timer tick.
     */
    public class MyHeadViewOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private LinearLayout ll;

        public MyHeadViewOnPageChangeListener(LinearLayout ll) {
            super();
            this.ll = ll;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Every dot is first reset to point1, so exactly one dot ends up highlighted; this
            // relies on each child of ll being an ImageView and on there being one dot per page.
            for (int i = 0; i < ll.getChildCount(); i++) {
                ImageView pointImg = (ImageView) ll.getChildAt(i);
                pointImg.setImageResource(R.mipmap.point1);
            }

            ImageView pointImg = (ImageView) ll.getChildAt(arg0);
            pointImg.setImageResource(R.mipmap.point0);
            // After a manual swipe, the next timer tick advances from the swiped-to page instead
            // of the old index.
            viewPagerCount = arg0;
        }

    }
    /**
     * Loads the lists for setData; the request body is an empty JSON object passed through
     * Tool.getParams with the ZHUAN_TI_JIAOYU endpoint.
     */
    private void getData() {

        // When offline, noNetError is shown and neither the dialog nor the request is started.
        if(!HttpUtil.isNetworkConnected(this)){
            noNetError();
            return;
        }
        dialogShow();
        //封装ob参数
        JSONObject ob = new JSONObject();
        MyLog.e ( "ssss","herer is ob===>"+ob.toString ());
        x.http ()
                .post (Tool.getParams (ob.toString (), ZhuanTiJiaoYuActivity.this, Constants.ZHUAN_TI_JIAOYU),new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // 获取数据成功会回调到这里
                        dialogDismiss();
                        MyLog.e( "MainFragment", "result ===>" + result);
                        // A null parse result gives the parse-failure toast; ret 1 means success,
                        // and any other ret shows the server's msg.
                        BaseBean mBaseBean = BaseBean.praseJSONObject(result);
                        if (mBaseBean != null) {
                            if (mBaseBean.getRet() == 1) {
                                Gson gson = new Gson();
                                // setData runs only on this success path, so mBean is never null
                                // when it builds the lists.
                                mBean = gson.fromJson(mBaseBean.getData(), ZhuanTiJiaoYuBean.class);
                                setData();

                            } else {
                                ToastUtils.showToast(mBaseBean.getMsg());
                            }
                        } else {
                            ToastUtils.showToast("服务器返回数据解析失败");
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // 获取数据失败会回调到这里
                        throwable.printStackTrace();
                        // The dialog is dismissed here as well as in onFinished, which the
                        // callback also calls once the request ends.
                        dialogDismiss();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                        // 主动调用 cancel 方法会回调到这里
                        dialogDismiss();
                    }

                    @Override
                    public void onFinished() {
                        // 获取数据完成会回调到这里
                        dialogDismiss();
                    }
                });



    }

    /**
     * Loads the party-building PDF grid; the request carries userId only when a user is stored,
     * otherwise the body is an empty object.
     */
    private void getMainData(){

        if(!HttpUtil.isNetworkConnected(this)){
            noNetError();
            return;
        }
        dialogShow();
        //封装ob参数
        JSONObject ob = new JSONObject();
        try {
            if (SqlUtil.getUser() != null) {
                ob.put("userId", SqlUtil.getUser().getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.e ( "ssss","herer is ob===>"+ob.toString ());
        // Unlike getData, the dialog is dismissed only in onSuccess.
        x.http ().post (Tool.getParams (ob.toString (), ZhuanTiJiaoYuActivity.this,Constants.MAIN_LIST),new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 获取数据成功会回调到这里
                dialogDismiss();
                MyLog.e( "MainFragment", "result ===>" + result);
                BaseBean mBaseBean = BaseBean.praseJSONObject(result);
                if (mBaseBean != null) {
                    if (mBaseBean.getRet() == 1) {
                        Gson gson = new Gson();
                        mMainBean = gson.fromJson(mBaseBean.getData(), MainBean.class);

                        // Built inside the callback because it needs the list from mMainBean,
                        // which exists only after this response is parsed.
                        mGridViewAdapter1 = new AAComAdapter<PartyBuildingPdfBean>(ZhuanTiJiaoYuActivity.this, R.layout.fragment_main_gridview_item, mMainBean.getParty_builds_pdf()) {
                            @Override
                            public void convert(final AAViewHolder holder, PartyBuildingPdfBean item) {

                                TextView name_tv = holder.getTextView(R.id.name_tv);
                                final TextView time_tv = holder.getTextView(R.id.time_tv);
                                ImageView imageView = holder.getImage(R.id.imageview);
                                ImageView imageView_play = holder.getImage(R.id.imageview_play);
                                // The play icon from the shared grid layout is hidden, since these
                                // items are documents.
                                imageView_play.setVisibility(View.GONE);

                                // Two columns with 30 px total spacing: for a 1080 px window, 1050
                                // / 2 gives 525 px wide, and 2 × 525 / 3 gives 350 px high, a 3:2
                                // cover.
                                double screenWidth = Tool.getwindowWidth(ZhuanTiJiaoYuActivity.this) - 30;
                                double itemWidth_w = screenWidth / 2;
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                                layoutParams.height = (int) (2 * itemWidth_w / 3);
                                layoutParams.width = (int) itemWidth_w;
                                imageView.setLayoutParams(layoutParams);
                                Glide.with(ZhuanTiJiaoYuActivity.this).load(item.getCoverimg()).error(R.mipmap.default_icon).placeholder(R.mipmap.default_icon).into(imageView);


                                name_tv.setText(item.getTitle());
                                // create_date must hold a number for Long.parseLong, which throws
                                // NumberFormatException otherwise; an empty or null value skips
                                // the date text.
                                if (!TextUtils.isEmpty(item.getCreate_date())) {
                                    String time = Tool.formatDate(Long.parseLong(item.getCreate_date()), "yyyy-MM-dd");

                                    time_tv.setText(time);
                                }
                            }
                        };
                        mMyGridView1.setAdapter(mGridViewAdapter1);
                        mMyGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The item comes from the adapter, so the position maps to the
                                // same list the grid shows.
                                PartyBuildingPdfBean pdfBean = (PartyBuildingPdfBean) mGridViewAdapter1.getItem(position);
                                // Without both storage permissions the item is not opened;
                                // permission is requested under PERMISSION_REQUEST_CODE and the
                                // user must tap again after granting.
                                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                if (!EasyPermissions.hasPermissions(ZhuanTiJiaoYuActivity.this, perms)) {
                                    EasyPermissions.requestPermissions(ZhuanTiJiaoYuActivity.this, "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                                } else {
                                    Intent intent = new Intent(ZhuanTiJiaoYuActivity.this, FileDisplayActivity.class);
                                    intent.putExtra("id", pdfBean.getId());
                                    // Type 8, the same code the header row video_rl passes to the
                                    // PDF list screen.
                                    intent.putExtra("type", 8);
                                    startActivity(intent);
                                }

                            }
                        });




                    } else {
                        ToastUtils.showToast(mBaseBean.getMsg());
                    }
                } else {
                    ToastUtils.showToast("服务器返回数据解析失败");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // 获取数据失败会回调到这里
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {
                // 主动调用 cancel 方法会回调到这里
            }

            @Override
            public void onFinished() {
                // 获取数据完成会回调到这里

            }
        });

    }

    /**
     * Binds the three horizontal lists and the video grid from mBean; it is called only from
     * getData's success path.
     */
    private void setData(){
        // Each horizontal list gets an adapter only when its source list is non-empty, while its
        // click listener is attached either way.
        if (mBean.getZhongxinzuxuexi().size() >0){
            mAdapter = new AAComAdapter<DangFengLianZhengEveryBean>(this, R.layout.dangfengdangji_item, mBean.getZhongxinzuxuexi()) {
                @Override
                public void convert(final AAViewHolder holder, DangFengLianZhengEveryBean item) {
                    holder.getTextView ( R.id.name_tv ).setText ( item.getTitle () );
                    ImageView imageView = holder.getImage ( R.id.imageview );

                    // Three columns with 50 px total spacing: for a 1080 px window, 1030 / 3 ≈
                    // 343.3, so the cover is 343 px wide and 5 × 343.3 / 4 ≈ 429 px high.
                    double screenWidth = Tool.getwindowWidth ( ZhuanTiJiaoYuActivity.this ) - 50;
                    double w = screenWidth / 3;
                    // The cast requires the image's parent in dangfengdangji_item to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams ();
                    layoutParams.height = (int) (5 * w / 4);
                    layoutParams.width = (int) w;
                    imageView.setLayoutParams ( layoutParams );
                    Glide.with (ZhuanTiJiaoYuActivity.this.context).load (item.getCoverimg ()).error ( R.mipmap.default_icon ).into (imageView);
                }
            };
            mHorizontalListView.setAdapter(mAdapter);
        }
        mHorizontalListView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick (AdapterView< ?> parent, View view, int position, long id){
                        // Reads straight from mBean's list by position, the same list the adapter
                        // was given.
                        DangFengLianZhengEveryBean item = mBean.getZhongxinzuxuexi ().get (position);
                        String [] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (!EasyPermissions.hasPermissions(ZhuanTiJiaoYuActivity.this, perms)) {
                            EasyPermissions.requestPermissions(ZhuanTiJiaoYuActivity.this, "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                        }else {
                            Intent intent = new Intent(ZhuanTiJiaoYuActivity.this, FileDisplayActivity.class);
                            intent.putExtra("id", item.getId());
                            // Type 4 marks this section for FileDisplayActivity, matching the
                            // lilunxuexi_rl row's code.
                            intent.putExtra("type", 4);
                            startActivity(intent);
                        }
                    }
                }


        );


        // Same layout and sizing as the list above, fed from getRmrb; opened items use type 9.
        if (mBean.getRmrb().size() >0){
            mRmrbAdapter = new AAComAdapter<DangFengLianZhengEveryBean>(this, R.layout.dangfengdangji_item, mBean.getRmrb()) {
                @Override
                public void convert(final AAViewHolder holder, DangFengLianZhengEveryBean item) {
                    holder.getTextView ( R.id.name_tv ).setText ( item.getTitle () );
                    ImageView imageView = holder.getImage ( R.id.imageview );

                    double screenWidth = Tool.getwindowWidth ( ZhuanTiJiaoYuActivity.this ) - 50;
                    double w = screenWidth / 3;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams ();
                    layoutParams.height = (int) (5 * w / 4);
                    layoutParams.width = (int) w;
                    imageView.setLayoutParams ( layoutParams );
                    Glide.with (ZhuanTiJiaoYuActivity.this.context).load (item.getCoverimg ()).error ( R.mipmap.default_icon ).into (imageView);

                }
            };
            rmrb_horizontal_listview.setAdapter(mRmrbAdapter);
        }
        rmrb_horizontal_listview.setOnItemClickListener (new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick (AdapterView< ?> parent, View view, int position, long id){
                        DangFengLianZhengEveryBean item = mBean.getRmrb ().get (position);
                        String [] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (!EasyPermissions.hasPermissions(ZhuanTiJiaoYuActivity.this, perms)) {
                            EasyPermissions.requestPermissions(ZhuanTiJiaoYuActivity.this, "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                        }else {
                            Intent intent = new Intent(ZhuanTiJiaoYuActivity.this, FileDisplayActivity.class);
                            intent.putExtra("id", item.getId());
                            intent.putExtra("type", 9);
                            startActivity(intent);
                        }
                    }
                }


        );

        // Same layout and sizing again, fed from getZyls; opened items use type 10.
        if (mBean.getZyls().size() >0){
            mXjpzylsAdapter = new AAComAdapter<DangFengLianZhengEveryBean>(this, R.layout.dangfengdangji_item, mBean.getZyls()) {
                @Override
                public void convert(final AAViewHolder holder, DangFengLianZhengEveryBean item) {
                    holder.getTextView ( R.id.name_tv ).setText ( item.getTitle () );
                    ImageView imageView = holder.getImage ( R.id.imageview );

                    double screenWidth = Tool.getwindowWidth ( ZhuanTiJiaoYuActivity.this ) - 50;
                    double w = screenWidth / 3;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams ();
                    layoutParams.height = (int) (5 * w / 4);
                    layoutParams.width = (int) w;
                    imageView.setLayoutParams ( layoutParams );
                    Glide.with (ZhuanTiJiaoYuActivity.this.context).load (item.getCoverimg ()).error ( R.mipmap.default_icon ).into (imageView);
                }
            };
            xjpzyls_horizontal_listview.setAdapter(mXjpzylsAdapter);
        }
        xjpzyls_horizontal_listview.setOnItemClickListener (new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick (AdapterView< ?> parent, View view, int position, long id){
                        DangFengLianZhengEveryBean item = mBean.getZyls ().get (position);
                        String [] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (!EasyPermissions.hasPermissions(ZhuanTiJiaoYuActivity.this, perms)) {
                            EasyPermissions.requestPermissions(ZhuanTiJiaoYuActivity.this, "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                        }else {
                            Intent intent = new Intent(ZhuanTiJiaoYuActivity.this, FileDisplayActivity.class);
                            intent.putExtra("id", item.getId());
                            intent.putExtra("type", 10);
                            startActivity(intent);
                        }
                    }
                }

        );

        // Unlike the horizontal lists, the video grid gets its adapter with no size check.
        mGridViewAdapter = new AAComAdapter<DangFengLianZhengEveryBean>(this, R.layout.fragment_main_gridview_item, mBean.getWeishipin()) {
            @Override
            public void convert(final AAViewHolder holder, DangFengLianZhengEveryBean item) {

                TextView name_tv = holder.getTextView(R.id.name_tv);
                TextView time_tv = holder.getTextView(R.id.time_tv);
                ImageView imageView = holder.getImage(R.id.imageview);

                // Same two-column 3:2 sizing as the PDF grid: 1080 px gives a 525 × 350 px cover.
                double screenWidth = Tool.getwindowWidth (ZhuanTiJiaoYuActivity.this) - 30;
                double itemWidth_w = screenWidth / 2;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = (int) (2 * itemWidth_w / 3);
                layoutParams.width = (int) itemWidth_w;
                imageView.setLayoutParams ( layoutParams );

                name_tv.setText(item.getTitle());
                // Here create_date is handed to Tool.formatDate as it is, with no emptiness check
                // or parsing in this method.
                time_tv.setText (Tool.formatDate(item.getCreate_date(),"yyyy-MM-dd") );

                // Falls back to ic_launcher on a load error and sets no placeholder, unlike the
                // other lists.
                Glide.with(ZhuanTiJiaoYuActivity.this.context).load (item.getCoverimg()).error(R.mipmap.ic_launcher).into(imageView);
            }
        };
        mMyGridView.setAdapter(mGridViewAdapter);
        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                               @Override
                                               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                   // The whole bean goes into the Intent, so
                                                   // DangFengLianZhengEveryBean must be Serializable or
                                                   // Parcelable for this putExtra to compile.
                                                   DangFengLianZhengEveryBean bean = (DangFengLianZhengEveryBean) mGridViewAdapter.getItem(position);
                                                   Intent intent = new Intent();
                                                   intent.putExtra("bean", bean);
                                                   intent.setClass(ZhuanTiJiaoYuActivity.this, PlayVideoActivity.class);
                                                   startActivity(intent);
                                               }
                                           }
        );


    }

    /**
     * Pairs with the schedule call in InitTopNewsImages; a cancelled Timer can never be scheduled
     * again, so a new one would be needed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner's timer ends with the screen.
        timer.cancel();
    }
}
