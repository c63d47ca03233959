/*
 * On reset, drops the sheet's sourceBitmap reference and then calls the sheet's clear method.
 */
package app.sprite;

class ResetCallback implements ResetListener {
   final SpriteSheet tileset;
   ResetCallback(final SpriteSheet sheet) {
      this.tileset = sheet;
   }

   @Override
   public void onReset(String name) {
      if(this.tileset.sourceBitmap != null) {
         this.tileset.sourceBitmap = null;
      }

      this.tileset.clear();
   }
}
