/*
 * Holds one drawn object's position, scale, animation frame and screen bounds, and runs its list
 * of Action records once per frame. setup resets every field to its default and places the sprite
 * on an animation group of a SpriteSheet. updateActions then passes the sprite to the sheet's
 * drawInstance and, unless Screen.paused is set, applies each action in list order, removing the
 * ones that finish. frameTime is a fractional frame inside group animIndex, mapped to a tile
 * through the sheet's groupStarts, groupSizes and cellIndex, and updateBounds turns that tile into
 * the integer left/top/right/bottom rectangle. Per-frame steps are multiplied by
 * Screen.globalZoom.
 */
package app.sprite;

import java.util.ArrayList;
import java.util.Random;

public class Sprite
{
	public SpriteSheet tileset;
	/**
	 * Raw list of Action objects. List order decides which path action (type 23) becomes active
	 * next, and updateActions removes entries while it iterates.
	 */
	public ArrayList actions = new ArrayList();
	/**
	 * The one type 23 action allowed to move the sprite; other path actions only have their delay
	 * pushed forward.
	 */
	public Action activeAction = null;
	public SpriteRef binding = new SpriteRef(this);

	public int kind = 0;
	public float posX = 0.0f;
	public float posY = 0.0f;
	public float startX = 0.0f;
	public float startY = 0.0f;
	public float drawWidth = 0.0f;
	public float drawHeight = 0.0f;
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;
	public int animIndex = 0;
	/**
	 * Fractional frame position inside group animIndex; it is truncated with an int cast whenever
	 * a tile is looked up.
	 */
	public float frameTime = 0.0f;
	/**
	 * Tile index last accepted by updateBounds.
	 */
	public int currentTile = 0;
	public float spin = 0.0f;
	/**
	 * Bounds in whole pixels with inclusive edges, written by updateBounds; a 10-pixel-wide cell
	 * at scale 1 with left 20 gives right 29.
	 */
	public int left = 0;
	public int top = 0;
	public int right = 0;
	public int bottom = 0;
	public float shakeX = 0.0f;
	public float shakeY = 0.0f;
	public float alpha = 1.0f;
	public boolean visible = true;
	public boolean flipped = false;
	/**
	 * Set back to true when a type 37 action expires.
	 */
	public boolean needsRedraw = true;
	public boolean stopped = false;
	public boolean active = true;
	public int repeatCount = 0;

	public int layer = 0;
	public float originX = 0.0f;
	public float pivotX = 0.0f;
	public char marker = 0;
	public float pivotY = 0.0f;
	public float lastX = 0.0f;
	public float lastY = 0.0f;
	public float speedFactor = 0.0f;
	public int hitCount = 0;
	public int hitIndex = 0;
	public int trigger = 0;
	public int lastTile = 0;
	public int queued = 0;
	public int pendingFlag = 0;
	public int offsetY = 0;
	public int clipLeft = 0;
	public int clipTop = 0;
	public int clipRight = 0;
	public int clipBottom = 0;
	public int flagX = 0;
	public int flagY = 0;
	public int counter = 0;
	public int tick = 0;
	public long startTime = System.currentTimeMillis();
	public long lastTime = System.currentTimeMillis();
	public float capacity = 100.0f;

	public boolean enabled = true;
	public float speed = 1.0f;
	public Sprite parent = null;
	/**
	 * Set when an action of types 0 to 7 is removed; within this class only reset clears it.
	 */
	public boolean actionsChanged = false;

	/**
	 * Bearing from the sprite to (x, y) in degrees within [0, 360), with 0 toward smaller y and 90
	 * toward larger x. Examples relative to the sprite: (10, 0) gives atan2 0 plus 90 = 90; (0,
	 * -10) gives -90 + 90 = 0; (-10, -10) gives -135 + 90 = -45, which wraps to 315.
	 */
	public double angleTo(float x, float y)
	{
		float dx = x - this.posX;
		double angle = Math.atan2((double) (y - this.posY), (double) dx) * 180.0D / 3.141592653589793D + 90.0D;
		return angle < 0.0D ? angle + 360.0D : angle;
	}

