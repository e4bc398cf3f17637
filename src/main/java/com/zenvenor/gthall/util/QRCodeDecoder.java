/*
 * Decodes a QR code from an Android Bitmap with ZXing and reports the result to a Delegate on the
 * caller's thread. The bitmap's pixels are copied into an int array, wrapped as a luminance
 * source, binarized and then read by QRCodeReader.
 */
package com.zenvenor.gthall.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 识别图片中的二维码（ZXing）
 */
public class QRCodeDecoder {

	public interface Delegate {
		void onDecodeQRCodeSuccess(String result);

		void onDecodeQRCodeFailure();
	}

	/** 识别 bitmap 中的二维码，文字交给 delegate */
	public static void decodeQRCode(Bitmap bitmap, Delegate delegate) {
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			// The stride equals the width, so rows are packed back to back, which is the layout
			// RGBLuminanceSource expects for width and height.
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			// TRY_HARDER makes ZXing search more thoroughly at the cost of speed.
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			delegate.onDecodeQRCodeSuccess(new QRCodeReader().decode(binary, hints).getText());
		} catch (ReaderException | RuntimeException e) {
			e.printStackTrace();
			delegate.onDecodeQRCodeFailure();
		}
	}
}
