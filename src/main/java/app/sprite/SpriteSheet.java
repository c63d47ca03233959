/*
 * Loads an animated sprite sheet from assets and draws its frames through OpenGL ES 1.x. A
 * descriptor file gives the image name and the cell rectangles. Two companion files, found by
 * swapping the descriptor's extension for "ani" and "cbm", give the frame and group tables and a
 * byte mask per cell. All of this lands in parallel public arrays. Each draw maps a group and a
 * frame to a frame index through groupStarts and groupSizes, then through cellIndex to a cell, and
 * hands the region to one of the drawCell variants, which set the GL tint and blend mode. The gl
 * handle is stored by load or setBitmap and must be set before clear or any draw. setBitmap builds
 * a one-cell sheet from a single bitmap, and the number methods draw the decimal digits of a value
 * as frames.
 */
package app.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class SpriteSheet {
	/**
	 * Number of cell rectangles read from the descriptor; it sizes srcX through cellHeight and the
	 * three mask arrays.
	 */
	public int cellCount = 0;
	/**
	 * Number of frame entries read from the .ani data; it sizes cellIndex, offsetX, offsetY,
	 * trimLeft and trimTop.
	 */
	public int maxIndex = 0;
	/**
	 * Number of animation groups; group g covers frame indices groupStarts[g] to groupStarts[g] +
	 * groupSizes[g] - 1.
	 */
	public int groupCount = 0;
	/**
	 * clear resets both to -1, and setBitmap resets lastCell.
	 */
	public int lastCell = -1;
	public int lastGroup = -1;
	
	/**
	 * Inclusive source rectangle of each cell in the image, so width is right - left + 1; for
	 * example srcX 10 and srcRight 41 give cellWidth 32.
	 */
	public int srcX[];
	public int srcY[];
	public int srcRight[];
	public int srcBottom[];
	public int cellWidth[];
	public int cellHeight[];
	/**
	 * Per frame: the cell it shows, its draw offset from the sprite position, and the trim that is
	 * subtracted from the offset to form drawRegion's anchor.
	 */
	public int cellIndex[];
	public int offsetX[];
	public int offsetY[];
	public int trimLeft[];
	public int trimTop[];
	public int groupStarts[];
	public int groupSizes[];
	/**
	 * Holds the first int of the .cbm data.
	 */
	public int version;
	public int maskWidths[];
	public int maskHeights[];
	/**
	 * maskBytes[c] holds maskWidths[c] * maskHeights[c] raw bytes copied unchanged from the .cbm
	 * data for cell c.
	 */
	public byte maskBytes[][];
	/**
	 * Used when the image fits in 1024 by 1024. Otherwise subTextures gets one texture per cell in
	 * cell order, so subTextures.get(cell) matches the cell index. Every draw picks the list
	 * whenever it is non-empty.
	 */
	public Texture mainTexture;
	public ArrayList<Texture> subTextures;
	/**
	 * An empty string means nothing is loaded, "Bitmap" follows setBitmap, and anything else is
	 * the descriptor name last passed to load.
	 */
	public String assetName;
	public boolean smooth;
	/**
	 * ensureLoaded passes this to setBitmap once it becomes non-null.
	 */
	public Bitmap sourceBitmap;

	/**
	 * Passed as the config of every texture this class uploads.
	 */
	private Bitmap.Config pixelFormat;
	private String path;
	private GL10 gl;
	private Context context;
	/**
	 * Passed to the Loader constructor. The constructor sets all three to zero.
	 */
	private int sizeX;
	private int sizeY;
	private int sizeZ;
	private boolean dirty;
	/**
	 * Makes ensureLoaded start the background loader only once; clear sets it back to false.
	 */
	private boolean loadStarted;

	/**
	 * Starts with nothing loaded (empty assetName), filtering on, and an empty sub-texture list.
	 */
	public SpriteSheet() {
		super();
		smooth = true;
		assetName = "";
		sourceBitmap = null;
		sizeX = 0;
		sizeY = 0;
		sizeZ = 0;
		path = null;
		dirty = false;
		loadStarted = false;
		mainTexture = new Texture();
		subTextures = new ArrayList<Texture>();
		pixelFormat = Bitmap.Config.ARGB_8888;
	}
	
	/**
	 * Returns null when the asset cannot be opened, because the IOException is swallowed, and also
	 * whenever decodeStream returns null. load treats null as a missing image.
	 */
	private Bitmap loadBitmap(Context context, String name) {
		Bitmap bitmap = null;
		try {
			InputStream istr = context.getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		}
		catch (IOException err) {
		}
		return bitmap;
	}
	
	/**
	 * Called first by each public draw. It only acts while assetName is empty. The first call
	 * starts a Loader on a new thread with callbacks holding this sheet. Later calls, once
	 * sourceBitmap is set, call setBitmap with the stored gl and context, which sets assetName to
	 * "Bitmap" and so ends this path.
	 */
	private void ensureLoaded() {
		if (assetName.length() == 0) {
			if (!loadStarted) {
				Loader loader = new Loader(path, sizeX, sizeY, sizeZ);
				loader.setBitmapListener(new BitmapCallback(this));
				loader.setResetListener(new ResetCallback(this));
				new Thread(loader).start();
				loadStarted = true;
			}
			if (sourceBitmap != null) {
				setBitmap(gl, context, sourceBitmap);
			}
		}
	}
	
	/**
	 * Returns false only when fname equals the current assetName, leaving everything as it is.
	 * Otherwise it clears, reads the descriptor, image, .ani and .cbm data in that order, and
	 * returns true, even when an IOException stops it partway. In that case assetName already
	 * holds fname and the arrays keep whatever was read.
	 */
	public boolean load(GL10 gl, Context context, String fname) {
		int i, p, irec;
		try {
			this.gl = gl;
			String pathname = "";
			// The image is looked up in the descriptor's directory: the prefix up to the first
			// '/', so "a/b.spr" gives "a/".
			int chrPos = fname.indexOf("/");
			if (chrPos >= 0)
				pathname = String.copyValueOf(fname.toCharArray(), 0, fname.indexOf("/")) + "/";
			// The check comes before clear, so asking for the loaded asset again keeps its
			// textures.
			if (assetName.equals(fname)) {
				return false;
			}
			clear();
			assetName = fname;
			InputStream istr = context.getAssets().open(fname);
			// The whole asset goes into one array sized by available(), filled by a single read
			// call.
			byte bytes[] = new byte[istr.available()]; 
			istr.read(bytes);
			istr.close();

			// image file name: null-terminated, at most 20 bytes
			for (i = 0; i < 20; ++i) {
				if (bytes[i] == (byte) 0x00)
					break;
			}
			// If no zero byte occurs in the first 20 bytes, i ends at 20 and all 20 bytes form the
			// name. The cell table starts at offset 20 whatever the name length.
			byte name3[] = new byte[i];
			System.arraycopy(bytes, 0, name3, 0, i);
			String str = new String(name3);
			if (bytes.length > 0) {
				p = 20;

				// Layout after the name: an int cell count, then four ints per cell (left, top,
				// right, bottom, inclusive), 16 bytes each.
				cellCount = ByteReader.readInt(bytes, p);
				p += 4;
				srcX = new int[cellCount];
				srcY = new int[cellCount];
				srcRight = new int[cellCount];
				srcBottom = new int[cellCount];
				cellWidth = new int[cellCount];
				cellHeight = new int[cellCount];
				Bitmap bmp = loadBitmap(context, pathname + str);
				if (bmp == null)
					throw new IOException("no image " + pathname + str);
				boolean splitImageFile = false; 
				// An image wider or taller than 1024 is cut into one texture per cell; for example
				// 2048x512 is split and 1024x1024 is not.
				if ((bmp.getWidth() > 1024) || (bmp.getHeight() > 1024)) {
					splitImageFile = true;
				}
 				for (i = 0; i < cellCount; ++i) {
					srcX[i] = ByteReader.readInt(bytes, p);
					p += 4;
					srcY[i] = ByteReader.readInt(bytes, p);
					p += 4;
					srcRight[i] = ByteReader.readInt(bytes, p);
					p += 4;
					srcBottom[i] = ByteReader.readInt(bytes, p);
					p += 4;
					cellWidth[i] = srcRight[i] - srcX[i] + 1;
					cellHeight[i] = srcBottom[i] - srcY[i] + 1;
	 				if (splitImageFile) {
	 					Texture subTexture = new Texture();
	 					subTexture.filter = smooth;
	 					// Copies just this cell's rectangle, so the sub-texture draws use source
	 					// origin (0, 0). The copy is recycled right after it is handed to
	 					// uploadBitmap.
	 					Bitmap newBmp = Bitmap.createBitmap(bmp, srcX[i], srcY[i], cellWidth[i], cellHeight[i]);
	 					subTexture.config = pixelFormat;
	 					subTexture.uploadBitmap(this.gl, context, newBmp);
	 					subTextures.add(subTexture);
	 					newBmp.recycle();
	 				}
				}
 				if (!splitImageFile) {
 					this.mainTexture.filter = smooth;
 					this.mainTexture.config = pixelFormat;
 					this.mainTexture.uploadBitmap(this.gl, context, bmp);
 				}
 				// bmp cannot be null here, since a null bitmap threw earlier. It is recycled once
 				// the textures have been built from it.
 				if (bmp != null) {
 					bmp.recycle();
 				}
 				
 				//
 				// load the .ani file
 				//
 				char[] txtArray = fname.toCharArray();
 				for (i = 0; i < fname.length(); ++i) {
 					if (txtArray[i] == '.') {
 						txtArray[i+1] = 'a';
 						txtArray[i+2] = 'n';
 						txtArray[i+3] = 'i';
 						break;
 					}
 				}
 				String ani3 = String.copyValueOf(txtArray);
 				InputStream istr2 = context.getAssets().open(ani3);
 				byte bytes2[] = new byte[istr2.available()]; 
 				istr2.read(bytes2);
 				istr2.close();

 				if (bytes2.length > 0) {
 					p = 0;
 					// With a six-byte "VER2.0" header, data starts at byte 6 and each frame holds
 					// five ints (cell, offsetX, offsetY, trimLeft, trimTop). Without it, data
 					// starts at byte 0, each frame holds three ints, and both trims are zero.
 					String version = ByteReader.readString(bytes2, 0, 6);
 					if (version.equals("VER2.0")) {
 						p = 6;
 					}
 					maxIndex = ByteReader.readInt(bytes2, p);
 					p += 4;
 					cellIndex = new int[maxIndex];
 					offsetX = new int[maxIndex];
 					offsetY = new int[maxIndex];
 					trimLeft = new int[maxIndex];
 					trimTop = new int[maxIndex];
 					for (i = 0; i < maxIndex; ++i) {
 						cellIndex[i] = ByteReader.readInt(bytes2, p);
 						p += 4;
 						offsetX[i] = ByteReader.readInt(bytes2, p);
 						p += 4;
 						offsetY[i] = ByteReader.readInt(bytes2, p);
 						p += 4;
 						if (version.equals("VER2.0")) {
 							trimLeft[i] = ByteReader.readInt(bytes2, p);
 							p += 4;
 							trimTop[i] = ByteReader.readInt(bytes2, p);
 							p += 4;
 						}
 						else {
 							trimLeft[i] = 0;
 							trimTop[i] = 0;
 						}
 					}
 					// The group table follows the frames: a count, then pairs of ints with the
 					// size first and the start second.
 					groupCount = ByteReader.readInt(bytes2, p);
 					p += 4;
 					groupSizes = new int[groupCount];
 					groupStarts = new int[groupCount];
 					for (i = 0; i < groupCount; ++i) {
 						groupSizes[i] = ByteReader.readInt(bytes2, p);
 						p += 4;
 						groupStarts[i] = ByteReader.readInt(bytes2, p);
 						p += 4;
 					}
 				}
 				
 				//
 				// load the .cbm file
 				//
 				txtArray = fname.toCharArray();
 				for (i = 0; i < fname.length(); ++i) {
 					if (txtArray[i] == '.') {
 						txtArray[i+1] = 'c';
 						txtArray[i+2] = 'b';
 						txtArray[i+3] = 'm';
 						break;
 					}
 				}
 				String mask3 = String.copyValueOf(txtArray);
 				InputStream istr3 = context.getAssets().open(mask3);
 				byte bytes3[] = new byte[istr3.available()]; 
 				istr3.read(bytes3);
 				istr3.close();
 				if (bytes3.length > 0) {
 					p = 0;
 					// Layout: one int, then for each cell a width int, a height int and
 					// width*height bytes. A 4x3 mask therefore moves p by 8 + 12 = 20. The loop
 					// count is cellCount from the descriptor, not a count stored in this data.
 					version = ByteReader.readInt(bytes3, p);
 					p += 4;
 					maskWidths = new int[cellCount];
 					maskHeights = new int[cellCount];
 					maskBytes = new byte[cellCount][];
 					for (i = 0; i < cellCount; ++i) {
 						maskWidths[i] = ByteReader.readInt(bytes3, p);
 						p += 4;
 						maskHeights[i] = ByteReader.readInt(bytes3, p);
 						p += 4;
 						irec = maskWidths[i] * maskHeights[i];
 						maskBytes[i] = new byte[irec];
 						System.arraycopy(bytes3, p, maskBytes[i], 0, irec);
 						p += irec;
 					}
 				}
			}
			dirty = false;
		}
		catch (IOException err) {
		}
		return true;
	}

	/**
	 * Once the counters are reset, every public draw returns -1 because groupCount is 0, until the
	 * next load or setBitmap. Each sub-texture is deleted in GL, released and removed. The main
	 * texture's GL ids are deleted, but the object itself is kept and reused by the next upload.
	 */
	public void clear() {
		int irec;
		// Does nothing when no asset is loaded. Otherwise gl must already have been set by
		// load() or setBitmap().
		if((irec = assetName.length()) > 0) {
			assetName = "";
			lastGroup = -1;
			lastCell = -1;
			maxIndex = 0;
			groupCount = 0;
			cellCount = 0;
			dirty = false;
			loadStarted = false;

			if(subTextures != null) {
				// Walking from the end means remove(irec) never shifts an entry that has not yet
				// been visited.
				for(irec = subTextures.size() - 1; irec >= 0; --irec) { 
					gl.glDeleteTextures(1, subTextures.get(irec).textureIds, 0);
					subTextures.get(irec).release();
					subTextures.remove(irec);
				}
			}
			if(mainTexture != null) {
				gl.glDeleteTextures(1, mainTexture.textureIds, 0);
			}

			subTextures = null;
			subTextures = new ArrayList<Texture>();
		}
	}

	/**
	 * Draws one cell with no off-screen test; drawInstance uses it when the sprite or the screen
	 * is not enabled. It sets sprite.currentTile even when needsRedraw is false and nothing is
	 * drawn.
	 */
	private boolean drawCell(Screen g, float x, float y, int cell, Sprite sprite) {
		float scaleZ = g.scale * sprite.speed;
		int repeatCount = sprite.repeatCount; 
		int imgWidth = this.cellWidth[cell]; 
		int imgHeight = this.cellHeight[cell]; 
		// Recomputes the frame index from the sprite, clamping frameTime to the group's last
		// frame, to get the anchor offsetX - trimLeft, offsetY - trimTop. For example, frameTime 9
		// in a 4-frame group starting at 12 gives 15.
		int i = this.groupStarts[sprite.animIndex] + Math.min((int) sprite.frameTime, this.groupSizes[sprite.animIndex] - 1);
		sprite.currentTile = cell; 
		if (!sprite.needsRedraw)
			return true;

		if (sprite.visible) {
			// A visible sprite is positioned in world space, so the screen origin is subtracted. A
			// non-visible one is already in screen space and only gets the sprite and screen shake
			// offsets.
			x = x - (int) g.originX + sprite.shakeX; 
			x += g.shakeOffsetX;
			y = y - (int) g.originY + sprite.shakeY + g.shakeOffsetY; 
		}
		else {
			x += sprite.shakeX; 
			x += g.shakeOffsetX;
			y = y + sprite.shakeY + g.shakeOffsetY; 
		}
		
		if (!sprite.active) 
			scaleZ = 1.0f; 
		// Color is premultiplied by alpha: RGB = alpha * scale * speed, or alpha alone when the
		// sprite is inactive, and A = alpha. For example, alpha 0.5, scale 1 and speed 0.8 give
		// (0.4, 0.4, 0.4, 0.5).
		gl.glColor4f(sprite.alpha * scaleZ, sprite.alpha * scaleZ, sprite.alpha * scaleZ, sprite.alpha);
		// repeatCount 1 selects additive blending (ONE, ONE), and 2 selects (ONE_MINUS_SRC_ALPHA,
		// ONE). Other values keep the current blend.
		if (repeatCount == 1) 
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		if (repeatCount == 2) 
			gl.glBlendFunc(GL10.GL_ONE_MINUS_SRC_ALPHA, GL10.GL_ONE);
		// The per-cell sub-texture starts at source (0, 0). The shared main texture needs the
		// cell's srcX/srcY.
		if (!sprite.flipped) {
			if (this.subTextures.size() > 0) {
				this.subTextures.get(cell).drawRegion(this.gl, (int) (0 + x), (int) (0 + y),
						0, 0, imgWidth, imgHeight, this.offsetX[i] - this.trimLeft[i], this.offsetY[i] - this.trimTop[i], sprite.spin, 
						sprite.scaleX, sprite.scaleY);
			}
			else {
				mainTexture.drawRegion(this.gl,(int) (0 + x), (int) (0 + y),
						this.srcX[cell], this.srcY[cell], imgWidth, imgHeight, this.offsetX[i] - this.trimLeft[i], this.offsetY[i] - this.trimTop[i], 
						sprite.spin, sprite.scaleX, sprite.scaleY);
			}
		}
		else {
			if (this.subTextures.size() > 0) {
				this.subTextures.get(cell).drawRegionMirrored(this.gl, (int) (0 + x), (int) (0 + y),
						0, 0, imgWidth, imgHeight, this.offsetX[i] - this.trimLeft[i], this.offsetY[i] - this.trimTop[i], 
						sprite.spin, sprite.scaleX, sprite.scaleY);
			}
			else {			
				mainTexture.drawRegionMirrored(this.gl, (int) (0 + x), (int) (0 + y),
						this.srcX[cell], this.srcY[cell], imgWidth, imgHeight, this.offsetX[i] - this.trimLeft[i], this.offsetY[i] - this.trimTop[i], 
						sprite.spin, sprite.scaleX, sprite.scaleY);
			}
		}
		// Restores a white tint and, after either special mode, the premultiplied blend (ONE,
		// ONE_MINUS_SRC_ALPHA), so the next draw starts from the default state.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	    if (repeatCount >= 1)
	      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		return true;
	}
	
	/**
	 * Same as drawCell, but first culls visible sprites when the screen is enabled. It returns
	 * false if the sprite's stored bounds, minus the origin, lie wholly outside 0..screenWidth-1
	 * by 0..screenHeight-1. For example, originX 100 and right 90 gives -10, so the sprite is
	 * culled. The bounds are used as stored, not recomputed.
	 */
	private boolean drawCellClipped(Screen g, float x, float y, int cell, Sprite sprite) {
		float scaleZ = g.scale * sprite.speed;
		int repeatCount = sprite.repeatCount; 
		int imgWidth = this.cellWidth[cell]; 
		int imgHeight = this.cellHeight[cell]; 
		int i = this.groupStarts[sprite.animIndex] + Math.min((int) sprite.frameTime, this.groupSizes[sprite.animIndex] - 1);
		sprite.currentTile = cell; 
		if (!sprite.needsRedraw)
			return true;

		if (sprite.visible) {
			if (g.enabled) {
				if ((sprite.right - (int) g.originX < 0) || (sprite.bottom - (int) g.originY < 0) ||
					(sprite.left - (int) g.originX >= g.screenWidth) || (sprite.top - (int) g.originY >= g.screenHeight)) { 
					return false;
				}
			}
			x = x - (int) g.originX + sprite.shakeX; 
			x += g.shakeOffsetX;
			y = y - (int) g.originY + sprite.shakeY + g.shakeOffsetY; 
		}
		else {
			x += sprite.shakeX; 
			x += g.shakeOffsetX;
			y = y + sprite.shakeY + g.shakeOffsetY; 
		}
		
		if (!sprite.active) 
			scaleZ = 1.0f; 
		gl.glColor4f(sprite.alpha * scaleZ, sprite.alpha * scaleZ, sprite.alpha * scaleZ, sprite.alpha);
		if (repeatCount == 1) 
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		if (repeatCount == 2) 
			gl.glBlendFunc(GL10.GL_ONE_MINUS_SRC_ALPHA, GL10.GL_ONE);
		if (!sprite.flipped) {
			if (this.subTextures.size() > 0) {
				this.subTextures.get(cell).drawRegion(this.gl, (int) (0 + x), (int) (0 + y),
						0, 0, imgWidth, imgHeight, this.offsetX[i] - this.trimLeft[i], this.offsetY[i] - this.trimTop[i], sprite.spin, 
						sprite.scaleX, sprite.scaleY);
			}
			else {
				mainTexture.drawRegion(this.gl,(int) (0 + x), (int) (0 + y),
						this.srcX[cell], this.srcY[cell], imgWidth, imgHeight, this.offsetX[i] - this.trimLeft[i], this.offsetY[i] - this.trimTop[i], 
						sprite.spin, sprite.scaleX, sprite.scaleY);
			}
		}
		else {
			if (this.subTextures.size() > 0) {
				this.subTextures.get(cell).drawRegionMirrored(this.gl, (int) (0 + x), (int) (0 + y),
						0, 0, imgWidth, imgHeight, this.offsetX[i] - this.trimLeft[i], this.offsetY[i] - this.trimTop[i], 
						sprite.spin, sprite.scaleX, sprite.scaleY);
			}
			else {			
				mainTexture.drawRegionMirrored(this.gl, (int) (0 + x), (int) (0 + y),
						this.srcX[cell], this.srcY[cell], imgWidth, imgHeight, this.offsetX[i] - this.trimLeft[i], this.offsetY[i] - this.trimTop[i], 
						sprite.spin, sprite.scaleX, sprite.scaleY);
			}
		}
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	    if (repeatCount >= 1)
	      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		return true;
	}
	
	/**
	 * Validates the group, the frame (clamped to the group's last frame) and the cell, returning
	 * -1 on any failure. Otherwise it draws the frame with a temporary Sprite and returns the
	 * cell. Unflipped, x moves by offsetX; flipped, it moves by -(cellWidth + offsetX). With width
	 * 32 and offsetX -16, both give x - 16.
	 */
	public int pickCell(Screen g, int x, int y, int group, int frame) {
		int cell = -1;
		int frameIndex;
		
		ensureLoaded();
		Sprite sprite = new Sprite();
		if (group < 0 || group >= groupCount) 
			return -1; 
		frameIndex = this.groupStarts[group] + Math.min(frame, this.groupSizes[group] - 1);
		if (frameIndex < 0 || frameIndex > maxIndex) 
			return -1; 
		cell = this.cellIndex[frameIndex]; 
		if (cell < 0 || cell >= cellCount) 
			return -1; 
		sprite.tileset = this; 
		sprite.posX = x; 
		sprite.posY = y; 
		sprite.animIndex = group; 
		sprite.frameTime = frame; 
		sprite.currentTile = cell; 
		if (!sprite.flipped) {
			sprite.posX = (float) sprite.posX + this.offsetX[frameIndex];
			sprite.posY = (float) sprite.posY + this.offsetY[frameIndex];
		}
		else {
			sprite.posX = (float) sprite.posX - (this.cellWidth[cell] + this.offsetX[frameIndex]);
			sprite.posY = (float) sprite.posY + this.offsetY[frameIndex];
		}
		drawCellClipped(g, sprite.posX, sprite.posY, cell, sprite);
		return sprite.currentTile;
	}

	/**
	 * Same as pickCell, plus sprite.setScale(g, scaleX, scaleY) on the temporary sprite before
	 * drawing.
	 */
	public int pickCellScaled(Screen g, int x, int y, int group, int frame, float scaleX, float scaleY) {
		int cell = -1;
		int frameIndex;
		
		ensureLoaded();
		Sprite sprite = new Sprite();
		if (group < 0 || group >= groupCount) 
			return -1; 
		frameIndex = this.groupStarts[group] + Math.min(frame, this.groupSizes[group] - 1);
		if (frameIndex < 0 || frameIndex > maxIndex) 
			return -1; 
		cell = this.cellIndex[frameIndex]; 
		if (cell < 0 || cell >= cellCount) 
			return -1; 
		sprite.tileset = this; 
		sprite.posX = x; 
		sprite.posY = y; 
		sprite.animIndex = group; 
		sprite.frameTime = frame; 
		sprite.setScale(g, scaleX, scaleY);
		sprite.currentTile = cell; 
		if (!sprite.flipped) {
			sprite.posX = (float) sprite.posX + this.offsetX[frameIndex];
			sprite.posY = (float) sprite.posY + this.offsetY[frameIndex];
		}
		else {
			sprite.posX = (float) sprite.posX - (this.cellWidth[cell] + this.offsetX[frameIndex]);
			sprite.posY = (float) sprite.posY + this.offsetY[frameIndex];
		}
		drawCellClipped(g, sprite.posX, sprite.posY, cell, sprite);
		return sprite.currentTile;
	}

	/**
	 * Also copies spin, alpha, repeatCount and active into the temporary sprite. The visible
	 * argument picks world coordinates (true) or screen coordinates (false) in drawCellClipped.
	 * The number methods pass widget.flipped here.
	 */
	public int drawFlipped(Screen g, int x, int y, int group, int frame, float scaleX, float scaleY, float spin, float alpha, int repeatCount, boolean active, boolean visible) {
		int cell = -1;
		int frameIndex;
		
		ensureLoaded();
		Sprite sprite = new Sprite();
		if (group < 0 || group >= groupCount) 
			return -1; 
		frameIndex = this.groupStarts[group] + Math.min(frame, this.groupSizes[group] - 1);
		if (frameIndex < 0 || frameIndex > maxIndex) 
			return -1; 
		cell = this.cellIndex[frameIndex]; 
		if (cell < 0 || cell >= cellCount) 
			return -1; 
		sprite.tileset = this; 
		sprite.posX = x; 
		sprite.posY = y; 
		sprite.animIndex = (int) group; 
		sprite.frameTime = frame; 
		sprite.setScale(g, scaleX, scaleY);
		sprite.spin = spin; 
		sprite.alpha = alpha; 
		sprite.repeatCount = repeatCount; 
		sprite.active = active; 
		sprite.visible = visible; 
		sprite.currentTile = cell;
		if (!sprite.flipped) {
			sprite.posX = (float) sprite.posX + this.offsetX[frameIndex];
			sprite.posY = (float) sprite.posY + this.offsetY[frameIndex];
		}
		else {
			sprite.posX = (float) sprite.posX - (this.cellWidth[cell] + this.offsetX[frameIndex]);
			sprite.posY = (float) sprite.posY + this.offsetY[frameIndex];
		}
		drawCellClipped(g, sprite.posX, sprite.posY, cell, sprite);
		return sprite.currentTile;
	}

	/**
	 * Always draws in screen coordinates (visible false) through drawCellOffset. The four clip
	 * arguments are the pixels cut from the cell's left, top, right and bottom edges.
	 */
	public int drawClipped(Screen g, int x, int y, int group, int frame, float scaleX, float scaleY, float spin, float alpha, int repeatCount, boolean active, int clipLeft, int clipTop, int clipRight, int clipBottom) {
		int cell = -1;
		int frameIndex;
		
		ensureLoaded();
		Sprite sprite = new Sprite();
		if (group < 0 || group >= groupCount) 
			return -1; 
		frameIndex = this.groupStarts[group] + Math.min(frame, this.groupSizes[group] - 1);
		if (frameIndex < 0 || frameIndex > maxIndex) 
			return -1; 
		cell = this.cellIndex[frameIndex]; 
		if (cell < 0 || cell >= cellCount) 
			return -1; 
		sprite.tileset = this; 
		sprite.posX = x; 
		sprite.posY = y; 
		sprite.animIndex = group; 
		sprite.frameTime = frame; 
		sprite.setScale(g, scaleX, scaleY);
		sprite.spin = spin; 
		sprite.alpha = alpha; 
		sprite.repeatCount = repeatCount; 
		sprite.active = active; 
		sprite.visible = false; 
		sprite.currentTile = cell;
		if (!sprite.flipped) {
			sprite.posX = (float) sprite.posX + this.offsetX[frameIndex];
			sprite.posY = (float) sprite.posY + this.offsetY[frameIndex];
		}
		else {
			sprite.posX = (float) sprite.posX - (this.cellWidth[cell] + this.offsetX[frameIndex]);
			sprite.posY = (float) sprite.posY + this.offsetY[frameIndex];
		}
		drawCellOffset(g, sprite.posX, sprite.posY, cell, sprite, clipLeft, clipTop, clipRight, clipBottom);
		return sprite.currentTile;
	}

	/**
	 * Same as drawClipped, but it also sets speed, which multiplies g.scale in the tint.
	 */
	public int drawTransformedClipped(Screen g, int x, int y, int group, int frame, float scaleX, float scaleY, float spin, float alpha, int repeatCount, boolean active, float speed, int clipLeft, int clipTop, int clipRight, int clipBottom) {
		int cell = -1;
		int frameIndex;
		
		ensureLoaded();
		Sprite sprite = new Sprite();
		if (group < 0 || group >= groupCount) 
			return -1; 
		frameIndex = this.groupStarts[group] + Math.min(frame, this.groupSizes[group] - 1);
		if (frameIndex < 0 || frameIndex > maxIndex) 
			return -1; 
		cell = this.cellIndex[frameIndex]; 
		if (cell < 0 || cell >= cellCount) 
			return -1; 
		sprite.tileset = this; 
		sprite.posX = x; 
		sprite.posY = y; 
		sprite.animIndex = group; 
		sprite.frameTime = frame; 
		sprite.setScale(g, scaleX, scaleY);
		sprite.spin = spin; 
		sprite.alpha = alpha; 
		sprite.repeatCount = repeatCount; 
		sprite.active = active; 
		sprite.speed = speed; 
		sprite.visible = false; 
		sprite.currentTile = cell;
		if (!sprite.flipped) {
			sprite.posX = (float) sprite.posX + this.offsetX[frameIndex];
			sprite.posY = (float) sprite.posY + this.offsetY[frameIndex];
		}
		else {
			sprite.posX = (float) sprite.posX - (this.cellWidth[cell] + this.offsetX[frameIndex]);
			sprite.posY = (float) sprite.posY + this.offsetY[frameIndex];
		}
		drawCellOffset(g, sprite.posX, sprite.posY, cell, sprite, clipLeft, clipTop, clipRight, clipBottom);
		return sprite.currentTile;
	}

	/**
	 * Draws a persistent sprite and updates its currentTile and bounds. Bounds: left = posX +
	 * (offsetX - trimLeft) * scaleX. For example, posX 100, offsetX -16, trimLeft 2 and scaleX 2
	 * give 64, and right = 64 + 32*2 - 1 = 127 for a 32-wide cell. An invalid group, frame or cell
	 * returns without drawing.
	 */
	public void drawInstance(Screen g, Sprite sprite) {
		float x;
		float y;
		int cell;
		int frameIndex;
		int frameNumber;


		ensureLoaded();
		if(sprite.animIndex < 0 || sprite.animIndex >= groupCount) {
			return;
		}
		frameNumber = Math.min((int) sprite.frameTime, this.groupSizes[sprite.animIndex] - 1);
		frameIndex = this.groupStarts[sprite.animIndex] + frameNumber;

		if(frameIndex < 0 || frameIndex > maxIndex) {
			return;
		}

		cell = this.cellIndex[frameIndex]; 
		if(cell < 0 || cell >= cellCount) {
			return;
		}

		sprite.currentTile = cell;
		if(!sprite.flipped)	{
			x = sprite.posX + this.offsetX[frameIndex];
			y = sprite.posY + this.offsetY[frameIndex];
			sprite.left = (int) (sprite.posX + (this.offsetX[frameIndex] - this.trimLeft[frameIndex]) * sprite.scaleX);
			sprite.top = (int) (sprite.posY + (this.offsetY[frameIndex] - this.trimTop[frameIndex]) * sprite.scaleY);
		}
		else {
			x = sprite.posX - (this.cellWidth[cell] + this.offsetX[frameIndex]);
			y = sprite.posY + this.offsetY[frameIndex];
			sprite.left = (int) (sprite.posX - (this.offsetX[frameIndex] - this.trimLeft[frameIndex] + this.cellWidth[cell]) * sprite.scaleX);
			sprite.top = (int) (sprite.posY + (this.offsetY[frameIndex] - this.trimTop[frameIndex]) * sprite.scaleY);
		}
		sprite.right = (int) (sprite.left + this.cellWidth[cell] * sprite.scaleX - 1);
		sprite.bottom = (int) (sprite.top + this.cellHeight[cell] * sprite.scaleY - 1);
		// All four fields at zero means there is no clip rectangle. Otherwise flagX, flagY,
		// counter and tick act as its left, top, right and bottom in screen coordinates.
		if ((sprite.flagX == 0 && sprite.flagY == 0 && sprite.counter == 0 && sprite.tick == 0)) {
			if (sprite.enabled && g.enabled)
				drawCellClipped(g, x, y, cell, sprite);
			else
				drawCell(g, x, y, cell, sprite);
		}
		else {
			sprite.updateBounds(g);
			int ox = (int) g.originX;
			int oy = (int) g.originY;
			// A non-visible sprite's bounds are already in screen space, so no origin is
			// subtracted.
			if (!sprite.visible) {
				ox = 0;
				oy = 0;
			}
			int left = sprite.left - ox;  
			int top = sprite.top - oy;  
			int right = sprite.right - ox;  
			int bottom = sprite.bottom - oy;
			// Draws only when the bounds overlap the rectangle, passing how far each edge sticks
			// out. For example, a right bound of 127 against counter 100 trims 27 from the right.
			// frameNumber is passed as already clamped.
			if ((right >= sprite.flagX) && (bottom >= sprite.flagY) && (left <= sprite.counter) && (top <= sprite.tick)) {
				drawTransformedClipped(g, (int) sprite.posX - ox, (int) sprite.posY - oy, sprite.animIndex, frameNumber, sprite.scaleX, sprite.scaleY, sprite.spin, sprite.alpha, sprite.repeatCount, sprite.active, sprite.speed,
						Math.max(0, sprite.flagX - left), Math.max(0, sprite.flagY - top), Math.max(0, right - sprite.counter), Math.max(0, bottom - sprite.tick));
			}
		}
	}
	
	/**
	 * Turns one bitmap into a sheet of one cell, one frame and one group. The cell size is read
	 * from mainTexture after upload. The frame offset is minus half that size, so the image
	 * centers on the draw point; 64x48 gives (-32, -24). Setting assetName to "Bitmap" stops
	 * ensureLoaded from starting another loader.
	 */
	public void setBitmap(GL10 gl, Context context, Bitmap bmp) {
		this.gl = gl;
		lastCell = -1;
		mainTexture.filter = smooth;
		mainTexture.config = pixelFormat;
		mainTexture.uploadBitmap(this.gl, context, bmp);
		assetName = "Bitmap";
		cellCount = 1;
		srcX = new int[cellCount];
		srcY = new int[cellCount];
		srcRight = new int[cellCount];
		srcBottom = new int[cellCount];
		cellWidth = new int[cellCount];
		cellHeight = new int[cellCount];
		srcY[0] = srcX[0] = 0;
		srcRight[0] = mainTexture.width - 1;
		srcBottom[0] = mainTexture.height - 1;
		cellWidth[0] = mainTexture.width;
		cellHeight[0] = mainTexture.height;
		maxIndex = 1;
		cellIndex = new int[maxIndex];
		offsetX = new int[maxIndex];
		offsetY = new int[maxIndex];
		trimLeft = new int[maxIndex];
		trimTop = new int[maxIndex];
		cellIndex[0] = 0;
		offsetX[0] = -cellWidth[0] / 2;
		offsetY[0] = -cellHeight[0] / 2;
		trimLeft[0] = 0;
		trimTop[0] = 0;
		groupCount = 1;
		groupSizes = new int[groupCount];
		groupStarts = new int[groupCount];
		groupSizes[0] = 1;
		groupStarts[0] = 0;
	}

	/**
	 * Formats value in decimal and draws each character c as frame c - '0' of groupIndex, left to
	 * right, adding gap to x for each digit and returning the final x. For example, 305 at x 10
	 * with gap 12 draws at 10, 22 and 34 and returns 46. An invisible widget returns x unchanged.
	 */
	public int drawNumberForward(Button widget, Screen g, int x, int y, int groupIndex, long value, int gap, boolean active) {
		String text;
		int length;
		int i, clipLeft, clipTop, clipRight, clipBottom;
		
		Button btn = new Button();
		btn.init(this, widget.kind, (int) widget.originX, widget.posX, widget.posY, groupIndex);
		text =  String.format("%d", value);
		length = text.length(); 
		if (widget.visible) {
			// The clip rectangle comes from the shadow when there is one, and from the widget
			// otherwise.
			if (widget.shadow != null) {
				clipLeft = widget.shadow.clipLeft;
				clipTop = widget.shadow.clipTop;
				clipRight = widget.shadow.clipRight;
				clipBottom = widget.shadow.clipBottom;
			}
			else {
				clipLeft = widget.clipLeft;
				clipTop = widget.clipTop;
				clipRight = widget.clipRight;
				clipBottom = widget.clipBottom;
			}
			// An all-zero rectangle means no clipping: every digit goes through drawFlipped with
			// scale 1, spin 0, widget.alpha and repeatCount 0.
			if ((clipLeft == 0) && (clipTop == 0) && (clipRight == 0) && (clipBottom == 0)) {
				for (i = 0; i < length; ++i) {
					btn.digit = text.charAt(i) - '0';
					btn.posX = widget.left + x;
					btn.posY = widget.top + y;
					btn.updateBounds(g);
					drawFlipped(g, (int) btn.posX, (int) btn.posY, groupIndex, (int) btn.digit, 1, 1, 0, widget.alpha, 0, active, widget.flipped);
					x += gap;
				}
				return x;
			}
			// If the widget misses the rectangle, the result is 0. Otherwise only digits that
			// overlap it are drawn, trimmed per edge, but x still advances past the hidden ones.
			if(widget.right >= clipLeft && widget.bottom >= clipTop && widget.left <= clipRight && widget.top <= clipBottom) {
				for (i = 0; i < length; ++i) {
					btn.digit = text.charAt(i) - '0';
					btn.posX = widget.left + x;
					btn.posY = widget.top + y;
					btn.updateBounds(g);
					if(btn.right >= clipLeft && btn.bottom >= clipTop && btn.left <= clipRight && btn.top <= clipBottom) {
						drawClipped(g, (int) btn.posX, (int) btn.posY, groupIndex, (int) btn.digit, 1, 1, 0, widget.alpha, 0, active, Math.max(0, clipLeft - btn.left), Math.max(0, clipTop - btn.top), Math.max(0, btn.right - clipRight), Math.max(0, btn.bottom - clipBottom));
					}
					x += gap;
				}
			}
			else {
				x = 0;
			}
		}
		return x;
	}

	/**
	 * Walks the digits from last to first with x decreasing, so the least significant digit sits
	 * at the starting x. For example, 305 at x 100 with gap 12 puts 5 at 100, 0 at 88 and 3 at 76,
	 * and returns 64. Digits draw with alpha 1, not widget.alpha.
	 */
	public int drawNumberBackward(Button widget, Screen g, int x, int y, int groupIndex, long value, int gap, boolean active) {
		String text;
		int length;
		int i, clipLeft, clipTop, clipRight, clipBottom;
		
		Button btn = new Button();
		btn.init(this, widget.kind, (int) widget.originX, widget.posX, widget.posY, groupIndex);
		text =  String.format("%d", value);
		length = text.length(); 
		if (widget.visible) {
			if (widget.shadow != null) {
				clipLeft = widget.shadow.clipLeft;
				clipTop = widget.shadow.clipTop;
				clipRight = widget.shadow.clipRight;
				clipBottom = widget.shadow.clipBottom;
			}
			else {
				clipLeft = widget.clipLeft;
				clipTop = widget.clipTop;
				clipRight = widget.clipRight;
				clipBottom = widget.clipBottom;
			}
			if ((clipLeft == 0) && (clipTop == 0) && (clipRight == 0) && (clipBottom == 0)) {
				for (i = length - 1; i >= 0; --i) {
					btn.digit = text.charAt(i) - '0';
					btn.posX = widget.left + x;
					btn.posY = widget.top + y;
					btn.updateBounds(g);
					drawFlipped(g, (int) btn.posX, (int) btn.posY, groupIndex, (int) btn.digit, 1, 1, 0, 1, 0, active, widget.flipped);
					x -= gap;
				}
				return x;
			}
			if(widget.right >= clipLeft && widget.bottom >= clipTop && widget.left <= clipRight && widget.top <= clipBottom) {
				for (i = length - 1; i >= 0; --i) {
					btn.digit = text.charAt(i) - '0';
					btn.posX = widget.left + x;
					btn.posY = widget.top + y;
					btn.updateBounds(g);
					if(btn.right >= clipLeft && btn.bottom >= clipTop && btn.left <= clipRight && btn.top <= clipBottom) {
						drawClipped(g, (int) btn.posX, (int) btn.posY, groupIndex, (int) btn.digit, 1, 1, 0, 1, 0, active, Math.max(0, clipLeft - btn.left), Math.max(0, clipTop - btn.top), Math.max(0, btn.right - clipRight), Math.max(0, btn.bottom - clipBottom));
					}
					x -= gap;
				}
			}
			else {
				x = 0;
			}
		}
		return x;
	}

	/**
	 * Moves x left by half the total width, length * gap / 2 in integer division (3 digits with
	 * gap 12 shift by 18), then draws left to right with alpha 1 and the same clip rules.
	 */
	public int drawNumberCentered(Button widget, Screen g, int x, int y, int groupIndex, long value, int gap, boolean active) {
		String text;
		int i, length, clipLeft, clipTop, clipRight, clipBottom;
		
		Button btn = new Button();
		btn.init(this, widget.kind, (int) widget.originX, widget.posX, widget.posY, groupIndex);
		text =  String.format("%d", value);
		length = text.length(); 
		x -= length * gap / 2;
		if (widget.visible) {
			if (widget.shadow != null) {
				clipLeft = widget.shadow.clipLeft;
				clipTop = widget.shadow.clipTop;
				clipRight = widget.shadow.clipRight;
				clipBottom = widget.shadow.clipBottom;
			}
			else {
				clipLeft = widget.clipLeft;
				clipTop = widget.clipTop;
				clipRight = widget.clipRight;
				clipBottom = widget.clipBottom;
			}
			if ((clipLeft == 0) && (clipTop == 0) && (clipRight == 0) && (clipBottom == 0)) {
				for (i = 0; i < length; ++i) {
					btn.digit = text.charAt(i) - '0';
					btn.posX = widget.left + x;
					btn.posY = widget.top + y;
					btn.updateBounds(g);
					drawFlipped(g, (int) btn.posX, (int) btn.posY, groupIndex, (int) btn.digit, 1, 1, 0, 1, 0, active, widget.flipped);
					x += gap;
				}
				return x;
			}
			if(widget.right >= clipLeft && widget.bottom >= clipTop && widget.left <= clipRight && widget.top <= clipBottom) {
				for (i = 0; i < length; ++i) {
					btn.digit = text.charAt(i) - '0';
					btn.posX = widget.left + x;
					btn.posY = widget.top + y;
					btn.updateBounds(g);
					if(btn.right >= clipLeft && btn.bottom >= clipTop && btn.left <= clipRight && btn.top <= clipBottom) {
						drawClipped(g, (int) btn.posX, (int) btn.posY, groupIndex, (int) btn.digit, 1, 1, 0, 1, 0, active, Math.max(0, clipLeft - btn.left), Math.max(0, clipTop - btn.top), Math.max(0, btn.right - clipRight), Math.max(0, btn.bottom - clipBottom));
					}
					x += gap;
				}
			}
			else {
				x = 0;
			}
		}
		return x;
	}

	/**
	 * deltaX/deltaY cut pixels from the left and top edges, clipX/clipY from the right and bottom.
	 * The source region starts delta pixels inside the cell and is size - (delta + clip) wide. For
	 * example, a 32-wide cell with deltaX 5 and clipX 7 draws 20 columns at x + 5.
	 */
	public boolean drawCellOffset(Screen g, float x, float y, int cell, Sprite sprite, int deltaX, int deltaY, int clipX, int clipY) {
		x += deltaX;
		y += deltaY;
		float scaleZ = g.scale * sprite.speed;
		int repeatCount = sprite.repeatCount; 
		int imgWidth = this.cellWidth[cell]; 
		int imgHeight = this.cellHeight[cell]; 
		int i = this.groupStarts[sprite.animIndex] + Math.min((int) sprite.frameTime, this.groupSizes[sprite.animIndex] - 1);
		sprite.currentTile = cell; 
		if (!sprite.needsRedraw)
			return true;

		// A visible sprite is tested against the screen after subtracting the origin, and only
		// when the screen is enabled. A non-visible sprite's bounds are always tested as screen
		// coordinates. Only the screen shake is added, not the sprite's own.
		if (sprite.visible) {
			if (g.enabled) {
				if ((sprite.right - (int) g.originX < 0) || (sprite.bottom - (int) g.originY < 0) ||
					(sprite.left - (int) g.originX >= g.screenWidth) || (sprite.top - (int) g.originY >= g.screenHeight)) { 
					return false;
				}
			}
			x += g.shakeOffsetX;
			x -= (int) g.originX; 
			y += g.shakeOffsetY;
			y -= (int) g.originY; 
		}
		else {
			if (sprite.right < 0 || sprite.bottom < 0 || sprite.left >= g.screenWidth || sprite.top >= g.screenHeight) { 
				return false;
			}
			x += g.shakeOffsetX;
			y += g.shakeOffsetY;
		}
		
		if (!sprite.active) 
			scaleZ = 1.0f; 
		gl.glColor4f(sprite.alpha * scaleZ, sprite.alpha * scaleZ, sprite.alpha * scaleZ, sprite.alpha);
		if (repeatCount == 1) 
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		if (repeatCount == 2) 
			gl.glBlendFunc(GL10.GL_ONE_MINUS_SRC_ALPHA, GL10.GL_ONE);
		// Always calls drawRegion whatever sprite.flipped is. Sub-textures start the region at
		// (deltaX, deltaY), and the main texture at srcX + deltaX, srcY + deltaY.
		if (this.subTextures.size() > 0) {
			this.subTextures.get(cell).drawRegion(this.gl, (int) x, (int) y, 
					deltaX, deltaY, imgWidth - (deltaX + clipX), imgHeight - (deltaY + clipY), this.offsetX[i] - this.trimLeft[i], this.offsetY[i] - this.trimTop[i], sprite.spin, 
					sprite.scaleX, sprite.scaleY);
		}
		else {
			mainTexture.drawRegion(this.gl, (int) x, (int) y,
					this.srcX[cell] + deltaX, this.srcY[cell] + deltaY, imgWidth - (deltaX + clipX), imgHeight - (deltaY + clipY), 
					this.offsetX[i] - this.trimLeft[i], this.offsetY[i] - this.trimTop[i], sprite.spin, sprite.scaleX, sprite.scaleY);
		}
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	    if (repeatCount >= 1)
	      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		return true;
	}
}
