/*
 * Renders the home screen: a pull-to-refresh page that posts one request for the main list and
 * fills it from the reply. On refresh, getData posts the user id when someone is logged in. On
 * success it parses the reply into mBean, updates the unread badge and calls setData. setData
 * binds up to two notice rows, a news list and two grids: videos and PDF documents. Clicks on rows
 * and items open detail, login, scanner or viewer screens, some first checking login or storage
 * permission. Any returning activity result triggers a fresh refresh, so the page reloads after
 * each child screen sends back a result.
 */
package com.zenvenor.gthall.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.activity.BaseActivity;
import com.zenvenor.gthall.activity.DangFengLianZhengPdfActivity;
import com.zenvenor.gthall.activity.FileDisplayActivity;
import com.zenvenor.gthall.activity.FileDisplayActivity2;
import com.zenvenor.gthall.activity.LoginActivity;
import com.zenvenor.gthall.activity.NewsActivity;
import com.zenvenor.gthall.activity.NoticeActivity;
import com.zenvenor.gthall.activity.PartyDynamicInfoActivity;
import com.zenvenor.gthall.activity.PlayVideoActivity;
import com.zenvenor.gthall.activity.VideoActivity;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DangFengLianZhengEveryBean;
import com.zenvenor.gthall.bean.MainBean;
import com.zenvenor.gthall.bean.NewsListItem;
import com.zenvenor.gthall.bean.NoticeItem;
import com.zenvenor.gthall.bean.PartyBuildingBean;
import com.zenvenor.gthall.bean.PartyBuildingPdfBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.MyGridView;
import com.zenvenor.gthall.views.MyListView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Click handling for the fixed rows is shared through onClick, which this class overrides after
 * registering itself as each row's listener; list and grid items get their own listeners in
 * setData.
 */
