package app.sprite;

import android.graphics.Rect;

/**
 * A plain record read by Sprite.updateActions, where each field's meaning depends on type. endTime
 * is a timestamp for waits and timeouts, and a duration for fades and condition holds.
 */
public class Action {
	// Type of action: 0=Delay, 20=MoveTo, 22=Seek, 23=PathFollow
	// 24=Forward loop, 25=Backward loop
	// 26=Play forward to end, 27=Play backward to start, 28=Scale adjust, 29=Set anim
	// 30=Set anim inside area, 31=Set anim on sprite contact
	// 32=Set anim on proximity, 33=Fade in, 34=Fade out
	// 35=Rotation adjust, 36=Set scale, 37=Set redraw flag when done
	// 38=Shake, 39=Move by, 40=Play sound
	public int type;
	// Milliseconds when this pending action should activate.
	public long delayUntil;
	// Timeout / end marker or duration for the action depending on type.
	public long endTime;
	// Expiration timestamp used by some contact/proximity actions.
	public long expireTime;
	// Distance threshold used by proximity-style actions.
	public float radius;
	// Step size used by move actions.
	public float distance;
	// Generic adjustment amount used by several actions.
	public float amount;
	// Maximum random shake offset for shake actions, or X scale for scale actions.
	public float maxShakeX;
	// Maximum random shake offset for shake actions, or Y scale for scale actions.
	public float maxShakeY;
	// Animation group or sound parameter used by the action implementation.
	public int targetIndex;
	// Other sprite checked by contact/proximity actions.
	public Sprite sprite;
	// Area used by area checks.
	public Rect area;
	// Final X coordinate targeted by movement actions.
	public float targetPosX;
	// Final Y coordinate targeted by movement actions.
	public float targetPosY;
	// Number of interpolation steps to complete.
	public float steps;
	// Whether a path action hands over to the next one instead of being removed.
	public boolean looping;
	// Whether the action's delay is kept frozen while it is not the active one.
	public boolean paused;
	// Screen engine used by callback-style actions such as motion, scaling or sound.
	public Screen callback;
}
