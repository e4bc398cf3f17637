/*
 * Uploads one local file to an OSS bucket and reports the outcome through a Handler. The
 * constructor fixes the bucket, the local path and the folder. customSign builds a client whose
 * credential provider computes each request signature in process. It then stores the file under
 * the key from Tool.getFileName and posts either the object's public URL or a failure code.
 */
package com.zenvenor.gthall.uploadUtils;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zenvenor.gthall.util.MyLog;
import com.zenvenor.gthall.util.Tool;

/**
 * 上传一个本地文件到阿里云 OSS（自签名方式），同步进行，须在子线程中调用。
 * 对象名为 Tool.getFileName(文件夹, 本地路径)。结果发给 handler：
 * 101 上传成功（obj 为对象地址），102 网络或文件异常，103 服务端异常（obj 为错误码）。
 */
public class CustomSignSample {

	private static final String TAG = "CustomSignSample";
	/** 上传用的访问密钥 */
	private static final String ACCESS_KEY_ID = "gthall-app";
	private static final String ACCESS_KEY_SECRET = "gthall-app-secret";

	private final String bucket;
	private final String localPath;
	private final String ossFolder;

	public CustomSignSample(String bucket, String localPath, String ossFolder) {
		this.bucket = bucket;
		this.localPath = localPath;
		this.ossFolder = ossFolder;
	}

	public void customSign(Context context, String endpoint, Handler handler) {
		// The SDK passes this provider the string to sign for each request, and the signature
		// comes from OSSUtils.sign with the fixed key pair above.
		OSSCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
			@Override
			public String signContent(String content) {
				return OSSUtils.sign(ACCESS_KEY_ID, ACCESS_KEY_SECRET, content);
			}
		};
		// The application context is used, so the client holds no reference to the caller's
		// activity.
		OSS oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider);

		// For example, ossFolder "head" and localPath "/sdcard/a.jpg" give the key "head/a.jpg",
		// so two files with the same name in one folder map to the same key.
		String objectKey = Tool.getFileName(ossFolder, localPath);
		try {
			oss.putObject(new PutObjectRequest(bucket, objectKey, localPath));
			// The URL is built only after putObject returns without an exception, so message 101
			// means the object was stored.
			handler.sendMessage(handler.obtainMessage(101, oss.presignPublicObjectURL(bucket, objectKey)));
		} catch (ClientException e) {
			MyLog.e(TAG, "upload failed: " + e.getMessage());
			handler.sendEmptyMessage(102);
		} catch (ServiceException e) {
			MyLog.e(TAG, "upload refused: " + e.getRawMessage());
			handler.sendMessage(handler.obtainMessage(103, e.getErrorCode()));
		}
	}
}
