/*
 * Button keeps its own scene-set x, y and angle and pushes them into the sprite's posX, posY and
 * spin before every draw and every touch, so moving it means only writing x and y. Each touch
 * event refreshes the bounds from that position and then hit-tests against left, right, top and
 * bottom. A small state machine runs on touchState: a press inside sets PRESSED, and a later
 * release inside turns that into TAPPED. Any other sequence clears it.
 */
package app.sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite that the scene lays out, draws and feeds touches to. x and y are where the scene puts
 * it; they are copied to the sprite's position whenever it is drawn or touched, and centerX and
 * centerY follow them. A press that starts and ends inside it leaves touchState at 101 until the
 * scene calls reset() or the next press comes.
 */
public class Button extends Sprite {
	public static final int PRESSED = 100;
	public static final int TAPPED = 101;

	public float x = 0.0f;
	public float y = 0.0f;
	public float centerX = 0.0f;
	public float centerY = 0.0f;
	public float angle = 0.0f;
	public int touchState = 0;
	public int hitFlash = 0;
	public int mode = 0;
	public int state = 0;
	public int pulseStep = 0;
	public boolean open = false;
	/** The digit that SpriteSheet.drawNumber* draws with this button's settings. */
	public float digit = 0.0f;
	/** When set, its clip rectangle is used in place of the button's own. */
	public Sprite shadow = null;

	/**
	 * Lays the button out on frame 0 of the group.
	 */
	public void init(SpriteSheet sheet, int kind, float originX, float x, float y, int group) {
		// setup places the sprite itself. x and y are copied here because the next follow() reads
		// them, and without the copy it would move the button back to 0, 0.
		setup(sheet, kind, originX, x, y, group, 0);
		this.x = x;
		this.y = y;
		follow();
	}

	/**
	 * Clears the touch only; the layout stays.
	 */
	@Override
	public void reset() {
		touchState = 0;
	}

	private void follow() {
		posX = x;
		posY = y;
		// angle goes into spin, so rotation also follows the scene's value on every draw and
		// touch.
		spin = angle;
		centerX = x;
		centerY = y;
	}

	/**
	 * Draws the button where the scene put it.
	 */
	public void draw(GL10 gl, int flags, Screen screen, Object extra) {
		follow();
		if (tileset != null) {
			tileset.drawInstance(screen, this);
		}
	}

	/**
	 * Feeds one touch event: pressed is true while the finger is down at (touchX, touchY), false
	 * when it lifts there.
	 */
	public void draw(Screen screen, boolean pressed, float touchX, float touchY) {
		follow();
		// The bounds are recomputed from the position just copied, so the test below sees where
		// the button is now. The box edges count as inside.
		updateBounds(screen);
		boolean inside = touchX >= left && touchX <= right && touchY >= top && touchY <= bottom;
		if (pressed) {
			touchState = inside ? PRESSED : 0;
		} else if (touchState == PRESSED) {
			touchState = inside ? TAPPED : 0;
		}
	}
}
