/*
 * Downloads a URL to a local file asynchronously with OkHttp and reports back through
 * OnDownloadListener. download returns at once, and each listener call runs on OkHttp's callback
 * thread, not the caller's. Code in a listener that touches views must therefore switch threads
 * itself. A new OkHttpClient is built for each download.
 */
package com.zenvenor.gthall.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {


	public static void download(String url, final String saveFile,final OnDownloadListener listener){
		Request request=new Request.Builder().url(url).build();
		OkHttpClient client=new OkHttpClient();
		Call call=client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				listener.onDownloadFailed(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				InputStream is=null;
				FileOutputStream fos=null;
				byte[] buf=new byte[2048];
				int len=0;
				File file;
				try{
					is=response.body().byteStream();
					// This is checked before the file is opened, so an HTTP error such as 404
					// reaches onDownloadFailed as "HTTP 404" and creates no file.
					if (!response.isSuccessful()){
						throw new IOException("HTTP "+response.code());
					}
					long total=response.body().contentLength();
					file =new File(saveFile);
					fos=new FileOutputStream(file);
					long curr=0;
					while((len=is.read(buf))!=-1){
						fos.write(buf,0,len);
						curr+=len;
						// Example: 512 of 2048 bytes gives 0.25 * 100 = 25. Float arithmetic keeps
						// integer division from truncating the value to 0 until the last chunk.
						int progress=(int) (curr*1.f/total*100);
						// contentLength is -1 when the server does not say it
						if (total>0){
							listener.onDownloading(progress);
						}
					}
					fos.flush();
					// Reached only after the loop has written and flushed every byte; an exception
					// during the read or write goes to onDownloadFailed instead.
					listener.onDownloadSuccess(file.getAbsolutePath());
				}catch (Exception e){
					listener.onDownloadFailed(e.getMessage());
				}finally {
					if (is!=null){
						try{
							is.close();
						}catch (IOException e){
							e.printStackTrace();
						}
					}
					if (fos!=null){
						try {
							fos.close();
						}catch (IOException e){
							e.printStackTrace();
						}
					}
				}


			}
		});

	}

	/**
	 * onDownloading receives 0 to 100 and is skipped when the length is unknown. onDownloadFailed
	 * receives the exception's message, which may be null.
	 */
	public interface OnDownloadListener {
		void onDownloadSuccess(String path);
		void onDownloading(int progress);
		void onDownloadFailed(String errMsg);
	}
}
