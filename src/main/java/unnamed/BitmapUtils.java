/*
 * Decodes an image from a file path or a content Uri into a Bitmap sized to a request and
 * corrected for its EXIF orientation. decodeFileOrUri first reads only the bounds and works out a
 * scale rate. It builds a rotation or flip matrix through applyExifOrientation, directly for files
 * and through getMatrixFromUri2 for Uris. It then decodes with a power-of-two sample size and
 * applies the matrix; in crop-fit mode the result is then cut to the target box or to a centred
 * square. Each intermediate bitmap that gets replaced is recycled, and an exception or
 * OutOfMemoryError not handled in the crop steps makes it return null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {

	/**
	 * File-only shortcut: no Context is needed because the Uri branch is never taken.
	 */
	public static Bitmap decodeSampledFile(String filePath, int requiredWidth, int requiredHeight, boolean cropFit) {
		return decodeFileOrUri(null, true, filePath, null, requiredWidth, requiredHeight, cropFit);
	}

	public static Bitmap decodeFileOrUri(Context context, boolean readFromFile, String filePath, Uri contentUri, int requiredWidth, int requiredHeight, boolean cropFit) {
		// Returns null when the chosen source is missing: an empty path for files, or a null
		// context or Uri otherwise.
		if ((readFromFile && TextUtils.isEmpty(filePath)) ||
				!readFromFile && (context == null || contentUri == null)) {
			return null;
		}
		try {
			// First decode with inJustDecodeBounds = true to check the dimensions of the image
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			if (readFromFile) {
				Logger2.info("BmpUtils", "#decodeFileOrUri, file " + filePath);
				final File file = new File(filePath);
				// A missing file returns null here, before any decode.
				if (!file.exists()) {
					Logger2.warn("BmpUtils", "#decodeFileOrUri, file does not exist, path: "+ filePath);
					return null;
				}
				BitmapFactory.decodeFile(filePath, options);
			} else {
				Logger2.info("BmpUtils", "#decodeFileOrUri, uri " + contentUri);
				final ContentResolver contentResolver = context.getContentResolver();
				final InputStream is = contentResolver.openInputStream(contentUri);
				BitmapFactory.decodeStream(is, null, options);
				is.close();
			}

			// scale rate for the required width and height
			int needResize = 0;
			float rate = 1.0f;

			final int originalWidth = options.outWidth;
			final int originalHeight = options.outHeight;
			// Crop-fit scales only when both sides exceed the target, and the larger ratio makes
			// the image cover the box: 4000x3000 into 400x400 gives max(0.1, 0.133) = 0.133, about
			// 533x400 before the crop.
			if (cropFit) {
				if (originalWidth > requiredWidth && originalHeight > requiredHeight) {
					final float wRate = (float) requiredWidth
							/ originalWidth;
					final float hRate = (float) requiredHeight
							/ originalHeight;
					// max fill display
					rate = wRate > hRate ? wRate : hRate;

					needResize = 1;
				}
			} else {
				// Fit mode scales when either side is too large, and the smaller ratio keeps it
				// inside: the same 4000x3000 into 400x400 gives 0.1, or 400x300.
				if (originalWidth > requiredWidth || originalHeight > requiredHeight) {
					final float wRate = (float) requiredWidth / originalWidth;
					final float hRate = (float) requiredHeight / originalHeight;
					// keep the full picture
					rate = wRate < hRate ? wRate : hRate;
					needResize = 1;
				}
			}

			// photo rotation by EXIF
			final Matrix matrix = new Matrix();
			boolean rotateFlag;
			if (readFromFile) {
				ExifInterface temp = null;
				try {
					// An unreadable EXIF is logged and leaves temp null, which
					// applyExifOrientation treats as no transform.
					temp = new ExifInterface(filePath);
				} catch (IOException error) {
					CrashLogger.log(5, "BmpUtils", "#getMatrixFromFile(Exif)", error);
				}
				rotateFlag = applyExifOrientation(temp, matrix);
			} else {
				final ContentResolver contentResolver = context.getContentResolver();
				rotateFlag = BitmapUtils.getMatrixFromUri2(contentResolver, contentUri, matrix);
			}

			// resize
			Bitmap dstBmp;
			// A decode with the matrix is done when a rotation or flip or a resize is due;
			// otherwise the image is decoded as is.
			boolean setOk = rotateFlag | needResize != 0;

			if (setOk) {
				int scaleRate;
				final BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize becomes the largest power of two not above 1/rate: for rate 0.133,
				// per is 7 and scaleRate ends at 4; for rate 1 it stays 1.
				int per = (int) (1f / rate);
				scaleRate = 1;
				if (per > 1) {
					while ((scaleRate * 2) <= per) {
						scaleRate *= 2;
					}
				}
				opts.inSampleSize = scaleRate;
				Bitmap dstBmpTemp;
				if (readFromFile) {
					dstBmpTemp = BitmapFactory.decodeFile(filePath, opts);
				} else {
					InputStream is = context.getContentResolver().openInputStream(contentUri);
					try {
						dstBmpTemp = BitmapFactory.decodeStream(is, null, opts);
					} finally {
						is.close();
					}
				}
				scaleRate = opts.inSampleSize;
				// Multiplying by scaleRate undoes the shrink already done by sampling: 4000 wide
				// sampled by 4 is 1000, and 1000 × 0.133 × 4 is about 533. The scale is added
				// after any EXIF rotation.
				matrix.postScale(rate * scaleRate, rate * scaleRate);

				dstBmp = Bitmap
						.createBitmap(dstBmpTemp, 0, 0, dstBmpTemp.getWidth(),
								dstBmpTemp.getHeight(), matrix, true);
				// createBitmap may hand back the same object, so the source is recycled only when
				// a new bitmap came back.
				if (!(dstBmp == dstBmpTemp)) {
					recycleBitmap(dstBmpTemp);
				}
			} else {
				if (readFromFile) {
					dstBmp = BitmapFactory.decodeFile(filePath);
				} else {
					InputStream is = context.getContentResolver().openInputStream(contentUri);
					try {
						dstBmp = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
				}
			}

			// cut using Fill the image
			if (cropFit) {
				// After a crop-fit resize, about one side matches the target, so the centred box
				// trims only the overflow: 533x400 into 400x400 gives xCrop 66 and yCrop 0.
				if (needResize == 1) {
					final int cropWidth = Math.min(requiredWidth, dstBmp.getWidth());
					final int cropHeight = Math.min(requiredHeight, dstBmp.getHeight());
					int xCrop = (dstBmp.getWidth() - cropWidth) / 2;
					int yCrop = (dstBmp.getHeight() - cropHeight) / 2;

					try {
						final Bitmap cropedBitmap = Bitmap.createBitmap(dstBmp, xCrop, yCrop, cropWidth, cropHeight);
						if (cropedBitmap != dstBmp) {
							final Bitmap oldBmp = dstBmp;
							dstBmp = cropedBitmap;
							recycleBitmap(oldBmp);
						}
					} catch (Exception xxx) {
						// A failed crop is only logged, and the uncropped bitmap is returned.
						Logger2.debug("BmpUtils", xxx.toString());
					}
				} else {
					// When no resize was due in crop-fit mode, the image is cut to a centred
					// square of its shorter side instead: 300x200 gives 200x200 taken from x=50.
					final int minValue = Math.min(dstBmp.getWidth(), dstBmp.getHeight());
					int x = (dstBmp.getWidth() - minValue) / 2;
					int y = (dstBmp.getHeight() - minValue) / 2;

					try {
						final Bitmap cropedBitmap = Bitmap.createBitmap(dstBmp, x, y, minValue, minValue);
						if (cropedBitmap != dstBmp) {
							final Bitmap oldBmp = dstBmp;
							dstBmp = cropedBitmap;
							recycleBitmap(oldBmp);
						}

					} catch (Exception xxx) {
						Logger2.debug("BmpUtils", xxx.toString());
					}
				}
			}
			return dstBmp;
		} catch (OutOfMemoryError | Exception e) {
			Logger2.debug("BmpUtils", e.toString());
		}
		// something wrong, failure
		return null;
	}

	/**
	 * Opens its own stream on the Uri for the EXIF read and closes it afterwards; returns false,
	 * leaving the matrix untouched, when no stream can be opened.
	 */
	public static boolean getMatrixFromUri2(ContentResolver contentResolver, Uri contentUri, Matrix matrix) {
		InputStream is = null;
		ExifInterface temp = null;

		try {
			is = contentResolver.openInputStream(contentUri);
		} catch (FileNotFoundException error) {
			CrashLogger.log(5, "BmpUtils", "#getMatrixFromUri(input)", error);
		}

		if (is == null) {
			return false;
		}

		try {
			temp = new ExifInterface(is);
		} catch (IOException error) {
			error.printStackTrace();
			CrashLogger.log(5, "BmpUtils", "#getMatrixFromUri(Exif)", error);
		} finally {
			FileUtils.closeQuietly(is);
		}

		return applyExifOrientation(temp, matrix);
	}

	/**
	 * Adds the transform for the EXIF orientation tag to the matrix and reports whether it added
	 * one. A null ExifInterface, a missing tag (read as 0), value 1 or any value outside 2 to 8
	 * returns false.
	 */
	public static boolean applyExifOrientation(ExifInterface temp, Matrix matrix) {
		if (temp == null) {
			return false;
		}

		final int orientation = temp.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
		Logger2.info("BmpUtils", "#_getMatrix, orientation " +
				orientation);

		boolean rotateFlag = false;
		switch (orientation) {
		case 6 -> { // rotated 90
			matrix.postRotate(90);
			rotateFlag = true;
		}
		case 3 -> { // rotated 180
			matrix.postRotate(180);
			rotateFlag = true;
		}
		case 8 -> { // rotated 270
			matrix.postRotate(-90);
			rotateFlag = true;
		}
		case 2 -> {
			matrix.postScale(-1, 1); // left-right flip
			rotateFlag = true;
		}
		case 4 -> {
			matrix.postScale(1, -1); // Up-down flip
			rotateFlag = true;
		}
		case 5 -> { // transpose
			matrix.postRotate(-90);
			matrix.postScale(1, -1); // Up-down flip
			rotateFlag = true;
		}
		case 7 -> { // transverse
			matrix.postRotate(90);
			matrix.postScale(1, -1); // Up-down flip
			rotateFlag = true;
		}
		}

		return rotateFlag;
	}

	/**
	 * Only a non-null bitmap that isn't yet recycled is recycled, so repeated calls do nothing
	 * more.
	 */
	public static void recycleBitmap(Bitmap bm) {
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
	}

}
