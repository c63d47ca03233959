/*
 * Failure callback from Loader, given the path it could not decode.
 */
package app.sprite;

/**
 * Told by a Loader when its bitmap could not be read, so the sheet drops what it holds.
 */
public interface ResetListener {
	void onReset(String name);
}
