/*
 * Shows one meeting's details fetched from the server, lets the meeting's creator attach on-site
 * and record photos and close the meeting, and lets other users request leave or revoke it.
 * initView reads the meeting id from the launching intent and calls getData, which posts it; a
 * successful reply is parsed into bean and handed to setData. setData fills the labels, decides
 * which buttons and sections are visible, builds a QR code and seeds the two photo lists. The
 * click handlers and photo methods read bean, so they rely on getData having succeeded first.
 * Closing a meeting runs as a chain: uploadImage and mHandler upload photoList one file at a time,
 * uploadImage2 and mHandler2 then do the same for photoList2, and goFinish posts the collected
 * URLs.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.MeetingDetailBean;
import com.zenvenor.gthall.bean.MeetingPeopleBean;
import com.zenvenor.gthall.bean.PeopleBean;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.loader.GlideImageLoader;
import com.zenvenor.gthall.uploadUtils.CustomSignSample;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.QRCodeDecoder;
import com.zenvenor.gthall.util.QRCodeEncoder;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 会议详情
 */
@ContentView(R.layout.activity_meeting_detail)
public class MeetingDetailActivity extends BaseActivity {

    /**
     * Bound to the save view. setData hides it for deleted meetings and relabels it as the leave
     * button for meetings not yet started; a click opens QingJiaActivity.
     */
    @ViewInject(R.id.save)
    private TextView signTv;
    @ViewInject(R.id.mainView)
    private View mainView;
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.meeting_type_tv)
    private TextView meetingTypeTv;
    @ViewInject(R.id.meeting_name_et)
    private TextView meetingNameTv;
    @ViewInject(R.id.meeting_title_et)
    private TextView meetingTitleTv;
    @ViewInject(R.id.meeting_people_tv)
    private TextView meetingPeopleTv;
    @ViewInject(R.id.meeting_joiner_tv)
    private TextView meetingJoinerTv;
    @ViewInject(R.id.meeting_absent_tv)
    private TextView meetingAbsentTv;
    @ViewInject(R.id.meeting_sign_tv)
    private TextView meetingSignTv;
    @ViewInject(R.id.meeting_host_tv)
    private TextView meetingHostTv;
    @ViewInject(R.id.meeting_recorder_tv)
    private TextView meetingRecorderTv;
    @ViewInject(R.id.meeting_address_et)
    private TextView meetingAddressTv;
    @ViewInject(R.id.meeting_time_tv)
    private TextView meetingTimeTv;
    @ViewInject(R.id.meeting_leaver_tv)
    private TextView meetingleaverTv;
    @ViewInject(R.id.meeting_leaver_iv)
    private ImageView meetingleaverIv;

    @ViewInject(R.id.upload_img_tips1)
    private TextView upload_img_tips1;
    @ViewInject(R.id.upload_img_tips2)
    private TextView upload_img_tips2;

    /**
     * Holds the QR bitmap built by createQrcode; for the creator of an open meeting, a long press
     * on it signs in to the meeting.
     */
    @ViewInject(R.id.er_code_iv)
    private ImageView erCodeIv;
    @ViewInject(R.id.meeting_content_et)
    private TextView meetingContentTv;
    @ViewInject(R.id.meeting_title_layout)
    private RelativeLayout meetingTitleLayout;
    @ViewInject(R.id.meeting_host_layout)
    private RelativeLayout meetingHostLayout;
    @ViewInject(R.id.meeting_joiner_layout)
    private RelativeLayout meetingJoinerLayout;
    @ViewInject(R.id.teacher_layout)
    private RelativeLayout teacherLayout;
    @ViewInject(R.id.er_code_layout)
    private LinearLayout erCodeLayout;
    @ViewInject(R.id.bottom_layout)
    private LinearLayout bottomLayout;
    @ViewInject(R.id.text5)
    private TextView textView5;

    @ViewInject(R.id.meeting_record_layout)
    private LinearLayout meetingRecordLayout;
    @ViewInject(R.id.text10)
    private TextView textView10;
    @ViewInject(R.id.text6)
    private TextView textView6;

    /**
     * Revoke button, which setData shows only while the start time is still ahead; a click asks
     * for a reason and then calls chexiao.
     */
    @ViewInject(R.id.chexiao_tv)
    private TextView chexiaoTv;
    @ViewInject(R.id.teacher_tv)
    private TextView teacherTv;
    @ViewInject(R.id.text2)
    private TextView textView2;
    /**
     * Bound to commit_tv and shown once the start time has passed; a click starts the photo upload
     * chain that ends in goFinish.
     */
    @ViewInject(R.id.commit_tv)
    private TextView closeTv;

    /**
     * Strip of meeting-record photo tiles, rebuilt by setImageView2 from photoList2.
     */
    @ViewInject(R.id.metting_log_photo_layout)
    private LinearLayout mettingLogPhotoLayout;
    /**
     * Strip of on-site photo tiles, rebuilt by setImageView from photoList.
     */
    @ViewInject(R.id.photo_layout)
    private LinearLayout photoLayout;


    /**
     * On-site photos. The list is seeded from bean's imgs2 field, replaced outright by the first
     * gallery callback and uploaded first; their URLs end up in imgs2.
     */
    private List<String> photoList = new ArrayList<>();

    /**
     * Meeting-record photos. The list is seeded from bean's imgs field, replaced by the second
     * gallery callback and uploaded second; their URLs end up in imgs.
     */
    private List<String> photoList2 = new ArrayList<>();

    /**
     * Local user loaded in initView; its id, turned into text, is compared with bean's userid to
     * decide whether this user created the meeting.
     */
    private UserBean userBean;
    /**
     * The name fields are comma-joined strings that setData builds from bean; id is the meeting id
     * taken from the intent and used by every request.
     */
    private String id, chry, sign, lxry, qxry, qjry, zcr, recorder;
    /**
     * Labels indexed by meetingtype minus one, so type "1" maps to index 0 and type "4", the type
     * that also switches the screen to lecture wording, maps to index 3.
     */
    private String[] types = {"支部委员会", "支部党员大会", "党小组会","党课"};
    private MeetingDetailBean bean;
    private String imagepath = Constants.IMAGE_PATH + "/currentimage.jpg";
    /**
     * One request code shared by both the storage prompt and the camera prompt, so
     * onRequestPermissionsResult handles both the same way.
     */
    private final int GALLERY_PERMISSION_REQUEST_CODE = 8;
    private static final int PHOTOGRAPH = 10;
    private static final int ALBUMS = 11;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int TAKE_PHOTO_REQUEST_CODE = 100;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Rebuilt on each add-tile click. initPermissions and onRequestPermissionsResult open the
     * gallery with whichever config was built last, and that config carries the matching callback
     * and photo list.
     */
    private GalleryConfig galleryConfig;
    /**
     * Receives picks for the on-site strip; its partner below receives picks for the record strip.
     */
    private IHandlerCallBack iHandlerCallBack;
    private IHandlerCallBack iHandlerCallBack2;

    /**
     * Comma-joined ids of the people chosen as leavers, passed back into the chooser so the
     * previous selection is preset there.
     */
    private String leaverIds;
    private String TAG = "MeetingDetail";
    /**
     * The URL strings built by the two upload handlers; onBtnClick resets both before each close
     * attempt.
     */
    private String imgs = "";
    private String imgs2 = "";

    /**
     * Injection sets the content view and fills the annotated fields, so it has to run before
     * initView, which writes to titleTv and triggers the requests whose callbacks touch the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initGallery();
    }

    /**
     * Asks for storage write access first and, only once that is held, for the camera; the gallery
     * opens here only when both are already granted. Both rationale branches make the same
     * request. The answer to each prompt arrives in onRequestPermissionsResult under
     * GALLERY_PERMISSION_REQUEST_CODE.
     */
    private void initPermissions() {
        // Check if we have write permission
        int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST_CODE);
            }
        } else {
            // Reached only when storage write access is already granted.
            int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, GALLERY_PERMISSION_REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, GALLERY_PERMISSION_REQUEST_CODE);
                }
            } else {
                // Uses the galleryConfig that the add-tile click built just before calling this
                // method.
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
            }
        }
    }

    /**
     * Opens the gallery when the first result for the shared code is a grant. A cancelled prompt
     * yields an empty result array and leaves the gallery closed. After a storage grant, the
     * gallery opens straight away without going back through the camera check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case GALLERY_PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
                }
                return;
            }
        }
    }

    /**
     * Builds the two gallery callbacks once, from onCreate. Which one runs depends on the add tile
     * that built galleryConfig. Only onSuccess acts: it stores the picked paths and redraws the
     * matching strip.
     */
    private void initGallery() {
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // The returned list replaces the field's reference rather than being merged into
                // it, so the strip then shows exactly the picker's result.
                MeetingDetailActivity.this.photoList = photoList;
                setImageView();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {
            }
        };

        iHandlerCallBack2 = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // Same replacement as above, for the record photos and their strip.
                MeetingDetailActivity.this.photoList2 = photoList;
                setImageView2();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {
            }
        };
    }

    /**
     * Reads the meeting id passed by the launching screen and loads the current user. It then
     * starts the detail request and the read mark. Both requests are asynchronous, so nothing in
     * this method may use bean yet.
     */
    @Override
    protected void initView() {
        super.initView();
        titleTv.setText("会议详情");
        id = getIntent().getStringExtra("id");
        userBean = SqlUtil.getUser();
        getData();
        // Sent independently of getData; its outcome never changes the screen.
        setReaded(MeetingDetailActivity.this, id);
    }

    /**
     * Runs after each successful detail reply and drives the whole screen from bean: button
     * visibility by deletion and start time, comma-joined name lists, creator-only sections,
     * lecture wording, field text, the QR code and both photo strips.
     */
    private void setData() {
        if (bean.isDelete()) {
            signTv.setVisibility(View.GONE);
        } else {
            // startdate is a string of epoch milliseconds. For example, startdate "1700000010000"
            // with a current time of 1700000000000 lies 10 000 ms ahead, so revoke shows and close
            // hides; once the current time passes it, close shows and revoke hides. An empty
            // startdate leaves both buttons as the layout set them.
            if (!TextUtils.isEmpty(bean.getStartdate())) {
                long startTimeInMillis = Long.parseLong(bean.getStartdate());
                long curTimeInMillis = System.currentTimeMillis();
                if (startTimeInMillis > curTimeInMillis) {
                    chexiaoTv.setVisibility(View.VISIBLE);
                    closeTv.setVisibility(View.GONE);
                } else {
                    closeTv.setVisibility(View.VISIBLE);
                    chexiaoTv.setVisibility(View.GONE);
                }
            }
        }

        // 会议参与人
        chry = "";
        // Joins the names with commas and no trailing separator. For names A, B and C the index
        // test adds a comma after A and after B but not after C, giving "A,B,C". A null list
        // leaves the empty string. sign, zcr, recorder, qxry and qjry below are built the same
        // way.
        if (bean.getChry() != null) {
            for (int i = 0; i < bean.getChry().size(); i++) {
                chry = chry + bean.getChry().get(i).getName() + (i == (bean.getChry().size() - 1) ? "" : ",");
            }
        }

        sign = "";
        if (bean.getSign() != null) {
            for (int i = 0; i < bean.getSign().size(); i++) {
                sign = sign + bean.getSign().get(i).getName() + (i == (bean.getSign().size() - 1) ? "" : ",");
            }
        }


        // 列席人员
        lxry = bean.getDelegate();

        // 主持人
        zcr = "";
        if (bean.getZcr() != null) {
            for (int i = 0; i < bean.getZcr().size(); i++) {
                zcr = zcr + bean.getZcr().get(i).getName() + (i == (bean.getZcr().size() - 1) ? "" : ",");
            }
        }


        // 记录人
        recorder = "";
        if (bean.getRecorder() != null) {
            for (int i = 0; i < bean.getRecorder().size(); i++) {
                recorder = recorder + bean.getRecorder().get(i).getName() + (i == (bean.getRecorder().size() - 1) ? "" : ",");
            }
        }


        // 缺席人员
        qxry = "";
        if (bean.getNosign() != null) {
            for (int i = 0; i < bean.getNosign().size(); i++) {
                qxry = qxry + bean.getNosign().get(i).getName() + (i == (bean.getNosign().size() - 1) ? "" : ",");
            }
        }

        // 请假人员
        qjry = "";
        if (bean.getQjry() != null) {
            for (int i = 0; i < bean.getQjry().size(); i++) {
                qjry = qjry + bean.getQjry().get(i).getName() + (i == (bean.getQjry().size() - 1) ? "" : ",");
            }
        }


        // 根据当前时间进行相关显示
        if (!TextUtils.isEmpty(bean.getStartdate())
                && Long.parseLong(bean.getStartdate()) > System.currentTimeMillis()
                && !bean.isDelete() && bean.getSignstatus() != 2) {
            // 会议尚未开始，显示请假
            signTv.setVisibility(View.VISIBLE);
            // Leave is offered only while the start still lies ahead, the meeting is not deleted
            // and signstatus is not 2. Otherwise signTv keeps the visibility that the layout or
            // the deletion check gave it.
            signTv.setText("请假");
        }

        // The creator of a still-open meeting (empty enddate) gets the close/revoke bar, the QR
        // code and the photo sections. userid is compared as text, so the numeric local id is
        // turned into a string by concatenating it with "".
        if(TextUtils.isEmpty(bean.getEnddate()) && bean.getUserid().equals(userBean.getId() + "")){
            // 显示结束会议
            bottomLayout.setVisibility(View.VISIBLE);
            erCodeLayout.setVisibility(View.VISIBLE);
            meetingRecordLayout.setVisibility(View.VISIBLE);
            if (!bean.isDelete()) {
                // A long press signs the creator in to this screen's meeting through signMeeting.
                // It returns false, so the long press is not consumed.
                erCodeIv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        signMeeting(id);
                        return false;
                    }
                });
            }
        }else{
            // 不显示结束会议
            bottomLayout.setVisibility(View.GONE);
            erCodeLayout.setVisibility(View.GONE);
            // Once the meeting has ended, the photo section stays visible but read-only. The
            // upload hints are hidden, and setImageView and setImageView2 hide delete icons and
            // add tiles.
            if(!TextUtils.isEmpty(bean.getEnddate())){
                meetingRecordLayout.setVisibility(View.VISIBLE);
                upload_img_tips1.setVisibility(View.GONE);
                upload_img_tips2.setVisibility(View.GONE);
            }else{
                // Non-creators of an open meeting see no photo section at all.
                meetingRecordLayout.setVisibility(View.GONE);
            }
        }

        // Type "4" switches the titles, labels and button text to lecture wording, hides the title
        // and joiner rows, and shows the host and teacher rows. Every other type keeps the meeting
        // wording and hides the teacher row.
        if(bean.getMeetingtype().equals("4")){
            titleTv.setText("党课详情");
            meetingTitleLayout.setVisibility(View.GONE);
            meetingHostLayout.setVisibility(View.VISIBLE);
            meetingJoinerLayout.setVisibility(View.GONE);
            teacherLayout.setVisibility(View.VISIBLE);
            textView2.setText("党课主题");
            textView5.setText("上课地点");
            textView6.setText("上课时间");
            textView10.setText("党课记录");
            closeTv.setText("结束党课");
            chexiaoTv.setText("撤销党课");
        }else{
            titleTv.setText("会议详情");
            teacherLayout.setVisibility(View.GONE);
        }
        // Integer.valueOf throws NumberFormatException for non-numeric text, and a type outside
        // "1" to "4" indexes outside types.
        meetingTypeTv.setText(types[Integer.valueOf(bean.getMeetingtype()) - 1]);
        meetingNameTv.setText(bean.getName());
        meetingPeopleTv.setText(chry);
        meetingJoinerTv.setText(lxry);
        meetingAbsentTv.setText(qxry);
        meetingleaverTv.setText(qjry);
        meetingSignTv.setText(sign);
        meetingHostTv.setText(zcr);
        meetingRecorderTv.setText(recorder);
        teacherTv.setText(bean.getTeacher());
        meetingAddressTv.setText(bean.getPlace());
        // Tool.formatDate receives the millisecond string together with the display pattern.
        meetingTimeTv.setText(Tool.formatDate(bean.getStartdate(), "yyyy-MM-dd HH:mm"));
        meetingContentTv.setText(bean.getContent());
        meetingTitleTv.setText(bean.getSubject());

        // Server field imgs2 seeds the on-site list and imgs seeds the record list. This mirrors
        // goFinish, which sends on-site URLs as imgs2 and record URLs as imgs. Paths are split on
        // commas and appended.
        if(!TextUtils.isEmpty(bean.getImgs2())){
            String[] paths = bean.getImgs2().split(",");
            for (int i = 0; i < paths.length; i++) {
                photoList.add(paths[i]);
            }
        }

        // The QR payload is "1," followed by the meeting id, for example "1,42". decode splits on
        // the comma and accepts a two-part value whose first part is not "0".
        createQrcode("1," + bean.getId());

        // Must run after photoList is seeded so that the strip and the add-tile count reflect the
        // server's photos.
        setImageView();

        if(!TextUtils.isEmpty(bean.getImgs())){
            String[] paths = bean.getImgs().split(",");
            for (int i = 0; i < paths.length; i++) {
                photoList2.add(paths[i]);
            }
        }

        setImageView2();
    }

    /**
     * Encodes the text into a 600-pixel bitmap. The encoder reports through its delegate: success
     * puts the bitmap into erCodeIv and failure shows a toast.
     */
    private void createQrcode(String id){
        QRCodeEncoder.encodeQRCode(id, 600, new QRCodeEncoder.Delegate() { // 二维码生成器设置代理
            @Override
            public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                erCodeIv.setImageBitmap(bitmap);
            }

            @Override
            public void onEncodeQRCodeFailure() {
                Toast.makeText(context, "生成中文二维码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds the on-site strip from photoList. It clears the old children and inflates one 70 dp
     * square tile per path with a 10 dp left margin. While the meeting is open and fewer than two
     * photos are held, it appends an add tile. Any change to photoList has to be followed by a
     * call here.
     */
    private void setImageView() {
        if (photoLayout.getChildCount() > 0) {
            photoLayout.removeAllViews();
        }
        // One params object is shared by every tile and the add tile, so they all get the same
        // size and margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Tool.dip2px(context, 70), Tool.dip2px(context, 70));
        params.width = Tool.dip2px(context, 70);
        params.height = Tool.dip2px(context, 70);
        params.setMargins(Tool.dip2px(context, 10), 0, 0, 0);
        for (int i = 0; i < photoList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.add_image_layout, null);
            ImageView img = (ImageView) view.findViewById(R.id.image_view);
            ImageView deleteIv = view.findViewById(R.id.delete_iv);
            // Hiding delete icons on an ended meeting keeps its photos read-only.
            if(!TextUtils.isEmpty(bean.getEnddate())){
                deleteIv.setVisibility(View.GONE);
            }
            // Each tile captures its own position. A delete removes that position and redraws, and
            // the redraw gives every remaining tile a fresh index. Deleting tile 0 of [a, b]
            // leaves [b], and b's new tile gets index 0.
            final int index = i;
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoList.remove(index);
                    setImageView();
                }
            });
            view.setLayoutParams(params);
            photoLayout.addView(view);
            // Both branches make the same Glide call, so remote URLs and local paths load alike,
            // with the launcher icon as placeholder and error image.
            if (photoList.get(i).startsWith("http")) {
                Glide.with(MeetingDetailActivity.this.context)
                        .load(photoList.get(i)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(img);
            } else {
                Glide.with(MeetingDetailActivity.this.context)
                        .load(photoList.get(i)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(img);
            }

            final int position = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the current list into an array when tapped, so the viewer gets the
                    // contents as they are now, opened at the tapped position.
                    String[] paths = new String[photoList.size()];
                    for (int p = 0; p < MeetingDetailActivity.this.photoList.size(); p++) {
                        paths[p] = MeetingDetailActivity.this.photoList.get(p);
                    }

                    Intent intent = new Intent(MeetingDetailActivity.this.context, TaskBigImgActivity.class);
                    intent.putExtra("paths", paths);
                    intent.putExtra("position", position);
                    MeetingDetailActivity.this.startActivity(intent);
                }
            });
        }
        // The limit of two matches maxSize(2) in the gallery config below. At two photos the add
        // tile disappears and only deletes can free a slot.
        if(TextUtils.isEmpty(bean.getEnddate())){
            if (photoList.size() < 2) {
                ImageView iv = new ImageView(MeetingDetailActivity.this.context);
                iv.setImageResource(R.mipmap.add_meeting_photo_ic);
                iv.setLayoutParams(params);
                photoLayout.addView(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 先配置图库，再检查权限并打开
                        galleryConfig = new GalleryConfig.Builder()
                                .imageLoader(new GlideImageLoader())
                                .iHandlerCallBack(iHandlerCallBack)
                                .provider("com.zenvenor.gthall.provider")
                                .pathList(photoList)
                                .multiSelect(true)
                                .multiSelect(true, 2)
                                .maxSize(2)
                                .crop(true)
                                .crop(true, 1f, 1f, 500, 500)
                                .isShowCamera(true)
                                .filePath("/DCIM/Camera")
                                .build();
                        // The config is rebuilt on every click so that it carries the current
                        // photoList as preset paths and the first callback. initPermissions then
                        // opens the gallery with it, at once or after the permission prompts.
                        initPermissions();
                    }
                });
            }
        }
    }

    /**
     * Same rebuild as setImageView, for photoList2 and the record strip. It differs only in the
     * limit of four photos and in using the second gallery callback.
     */
    private void setImageView2() {
        if (mettingLogPhotoLayout.getChildCount() > 0) {
            mettingLogPhotoLayout.removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Tool.dip2px(context, 70), Tool.dip2px(context, 70));
        params.width = Tool.dip2px(context, 70);
        params.height = Tool.dip2px(context, 70);
        params.setMargins(Tool.dip2px(context, 10), 0, 0, 0);
        for (int i = 0; i < photoList2.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.add_image_layout, null);
            ImageView img = (ImageView) view.findViewById(R.id.image_view);
            ImageView deleteIv = view.findViewById(R.id.delete_iv);
            // Ended meetings hide delete icons here as well.
            if(!TextUtils.isEmpty(bean.getEnddate())){
                deleteIv.setVisibility(View.GONE);
            }
            // The same per-tile index capture as the on-site strip; each delete redraws so the
            // indexes stay aligned with photoList2.
            final int index = i;
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoList2.remove(index);
                    setImageView2();
                }
            });
            view.setLayoutParams(params);
            mettingLogPhotoLayout.addView(view);
            if (photoList2.get(i).startsWith("http")) {
                Glide.with(MeetingDetailActivity.this.context)
                        .load(photoList2.get(i)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(img);
            } else {
                Glide.with(MeetingDetailActivity.this.context)
                        .load(photoList2.get(i)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(img);
            }

            final int position = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Snapshot of photoList2 for the full-screen viewer, opened at the tapped
                    // position.
                    String[] paths = new String[photoList2.size()];
                    for (int p = 0; p < MeetingDetailActivity.this.photoList2.size(); p++) {
                        paths[p] = MeetingDetailActivity.this.photoList2.get(p);
                    }

                    Intent intent = new Intent(MeetingDetailActivity.this.context, TaskBigImgActivity.class);
                    intent.putExtra("paths", paths);
                    intent.putExtra("position", position);
                    MeetingDetailActivity.this.startActivity(intent);
                }
            });
        }
        if(TextUtils.isEmpty(bean.getEnddate())) {
            // Four matches maxSize(4) in the config built below.
            if (photoList2.size() < 4) {
                ImageView iv = new ImageView(MeetingDetailActivity.this.context);
                iv.setImageResource(R.mipmap.add_meeting_photo_ic);
                iv.setLayoutParams(params);
                mettingLogPhotoLayout.addView(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 先配置图库，再检查权限并打开
                        galleryConfig = new GalleryConfig.Builder()
                                .imageLoader(new GlideImageLoader())
                                .iHandlerCallBack(iHandlerCallBack2)
                                .provider("com.zenvenor.gthall.provider")
                                .pathList(photoList2)
                                .multiSelect(true)
                                .multiSelect(true, 4)
                                .maxSize(4)
                                .crop(true)
                                .crop(true, 1f, 1f, 500, 500)
                                .isShowCamera(true)
                                .filePath("/DCIM/Camera")
                                .build();
                        // Config carries photoList2 and iHandlerCallBack2, so the pick lands in
                        // the record strip.
                        initPermissions();
                    }
                });
            }
        }
    }

    /**
     * Dispatches clicks on the views bound by xUtils according to the view id.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.back, R.id.save, R.id.commit_tv, R.id.meeting_recorder_layout, R.id.meeting_absent_layout, R.id.meeting_people_layout, R.id.save, R.id.meeting_leaver_layout,R.id.chexiao_tv})
    private void onBtnClick(View view) {
        switch (view.getId()){
            case R.id.back:
                exitActivity();
                break;
            case R.id.save:
                // Opens the leave request screen for this meeting, with type 1.
                Intent intent = new Intent(this, QingJiaActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.commit_tv:
                // Both photo sets are required before a close. The check stops at the first empty
                // set and shows its hint.
                if(photoList.size() == 0){
                    ToastUtils.showToast("请上传会议现场照片");
                }else if(photoList2.size() == 0){
                    ToastUtils.showToast("请上传会议记录照片");
                }else{
                    // Counters and URL strings are reset before each attempt. A retry after a
                    // failed upload therefore starts again from the first photo instead of
                    // appending to partial results.
                    index = index2 = 0;
                    imgs = imgs2 = "";
                    dialogType = 1;
                    // index was just reset, so the dialog names photo 1.
                    loadingDialog = createLoadingDialog(context, "正在上传第" + (index + 1) + "现场张图片，请稍后 ");
                    dialogShow();
                    uploadImage();
                }

                break;
            case R.id.meeting_leaver_layout:
                // Only the creator of a still-open meeting may choose leavers. leaverIds passes
                // the last selection so the chooser starts from it.
                if(bean.getUserid().equals(userBean.getId() + "")){
                    if(TextUtils.isEmpty(bean.getEnddate())){
                        goChoose("leaver", leaverIds);
                    }
                }
                break;
            case R.id.chexiao_tv:
                // Tool.setEditDialog is given the handler together with what codes 1001 and 1002.
                // The handler acts only on 1002, reading the entered reason from obj and sending
                // it through chexiao.
                Tool.setEditDialog(MeetingDetailActivity.this.context, "撤销原因", new Handler() {
                    @Override
                    public void handleMessage(Message msg){
                        super.handleMessage(msg);
                        switch (msg.what){
                            case 1002:
                                String reason = (String) msg.obj;
                                chexiao(reason);

                                break;
                            default:
                                break;
                        }
                    }
                }, 1001, 1002);
                break;
        }
    }

    /**
     * Positions of the file currently uploading in each list. The upload threads read them when
     * they start, and only the handlers advance them, after a result arrives.
     */
    private int index = 0;
    private int index2 = 0;
    /**
     * Created on the UI thread, so messages posted from the upload thread are handled there and
     * may touch views. what 101 is treated as success for photoList[index]; 102 and 103 are
     * failures that stop the chain. Until the next commit resets it, imgs2 keeps only the earlier
     * successes.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // Each success closes the per-file dialog. It then appends the file's URL,
                    // built from OSS_FILE_URL and the name Tool.getFileName gives for the meeting
                    // folder, to imgs2, with a comma unless this is the last photo. For two photos
                    // imgs2 becomes "U1," and then "U1,U2".
                    dialogDismiss();
                    // 上传成功
                    imgs2 = imgs2 + Constants.OSS_FILE_URL + Tool.getFileName(Constants.MEETING_FLODER, photoList.get(index)) + (index == (photoList.size() - 1) ? "" : ",");
                    // More on-site photos remain, so the handler advances and uploads the next
                    // one; after the last, it moves on to the record photos.
                    if (index < photoList.size() - 1) {
                        index++;
                        dialogType = 1;
                        loadingDialog = createLoadingDialog(context, "正在上传第" + (index + 1) + "张现场图片，请稍后");
                        dialogShow();
                        uploadImage();
                    } else {
                        uploadImage2();
                    }
                    break;
                case 102:
                    dialogDismiss();
                    ToastUtils.showToast("网络异常，或文件异常，上传失败");
                    break;
                case 103:
                    dialogDismiss();
                    // For 103, obj carries the service's error code, which is shown as text.
                    ToastUtils.showToast("上传服务异常，上传失败，错误码:" + msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Second stage of the chain, working like mHandler but over photoList2, index2 and imgs. After
     * the last record photo it calls goFinish.
     */
    private Handler mHandler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    dialogDismiss();
                    // 上传成功
                    imgs = imgs + Constants.OSS_FILE_URL + Tool.getFileName(Constants.MEETING_FLODER, photoList2.get(index2)) + (index2 == (photoList2.size() - 1) ? "" : ",");
                    // After the last record photo, both URL strings are complete and goFinish
                    // posts them.
                    if (index2 < photoList2.size() - 1) {
                        index2++;
                        dialogType = 1;
                        loadingDialog = createLoadingDialog(context, "正在上传第" + (index2 + 1) + "张会议记录图片，请稍后");
                        dialogShow();
                        uploadImage2();
                    } else {
                        goFinish();
                    }
                    break;
                case 102:
                    dialogDismiss();
                    ToastUtils.showToast("网络异常，或文件异常，上传失败");
                    break;
                case 103:
                    dialogDismiss();
                    ToastUtils.showToast("上传服务异常，上传失败，错误码:" + msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Uploads photoList[index] on a new thread, since customSign runs off the UI thread here, and
     * its outcome returns through mHandler. index must not change until that handler reports.
     */
    private void uploadImage(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "heres is image path==>" + photoList.get(index));
                // The sample receives a bucket name, the local path and the meeting folder; the
                // endpoint comes from Constants.
                CustomSignSample sample = new CustomSignSample("sample-bucket", photoList.get(index), Constants.MEETING_FLODER);
                sample.customSign(MeetingDetailActivity.this.context, Constants.OSS_ENDPOINT, mHandler);
            }
        }).start();
    }

    /**
     * Same as uploadImage for photoList2[index2]; results go to mHandler2 so the chain continues
     * with the record photos.
     */
    private void uploadImage2(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "heres is image path==>" + photoList2.get(index2));
                CustomSignSample sample = new CustomSignSample("sample-bucket", photoList2.get(index2), Constants.MEETING_FLODER);
                sample.customSign(MeetingDetailActivity.this.context, Constants.OSS_ENDPOINT, mHandler2);
            }
        }).start();
    }

    private boolean isFinish = false;
    /**
     * Final step of the close chain. It posts the meeting id and both URL strings to
     * FINISH_METTING_URL behind a plain loading dialog (dialogType 0). If the network is down at
     * this point, the uploads have already happened but are not recorded, and a new commit uploads
     * every photo again.
     */
    private void goFinish(){
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogType = 0;
        loadingDialog = createLoadingDialog(context, null);
        dialogShow();

        JSONObject ob = new JSONObject();
        try {
            ob.put("id", bean.getId());
            ob.put("imgs", imgs);
            ob.put("imgs2", imgs2);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        // Tool.getParams packs the JSON body with the endpoint into the request parameters for
        // xUtils.
        x.http().post(Tool.getParams(ob.toString(), this, Constants.FINISH_METTING_URL),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e(TAG, "result ===>" + result);
                        BaseBean baseBean = BaseBean.praseJSONObject(result);
                        if (baseBean != null) {
                            ToastUtils.showToast(baseBean.getMsg());
                            // Any parsed reply's message is shown. ret 1 closes this screen; any
                            // other value leaves it open so the user can retry.
                            if(baseBean.getRet() == 1){
                                MeetingDetailActivity.this.exitActivity();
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

                    }

                    @Override
                    public void onFinished() {
                        // onFinished also dismisses the dialog, so it closes whether the request
                        // succeeds, fails or is cancelled.
                        dialogDismiss();
                    }
                });
    }

    /**
     * Requests the detail for this meeting id and the local user's id. A reply with ret 1 is
     * deserialised into bean with Gson and handed to setData. Any other ret shows the server
     * message and leaves bean unset, so the rest of the screen must not be used.
     */
    private void getData() {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }

        dialogShow();

        JSONObject ob = new JSONObject();
        try {
            ob.put("id", id);
            ob.put("userId", SqlUtil.getUser().getId());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this, Constants.MEETING_DETAIL_URL),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e(TAG, "result ===>" + result);
                        BaseBean baseBean = BaseBean.praseJSONObject(result);
                        if (baseBean != null) {
                            if (baseBean.getRet() == 1) {
                                Gson gson = new Gson();
                                // The reply's data field is parsed as the JSON form of
                                // MeetingDetailBean.
                                bean = gson.fromJson(baseBean.getData(), MeetingDetailBean.class);
                                setData();
                            } else {
                                ToastUtils.showToast(baseBean.getMsg());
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
                    }

                    @Override
                    public void onFinished() {
                        dialogDismiss();
                    }
                });
    }

    /**
     * Posts the meeting id with the entered reason to REPEAL. On ret 1 the message is shown and
     * the screen finishes; otherwise only the message is shown.
     */
    private void chexiao(String reasons) {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }

        dialogShow();

        JSONObject ob = new JSONObject();
        try {
            ob.put("id", id);
            ob.put("reasons", reasons);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this, Constants.REPEAL),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e(TAG, "result ===>" + result);
                        BaseBean baseBean = BaseBean.praseJSONObject(result);
                        if (baseBean != null) {
                            if (baseBean.getRet() == 1) {
                                ToastUtils.showToast(baseBean.getMsg());
                                MeetingDetailActivity.this.finish();
                            } else {
                                ToastUtils.showToast(baseBean.getMsg());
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
                    }

                    @Override
                    public void onFinished() {
                        dialogDismiss();
                    }
                });
    }

    /**
     * Opens the chooser with the role type, the preset ids and bean's branch id under request code
     * 101. The selection comes back through onActivityResult, keyed by result code.
     */
    private void goChoose(String type, String id){
        Intent intent = new Intent(MeetingDetailActivity.this.context, MeetingChooseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("ids", id);
        intent.putExtra("branchId", bean.getBranchId());

        enterActivity(intent, 101);
    }

    /**
     * Dispatches on resultCode rather than requestCode: 102 people, 103 joiner, 104 host, 105
     * absent and 107 leaver. Each reads a serialized extra named after its role. Lists are joined
     * into names as in setData and only shown in the matching label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 102) {
            List<PeopleBean> peoples = (List<PeopleBean>) data.getSerializableExtra("people");
            String peoplesStr = "";
            String peopleIds = "";
            for (int i = 0; i < peoples.size(); i++) {
                peoplesStr = peoplesStr + peoples.get(i).getName() + (i == peoples.size() - 1 ? "" : ",");
                peopleIds = peopleIds + peoples.get(i).getId() + (i == peoples.size() - 1 ? "" : ",");
            }
            meetingPeopleTv.setText(peoplesStr);
        } else if (resultCode == 103) {
            List<PeopleBean> peoples = (List<PeopleBean>) data.getSerializableExtra("joiner");
            String peoplesStr = "";
            String peopleIds = "";
            for (int i = 0; i < peoples.size(); i++) {
                peoplesStr = peoplesStr + peoples.get(i).getName() + (i == peoples.size() - 1 ? "" : ",");
                peopleIds = peopleIds + peoples.get(i).getId() + (i == peoples.size() - 1 ? "" : ",");
            }
            meetingJoinerTv.setText(peoplesStr);
        } else if (resultCode == 104) {
            PeopleBean host = (PeopleBean) data.getSerializableExtra("host");
            meetingHostTv.setText(host.getName());
        }else if (resultCode == 105) {
            List<PeopleBean> peoples = (List<PeopleBean>) data.getSerializableExtra("absent");
            String peoplesStr = "";
            String peopleIds = "";
            for (int i = 0; i < peoples.size(); i++) {
                peoplesStr = peoplesStr + peoples.get(i).getName() + (i == peoples.size() - 1 ? "" : ",");
                peopleIds = peopleIds + peoples.get(i).getId() + (i == peoples.size() - 1 ? "" : ",");
            }
            meetingAbsentTv.setText(peoplesStr);
        }else if (resultCode == 107) {
            List<PeopleBean> peoples = (List<PeopleBean>) data.getSerializableExtra("leaver");
            String peoplesStr = "";
            // Reset before rebuilding so that the new selection replaces the old one rather than
            // extending it.
            leaverIds = "";
            for (int i = 0; i < peoples.size(); i++) {
                peoplesStr = peoplesStr + peoples.get(i).getName() + (i == peoples.size() - 1 ? "" : ",");
                leaverIds = leaverIds + peoples.get(i).getId() + (i == peoples.size() - 1 ? "" : ",");
            }
            meetingleaverTv.setText(peoplesStr);
        }
        // The base class receives the result after the fields are updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes a QR bitmap through the decoder's delegate. A result of exactly two comma-separated
     * parts whose first part is not "0", such as "1,42", signs in to meeting "42". Any other text
     * is ignored, and a decode failure shows err.
     */
    private void decode(final Bitmap bitmap, final String err) {
        QRCodeDecoder.decodeQRCode(bitmap, new QRCodeDecoder.Delegate() { // 二维码解析器设置代理
            @Override
            public void onDecodeQRCodeSuccess(String result) {
                String[] results = result.split(",");
                if(results.length == 2){
                   if(!results[0].equals("0")){
                       signMeeting(results[1]);
                   }
                }
            }

            @Override
            public void onDecodeQRCodeFailure() {
                Toast.makeText(MeetingDetailActivity.this, err, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Posts the meeting id and the local user's id to SIGN_METTING_URL and shows the server
     * message if the reply parses. Nothing on the screen changes afterwards.
     */
    private void signMeeting(String id) {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        JSONObject ob = new JSONObject();
        try {
            ob.put("id", id);
            ob.put("userid", SqlUtil.getUser().getId());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        x.http().post(Tool.getParams(ob.toString(), this, Constants.SIGN_METTING_URL), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = BaseBean.praseJSONObject(result);
                // The dialog is closed in onSuccess, onError, onCancelled and onFinished, so every
                // outcome leaves it dismissed.
                dialogDismiss();
                if (baseBean != null) {
                    ToastUtils.showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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

    /**
     * 已读接口
     *
     */
    private void setReaded(Context context, String targetId) {
        // Skips silently when there is no network or no logged-in user. The reply is parsed, but
        // neither outcome changes the screen, so a failed read mark is never reported.
        if (!HttpUtil.isNetworkConnected(context) || SqlUtil.getUser() == null) {
            return;
        }

        JSONObject ob = new JSONObject();
        try {
            ob.put("userId", SqlUtil.getUser().getId());
            ob.put("targetId", targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + ob.toString());
        // The context argument, not the field, is used for both the network check and the request
        // parameters.
        x.http().post(Tool.getParams(ob.toString(), context, Constants.READED),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.e(TAG, "result ===>" + result);
                        BaseBean baseBean = BaseBean.praseJSONObject(result);
                        if (baseBean != null) {
                            if (baseBean.getRet() == 1) {

                            } else {
                            }
                        } else {

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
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
