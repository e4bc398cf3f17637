/*
 * Collects a reward record (reward item, year, title, content, branch, an optional type and up to
 * three photos) and submits it to the server. Photos picked through the gallery picker go into the
 * path list, which drives the thumbnail strip. On commit, the required fields are checked, then
 * the photos are uploaded one at a time on background threads. Each result comes back to mHandler
 * on the main thread, which appends the file URL to imgs and starts the next upload. When every
 * photo is done, or when there are none, upload() posts the JSON form and closes the screen on
 * success.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.RankItem;
import com.zenvenor.gthall.loader.GlideImageLoader;
import com.zenvenor.gthall.uploadUtils.CustomSignSample;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.ChooseYearWindow;
import com.zenvenor.gthall.views.LevelWindow;
import com.bumptech.glide.Glide;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class UploadActivity extends BaseActivity {

    private Button commit;
    private View mainView;
    private EditText titleEt;
    private LinearLayout photoLayout;
    /**
     * Local paths of the chosen photos, in display and upload order. The same list is handed to
     * the gallery config, and mHandler reads path.get(num) after each upload, so the indexes must
     * stay stable while an upload chain runs.
     */
    private List<String> path = new ArrayList<>();
    private RadioGroup radioGroup;
    private TextView select_branch;
    private RankItem rankItem;
    private TextView level;
    private LevelWindow levelWindow;
    private ChooseYearWindow chooseYearWindow;
    /**
     * Request code shared by the storage and camera requests in initPermissions.
     * onRequestPermissionsResult reacts only to this code, so the request made in onCreate with
     * code 123 opens nothing.
     */
    private final int GALLERY_PERMISSION_REQUEST_CODE = 8;
    private IHandlerCallBack iHandlerCallBack;
    private GalleryConfig galleryConfig;
    private RelativeLayout typeLayout;
    /**
     * Comma-separated URLs of the uploaded photos, sent as "url". It is rebuilt from empty on each
     * commit.
     */
    private String imgs = "";
    /**
     * Value sent as "type". It is "2" by default and for radio1, and "1" for radio2, so users who
     * never see the type row always submit "2".
     */
    private String type = "2";
    /**
     * Level code set by the four level buttons: 11, 12, 13 or 14. The default 14 matches the "其他"
     * label.
     */
    private int level1 = 14;
    private TextView contentTv;
    private TextView mDate;
    private int mYear;
    private int mMonth;
    private int mDay;
    private DatePickerDialog datePickerDialog;
    private TextView nameTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
        // initGallery must run before initView, because initView builds galleryConfig with
        // iHandlerCallBack and would otherwise pass null.
        initGallery();
        initView();
    }
    @Override
    protected void initView() {
        super.initView();
        levelWindow = new LevelWindow(this, this);
        ImageView back = (ImageView) findViewById(R.id.back);
        mDate = (TextView) findViewById(R.id.date);
        nameTv = (TextView) findViewById(R.id.name_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        level = (TextView) findViewById(R.id.level);
        commit = (Button) findViewById(R.id.commit);
        select_branch = (TextView) findViewById(R.id.select_branch);
        titleEt = (EditText) findViewById(R.id.title_tv);
        mainView = findViewById(R.id.foot);
        photoLayout = (LinearLayout) findViewById(R.id.photo_layout);
        typeLayout = (RelativeLayout) findViewById(R.id.type_layout);
        // Draws the strip once while path is still empty, so only the add tile shows.
        initPhotoView();
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // The type row is shown only for user codes "102" and "103"; everyone else keeps type at
        // its default.
        if (SqlUtil.getUser().getCode().equals("102") || SqlUtil.getUser().getCode().equals("103")) {
            typeLayout.setVisibility(View.VISIBLE);
        } else {
            typeLayout.setVisibility(View.GONE);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio1:
                        type = "2";
                        break;
                    case R.id.radio2:
                        type = "1";
                        break;
                }
            }
        });
        // The year window reports its pick as message 101 with the text in obj, and that text is
        // written into the date field. upload later reads the year from the start of this field.
        chooseYearWindow = new ChooseYearWindow(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 101:
                        String date = msg.obj.toString();
                        mDate.setText(date);
                        break;
                }
            }
        }, 101, 2);
        back.setOnClickListener(this);
        mDate.setOnClickListener(this);
        commit.setOnClickListener(this);
        level.setOnClickListener(this);
        select_branch.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("上传");
        nameTv.setText(SqlUtil.getUser().getName());
        select_branch.setText(SqlUtil.getUser().getBranchName());
        // The config shares the path list and the callback. With cropping off and maxSize 3, the
        // picker matches the three-photo cap in initPhotoView.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口
                .provider("com.zenvenor.gthall.provider")   // provider
                .pathList(path)                         // 记录已选的图片
                .multiSelect(false)                      // 是否多选
                .multiSelect(false, 3)    // 配置是否多选的同时 配置多选数量
                .maxSize(3)                             // 配置多选时 的多选数量
                .crop(false)                             // 是否开启裁剪功能
                .crop(false, 1, 1, 500, 500)             // 配置裁剪功能的参数，裁剪比例 1:1
                .isShowCamera(true)                     // 是否显示相机按钮
                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();
        // 获取当前的年、月、日
        Calendar calendar = Calendar.getInstance();
        // Prepared with today's date. Its listener writes the picked date into mDate, the same
        // field the year window fills.
        datePickerDialog = new DatePickerDialog(this, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
    /***
     * 动态获取储存和相机权限，都已授权时打开图片选择
     */
    private void initPermissions() {
        // Checks storage first and camera second, requesting at most one permission per call. When
        // the system says a rationale should be shown, it only shows a toast and requests nothing.
        // The picker opens here only when both permissions are already granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GALLERY_PERMISSION_REQUEST_CODE);
            }
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        GALLERY_PERMISSION_REQUEST_CODE);
            }
        } else {
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is read, and a grant opens the picker right away. A later
        // tap on the add tile runs initPermissions again for any permission still missing.
        if (requestCode == GALLERY_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
            }
        }
    }
    private void initGallery() {
        // Only onSuccess acts: it appends the new photos to path and redraws the strip. Start,
        // cancel, finish and error do nothing.
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(List<String> photoList) {
                for (String p : photoList) {
                    path.add(p);
                }
                initPhotoView();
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
     * Rebuilds the strip from scratch out of path. It adds one 70dp tile per photo, each with a
     * 10dp left margin and its own delete button, then an add tile unless three photos are
     * present.
     */
    private void initPhotoView() {
        photoLayout.removeAllViews();
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(Tool.dip2px(context, 70f),
                Tool.dip2px(context, 70f));
        params5.width = (Tool.dip2px(context, 70f));
        params5.height = (Tool.dip2px(context, 70f));
        params5.setMargins(Tool.dip2px(context, 10f), 0, 0, 0);
        for (int i = 0; i < path.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.add_image_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            // The captured index is valid only for this rendering. Removing a photo rebuilds every
            // tile, so the remaining indexes shift down together; deleting index 0 of [a, b]
            // leaves [b], redrawn with b at index 0.
            final int index = i;
            ImageView deleteImageView = (ImageView) view.findViewById(R.id.delete_iv);
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    path.remove(index);
                    initPhotoView();
                }
            });
            view.setLayoutParams(params5);
            photoLayout.addView(view);
            Glide.with(context).load(path.get(i)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imageView);
        }
        // Hides the add tile at exactly three photos.
        if (path.size() != 3) {
            ImageView addImageView = new ImageView(context);
            addImageView.setImageResource(R.mipmap.add_photo_ic);
            addImageView.setLayoutParams(params5);
            addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the shared config with the camera not opened directly, before the
                    // permission checks that may open the picker.
                    galleryConfig.getBuilder().isOpenCamera(false).build();
                    initPermissions();
                }
            });
            photoLayout.addView(addImageView);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.level:
                // Passes the current type as an int ("2" becomes 2). The picked item comes back in
                // onActivityResult under request 1001.
                Intent it = new Intent(UploadActivity.this, JiangLiShiXiangActivity.class);
                it.putExtra("type", Integer.parseInt(type));
                startActivityForResult(it, 1001);
                break;
            case R.id.select_branch:
                Intent intent = new Intent(UploadActivity.this, SelectBranchListActivity.class);
                intent.putExtra("type", 6);
                startActivityForResult(intent, 100);
                break;
            // Each level button closes levelWindow and sets both the label and level1.
            case R.id.button1:
                levelWindow.dismiss();
                level.setText("国家级");
                level1 = 11;
                break;
            case R.id.button2:
                levelWindow.dismiss();
                level.setText("省部级");
                level1 = 12;
                break;
            case R.id.button3:
                levelWindow.dismiss();
                level.setText("地市级");
                level1 = 13;
                break;
            case R.id.button4:
                levelWindow.dismiss();
                level.setText("其他");
                level1 = 14;
                break;
            case R.id.commit:
                // Reward item, date and content are required; title and photos are optional.
                if (rankItem == null) {
                    ToastUtils.showToast("请选择奖励事项");
                    return;
                }
                if (TextUtils.isEmpty(mDate.getText().toString())) {
                    ToastUtils.showToast("请选择奖励年度");
                    return;
                }
                if (TextUtils.isEmpty(contentTv.getText().toString())) {
                    ToastUtils.showToast("请填写奖励内容");
                    return;
                }
                // Resetting num and imgs lets a second commit, for instance after a failed upload,
                // start again from the first photo without duplicating URLs.
                num = 0;
                imgs = "";
                if (path.size() != 0) {
                    uploadFile(path.get(0));
                } else {
                    upload();
                }

                break;
            case R.id.date:
                chooseYearWindow.showAsDropDown(mDate);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results require result code 1. Any other code, such as the cancel code from a back
        // press, keeps the previous branch or reward item.
        if (requestCode == 100 && resultCode == 1) {
            select_branch.setText(data.getExtras().getString("name"));
        } else if (requestCode == 1001 && resultCode == 1) {
            // rankItem is the item that commit checks for, and its id is sent as "typeId".
            rankItem = (RankItem) data.getExtras().get("obj");
            level.setText(rankItem.getName());
        }
    }
    /**
     * Index into path of the photo being uploaded. Only a success message advances it.
     */
    private int num = 0;
    /**
     * Continues the chain: it uploads path[num] while num is within the list, and otherwise
     * submits the form. With two photos, num goes 0, then 1, then 2; since 2 exceeds size - 1 = 1,
     * upload() runs.
     */
    private void goUpLoad() {
        if (num <= path.size() - 1) {
            uploadFile(path.get(num));
        } else {
            ToastUtils.showToast("图片上传完成");
            upload();
        }
    }
    /**
     * Each upload runs on a new thread and reports through mHandler. The parameter path shadows
     * the field. The "pic/deserves" prefix must match the one mHandler uses when building the URL.
     */
    private void uploadFile(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "heres is image path==>" + path);
                new CustomSignSample("sample-bucket", path, "pic/deserves").customSign(context, Constants.OSS_ENDPOINT, mHandler);
            }
        }).start();
    }
    /**
     * Created with the activity, so it handles messages on the main thread, where UI calls are
     * allowed. Message 101 is treated as success: the URL is appended (with a comma only between
     * entries, e.g. "A" then "A,B"), num advances and the next step runs. Messages 102 and 103
     * show an error and stop the chain, leaving num at the failed photo.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    dialogDismiss();
                    imgs = imgs + (imgs.equals("") ? "" : ",") + Constants.OSS_FILE_URL + Tool.getFileName("pic/deserves", path.get(num));
                    num++;
                    goUpLoad();
                    break;
                case 102:
                    dialogDismiss();
                    ToastUtils.showToast("网络异常，或文件异常，上传失败");
                    break;
                case 103:
                    dialogDismiss();
                    ToastUtils.showToast("上传服务异常，上传失败，错误码" + ":" + msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Posts the form as JSON to the upload endpoint; without a network it reports the error and
     * shows no dialog. A reply with ret 1 closes the screen, another ret shows the server message,
     * and an unparseable reply shows a data error. onFinished hides the dialog in every ending.
     */
    private void upload() {
        if (!HttpUtil.isNetworkConnected(this)) {
            noNetError();
            return;
        }
        dialogShow();
        JSONObject map = new JSONObject();
        try {
            map.put("adminId", SqlUtil.getUser().getId());
            map.put("branchId", SqlUtil.getUser().getBranchId());
            map.put("branchName", select_branch.getText().toString());
            map.put("adminName", SqlUtil.getUser().getName());
            // Takes the first four characters, which hold the year in the picker's "…年…月…日" text.
            // Shorter text throws, and the catch below then leaves the remaining fields out of the
            // map.
            map.put("year", mDate.getText().toString().substring(0, 4));
            map.put("title", titleEt.getText().toString());
            map.put("content", contentTv.getText().toString());
            map.put("type", type);
            map.put("url", imgs);
            map.put("typeId", rankItem.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("ssss", "herer is ob===>" + map.toString());
        org.xutils.http.RequestParams params = Tool.getParams(map.toString(), this, Constants.DESERVES_UPLOAD);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyLog.e(TAG, "result ===>" + result);
                BaseBean data = BaseBean.praseJSONObject(result);
                if (data != null) {
                    if (data.getRet() == 1) {
                        ToastUtils.showToast("上传成功");
                        finish();
                    } else {
                        ToastUtils.showToast(data.getMsg());
                    }
                } else {
                    httpDataError();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                httpError(ex);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
                dialogDismiss();
            }
        });
    }



    /**
     * Formats the pick as the year, then the month and day, each padded to two digits. monthOfYear
     * is zero-based, hence the + 1; monthOfYear 2 with day 5 gives "…年03月05日".
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // params：view：该事件关联的组件
        // params：myyear：当前选择的年
        // params：monthOfYear：当前选择的月
        // params：dayOfMonth：当前选择的日
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            mYear = myyear;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            StringBuffer date;
            // The four branches cover the month and the day each being one or two digits.
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    date = new StringBuffer().append(mYear).append("年")
                            .append("0").append(mMonth + 1).append("月").append("0").append(mDay)
                            .append("日");
                } else {
                    date = new StringBuffer().append(mYear).append("年")
                            .append("0").append(mMonth + 1).append("月").append(mDay)
                            .append("日");
                }

            } else {
                if (mDay < 10) {
                    date = new StringBuffer().append(mYear).append("年")
                            .append(mMonth + 1).append("月").append("0").append(mDay)
                            .append("日");
                } else {
                    date = new StringBuffer().append(mYear).append("年")
                            .append(mMonth + 1).append("月").append(mDay)
                            .append("日");
                }

            }
            mDate.setText(date.toString());
        }
    };



}
