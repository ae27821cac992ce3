/*
 * Static helpers for photo files: the output directory, the EXIF rotation of a photo, and a
 * downscaled, rotated JPEG copy written into that directory.
 */
package com.anshuai.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片的存放目录、旋转角度和缩小。
 */
public class ImageUtil {

	/** 拍照图片存放的目录 */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "PelveNo");
		// The result of mkdirs is ignored; the directory is returned whether it already existed,
		// was created or could not be made.
		dir.mkdirs();
		return dir;
	}

	/** 照片 EXIF 里记录的旋转角度：0、90、180 或 270 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any other orientation value, or an unreadable file, gives 0.
		return 0;
	}

	/**
	 * 把图片缩小到约 width x height 以内，转正 degree 度，存为 JPEG 放在相册目录，返回该文件。
	 */
	public static File getimageSunSang(String path, int width, int height, int degree) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Integer ratios are used and the larger one wins. Example: 4000x3000 into 800x600 gives
		// max(5, 5) = 5; an image already smaller than the target gives 0, which is clamped to 1.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth / width, opts.outHeight / height));
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// createBitmap with the matrix returns a new rotated bitmap; a rotation of 90 or 270
			// swaps width and height.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		// The same source file name gives the same output name, so a later call overwrites an
		// earlier copy.
		File file = new File(getAlbumDir(), "small_" + new File(path).getName());
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			// On a write error, the File is still returned.
			e.printStackTrace();
		}
		return file;
	}
}