	/**
	 * Returns the sheet cell for a frame of a group, clamping the frame to the group's last frame:
	 * with groupStarts[2] = 10 and groupSizes[2] = 4, frame 7 reads cellIndex[13]. A negative
	 * combined index is returned as is instead of being looked up, so callers treat any negative
	 * result as no cell.
	 */
	public int tileIndex(int group, int frame)
	{
		int index = this.tileset.groupStarts[group] + Math.min(frame, this.tileset.groupSizes[group] - 1);
		return index >= 0 ? this.tileset.cellIndex[index] : index;
	}

	/**
	 * Restores the declared defaults so a sprite can be reused through setup. The timestamps are
	 * read from the clock again, and activeAction, enabled and speed are left as they were.
	 */
	public void reset()
	{
		this.kind = 0;
		this.tileset = null;
		this.parent = null;
		this.layer = 0;
		this.originX = 0.0F;
		this.posX = 0.0F;
		this.posY = 0.0F;
		this.startX = 0.0F;
		this.startY = 0.0F;
		this.drawWidth = 0.0F;
		this.drawHeight = 0.0F;
		this.scaleX = 1.0F;
		this.scaleY = 1.0F;
		this.animIndex = 0;
		this.frameTime = 0.0F;
		this.currentTile = 0;
		this.pivotX = 0.0F;
		this.pivotY = 0.0F;
		this.marker = 0;
		this.lastX = 0.0F;
		this.lastY = 0.0F;
		this.spin = 0.0F;
		this.speedFactor = 0.0F;
		this.hitCount = 0;
		this.hitIndex = 0;
		this.trigger = 0;
		this.lastTile = 0;
		this.queued = 0;
		this.left = 0;
		this.top = 0;
		this.right = 0;
		this.bottom = 0;
		this.clipLeft = 0;
		this.clipTop = 0;
		this.clipRight = 0;
		this.clipBottom = 0;
		this.flagX = 0;
		this.flagY = 0;
		this.counter = 0;
		this.tick = 0;
		this.shakeX = 0.0F;
		this.shakeY = 0.0F;
		this.pendingFlag = 0;
		this.offsetY = 0;
		this.repeatCount = 0;
		this.alpha = 1.0F;
		this.capacity = 100.0F;
		this.visible = true;
		this.flipped = false;
		this.needsRedraw = true;
		this.stopped = false;
		this.active = true;
		this.actionsChanged = false;
		// Both timestamps come from one clock read, so startTime equals lastTime.
		this.lastTime = System.currentTimeMillis();
		this.startTime = this.lastTime;
		this.actions.clear();
	}

	/**
	 * Moves frameTime forward by amount times Screen.globalZoom without wrapping; type 26 stops it
	 * through isAtEnd.
	 */
	public void advance(float amount)
	{
		this.frameTime += Screen.globalZoom * amount;
	}