public class MainFragment extends BaseFragment {
    /**
     * Drives loading: startRefresh calls getData through the listener set in onActivityCreated,
     * and every callback path of the request finishes it again.
     */
    private TwinklingRefreshLayout mRefresh;
    private MyGridView mMyGridView, mMyGridView1;
    private MyListView mMyListView;
    private AAComAdapter mGridViewAdapter, mGridViewAdapter1;
    private AAComAdapter mListViewAdapter;
    /**
     * Last successful reply; replaced on each refresh, and read by both setData and the notice row
     * clicks.
     */
    private MainBean mBean;
    private RelativeLayout noticeRl2, noticeRl1, videoRl, trendRl, more_notice_rl, ketang_rl;
    private TextView notice_name_tv2, notice_name_tv1, unread;
    private ImageView scan_iv;
    private ScrollView srcollview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here once; the adapters and their data are only attached later, when
        // setData runs after the first successful response.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        srcollview = (ScrollView) view.findViewById(R.id.srcollview);
        mMyGridView = (MyGridView) view.findViewById(R.id.gridview);
        mRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        mMyGridView1 = (MyGridView) view.findViewById(R.id.gridview1);
        mMyListView = (MyListView) view.findViewById(R.id.listview);
        noticeRl1 = (RelativeLayout) view.findViewById(R.id.notice_rl1);
        noticeRl2 = (RelativeLayout) view.findViewById(R.id.notice_rl2);
        ketang_rl = (RelativeLayout) view.findViewById(R.id.ketang_rl);
        more_notice_rl = (RelativeLayout) view.findViewById(R.id.more_notice_rl);
        trendRl = (RelativeLayout) view.findViewById(R.id.trend_rl);
        unread = (TextView) view.findViewById(R.id.unread);
        notice_name_tv1 = (TextView) view.findViewById(R.id.notice_name_tv1);
        notice_name_tv2 = (TextView) view.findViewById(R.id.notice_name_tv2);
        scan_iv = (ImageView) view.findViewById(R.id.scan_iv);
        videoRl = (RelativeLayout) view.findViewById(R.id.video_rl);
        ImageView top_iv = (ImageView) view.findViewById(R.id.top_iv);
        // The banner image is sized from the window width at a 1.80 ratio, so a 1080-pixel-wide
        // window gives a 1080 by 600 banner.
        int windowWidth = Tool.getwindowWidth(getActivity());
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) top_iv.getLayoutParams();
        rl.height = (int) (windowWidth / 1.80);
        rl.width = windowWidth;
        top_iv.setLayoutParams(rl);
        // Each clickable row forwards to this fragment's onClick, which tells them apart by view
        // id.
        noticeRl1.setOnClickListener(this);
        noticeRl2.setOnClickListener(this);
        trendRl.setOnClickListener(this);
        scan_iv.setOnClickListener(this);
        videoRl.setOnClickListener(this);
        more_notice_rl.setOnClickListener(this);
        ketang_rl.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener must be set before startRefresh below, since starting the refresh is what
        // calls onRefresh and so getData.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mRefresh.finishLoadmore();
            }
        });
        // Triggers the first load automatically when the fragment's activity is ready, showing the
        // refresh animation instead of an empty page.
        mRefresh.startRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the rows registered in onCreateView reach here; an unknown id falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.ketang_rl:
                startActivity(new Intent(getContext(), VideoActivity.class));
                break;
            case R.id.video_rl:
                Intent intent = new Intent(getContext(), DangFengLianZhengPdfActivity.class);
                // The extra type 8 is passed as it stands to the PDF list screen; the same value
                // is sent with PDF grid items in setData.
                intent.putExtra("type", 8);
                startActivity(intent);
                break;
            case R.id.more_notice_rl:
                // Viewing all notices needs a logged-in user; without one the login screen opens
                // and the notice list is not started.
                if (SqlUtil.getUser() == null) {
                    Intent intent3 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent3);
                    return;
                }
                Intent intent2 = new Intent(getContext(), NoticeActivity.class);
                // Request code 101 marks notice screens; onActivityResult does not check the code
                // and refreshes for any result.
                startActivityForResult(intent2, 101);
                break;
            case R.id.notice_rl1: {
                // The first notice is read before any check, so this row depends on mBean holding
                // at least one notice; setData only shows this row in that case.
                final NoticeItem item = mBean.getNotices().get(0);
                String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE };
                // Storage permission is asked for first; if it is missing the click ends after the
                // request, and the user must tap again once it is granted.
                if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
                    EasyPermissions.requestPermissions
                            (getActivity(), "需要访问手机存储权限！", BaseActivity.PERMISSION_REQUEST_CODE, perms);
                    return;
                }

                // After the permission check, a missing user sends the click to the login screen
                // instead of the viewer.
                if (SqlUtil.getUser() == null) {
                    Intent intent3 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent3);
                    return;
                }
                if (!EasyPermissions.hasPermissions(getContext(), perms)) {
                    EasyPermissions.requestPermissions
                            (getActivity(), "需要访问手机存储权限！", BaseActivity.PERMISSION_REQUEST_CODE, perms);
                    return;
                }
                // The viewer gets only the notice id; it is started for a result so the page
                // reloads on return.
                Intent intent4 = new Intent(getContext(), FileDisplayActivity.class);
                intent4.putExtra("id", item.getId());
                startActivityForResult(intent4, 101);
            }
            break;
            case R.id.notice_rl2: {
                // Index 1 is the second notice; setData only makes this row visible when exactly
                // two notices came back.
                final NoticeItem item = mBean.getNotices().get(1);
                String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE };
                // Same order as the first row: permission, then login, then the viewer opened for
                // a result with code 101.
                if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
                    EasyPermissions.requestPermissions
                            (getActivity(), "需要访问手机存储权限！", BaseActivity.PERMISSION_REQUEST_CODE, perms);
                    return;
                }
                if (SqlUtil.getUser() == null) {
                    Intent intent3 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent3);
                    return;
                }
                Intent intent4 = new Intent(getContext(), FileDisplayActivity.class);
                intent4.putExtra("id", item.getId());
                startActivityForResult(intent4, 101);
            }
            break;
            case R.id.trend_rl:
                startActivity(new Intent(getContext(), NewsActivity.class));
                break;
            case R.id.scan_iv:
                // PERMISSIONS is set to the camera and storage pair before isPermissionCheckout()
                // runs, and the scanner opens only when that check returns true.
                PERMISSIONS = new String[] { Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE };
                if (isPermissionCheckout()) {
                    Intent intent1 = new Intent(getContext(), CaptureActivity.class);
                    // Request code 100 marks the QR scanner; its result is not read here, only
                    // used to refresh the page.
                    startActivityForResult(intent1, 100);
                }
                break;
        }
    }


    /**
     * Must run after mBean is set by a successful response; each call builds fresh adapters from
     * the current mBean rather than updating old ones.
     */
    public void setData() {
        // The notice rows show by count: one notice shows the first row only, two show both, and
        // any other count, including zero or three, hides both rows.
        if (mBean.getNotices().size() == 1) {
            noticeRl1.setVisibility(View.VISIBLE);
            noticeRl2.setVisibility(View.GONE);
            notice_name_tv1.setText(mBean.getNotices().get(0).getTitle());
        } else if (mBean.getNotices().size() == 2) {
            noticeRl1.setVisibility(View.VISIBLE);
            noticeRl2.setVisibility(View.VISIBLE);
            notice_name_tv1.setText(mBean.getNotices().get(0).getTitle());
            notice_name_tv2.setText(mBean.getNotices().get(1).getTitle());
        } else {
            noticeRl1.setVisibility(View.GONE);
            noticeRl2.setVisibility(View.GONE);
        }
        // News rows show title, source and a date; the image falls back to default_icon while
        // loading and on error.
        mListViewAdapter = new AAComAdapter<NewsListItem>(getContext(), R.layout.fragment_main_listview_item, mBean.getTrends()) {
            @Override
            public void convert(AAViewHolder viewHolder, NewsListItem item) {
                TextView name_tv = viewHolder.getTextView(R.id.name_tv);
                TextView time_tv = viewHolder.getTextView(R.id.time_tv);
                TextView count_tv = viewHolder.getTextView(R.id.count_tv);
                // create_date is parsed as a long and formatted as yyyy-MM-dd by Tool.formatDate;
                // an empty value leaves the date text untouched.
                if (!TextUtils.isEmpty(item.getCreate_date())) {
                    count_tv.setText(Tool.formatDate(Long.parseLong(item.getCreate_date()), "yyyy-MM-dd"));
                }
                name_tv.setText(item.getTitle());
                time_tv.setText(item.getSource());
                ImageView imageview = viewHolder.getImage(R.id.imageview);
                Glide.with(MainFragment.this.getContext()).load(item.getImg()).error(R.mipmap.default_icon).placeholder(R.mipmap.default_icon).into(imageview);
            }
        };
        mMyListView.setAdapter(mListViewAdapter);
        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter by list position, so it matches the trends list
                // bound in this same call.
                NewsListItem item = (NewsListItem) mListViewAdapter.getItem(position);
                // News with no url opens the in-app detail screen by id; news with a url opens the
                // file viewer with that url.
                if (TextUtils.isEmpty(item.getUrl())) {
                    Intent intent = new Intent(getContext(), PartyDynamicInfoActivity.class);
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getContext(), FileDisplayActivity2.class);
                    intent1.putExtra("url", item.getUrl());
                    startActivity(intent1);
                }
            }
        });
        // The video grid uses the shared grid item layout, with its play icon left as the layout
        // has it.
        mGridViewAdapter = new AAComAdapter<PartyBuildingBean>(getContext(), R.layout.fragment_main_gridview_item, mBean.getParty_builds_video()) {

            @Override
            public void convert(AAViewHolder viewHolder, PartyBuildingBean item) {
                TextView name_tv = viewHolder.getTextView(R.id.name_tv);
                TextView time_tv = viewHolder.getTextView(R.id.time_tv);
                ImageView imageView = viewHolder.getImage(R.id.imageview);
                // Each cell takes half of the window width less 30 pixels, at a 3:2 ratio: a
                // 1080-pixel window gives (1080 - 30) / 2 = 525 wide and 350 high.
                double itemWidth = Tool.getwindowWidth(MainFragment.this.getActivity()) - 30;
                itemWidth = itemWidth / 2;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = (int) (itemWidth * 2 / 3);
                layoutParams.width = (int) itemWidth;
                imageView.setLayoutParams(layoutParams);
                Glide.with(MainFragment.this.getContext()).load(item.getCoverimg()).error(R.mipmap.default_icon).placeholder(R.mipmap.default_icon).into(imageView);
                name_tv.setText(item.getTitle());
                if (!TextUtils.isEmpty(item.getCreate_date())) {
                    time_tv.setText(Tool.formatDate(Long.parseLong(item.getCreate_date()), "yyyy-MM-dd"));
                }
            }
        };
        // The PDF grid reuses the video grid layout but hides the play icon in each cell.
        mGridViewAdapter1 = new AAComAdapter<PartyBuildingPdfBean>(getContext(), R.layout.fragment_main_gridview_item, mBean.getParty_builds_pdf()) {
            @Override
            public void convert(AAViewHolder viewHolder, PartyBuildingPdfBean item) {
                TextView name_tv = viewHolder.getTextView(R.id.name_tv);
                TextView time_tv = viewHolder.getTextView(R.id.time_tv);
                ImageView imageView = viewHolder.getImage(R.id.imageview);
                ImageView img_play_imageview = viewHolder.getImage(R.id.imageview_play);
                img_play_imageview.setVisibility(View.GONE);
                // Same sizing as the video grid, so both grids have matching cells.
                double itemWidth = Tool.getwindowWidth(MainFragment.this.getActivity()) - 30;
                itemWidth = itemWidth / 2;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = (int) (itemWidth * 2 / 3);
                layoutParams.width = (int) itemWidth;
                imageView.setLayoutParams(layoutParams);
                Glide.with(MainFragment.this.getContext()).load(item.getCoverimg()).error(R.mipmap.default_icon).placeholder(R.mipmap.default_icon).into(imageView);
                name_tv.setText(item.getTitle());
                if (!TextUtils.isEmpty(item.getCreate_date())) {
                    time_tv.setText(Tool.formatDate(Long.parseLong(item.getCreate_date()), "yyyy-MM-dd"));
                }
            }
        };
        mMyGridView.setAdapter(mGridViewAdapter);
        mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PartyBuildingBean item = (PartyBuildingBean) mGridViewAdapter.getItem(position);
                // Only title and file url are copied into the bean handed to the player, under the
                // "bean" extra; the player gets no other field.
                DangFengLianZhengEveryBean ebean = new DangFengLianZhengEveryBean();
                ebean.setTitle(item.getTitle());
                ebean.setFileurl(item.getFileurl());
                Intent in = new Intent();
                in.putExtra("bean", ebean);
                in.setClass(MainFragment.this.getContext(), PlayVideoActivity.class);
                startActivity(in);
            }
        });
        mMyGridView1.setAdapter(mGridViewAdapter1);
        mMyGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PartyBuildingPdfBean pdfBean = (PartyBuildingPdfBean) mGridViewAdapter1.getItem(position);
                String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE };
                // With storage permission the PDF viewer opens by id with type 8; without it, only
                // the permission request happens and the tap must be repeated.
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    Intent intent = new Intent(getActivity(), FileDisplayActivity.class);
                    intent.putExtra("id", pdfBean.getId());
                    intent.putExtra("type", 8);
                    startActivity(intent);

                } else {
                    EasyPermissions.requestPermissions(getActivity(), "需要访问手机存储权限！", BaseActivity.PERMISSION_REQUEST_CODE, perms);
                }


            }
        });
    }

    /**
     * Fetches the home data; without a network it reports the error through noNetError and returns
     * before showing the dialog or sending anything.
     */
    private void getData() {
        if (!HttpUtil.isNetworkConnected(getContext())) {
            noNetError();
            return;
        }
        // The loading dialog is closed in every callback below, so each end of the request hides
        // it.
        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            // userId is added only for a logged-in user; otherwise the body is an empty JSON
            // object, and any exception while building it is printed and ignored.
            if (SqlUtil.getUser() != null) {
                ob.put("userId", SqlUtil.getUser().getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        // Tool.getParams turns the JSON body into request params for the MAIN_LIST endpoint; the
        // reply arrives as a String.
        x.http().post(Tool.getParams(ob.toString(), getContext(), Constants.MAIN_LIST), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                mRefresh.finishRefreshing();
                MyLog.e("MainFragment", "result ===>" + result);
                // The reply is first read as a BaseBean envelope; a null result means it could not
                // be parsed and only a toast is shown.
                BaseBean bBean = BaseBean.praseJSONObject(result);
                if (bBean != null) {
                    // A ret of 1 marks success; its data field holds the MainBean JSON, and any
                    // other ret shows the server's message instead.
                    if (bBean.getRet() == 1) {
                        mBean = new Gson().fromJson(bBean.getData(), MainBean.class);
                        // The unread badge shows the count only when it is above zero, so a count
                        // of 3 shows "3" and 0 hides it.
                        if (mBean.getUnRead() > 0) {
                            unread.setVisibility(View.VISIBLE);
                            unread.setText(mBean.getUnRead() + "");
                        } else {
                            unread.setVisibility(View.GONE);
                        }
                        setData();
                        // Scrolls back to the top after rebinding so a refresh always starts the
                        // page at the banner.
                        srcollview.smoothScrollTo(0, 0);
                    } else {
                        ToastUtils.showToast(bBean.getMsg());
                    }
                } else {
                    ToastUtils.showToast("服务器返回数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dialogDismiss();
                mRefresh.finishRefreshing();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialogDismiss();
                mRefresh.finishRefreshing();
            }

            @Override
            public void onFinished() {
                dialogDismiss();
                mRefresh.finishRefreshing();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRefresh.startRefresh();
    }
}
