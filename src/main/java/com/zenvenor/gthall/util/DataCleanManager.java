/*
 * Measures and empties folders on disk. getCacheSize sums file lengths recursively and scales the
 * total to the largest fitting unit, and cleanCustomCache deletes contents depth first.
 */
package com.zenvenor.gthall.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

//缓存：文件夹占用的大小与清理
public class DataCleanManager {

	/** 文件夹（含子文件夹）中文件的总大小，如 "0B"、"12.50KB"、"1.20MB" */
	public static String getCacheSize(File dir) {
		double size = getFolderSize(dir);
		String[] units = {"B", "KB", "MB", "GB"};
		int unit = 0;
		// Divides by 1024 until the value is below 1024 or the unit reaches GB. For example,
		// 1,258,291 bytes becomes 1228.8 KB and then 1.2 MB, which prints as "1.20MB".
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return unit == 0 ? (long) size + "B"
				: new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
	}

	/** 删除文件夹中的文件和子文件夹，文件夹本身保留 */
	public static void cleanCustomCache(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File f : files) {
				// A directory is emptied before its delete call, because File.delete does not
				// remove a non-empty directory.
				if (f.isDirectory()) {
					cleanCustomCache(f.getPath());
				}
				f.delete();
			}
		}
	}

	private static long getFolderSize(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for a plain file or an unlistable path, so that entry counts its
		// own length.
		if (files == null) {
			return dir.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}
}