	/**
	 * Recomputes currentTile and the bounds from the tile at the truncated frameTime. If there is
	 * no tileset, the group is out of range, the tile is past maxIndex or its cell is negative,
	 * both are left as they were.
	 */
	public void updateBounds(Screen template)
	{
		if(this.tileset != null)
		{
			if(this.animIndex >= 0 && this.animIndex < this.tileset.groupCount)
			{
				int tile = this.tileset.groupStarts[this.animIndex] + Math.min((int)this.frameTime, this.tileset.groupSizes[this.animIndex] - 1);
				if(tile >= 0 && tile <= this.tileset.maxIndex)
				{
					int cell = this.tileset.cellIndex[tile];
					if(cell >= 0)
					{
						this.currentTile = tile;
						float drawX;
						float drawY;
						// Unflipped, the cell starts at posX plus the scaled (offsetX - trimLeft);
						// flipped, it starts a further scaled cell width to the left of posX minus
						// that offset. Example with offsetX 4, trimLeft 1, cellWidth 10, scaleX 2
						// and posX 100: unflipped gives left 106 and right 125, flipped gives left
						// 74 and right 93.
						if(!this.flipped)
						{
							drawX = this.posX + (float)(this.tileset.offsetX[tile] - this.tileset.trimLeft[tile]) * this.scaleX;
							drawY = this.posY + (float)(this.tileset.offsetY[tile] - this.tileset.trimTop[tile]) * this.scaleY;
						}
						else
						{
							drawX = this.posX - (float)(this.tileset.offsetX[tile] - this.tileset.trimLeft[tile] + this.tileset.cellWidth[cell]) * this.scaleX;
							drawY = this.posY + (float)(this.tileset.offsetY[tile] - this.tileset.trimTop[tile]) * this.scaleY;
						}

						this.left = (int)drawX;
						this.top = (int)drawY;
						// Subtracting 1 makes right and bottom inclusive pixel edges.
						this.right = (int)(drawX + (float)this.tileset.cellWidth[cell] * this.scaleX - 1.0F);
						this.bottom = (int)(drawY + (float)this.tileset.cellHeight[cell] * this.scaleY - 1.0F);
					}
				}
			}
		}
	}

	/**
	 * Adds the deltas times Screen.globalZoom to the scale, clamps each axis at 0, then refreshes
	 * drawWidth, drawHeight and the bounds when the current frame maps to a valid cell. Unlike
	 * updateBounds this reads tileset and animIndex without checks, so both must be valid.
	 */
	public void scaleBy(Screen template, float dx, float dy)
	{
		this.scaleX += Screen.globalZoom * dx;
		this.scaleY += Screen.globalZoom * dy;
		if(this.scaleX < 0.0F)
		{
			this.scaleX = 0.0F;
		}

		if(this.scaleY < 0.0F)
		{
			this.scaleY = 0.0F;
		}

		int cell = this.tileIndex(this.animIndex, (int)this.frameTime);
		if(cell >= 0 && cell < this.tileset.cellCount)
		{
			this.drawWidth = (float)this.tileset.cellWidth[cell] * this.scaleX;
			this.drawHeight = (float)this.tileset.cellHeight[cell] * this.scaleY;
			this.updateBounds(template);
		}
	}

	/**
	 * reset runs first so every field not set here returns to its default; the start position
	 * records the placement, and frame becomes the initial frameTime.
	 */
	public void setup(SpriteSheet tileset, int kind, float originX, float x, float y, int animIndex, int frame)
	{
		this.reset();
		this.kind = kind;
		this.tileset = tileset;
		this.originX = originX;
		this.animIndex = animIndex;
		this.frameTime = (float)frame;
		this.posX = x;
		this.startX = x;
		this.posY = y;
		this.startY = y;
		this.stopped = false;
		this.lastTime = System.currentTimeMillis();
	}

	/**
	 * Takes one step of size step along the bearing to the target, then snaps each axis that moved
	 * past the target back onto it. Returns true once the truncated coordinates equal the
	 * truncated target; for example, if a step carries x from 4 to 8 with targetX 5, x is set to
	 * 5.
	 */
	public boolean moveTo(Screen template, float targetX, float targetY, float step)
	{
		float oldX = this.posX;
		float oldY = this.posY;
		float angle = (float)this.angleTo(targetX, targetY);
		this.moveByAngle(template, angle, step);
		// An axis is snapped only if it moved toward the target and reached or passed it; an axis
		// that did not change keeps its value.
		if(oldX < this.posX)
		{
			if(this.posX >= targetX)
			{
				this.posX = targetX;
			}
		}
		else if(oldX > this.posX && this.posX <= targetX)
		{
			this.posX = targetX;
		}

		if(oldY < this.posY)
		{
			if(this.posY >= targetY)
			{
				this.posY = targetY;
			}
		}
		else if(oldY > this.posY && this.posY <= targetY)
		{
			this.posY = targetY;
		}

		return (int)this.posX == (int)targetX && (int)this.posY == (int)targetY;
	}

