/*
 * TextCache turns strings into textures on demand, keyed by size and text, and draws them as
 * single quads tinted through glColor4f. It also remembers which keys were drawn. removeUnused
 * evicts textures that were not drawn since its previous call, and unload drops all of them.
 * drawMultiline wraps words against the box from setShadowOffset and sends each line through the
 * same cached single-line draw.
 */
package app.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws strings with GL. Each text at each size is rendered once, in white, into a bitmap that is
 * kept as a Texture; colours tint it when it is drawn. x is the left edge (the centre for the
 * centred draws) and y the top of the text.
 */
public class TextCache {
	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();
	/**
	 * Keys drawn since the last removeUnused. Textures whose key is missing here are deleted by
	 * the next call.
	 */
	private final HashSet<String> used = new HashSet<String>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The GL of the latest draw, kept so that unload and removeUnused, which get no GL of their
	 * own, can delete textures.
	 */
	private GL10 gl;
	private int boxWidth = 0;
	private int boxHeight = 0;

	public TextCache() {
		paint.setColor(Color.WHITE);
	}

	private Texture texture(GL10 gl, float size, String text) {
		this.gl = gl;
		// Size is part of the key, so the same string at 20 and at 24 gets two textures.
		String key = size + "|" + text;
		used.add(key);
		Texture texture = textures.get(key);
		if (texture == null) {
			paint.setTextSize(size);
			Paint.FontMetrics metrics = paint.getFontMetrics();
			// Width is the measured advance and height is the ascent-to-descent span. Both are at
			// least 1, so an empty string still gets a 1x1 bitmap.
			int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
			int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// The baseline sits at -ascent (ascent is negative), so the tallest glyph's top lands
			// on row 0 and y in draw is the text's top.
			new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
			texture = new Texture();
			texture.uploadBitmap(gl, null, bitmap);
			textures.put(key, texture);
		}
		return texture;
	}

	private void draw(GL10 gl, float x, float y, float r, float g, float b, float size, String text, boolean centered) {
		Texture texture = texture(gl, size, text);
		// Centring subtracts half the texture width. A 100-pixel text centred at x 240 starts at
		// 190.
		float left = centered ? x - texture.width / 2 : x;
		gl.glColor4f(r, g, b, 1.0f);
		texture.drawRegion(gl, (int) left, (int) y, 0, 0, texture.width, texture.height, 0, 0, 0, 1, 1);
		// Colour goes back to white so the tint does not leak into later sprite draws.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public void drawText(GL10 gl, float x, float y, float size, String text) {
		draw(gl, x, y, 1, 1, 1, size, text, false);
	}

	public void drawColored(GL10 gl, float x, float y, float r, float g, float b, float size, String text) {
		draw(gl, x, y, r, g, b, size, text, false);
	}

	public void drawScaled(GL10 gl, Screen screen, float x, float y, float r, float g, float b, float size, String text) {
		draw(gl, x, y, r * screen.scale, g * screen.scale, b * screen.scale, size, text, false);
	}

	public void drawCentered(GL10 gl, Screen screen, float x, float y, float r, float g, float b, float size, String text) {
		draw(gl, x, y, r, g, b, size, text, true);
	}

	/**
	 * Draws the text line by line, breaking at new lines and, inside a box set by
	 * setShadowOffset, at the box's width; lines past its height are left out. Align 1 centres
	 * each line on x.
	 */
	public void drawMultiline(GL10 gl, Screen screen, float x, float y, float r, float g, float b, float size, String text, int align) {
		// The paint must carry this size before measureText below; otherwise line widths would
		// come from the last size used.
		paint.setTextSize(size);
		float lineY = y;
		for (String paragraph : text.split("\n")) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				String longer = line.length() == 0 ? word : line + " " + word;
				// A word moves to a new line only when the current line already holds something,
				// so a single word wider than the box is still drawn whole on its own line.
				if (boxWidth > 0 && line.length() > 0 && paint.measureText(longer) > boxWidth) {
					lineY = drawLine(gl, x, lineY, y, r, g, b, size, line, align);
					line = word;
				} else {
					line = longer;
				}
			}
			lineY = drawLine(gl, x, lineY, y, r, g, b, size, line, align);
		}
	}

	private float drawLine(GL10 gl, float x, float lineY, float top, float r, float g, float b, float size, String line, int align) {
		// A line is drawn only while its bottom, lineY + size, stays within boxHeight of the first
		// line's top. Lines past that still advance lineY, so later paragraphs stay hidden too.
		if (boxHeight == 0 || lineY + size <= top + boxHeight) {
			draw(gl, x, lineY, r, g, b, size, line, align == 1);
		}
		// Lines are spaced 1.2 times the size. At size 20, lines start at y, y + 24 and y + 48.
		return lineY + size * 1.2f;
	}

	/**
	 * The box that drawMultiline keeps its text in; 0, 0 sets no box.
	 */
	public void setShadowOffset(int width, int height) {
		boxWidth = width;
		boxHeight = height;
	}

	/**
	 * Nothing to do: a text is rendered when it is first drawn.
	 */
	public void setScreen(Screen screen) {
	}

	public void load(Screen screen) {
	}

	/**
	 * Deletes every texture; the texts are rendered again when next drawn.
	 */
	public void unload(Screen screen) {
		for (Texture texture : textures.values()) {
			gl.glDeleteTextures(1, texture.textureIds, 0);
		}
		textures.clear();
		used.clear();
	}

	/**
	 * Deletes the textures of texts not drawn since the last call.
	 */
	public void removeUnused(Screen screen) {
		// Removing through the iterator lets entries be dropped while the map is being walked.
		Iterator<Map.Entry<String, Texture>> entries = textures.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, Texture> entry = entries.next();
			if (!used.contains(entry.getKey())) {
				gl.glDeleteTextures(1, entry.getValue().textureIds, 0);
				entries.remove();
			}
		}
		// Clearing used starts a new round: a text must be drawn again before the next call or it
		// is deleted.
		used.clear();
	}
}
