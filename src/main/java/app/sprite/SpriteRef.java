package app.sprite;

/**
 * Holds a back reference to its owning {@link Sprite}.
 */
public class SpriteRef {
	final Sprite owner;

	/**
	 * The owner is fixed here, and Sprite creates one per instance.
	 */
	public SpriteRef(Sprite sprite) {
		owner = sprite;
	}
}