	/**
	 * Moves frameTime forward and wraps to 0 once it reaches the group size, dropping any
	 * remainder: with 4 frames, 3.8 plus 0.5 gives 4.3 and becomes 0.
	 */
	public void advanceLoop(float amount)
	{
		this.frameTime += Screen.globalZoom * amount;
		if(this.frameTime >= (float)this.tileset.groupSizes[this.animIndex])
		{
			this.frameTime = 0.0F;
		}
	}

	/**
	 * Calls the sheet's drawInstance before any action is applied, so it sees the state left by
	 * the previous frame. Each removal is followed by decrementing index so the element that
	 * shifted into that slot is not skipped.
	 */
	public void updateActions(Screen template)
	{
		this.tileset.drawInstance(template, this);
		long now = System.currentTimeMillis();
		if(!Screen.paused)
		{
			for(int index = 0; index < this.actions.size(); ++index)
			{
				Action action = (Action)this.actions.get(index);
				// Type 0 is removed once the clock reaches endTime, an absolute time.
				if(action.type == 0)
				{
					if(now >= action.endTime)
					{
						this.actionsChanged = true;
						this.actions.remove(index);
						--index;
					}
				}
				else if(action.type == 1)
				{
					if(action.targetPosX == (int)this.posX && action.targetPosY == (int)this.posY)
					{
						if(now >= action.expireTime)
						{
							this.actionsChanged = true;
							this.actions.remove(index);
							--index;
						}
					}
					else
					{
						action.expireTime = action.endTime + now;
					}
				}
				else if(action.type == 2)
				{
					if(this.frameTime <= 0.0F)
					{
						if(now >= action.expireTime)
						{
							this.actionsChanged = true;
							this.actions.remove(index);
							--index;
						}
					}
					else
					{
						action.expireTime = action.endTime + now;
					}
				}
				else if(action.type == 3)
				{
					if(this.frameTime >= (float)(this.tileset.groupSizes[this.animIndex] - 1))
					{
						if(now >= action.expireTime)
						{
							this.actionsChanged = true;
							this.actions.remove(index);
							--index;
						}
					}
					else
					{
						action.expireTime = action.endTime + now;
					}
				}
				else if(action.type == 4)
				{
					if(Screen.overlaps(this, action.sprite, 0, 0))
					{
						if(now >= action.expireTime)
						{
							this.actionsChanged = true;
							this.actions.remove(index);
							--index;
						}
					}
					else
					{
						action.expireTime = action.endTime + now;
					}
				}
				else if(action.type == 5)
				{
					if(Screen.isNear(this, action.sprite, action.radius))
					{
						if(now >= action.expireTime)
						{
							this.actionsChanged = true;
							this.actions.remove(index);
							--index;
						}
					}
					else
					{
						action.expireTime = action.endTime + now;
					}
				}
				else if(action.type == 6)
				{
					if(this.right >= action.area.left && this.left <= action.area.right && this.bottom >= action.area.top && this.top <= action.area.bottom)
					{
						action.expireTime = action.endTime + now;
					}
					else if(now >= action.expireTime)
					{
						this.actionsChanged = true;
						this.actions.remove(index);
						--index;
					}
				}
				else if(action.type == 7)
				{
					if(this.posX >= (float)action.area.left && this.posX <= (float)action.area.right && this.posY >= (float)action.area.top && this.posY <= (float)action.area.bottom)
					{
						if(now >= action.expireTime)
						{
							this.actionsChanged = true;
							this.actions.remove(index);
							--index;
						}
					}
					else
					{
						action.expireTime = action.endTime + now;
					}
				}
				else
				{
					// From here on each type waits until delayUntil. Where endTime is checked, a
					// positive endTime is an absolute deadline and 0 means the action runs until
					// another rule removes it.
					if(action.type == 37)
					{
						// Type 37 does nothing until endTime, then sets needsRedraw as it is
						// removed; with endTime 0 it is never removed.
						if(now >= action.delayUntil && action.endTime > 0L && now >= action.endTime)
						{
							this.actions.remove(index);
							this.needsRedraw = true;
							--index;
						}
					}
					else if(action.type == 24)
					{
						if(now >= action.delayUntil)
						{
							this.advanceLoop(action.amount);
							if(action.endTime > 0L && now >= action.endTime)
							{
								this.actions.remove(index);
								--index;
							}
						}
					}
					else if(action.type == 25)
					{
						if(now >= action.delayUntil)
						{
							this.retreat(action.amount);
							if(action.endTime > 0L && now >= action.endTime)
							{
								this.actions.remove(index);
								--index;
							}
						}
					}
					else if(action.type == 26)
					{
						if(now >= action.delayUntil)
						{
							// Plays forward until frameTime reaches the group size; tile lookups
							// clamp to the last frame, so that frame stays shown.
							if(this.isAtEnd())
							{
								this.actions.remove(index);
								--index;
							}
							else
							{
								this.advance(action.amount);
							}
						}
					}
					else if(action.type == 27)
					{
						if(now >= action.delayUntil)
						{
							// The exact comparison with 0 works because rewind clamps at 0.
							if(this.frameTime == 0.0F)
							{
								this.actions.remove(index);
								--index;
							}
							else
							{
								this.rewind(action.amount);
							}
						}
					}
					else if(action.type == 28)
					{
						if(now >= action.delayUntil)
						{
							// Here maxShakeX and maxShakeY are per-frame scale deltas; for type 36
							// below they are the absolute scale, reapplied every frame until
							// endTime.
							this.scaleBy(action.callback, action.maxShakeX, action.maxShakeY);
							if(action.endTime > 0L && now >= action.endTime)
							{
								this.actions.remove(index);
								--index;
							}
						}
					}
					else if(action.type == 36)
					{
						if(now >= action.delayUntil)
						{
							this.setScale(action.callback, action.maxShakeX, action.maxShakeY);
							if(action.endTime > 0L && now >= action.endTime)
							{
								this.actions.remove(index);
								--index;
							}
						}
					}
					else if(action.type == 29)
					{
						if(now >= action.delayUntil)
						{
							// One-shot: switches to the group, clamped to the last group, and
							// restarts at frame 0.
							this.animIndex = Math.min(action.targetIndex, this.tileset.groupCount - 1);
							this.frameTime = 0.0F;
							this.actions.remove(index);
							--index;
						}
					}
					else if(action.type == 30)
					{
						// Types 30 to 32 are never removed here. Type 30 restarts at frame 0 on
						// every frame while the position is inside area. Types 31 and 32 restart
						// only when the group actually changes, so an animation already running is
						// not reset each frame.
						if(now >= action.delayUntil && this.posX >= (float)action.area.left && this.posX <= (float)action.area.right && this.posY >= (float)action.area.top && this.posY <= (float)action.area.bottom)
						{
							this.animIndex = Math.min(action.targetIndex, this.tileset.groupCount - 1);
							this.frameTime = 0.0F;
						}
					}
					else if(action.type == 31)
					{
						if(now >= action.delayUntil && Screen.overlaps(this, action.sprite, 0, 0))
						{
							int group = Math.min(action.targetIndex, this.tileset.groupCount - 1);
							if(group != this.animIndex)
							{
								this.animIndex = group;
								this.frameTime = 0.0F;
							}
						}
					}
					else if(action.type == 32)
					{
						if(now >= action.delayUntil && Screen.isNear(this, action.sprite, action.radius))
						{
							int group = Math.min(action.targetIndex, this.tileset.groupCount - 1);
							if(group != this.animIndex)
							{
								this.animIndex = group;
								this.frameTime = 0.0F;
							}
						}
					}
					else if(action.type == 33)
					{
						if(now >= action.delayUntil)
						{
							// endTime is a fade duration here: 250 ms after delayUntil with
							// endTime 1000 gives alpha 0.25. The action is removed once alpha
							// reaches 1; type 34 mirrors this, giving 0.75 at the same point.
							this.alpha = Math.min(1.0F, (float)(now - action.delayUntil) / (float)action.endTime);
							if(this.alpha >= 1.0F)
							{
								this.actions.remove(index);
								--index;
							}
						}
					}
					else if(action.type == 34)
					{
						if(now >= action.delayUntil)
						{
							this.alpha = 1.0F - Math.min(1.0F, (float)(now - action.delayUntil) / (float)action.endTime);
							if(this.alpha <= 0.0F)
							{
								this.actions.remove(index);
								--index;
							}
						}
					}
					else if(action.type == 35)
					{
						if(now >= action.delayUntil)
						{
							// Spin accumulates every frame and is not wrapped.
							this.spin += action.amount * Screen.globalZoom;
							if(action.endTime > 0L && now >= action.endTime)
							{
								this.actions.remove(index);
								--index;
							}
						}
					}
					else if(action.type == 20)
					{
						if(now >= action.delayUntil)
						{
							// Runs moveTo every frame until it reports arrival; there is no
							// deadline.
							if(this.moveTo(action.callback, action.targetPosX, action.targetPosY, action.distance))
							{
								this.actions.remove(index);
								--index;
							}
						}
					}
					else if(action.type == 22)
					{
						if(now >= action.delayUntil)
						{
							// Covers a 1/steps share of the remaining distance each frame, so
							// motion slows near the target. With steps 4 and 100 pixels left, the
							// moves are 25, then 18.75, and so on until the truncated coordinates
							// match.
							this.posX += (action.targetPosX - this.posX) / action.steps * Screen.globalZoom;
							this.posY += (action.targetPosY - this.posY) / action.steps * Screen.globalZoom;
							if((int)action.targetPosX == (int)this.posX && (int)action.targetPosY == (int)this.posY)
							{
								this.actions.remove(index);
								--index;
							}
						}
					}
					else if(action.type == 39)
					{
						if(now >= action.delayUntil)
						{
							// Constant displacement every frame until endTime.
							this.posX += action.targetPosX * Screen.globalZoom;
							this.posY += action.targetPosY * Screen.globalZoom;
							if(action.endTime > 0L && now >= action.endTime)
							{
								this.actions.remove(index);
								--index;
							}
						}
					}
					else if(action.type == 40)
					{
						if(now >= action.delayUntil)
						{
							// Plays once through the action's Screen and is removed in the same
							// frame.
							action.callback.playSound(action.targetIndex);
							this.actions.remove(index);
							--index;
						}
					}
					else
					{
						int next;
						if(action.type == 23)
						{
							// Only activeAction advances. An inactive path action that is not
							// paused has delayUntil kept at now plus endTime, so after it becomes
							// active it waits endTime milliseconds before moving.
							if(this.activeAction == action)
							{
								if(now >= action.delayUntil)
								{
									if(this.moveTo(action.callback, action.targetPosX, action.targetPosY, action.distance))
									{
										if(action.looping)
										{
											// hand over to the next path action, wrapping around to the first one
											this.activeAction = null;
											// The scan starts after the current entry and then
											// restarts from 0, so a lone path action selects
											// itself again and keeps heading to its target.
											next = index + 1;

											while(next < this.actions.size())
											{
												if(((Action)this.actions.get(next)).type == 23)
												{
													this.activeAction = (Action)this.actions.get(next);
													break;
												}

												++next;
											}

											if(this.activeAction == null)
											{
												next = 0;

												while(true)
												{
													if(next >= this.actions.size())
													{
														break;
													}

													if(((Action)this.actions.get(next)).type == 23)
													{
														this.activeAction = (Action)this.actions.get(next);
														break;
													}

													++next;
												}
											}
										}
										else
										{
											this.actions.remove(index);
											--index;
										}
									}
								}
							}
							else if(!action.paused)
							{
								action.delayUntil = action.endTime + now;
							}
						}
						else if(action.type == 38)
						{
							if(now >= action.delayUntil)
							{
								Random random = new Random();
								// Random whole offset from -max to +max: maxShakeX 3 gives
								// nextInt(7), which is 0 to 6, minus 3, so -3 to 3. Both offsets
								// return to 0 when the action is removed.
								this.shakeX = (float)(random.nextInt((int)(action.maxShakeX * 2.0F) + 1)) - action.maxShakeX;
								this.shakeY = (float)(random.nextInt((int)(action.maxShakeY * 2.0F) + 1)) - action.maxShakeY;
								if(action.endTime > 0L && now >= action.endTime)
								{
									this.shakeY = 0.0F;
									this.shakeX = 0.0F;
									this.actions.remove(index);
									--index;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same as scaleBy but sets absolute scales instead of adding deltas; negative values clamp to
	 * 0.
	 */
	public void setScale(Screen template, float newScaleX, float newScaleY)
	{
		this.scaleX = newScaleX;
		this.scaleY = newScaleY;
		if(this.scaleX < 0.0F)
		{
			this.scaleX = 0.0F;
		}

		if(this.scaleY < 0.0F)
		{
			this.scaleY = 0.0F;
		}

		int cell = this.tileIndex(this.animIndex, (int)this.frameTime);
		if(cell >= 0 && cell < this.tileset.cellCount)
		{
			this.drawWidth = (float)this.tileset.cellWidth[cell] * this.scaleX;
			this.drawHeight = (float)this.tileset.cellHeight[cell] * this.scaleY;
			this.updateBounds(template);
		}
	}

	/**
	 * True once frameTime reaches the group size, one whole frame after the last frame index
	 * begins: with 4 frames, true at 4.0 but not at 3.9.
	 */
	public boolean isAtEnd()
	{
		return this.frameTime >= (float)this.tileset.groupSizes[this.animIndex];
	}

	/**
	 * Moves frameTime back and stops at 0.
	 */
	public void rewind(float amount)
	{
		this.frameTime -= Screen.globalZoom * amount;
		if(this.frameTime < 0.0F)
		{
			this.frameTime = 0.0F;
		}
	}

	/**
	 * Wraps angle into [0, 360) once, which covers inputs from -360 to just under 720. It then
	 * steps using Screen's tables indexed in tenths of a degree, so 90.25 reads entry 902. x grows
	 * by the sinTableFine value and y shrinks by the cosTableFine value, each times step and
	 * Screen.globalZoom.
	 */
	public void moveByAngle(Screen template, float angle, float step)
	{
		if(angle < 0.0F)
		{
			angle += 360.0F;
		}

		if(angle >= 360.0F)
		{
			angle -= 360.0F;
		}

		this.posX += Screen.sinTableFine[(int)(angle * 10.0F)] * step * Screen.globalZoom;
		this.posY -= Screen.cosTableFine[(int)(angle * 10.0F)] * step * Screen.globalZoom;
	}

	/**
	 * Moves frameTime back and wraps to the last frame index once it goes below 0, dropping any
	 * remainder: with 4 frames, 0.2 minus 0.5 gives -0.3 and becomes 3.
	 */
	public void retreat(float amount)
	{
		this.frameTime -= Screen.globalZoom * amount;
		if(this.frameTime < 0.0F)
		{
			this.frameTime = (float)(this.tileset.groupSizes[this.animIndex] - 1);
		}
	}
}
