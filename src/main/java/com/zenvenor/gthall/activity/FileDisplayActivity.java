/*
 * Displays a PDF page by page. initView picks the source: a NewsListItem passed as "obj" is
 * downloaded at once. Otherwise getInfo posts the intent's id to the document detail endpoint when
 * a "type" extra exists, or to the notice endpoint when it does not, and downloads the file url it
 * returns. download saves the file to the cache directory through Retrofit, then show opens it
 * with PdfRenderer on the UI thread and lists one row per page, each drawn when its row is bound.
 * The renderer stays open until onDestroy closes it.
 */
package com.zenvenor.gthall.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenor.gthall.R;
import com.zenvenor.gthall.adapter.AAComAdapter;
import com.zenvenor.gthall.adapter.AAViewHolder;
import com.zenvenor.gthall.bean.BaseBean;
import com.zenvenor.gthall.bean.DangFengLianZhengEveryBean;
import com.zenvenor.gthall.bean.NewsListItem;
import com.zenvenor.gthall.util.Constants;
import com.zenvenor.gthall.util.HttpUtil;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.SqlUtil;
import com.zenvenor.gthall.util.ToastUtils;
import com.zenvenor.gthall.util.Tool;
import com.zenvenor.gthall.views.LoadFileApi;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文件详情：按 id 取得通知（只有 id）或资料（id + type）的文件，或直接显示 obj（NewsListItem，content 为文件地址）；
 * 文件下载到缓存目录后逐页显示
 */
@ContentView(R.layout.activity_file_display)
public class FileDisplayActivity extends BaseActivity {

	@ViewInject(R.id.title)
	protected TextView title;
	@ViewInject(R.id.page_tv)
	private TextView pageTv;
	@ViewInject(R.id.listview)
	private ListView mListView;

	/**
	 * Opened by show and used by the adapter for every row bind, so it must stay open while the
	 * list is visible.
	 */
	private PdfRenderer renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		title.setText("文件详情");
		NewsListItem obj = (NewsListItem) getIntent().getSerializableExtra("obj");
		if (obj != null) {
			download(obj.getContent());
		} else if (getIntent().hasExtra("type")) {
			getInfo(Constants.DANG_FENG_LIAN_ZHENG_DETAIL, true);
		} else {
			getInfo(Constants.NOTICE_DETAIL, false);
		}
	}

	@Event(type = View.OnClickListener.class, value = R.id.back)
	private void onBtnClick(View v) {
		exitActivity();
	}

	/** 资料（honest）或通知（appcms）的详情，得到标题和文件地址；通知由此记为已读 */
	private void getInfo(String url, final boolean honest) {
		if (!HttpUtil.isNetworkConnected(this)) {
			noNetError();
			return;
		}
		dialogShow();
		JSONObject ob = new JSONObject();
		try {
			// userId is added only when a user is stored, so a guest can still load the file.
			ob.put("id", getIntent().getStringExtra("id"));
			if (SqlUtil.getUser() != null) {
				ob.put("userId", SqlUtil.getUser().getId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyLog.e("ssss", "herer is ob===>" + ob.toString());
		x.http().post(Tool.getParams(ob.toString(), this, url), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MyLog.e(TAG, "result ===>" + result);
				BaseBean bean = BaseBean.praseJSONObject(result);
				if (bean == null) {
					httpDataError();
				} else if (bean.getRet() != 1) {
					ToastUtils.showToast(bean.getMsg());
				} else if (honest) {
					DangFengLianZhengEveryBean info = new Gson().fromJson(bean.getData(), DangFengLianZhengEveryBean.class);
					title.setText(info.getTitle());
					download(info.getFileurl());
				} else {
					NewsListItem info = new Gson().fromJson(bean.getData(), NewsListItem.class);
					title.setText(info.getTitle());
					download(info.getContent());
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

	/** 下载到缓存目录后显示；没有协议的地址是服务器上的文件 */
	protected void download(String url) {
		if (TextUtils.isEmpty(url)) {
			pageTv.setText("没有文件");
			return;
		}
		// A url with no scheme is a server path: "upload/a.pdf" becomes BASE_URL + "upload/a.pdf".
		if (Uri.parse(url).getScheme() == null) {
			url = Constants.BASE_URL + url;
		}
		pageTv.setText("下载中…");
		// The cache file is named after the url's last path segment, so two urls that end in the
		// same name share one file.
		final File file = new File(getCacheDir(), Uri.parse(url).getLastPathSegment());
		// Retrofit.Builder needs a base url to build, even though the full url is passed to
		// loadPdfFile.
		new Retrofit.Builder().baseUrl(Constants.BASE_URL).build().create(LoadFileApi.class).loadPdfFile(url)
				.enqueue(new retrofit2.Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						try {
							// A non-success status is raised as an IOException so that it takes
							// the same failure path as write errors.
							if (!response.isSuccessful()) {
								throw new IOException("HTTP " + response.code());
							}
							InputStream is = response.body().byteStream();
							FileOutputStream fos = new FileOutputStream(file);
							byte[] buf = new byte[2048];
							// Copies the body in 2048-byte chunks until read returns -1.
							for (int len; (len = is.read(buf)) != -1; ) {
								fos.write(buf, 0, len);
							}
							fos.close();
							is.close();
							showOnUiThread(file.getAbsolutePath());
						} catch (IOException e) {
							// Routes stream and status errors to onFailure, which sets the failure
							// text on the UI thread.
							onFailure(call, e);
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						MyLog.e(TAG, "download failed: " + t);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pageTv.setText("文件下载失败");
							}
						});
					}
				});
	}

	private void showOnUiThread(final String path) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(path);
			}
		});
	}

	/** 逐页显示 PDF */
	protected void show(String path) {
		// Nothing is opened once the activity is finishing, since the list would never be seen.
		if (isFinishing()) {
			return;
		}
		try {
			// A file that cannot be read or is not a valid PDF throws here; either kind shows a
			// message instead of crashing.
			renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
		} catch (IOException | RuntimeException e) {
			MyLog.e(TAG, "cannot open " + path + ": " + e);
			pageTv.setText("文件无法打开");
			return;
		}
		// A 3-page file shows 共3页 and the list gets the indices 0, 1 and 2.
		pageTv.setText("共" + renderer.getPageCount() + "页");
		List<Integer> pages = new ArrayList<>();
		for (int i = 0; i < renderer.getPageCount(); i++) {
			pages.add(i);
		}
		mListView.setAdapter(new AAComAdapter<Integer>(this, R.layout.file_page_item, pages) {
			@Override
			public void convert(AAViewHolder holder, Integer index) {
				// PdfRenderer allows only one open page at a time, so each page is closed right
				// after rendering.
				PdfRenderer.Page page = renderer.openPage(index);
				int width = Tool.getwindowWidth(context);
				// The bitmap fills the screen width and keeps the page's aspect ratio. A 612x792
				// page on a 1080-wide screen gives 1080*792/612 = 1397 with integer division.
				// Math.max keeps both the divisor and the height at 1 or more.
				Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())),
						Bitmap.Config.ARGB_8888);
				// Filled white first because render draws only the page content onto the bitmap.
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				page.close();
				holder.getImage(R.id.page_iv).setImageBitmap(bitmap);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (renderer != null) {
			renderer.close();
		}
	}
}
