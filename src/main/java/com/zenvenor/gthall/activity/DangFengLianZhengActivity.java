/*
 * Shows a screen with an auto-rotating banner of four local images and three lists that one server
 * request fills. initView sets up the title, the click targets and the banner, then calls getData.
 * When the response parses with ret 1, the bean goes to setData, which builds one adapter and one
 * click handler per list. A daemon Timer posts a message every four seconds to a main-thread
 * Handler that moves the banner forward. The page listener recolours the dots and rewrites the
 * same counter, so swipes and automatic turns stay in step. Document items need storage permission
 * before they open; video items open a player.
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
import com.zenvenor.gthall.bean.DangFengLianZhengBean;
import com.zenvenor.gthall.bean.DangFengLianZhengEveryBean;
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
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *  党风廉政
 */

public class DangFengLianZhengActivity extends BaseActivity {
    private LinearLayout pointLineLayout;
    private ViewPager banner;
    /**
     * Created once in InitTopNewsImages and cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Index of the banner page on screen. Only the handler and the page listener write it, and
     * both run on the main thread.
     */
    private int viewPagerCount = 0;
    /**
     * Stays null until the request succeeds. The list click handlers read their items from it by
     * position.
     */
    private DangFengLianZhengBean mBean;
    private AAComAdapter mAdapter;
    private AAComAdapter mAdapter1;
    private AAComAdapter mGridViewAdapter1;
    private RelativeLayout jingzhongRl;//精忠昌明
    private RelativeLayout dangfengdangji_rl;
    private RelativeLayout qingfengguotu_rl;
    private MyGridView mHorizontalListView;
    private MyGridView mHorizontalListView1;
    private MyGridView mMyGridView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dangfenglianzheng);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        //初始化标题
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("纪检监察");

        pointLineLayout = (LinearLayout) findViewById(R.id.pointline);
        banner = (ViewPager) findViewById(R.id.scrollimg);
        // With four banners, a limit of 3 keeps every page inflated.
        banner.setOffscreenPageLimit(3) ;
        banner.setPageMargin(40) ;
        // Must run after pointLineLayout is found on the line above, because it clears that layout
        // and hands it to the page listener.
        InitTopNewsImages(banner);
        jingzhongRl = (RelativeLayout) findViewById(R.id.jingzhongchangming_rl);
        dangfengdangji_rl=(RelativeLayout) findViewById(R.id.dangfengdangji_rl);
        qingfengguotu_rl=(RelativeLayout) findViewById(R.id.qingfengguotu_rl);
        dangfengdangji_rl.setOnClickListener(this);
        qingfengguotu_rl.setOnClickListener(this);
        jingzhongRl.setOnClickListener(this);
        mHorizontalListView= (MyGridView) findViewById(R.id.horizontal_listview);
        mHorizontalListView1= (MyGridView) findViewById(R.id.horizontal_listview1);
        mMyGridView= (MyGridView) findViewById(R.id.gridview);
        // Runs last because setData, reached from the response, uses the three grid views found
        // just above.
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                this.finish();
                break;
            case R.id.jingzhongchangming_rl:
                Intent intent=new Intent(this,JingZhongChangMingActivity.class);
                startActivity(intent);
                break;
            // The type extras 1 and 3 match the values that the items of the same two sections
            // pass to FileDisplayActivity.
            case R.id.dangfengdangji_rl:
                Intent intent1 =new Intent(this,DangFengLianZhengPdfActivity.class);
                intent1.putExtra("type",1);
                startActivity(intent1);
                break;
            case R.id.qingfengguotu_rl:
                Intent intent11 =new Intent(this,DangFengLianZhengPdfActivity.class);
                intent11.putExtra("type",3);
                startActivity(intent11);
                break;
        }
    }

    /**
     * Inflates one page and adds one dot per entry in banners, so the page count and the dot count
     * are equal; the page listener relies on that. The first dot starts highlighted (point0) and
     * the others plain (point1).
     */
    protected void InitTopNewsImages(final ViewPager vp) {
        final List<View> viewPages = new ArrayList<View>();
        MyPagerAdapter adapter = new MyPagerAdapter(viewPages);
        vp.setAdapter(adapter);
        // The listener keeps its own reference to the dot layout, so a null pointLineLayout here
        // would only fail later, on the first page change.
        vp.setOnPageChangeListener(new MyHeadViewOnPageChangeListener(pointLineLayout));
        try {
            pointLineLayout.removeAllViews();
            for (int i = 0; i < banners.length; i++) {
                View view = getLayoutInflater().inflate(
                        R.layout.banner_img, null);
                ImageView famousImg = (ImageView) view
                        .findViewById(R.id.famousImg);
                famousImg.setTag(i);
                ImageView image = new ImageView(this);
                image.setPadding(Tool.dip2px(this, 4), 0, 0, 0);
                if (i == 0) {
                    image.setImageResource(R.mipmap.point0);
                } else {
                    image.setImageResource(R.mipmap.point1);
                }
                image.setTag(i);
                famousImg.setImageResource(banners[i]);
                pointLineLayout.addView(image);
                viewPages.add(view);
                // Notifying after each add keeps the adapter's count equal to the list it wraps.
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The task runs on the timer's thread, so it only sends a message and the page change
        // happens in the handler on the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(SET_VIEWPAGER);
            }
        };
        // First tick after 1 s, then every 4 s. The null check stops a repeat call from starting a
        // second timer; the task built on that call is simply never scheduled.
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(task, 1000, 4000);
        }

    }

    private void getData(){
        // With no network the request and the progress dialog are skipped, and the lists stay
        // empty.
        if (HttpUtil.isNetworkConnected(this) == false) {
            noNetError();
            return;
        }
        dialogShow();
        // The body is an empty JSON object; Tool.getParams combines it with the endpoint constant.
        JSONObject ob = new JSONObject();
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this, Constants.DANG_FENG_LIAN_ZHENG), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MyLog.e("MainFragment", "result ===>" + result);
                BaseBean b = BaseBean.praseJSONObject(result);
                if (b != null) {
                    // Only ret 1 leads to parsing and filling the lists. Any other value shows the
                    // server's message.
                    if (b.getRet() == 1) {
                        mBean = new Gson().fromJson(
                                b.getData(), DangFengLianZhengBean.class);
                        setData();
                    } else {
                        ToastUtils.showToast(b.getMsg());
                    }
                } else {
                    // A null BaseBean means the response could not be parsed at all.
                    ToastUtils.showToast("服务器返回数据解析失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors are only logged and the dialog dismissed, so the screen keeps its banner
                // with empty lists.
                throwable.printStackTrace();
                dialogDismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialogDismiss();
            }

            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }

    /**
     * Message code that marks a banner tick.
     */
    private final static int SET_VIEWPAGER= 3;

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs on
     * that thread and may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // Example with four banners: the counter goes 0, 1, 2, 3, and the tick after 3
                // sets page 0.
                if (msg.what == SET_VIEWPAGER) {
                    // The counter holds the page shown, so each tick shows the next one; after the
                    // last banner the tick goes back to page 0.
                    if (viewPagerCount < banners.length - 1) {
                        viewPagerCount++;
                        banner.setCurrentItem(viewPagerCount, true);
                    } else {
                        banner.setCurrentItem(0, true);
                        viewPagerCount = 0;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        };
    };
    /**
     * Keeps the dots in step with the page: on each selection it paints every dot plain, then
     * highlights the selected one.
     */
    public class MyHeadViewOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private LinearLayout pointLayout;

        public MyHeadViewOnPageChangeListener(
                LinearLayout pointLineLayout) {
            this.pointLayout = pointLineLayout;
        }

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            for (int i = 0; i < pointLayout.getChildCount(); i++) {
                ((ImageView) pointLayout.getChildAt(i))
                        .setImageResource(R.mipmap.point1);
            }
            ((ImageView) pointLayout.getChildAt(arg0))
                    .setImageResource(R.mipmap.point0);
            // Syncing the counter makes the next timer tick continue from a page the user swiped
            // to, not from the old position.
            viewPagerCount = arg0;
        }
    }


    /**
     * Field initialisers run when the activity is constructed, before onCreate, so
     * InitTopNewsImages can read this array even though it is declared further down.
     */
    private int[] banners = { R.mipmap.banner1,
            R.mipmap.banner2,
            R.mipmap.banner3 ,   R.mipmap.banner4};

    /**
     * Must run only after mBean is set. Each list's adapter and click handler read the same bean
     * list, so a tapped position maps to the item shown there.
     */
    private void setData(){
        //党风党纪
        mAdapter = new AAComAdapter<DangFengLianZhengEveryBean>(DangFengLianZhengActivity.this, R.layout.dangfengdangji_item,
                mBean.getDangfengdangji()) {

            @Override
            public void convert(AAViewHolder holder, DangFengLianZhengEveryBean item) {
                TextView   nameTv = holder.getTextView(R.id.name_tv);
                nameTv.setText(item.getTitle());
                ImageView img= holder.getImage(R.id.imageview);
                // Three columns with 50 taken off the width. Example: width 1080 gives t ≈ 343.33,
                // so width 343 and height (343.33 × 5 / 4 ≈ 429.17) 429.
                double loacWidth = Tool.getwindowWidth(DangFengLianZhengActivity.this) - 50;
                double t = loacWidth/3;
                // The cast requires the image's parent in dangfengdangji_item to be a
                // LinearLayout; any other parent throws ClassCastException.
                LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams) img
                        .getLayoutParams();
                rp.height = (int) (t * 5 / 4);
                rp.width = (int) t;
                img.setLayoutParams(rp);
                // If the cover fails to load, the launcher icon is shown instead.
                Glide.with(DangFengLianZhengActivity.this.context).load(item.getCoverimg()).error(R.mipmap.ic_launcher).into(img);

            }
        };
        mHorizontalListView.setAdapter(mAdapter);
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final DangFengLianZhengEveryBean item= mBean.getDangfengdangji().get(position);
                String perms[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // If permission is missing, the tap only requests it and nothing opens, so the
                // user taps again after granting.
                if (!EasyPermissions.hasPermissions(DangFengLianZhengActivity.this, perms)) {
                    EasyPermissions.requestPermissions(DangFengLianZhengActivity.this,  "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                } else {
                    Intent intent =new Intent (DangFengLianZhengActivity.this,FileDisplayActivity.class);
                    // Type 1 marks this section, the same value the top tile passes to the PDF
                    // screen.
                    intent.putExtra("id",item.getId());
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
            }
        });

        //警示教育
        mGridViewAdapter1 = new AAComAdapter<DangFengLianZhengEveryBean>(DangFengLianZhengActivity.this, R.layout.fragment_main_gridview_item,
                mBean.getJingshijiaoyu()) {
            @Override
            public void convert(AAViewHolder holder, DangFengLianZhengEveryBean item) {
                TextView  nameTv = holder.getTextView(R.id.name_tv);
                // This layout is shared with other screens; here the time text is hidden.
                holder.getTextView(R.id.time_tv).setVisibility(View.GONE);
                ImageView img= holder.getImage(R.id.imageview);
                // Two columns with 30 taken off the width. Example: 1080 gives t = 525, so width
                // 525 and height 350.
                double loacWidth = Tool.getwindowWidth(DangFengLianZhengActivity.this) - 30;
                double t = loacWidth/2;
                // Here the image's parent must be a RelativeLayout, unlike the other two item
                // layouts.
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) img
                        .getLayoutParams();
                rp.height = (int) (t * 2 / 3);
                rp.width = (int) t;
                img.setLayoutParams(rp);
                nameTv.setText(item.getTitle());
                Glide.with(DangFengLianZhengActivity.this.context).load(item.getCoverimg()).error(R.mipmap.ic_launcher).into(img);
            }
        };
        mMyGridView.setAdapter(mGridViewAdapter1);
        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole bean goes into the Intent, so its class must be Serializable or
                // Parcelable for putExtra to accept it.
                DangFengLianZhengEveryBean everyBean=(DangFengLianZhengEveryBean) mGridViewAdapter1.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("bean", everyBean);
                intent.setClass(DangFengLianZhengActivity.this, PlayVideoActivity.class);
                startActivity(intent);
            }
        });

        //清风国土
        mAdapter1 = new AAComAdapter<DangFengLianZhengEveryBean>(DangFengLianZhengActivity.this, R.layout.dangfengdangji_item,
                mBean.getQingfengguotu()) {

            @Override
            public void convert(AAViewHolder holder, DangFengLianZhengEveryBean item) {
                TextView   nameTv = holder.getTextView(R.id.name_tv);
                nameTv.setText(item.getTitle());
                ImageView img= holder.getImage(R.id.imageview);
                double loacWidth = Tool.getwindowWidth(DangFengLianZhengActivity.this) - 50;
                double t = loacWidth/3;
                LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams) img
                        .getLayoutParams();
                rp.height = (int) (t * 5 / 4);
                rp.width = (int) t;
                img.setLayoutParams(rp);
                Glide.with(DangFengLianZhengActivity.this.context).load(item.getCoverimg()).error(R.mipmap.ic_launcher).into(img);

            }
        };
        mHorizontalListView1.setAdapter(mAdapter1);
        mHorizontalListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the first list, but it passes type 3, matching the section's top
                // tile.
                DangFengLianZhengEveryBean everyBean=mBean.getQingfengguotu().get(position);

                String perms[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!EasyPermissions.hasPermissions(DangFengLianZhengActivity.this, perms)) {
                    EasyPermissions.requestPermissions(DangFengLianZhengActivity.this,  "需要访问手机存储权限！", PERMISSION_REQUEST_CODE, perms);
                } else {
                    Intent intent =new Intent (DangFengLianZhengActivity.this,FileDisplayActivity.class);
                    intent.putExtra("id",everyBean.getId());
                    intent.putExtra("type",3);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // timer is non-null here because InitTopNewsImages always runs during onCreate and creates
        // it outside its try block.
        super.onDestroy();
        // The banner's timer ends with the screen.
        timer.cancel();
    }
}
