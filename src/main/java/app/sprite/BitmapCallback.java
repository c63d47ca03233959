/*
 * Stores a loaded bitmap as the sheet's sourceBitmap; a null bitmap leaves the existing source in
 * place.
 */
package app.sprite;

import android.graphics.Bitmap;

class BitmapCallback implements BitmapListener {
  final SpriteSheet tileset;
  BitmapCallback(final SpriteSheet sheet) { this.tileset = sheet; }

  @Override
  public void onBitmapLoaded(String name, Bitmap bitmap) {
    if (bitmap != null) {
      this.tileset.sourceBitmap = bitmap;
    }
  }
}
