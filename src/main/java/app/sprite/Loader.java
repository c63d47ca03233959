/*
 * Runnable that decodes one image file with BitmapFactory, subsampled by sampleSize and optionally
 * rescaled. On success it reports to the BitmapListener, and on a failed decode to the
 * ResetListener. Both listeners must be set before run() starts, and both callbacks run on the
 * thread that runs the loader.
 */
package app.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads an image file on a background thread and hands it to its BitmapListener. A width and
 * height above 0 scale the image to that size. With no path there is nothing to read, and
 * nothing is handed on.
 */
public class Loader implements Runnable {
	private final String path;
	private final int width;
	private final int height;
	private final int sampleSize;
	private BitmapListener bitmapListener;
	private ResetListener resetListener;

	public Loader(String path, int width, int height, int sampleSize) {
		this.path = path;
		this.width = width;
		this.height = height;
		this.sampleSize = sampleSize;
	}

	public void setBitmapListener(BitmapListener listener) {
		bitmapListener = listener;
	}

	public void setResetListener(ResetListener listener) {
		resetListener = listener;
	}

	@Override
	public void run() {
		if (path == null) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sampleSize below 1 is raised to 1, which means full resolution. A value of 2 decodes
		// at half the width and height.
		options.inSampleSize = Math.max(1, sampleSize);
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// decodeFile returns null for a missing or unreadable file. Only this case reaches the
		// ResetListener.
		if (bitmap == null) {
			if (resetListener != null) {
				resetListener.onReset(path);
			}
			return;
		}
		// Scaling needs both sizes positive. A 0 in either one keeps the decoded size.
		if (width > 0 && height > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		if (bitmapListener != null) {
			bitmapListener.onBitmapLoaded(path, bitmap);
		}
	}
}
