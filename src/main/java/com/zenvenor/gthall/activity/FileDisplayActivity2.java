/*
 * Variant that skips the id lookup: it shows the "url" extra directly when that names an existing
 * local file, and otherwise downloads it.
 */
package com.zenvenor.gthall.activity;

import java.io.File;

//文件详情：显示给定的文件地址（url）或本地文件路径
public class FileDisplayActivity2 extends FileDisplayActivity {

	/** 不按 id 取文件：直接显示本地文件，或下载 url */
	@Override
	protected void initView() {
		String url = getIntent().getStringExtra("url");
		title.setText("文件详情");
		if (url != null && new File(url).isFile()) {
			show(url);
		} else {
			download(url);
		}
	}
}
