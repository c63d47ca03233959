/*
 * Screen owns the GL state that is set once per surface, the fixed logical projection and the
 * per-frame camera shake, and then forwards each GL callback to the scene. Sprites and sheets read
 * the static tables, globalZoom and paused, and the per-instance origin, shake offsets, scale and
 * enabled. shake() only records a deadline and amplitudes. onDrawFrame turns them into fresh
 * offsets each frame before the scene draws, so every sprite in one frame shares the same shake.
 */
package app.sprite;

import android.media.SoundPool;
import android.opengl.GLSurfaceView;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer side of the engine: a 480x800 logical screen with its origin at the top left,
 * the camera origin and shake that sheets and sprites read, and the GL callbacks, which set up
 * the projection and hand each frame on to the scene.
 */
public class Screen implements GLSurfaceView.Renderer {
	/** Multiplies every per-frame step of sprites (animation, moves, scaling). */
	public static float globalZoom = 1.0f;
	/** While set, sprites draw but run none of their actions. */
	public static boolean paused = false;
	/** sin and cos of tenths of a degree: entry 900 is 90 degrees. */
	public static float[] sinTableFine = new float[3600];
	public static float[] cosTableFine = new float[3600];

	static {
		// The table holds 3600 steps of 0.1 degree, one full turn, so the index is degrees times
		// 10 (45.5 degrees is entry 455). Callers must keep indices in 0..3599.
		for (int i = 0; i < 3600; i++) {
			sinTableFine[i] = (float) Math.sin(Math.toRadians(i / 10.0));
			cosTableFine[i] = (float) Math.cos(Math.toRadians(i / 10.0));
		}
	}

	public int screenWidth = 480;
	public int screenHeight = 800;
	/** Brightness that multiplies every sprite's colour. */
	public float scale = 1.0f;
	public float originX = 0.0f;
	public float originY = 0.0f;
	public float shakeOffsetX = 0.0f;
	public float shakeOffsetY = 0.0f;
	/** Skips sprites whose box lies off the screen. */
	public boolean enabled = true;
	/** Set while a finger moves on the screen. */
	public boolean dragging = false;
	/** The scene that draws each frame. */
	public GLSurfaceView.Renderer scene;
	public SoundPool soundPool;

	/**
	 * Wall-clock time at which the current shake ends. A value of 0 means no shake is running.
	 */
	private long shakeUntil = 0;
	private float shakeX = 0.0f;
	private float shakeY = 0.0f;
	private final Random random = new Random();

	/**
	 * True when the two sprites' boxes overlap, the second one's box grown by dx and dy on each
	 * side.
	 */
	public static boolean overlaps(Sprite a, Sprite b, int dx, int dy) {
		// Edges are inclusive, so boxes that merely touch count as overlapping. For example,
		// a.right 100 and b.left 105 overlap once dx is 5.
		return a.right >= b.left - dx && a.left <= b.right + dx && a.bottom >= b.top - dy && a.top <= b.bottom + dy;
	}

	/**
	 * True when the two sprites' positions lie within radius of each other.
	 */
	public static boolean isNear(Sprite a, Sprite b, float radius) {
		float dx = a.posX - b.posX;
		float dy = a.posY - b.posY;
		// Comparing squared distances avoids a square root. A radius of 0 matches only identical
		// positions.
		return dx * dx + dy * dy <= radius * radius;
	}

	/**
	 * Shakes the screen for ms milliseconds, by up to x and y pixels each way.
	 */
	public void shake(long ms, float x, float y) {
		// A new call replaces any running shake instead of adding to it.
		shakeUntil = System.currentTimeMillis() + ms;
		shakeX = x;
		shakeY = y;
	}

	/**
	 * Plays a sound that was loaded into soundPool (Action type 40).
	 */
	public void playSound(int soundId) {
		if (soundPool != null) {
			soundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// With GL_ONE on the source, this blend expects colours already multiplied by their alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		if (scene != null) {
			scene.onSurfaceCreated(gl, config);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top and bottom are swapped so that y grows downward. The fixed 480x800 logical screen
		// fills whatever viewport the device has and stretches to its aspect ratio.
		gl.glOrthof(0, screenWidth, screenHeight, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		if (scene != null) {
			scene.onSurfaceChanged(gl, width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (System.currentTimeMillis() < shakeUntil) {
			// Each frame picks a fresh offset in -shakeX..shakeX, and the same for y. After the
			// deadline both offsets go back to exactly 0.
			shakeOffsetX = (random.nextFloat() * 2 - 1) * shakeX;
			shakeOffsetY = (random.nextFloat() * 2 - 1) * shakeY;
		} else {
			shakeOffsetX = 0;
			shakeOffsetY = 0;
		}
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (scene != null) {
			scene.onDrawFrame(gl);
		}
	}
}
