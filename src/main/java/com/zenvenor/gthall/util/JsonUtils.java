/*
 * Reads a whole asset file into a String, or returns null when the asset cannot be opened or read.
 */
package com.zenvenor.gthall.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonUtils {

	/** 读取 assets 中的 json 文件，读取失败返回 null */
	public static String getJson(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			is.close();
			// All bytes are collected before decoding once, so a multi-byte UTF-8 character split
			// across two 4096-byte reads stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
