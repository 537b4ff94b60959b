/*
 * Bitmap helpers for building share thumbnails: bounded scaling and PNG encoding.
 */
package com.veltetro.platform.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
	public static byte[]  toPngBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encoding finishes before the optional recycle, so recycling never cuts the PNG short.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if(recycle){
			bitmap.recycle();
		}
		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {

		try{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// A bitmap that already fits is returned as is. Callers must therefore compare the
			// result with the input before recycling either one.
			if (width <= maxWidth && height <= maxHeight) {
				return bitmap;
			}
			float widthScalar = maxWidth * 1.0f / width, heightScalar = maxHeight * 1.0f / height;
			float scalar = Math.min(widthScalar, heightScalar);
			return Bitmap.createScaledBitmap(bitmap, (int)(width * scalar), (int)(height * scalar), true);
		}catch(Throwable t){
			t.printStackTrace();

		}
		// Null is returned when anything above throws, including on a null input.
		return null;
	}
	
}
