/*
 * Renders text as a square black-and-white QR bitmap with ZXing and hands it to a Delegate on the
 * caller's thread. QRCodeWriter yields a size×size matrix, and each cell is copied into an
 * ARGB_8888 bitmap as one pixel.
 */
package com.zenvenor.gthall.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片（ZXing），内容可含中文
 */
public class QRCodeEncoder {

	public interface Delegate {
		void onEncodeQRCodeSuccess(Bitmap bitmap);

		void onEncodeQRCodeFailure();
	}

	/** 生成 size×size 的黑白二维码，结果交给 delegate */
	public static void encodeQRCode(String content, int size, Delegate delegate) {
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			// The UTF-8 character set lets Chinese text be encoded, and MARGIN 1 keeps the blank
			// border one module wide.
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// Row-major order at index y*size+x: with size 200, cell (3, 1) lands at index
					// 203.
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
			delegate.onEncodeQRCodeSuccess(bitmap);
		} catch (WriterException | IllegalArgumentException e) {
			e.printStackTrace();
			delegate.onEncodeQRCodeFailure();
		}
	}
}
