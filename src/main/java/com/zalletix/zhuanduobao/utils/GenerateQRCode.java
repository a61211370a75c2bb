/*
 * Draws text as a QR code. ZXing's QRCodeWriter gives a width-by-height matrix, which is copied
 * into an ARGB pixel array (black where set, white elsewhere) and set on the view as a bitmap. An
 * encoding failure leaves the view unchanged.
 */
package com.zalletix.zhuanduobao.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class GenerateQRCode {
	/** Encodes text as a QR code of width x height pixels and shows it on view. */
	public static void createImage(String text, ImageView view, int width, int height) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major index: with width 200, the point x=3, y=2 lands at 2*200+3 = 403.
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			view.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
		} catch (WriterException e) {
		}
	}
}
