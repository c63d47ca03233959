/*
 * Callback through which a Loader hands over the bitmap it decoded.
 */
package app.sprite;

import android.graphics.Bitmap;

/**
 * Told by a Loader when its bitmap is ready.
 */
public interface BitmapListener {
	void onBitmapLoaded(String name, Bitmap bitmap);
}
