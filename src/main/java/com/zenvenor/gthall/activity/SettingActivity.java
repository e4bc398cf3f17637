/*
 * Settings screen that shows the cache size and app version and handles editing the profile,
 * checking for updates, clearing the cache, dialing a support number and logging out. Every click,
 * including the two buttons inside the update dialog, arrives at the single onClick switch,
 * because createCheckVersionDialog registers the activity as their listener. checkVersion posts
 * the current version and stores the parsed result in mBean. A non-empty url in that result means
 * an update exists, and the dialog's confirm button later opens that url in a browser. Clearing
 * the cache first needs the storage permission and a confirmation, after which the shown size is
 * measured again.
 */
package com.zenvenor.gthall.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.CheckVersionBean;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.DataCleanManager;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.AlertDialog;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SettingActivity extends BaseActivity {

    private TextView cache_textview;
    private TextView version_code;
    /**
     * Created on the first update response and reused afterwards, so its text stays the remark
     * from that first response.
     */
    private Dialog mCheckVersionDialog;
    /**
     * Set by a successful version check. It is read when the update dialog's confirm button is
     * tapped, and that dialog exists only after such a check.
     */
    private CheckVersionBean mBean;

    /**
     * Identifies the storage permission request when its result comes back in
     * onRequestPermissionsResult.
     */
    private final int STORAGE_PERMISSION_REQUEST_CODE = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        loadingDialog = createLoadingDialog(this, "");
        findViewById(R.id.back).setOnClickListener(this);
        TextView centerTitle = (TextView) findViewById(R.id.title);
        TextView modifyUserinfo = (TextView) findViewById(R.id.modify_userinfo);
        centerTitle.setText("设置");
        RelativeLayout item3 = (RelativeLayout) findViewById(R.id.item3);
        RelativeLayout item1 = (RelativeLayout) findViewById(R.id.item1);
        RelativeLayout item2 = (RelativeLayout) findViewById(R.id.item2);
        cache_textview = (TextView) findViewById(R.id.cache_textview);
        version_code = (TextView) findViewById(R.id.version_code);
        // The label shows, with a "V" prefix, the same version value that checkVersion sends to
        // the server.
        version_code.setText("V" + Tool.getVersion(context));

        item3.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        modifyUserinfo.setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
        // Called here and again after clearing, so the label reflects the directory's current
        // size.
        refreshDataSize();
    }

    private void refreshDataSize() {
        // A failure while measuring is only logged and leaves the label unchanged.
        try {
            cache_textview.setText(DataCleanManager.getCacheSize(new File(Constants.BASE_PATH)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.modify_userinfo:
                // 修改个人信息
                startActivity(new Intent(this, ModifyUserInfoActivity.class));
                break;
            case R.id.item1:
                // The loading dialog is shown here, and checkVersion and its callbacks are
                // responsible for dismissing it.
                loadingDialog.show();
                checkVersion();
                break;
            case R.id.item2: {

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // If the system says a rationale should be shown, only a hint to enable
                    // storage in system settings appears; otherwise the permission is requested.
                    // The cache is not cleared in either branch on this tap.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();

                    } else {

                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                STORAGE_PERMISSION_REQUEST_CODE);
                    }

                } else {

                    final AlertDialog mad = new AlertDialog(this);
                    mad.setMessage("您确定要清理本地缓存吗？");
                    mad.setPositiveButton("清除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes the cache under the base path, then measures again so the
                            // label updates before the dialog closes.
                            DataCleanManager.cleanCustomCache(Constants.BASE_PATH);
                            refreshDataSize();
                            mad.dismiss();
                        }
                    });
                    mad.setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mad.dismiss();
                        }
                    });
                    mad.show();
                }

            }
            break;
            case R.id.item3:
                diallPhone("055512345678");
                break;
            // Confirm button of the update dialog: opens the url from the last successful check.
            case R.id.sure_dialog:
                mCheckVersionDialog.dismiss();
                openBrowser(mBean.getUrl());
                break;
            case R.id.cancel_dialog:
                mCheckVersionDialog.dismiss();
                break;
            case R.id.logout_btn:

                // Logout acts only when a stored user exists. Dropping the UserBean table removes
                // the stored login; the login screen then starts with FLAG_ACTIVITY_CLEAR_TOP and
                // this activity finishes. If the drop throws, the user stays on this screen.
                if (SqlUtil.getUser() != null) {
                    try {
                        SqlUtil.db.dropTable(UserBean.class);
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        enterActivity(intent);
                        finish();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 使用浏览器打开指定url
     *
     * @param desurl String
     */
    public void openBrowser(String desurl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(desurl);
        intent.setData(content_url);
        // resolveActivity returns null when no app can handle the url; then a toast asks for a
        // browser instead of starting the chooser.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();

        }
    }

    public void diallPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 检查版本
     */
    private void checkVersion() {

        // The dialog is dismissed first because the item1 handler already showed it.
        if (!HttpUtil.isNetworkConnected(this)) {
            loadingDialog.dismiss();
            noNetError();
            return;
        }

        JSONObject ob = new JSONObject();

        try {
            // The installed version string is sent as "v".
            ob.put("v", Tool.getVersion(context));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        x.http().post(Tool.getParams(ob.toString(), this,
                        Constants.CHECKVERSION),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("请求成功", "成功" + s);
                        loadingDialog.dismiss();
                        BaseBean bb = BaseBean.praseJSONObject(s);
                        if (bb != null) {
                            if (bb.getRet() == 1) {
                                mBean = new Gson().fromJson(bb.getData(), CheckVersionBean.class);
                                // An empty url means no newer version, which is reported as
                                // already up to date.
                                if (!TextUtils.isEmpty(mBean.getUrl())) {

                                    // A freshly created dialog is not showing, so the first update
                                    // always displays it. Later checks show the existing dialog
                                    // again only if it is not already visible.
                                    if (mCheckVersionDialog == null) {
                                        mCheckVersionDialog = createCheckVersionDialog(mBean.getRemark());
                                        if (!mCheckVersionDialog.isShowing()) {
                                            mCheckVersionDialog.show();
                                        }

                                    } else {
                                        if (!mCheckVersionDialog.isShowing()) {
                                            mCheckVersionDialog.show();
                                        }
                                    }

                                } else {
                                    ToastUtils.showToast("已是最新版本");
                                }
                            } else {
                                ToastUtils.showToast(bb.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        throwable.printStackTrace();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                        loadingDialog.dismiss();
                    }

                    // onFinished follows every outcome, so the loading dialog closes even when the
                    // response could not be parsed.
                    @Override
                    public void onFinished() {
                        loadingDialog.dismiss();
                    }
                });
    }

    private Dialog createCheckVersionDialog(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.check_version_dialog, null);
        TextView tvContent = (TextView) view.findViewById(R.id.content_tv);
        tvContent.setText(content);
        TextView itemOne = (TextView) view.findViewById(R.id.cancel_dialog);
        TextView itemTwo = (TextView) view.findViewById(R.id.sure_dialog);
        itemOne.setOnClickListener(this);
        itemTwo.setOnClickListener(this);
        // Full-width, content-height dialog with no decor padding. Because it is not cancelable,
        // back does not close it; only its two buttons do, and both route to onClick.
        Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {

            if (grantResults.length > 0) {


            }
        }
    }
}
