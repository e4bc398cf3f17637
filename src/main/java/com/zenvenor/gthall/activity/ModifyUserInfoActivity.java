/*
 * Lets the stored user change the avatar and the password. Tapping the avatar opens a photo window
 * whose buttons land in onClick, which opens the gallery or the camera. The chosen path is
 * uploaded on a background thread, and the result comes back as a message to uploadHandler. After
 * a successful upload, submit posts the new image url; the password button posts the old and new
 * passwords through the same submit. On success submit updates the cached UserBean and writes it
 * to the local database.
 */
package com.zenvenor.gthall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.zenvenor.gthall.R;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.UserBean;
import com.zenvenor.gthall.loader.GlideImageLoader;
import com.zenvenor.gthall.uploadUtils.CustomSignSample;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.CircleImageView;
import com.zenvenor.gthall.views.TakePhotoWindow;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

//修改个人信息：更换头像（上传到 OSS 的 pic/avatar），修改密码，进入个人资料编辑
@ContentView(R.layout.activity_modify_userinfo)
public class ModifyUserInfoActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.head_img)
	private CircleImageView headImg;
	@ViewInject(R.id.old_pwd_et)
	private EditText oldPwdEt;
	@ViewInject(R.id.new_pwd_et)
	private EditText newPwdEt;

	/**
	 * Read from SqlUtil once in initView; later changes are made to this object and then saved.
	 */
	private UserBean userBean;
	private TakePhotoWindow takePhotoWindow;
	/**
	 * Set by the gallery callback and read again in uploadHandler to rebuild the uploaded file's
	 * name.
	 */
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		title.setText("修改个人信息");
		userBean = SqlUtil.getUser();
		// Shows the default head image while loading and when the url fails.
		Glide.with(this).load(userBean.getImg()).placeholder(R.mipmap.head_img).error(R.mipmap.head_img).into(headImg);
		// This activity is passed as the window's click listener, so the window's buttons reach
		// onClick below.
		takePhotoWindow = new TakePhotoWindow(this, this);
	}

	@Event(type = View.OnClickListener.class, value = { R.id.back, R.id.head_layout, R.id.info_layout, R.id.change_pwd_btn })
	private void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			exitActivity();
			break;
		case R.id.head_layout:
			takePhotoWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.info_layout:
			enterActivity(new Intent(context, EditSelfInfoActivity.class));
			break;
		case R.id.change_pwd_btn:
			if (TextUtils.isEmpty(oldPwdEt.getText())) {
				ToastUtils.showToast("请输入原密码");
			} else if (TextUtils.isEmpty(newPwdEt.getText())) {
				ToastUtils.showToast(R.string.new_pwd_hint);
			} else {
				changePwd();
			}
			break;
		}
	}

	/** 头像弹窗：相册、拍照、取消 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		takePhotoWindow.dismiss();
		// Any button other than cancel opens the single-select picker; only the camera button
		// turns on the camera option.
		if (v.getId() != R.id.btn_cancel) {
			GalleryConfig config = new GalleryConfig.Builder().imageLoader(new GlideImageLoader())
					.iHandlerCallBack(photoCallBack).provider("com.zenvenor.gthall.provider")
					.multiSelect(false).isOpenCamera(v.getId() == R.id.camera_btn).build();
			GalleryPick.getInstance().setGalleryConfig(config).open(this);
		}
	}

	private final IHandlerCallBack photoCallBack = new IHandlerCallBack() {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(List<String> photoList) {
			// multiSelect is off, so only the first path is taken.
			photoPath = photoList.get(0);
			dialogShow();
			// The upload runs off the main thread. Its result returns through uploadHandler, which
			// was created on the main thread and so handles messages there.
			new Thread(new Runnable() {
				@Override
				public void run() {
					new CustomSignSample("sample-bucket", photoPath, Constants.HEAD_FLODER).customSign(context, Constants.OSS_ENDPOINT, uploadHandler);
				}
			}).start();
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

	private final Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				// On upload success the avatar url is OSS_FILE_URL plus the name Tool.getFileName
				// builds from the folder and the local path; the dialog stays up until submit
				// finishes.
				submit(Constants.USER_EDIT, "img", Constants.OSS_FILE_URL + Tool.getFileName(Constants.HEAD_FLODER, photoPath), null);
				break;
			case 102:
				dialogDismiss();
				ToastUtils.showToast("网络异常，或文件异常，上传失败");
				break;
			case 103:
				dialogDismiss();
				// msg.obj carries the error code reported by the upload service.
				ToastUtils.showToast("上传服务异常，上传失败，错误码:" + msg.obj.toString());
				break;
			}
		}
	};

	private void changePwd() {
		if (!HttpUtil.isNetworkConnected(this)) {
			noNetError();
			return;
		}
		dialogShow();
		// The old password goes under the key oldPwd and the new one under newPwd.
		submit(Constants.CHANGE_PWD, "oldPwd", oldPwdEt.getText().toString(), newPwdEt.getText().toString());
	}

	/** 提交头像地址（newPwd 为 null）或新旧密码，成功后更新本地保存的用户 */
	private void submit(String url, String key, final String value, final String newPwd) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("userId", userBean.getId());
			ob.put(key, value);
			if (newPwd != null) {
				ob.put("newPwd", newPwd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		x.http().post(Tool.getParams(ob.toString(), this, url), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MyLog.e(TAG, "result ===>" + result);
				BaseBean b = BaseBean.praseJSONObject(result);
				if (b == null) {
					httpDataError();
					return;
				}
				ToastUtils.showToast(b.getMsg());
				if (b.getRet() == 1) {
					// A null newPwd means an avatar update, so the cached user and the view both
					// get the new url.
					if (newPwd == null) {
						userBean.setImg(value);
						Glide.with(ModifyUserInfoActivity.this).load(value).into(headImg);
					} else {
						oldPwdEt.setText("");
						newPwdEt.setText("");
					}
					try {
						// Writes the cached user back to the local database so that later reads of
						// the stored user see the change.
						SqlUtil.db.update(userBean);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				httpError(ex);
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
}
