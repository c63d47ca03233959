package co.bradevo.hiddenrpg;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import app.sprite.Button;
import app.sprite.Screen;
import app.sprite.Sprite;
import app.sprite.SpriteSheet;
import app.sprite.TextCache;

public class GameScene {
	public GL10 gl = null;
	public Screen renderer;
	public Context context;
	public Random random = new Random();

	public int state = 0;
	public float offsetX;
	public float offsetY;
	public boolean active = true;

	private int elapsed = 0;

	public boolean dialogOne = false;
	public boolean dialogTwo = false;
	public boolean paused = false;
	public boolean dialogOpen = false;
	public boolean bagFull = false;

	public int attackAdded = 0;

	public String message = "";
	public String hint = "";
	public int itemKind = 10;

	Locale locale;

	Item selectedImbue;

	private int baseX = 20;
	private int baseY2 = 780;

	// resources
	TextCache textRenderer = new TextCache();
	SpriteSheet[] digitSprites = new SpriteSheet[2];
	SpriteSheet background = new SpriteSheet();
	SpriteSheet backdrop = new SpriteSheet();
	Button[] backgroundLayers = new Button[7];
	SpriteSheet comboSprite = new SpriteSheet();

	Sprite[] bosses = new Sprite[3];

	Button[] pageButtons = new Button[2];
	SpriteSheet[] icons = new SpriteSheet[3];

	// dynamic sprites
	ArrayList sprites = new ArrayList();

	ArrayList effects = new ArrayList();
	SpriteSheet badges = new SpriteSheet();
	Button[] anchors = new Button[2];

	SpriteSheet[] cardIcons = new SpriteSheet[2];

	ArrayList actors = new ArrayList();
	ArrayList actorNames = new ArrayList();

	GlobalValues globals;

	void drawTexts()
	{
		if (state == 3002) {
			try {
				textRenderer.drawCentered(gl, renderer, 240f, 188, 1f, 1f, 1f, 24f, "AREA "
						+ globals.areaNow);

				if (globals.currentAreaLevel() > 1) {
					textRenderer.drawCentered(gl, renderer, 240f, 230, 1f, 1f, 1f, 24f,
							context.getResources().getString(globals.currentAreaId()) + " " + globals.currentAreaLevel());
				}
				else {
					textRenderer.drawCentered(gl, renderer, 240f, 230, 1f, 1f, 1f, 24f,
							context.getResources().getString(globals.currentAreaId()));
				}
			}
			catch (Exception ex) {
				// Exceptions are only printed, so one bad lookup skips the rest of this block but
				// the frame still draws.
				ex.printStackTrace();
			}
		}
		else if (state == 3003 || state == 3008) {
			try {
				if (elapsed > 0) {
					textRenderer.drawCentered(gl, renderer, 240f, 160, 1f, 1f, 1f, 20f, message);
				}
				else {
					// Once elapsed is no longer positive the message is dropped and will not
					// reappear when elapsed rises again.
					message = "";
				}

				// area info
				if (globals.currentAreaLevel() > 1) {
					textRenderer.drawCentered(gl, renderer, 240f, 610, 1f, 1f, 1f, 24f,
							context.getResources().getString(globals.currentAreaId()) + " " + globals.currentAreaLevel());
				}
				else {
					textRenderer.drawCentered(gl, renderer, 240f, 610, 1f, 1f, 1f, 24f,
							context.getResources().getString(globals.currentAreaId()));
				}

				// names of the entries in the current area, smaller font for longer names
				float colorValue = globals.toggleTop ? 1f : 0.9f;
				for (int i = 0; i < actorNames.size(); i++) {
					// actorNames, actors and the current area list are read with the same index,
					// so they must stay in the same order, and the area list must be at least as
					// long as actorNames.
					if (!((AreaEntry) globals.currentAreaList().get(i)).cleared) {
						// Longer names get smaller text: over 20 characters at 10, 16 to 20 at 12,
						// otherwise 14.
						if (((String) actorNames.get(i)).length() > 20) {
							textRenderer.drawColored(gl, ((Button) actors.get(i)).left + 6,
									((Button) actors.get(i)).top + 6, colorValue, colorValue, colorValue, 10f,
									(String) actorNames.get(i));
						}
						else if (((String) actorNames.get(i)).length() > 15) {
							textRenderer.drawColored(gl, ((Button) actors.get(i)).left + 6,
									((Button) actors.get(i)).top + 6, colorValue, colorValue, colorValue, 12f,
									(String) actorNames.get(i));
						}
						else {
							textRenderer.drawColored(gl, ((Button) actors.get(i)).left + 6,
									((Button) actors.get(i)).top + 6, colorValue, colorValue, colorValue, 14f,
									(String) actorNames.get(i));
						}
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		Item selectedItem = null;
		// Kinds 0 to 6 pick an equipped slot, 7 the warp menu and 10 the totals; any other value,
		// including negatives, draws nothing.
		if (itemKind <= 6) {
			switch (itemKind) {
				case 0:
					selectedItem = globals.helm;
					break;
				case 1:
					selectedItem = globals.weapon;
					break;
				case 2:
					selectedItem = globals.armor;
					break;
				case 3:
					selectedItem = globals.shield;
					break;
				case 4:
					selectedItem = globals.foodBag[globals.foodIndex];
					break;
				case 5:
					selectedItem = globals.boots;
					break;
				case 6:
					selectedItem = globals.rings;
					break;
			}
			if (selectedItem != null) {
				// Shared text origin: 20 + 140 + 28 = 188 across and 780 - 110 - 12 = 658 down.
				drawItemInfo(selectedItem, baseX + 140 + 28, baseY2 - 110 - 12, 18, 26);
			}
		}
		else if (itemKind == 7) {
			// A warpArea of 0 means there is no warp menu to show.
			if (globals.warpArea != 0) {

				drawWarpMenu(globals.warpArea, baseX + 140 + 28, baseY2 - 110 - 12, 18, 26);
			}
		}
		else if (itemKind == 10) {
			// Rows sit 26 apart, at 658, 684, 710 and 736.
			textRenderer.drawText(gl, baseX + 140 + 28, baseY2 - 110 - 12, 18, "Total");
			textRenderer.drawText(gl, baseX + 140 + 28, baseY2 - 110 + 14, 18, "* Weapon Class : " + globals.weaponCritical);
			textRenderer.drawText(gl, baseX + 140 + 28, baseY2 - 110 + 40, 18, "* Armor Class : " + globals.armorClass);
			textRenderer.drawText(gl, baseX + 140 + 28, baseY2 - 110 + 66, 18, "* Luck : +" + globals.lucBonus);
		}
	}

	void drawAreaInfo()
	{
		int areaTitle = 0;
		int areaDesc = 0;
		int areaDropRate = 0;
		int areaIndex = 0;

		switch (globals.currentAreaId()) {
			case R.string.area100:
				areaTitle = StageData.titleIds[StageData.currentIndex];
				areaDesc = StageData.descriptionIds[StageData.currentIndex];
				areaDropRate = StageData.dropRates[StageData.currentIndex];
				areaIndex = StageData.currentIndex;
				break;
			default:
				ArrayList possibleAreas = new ArrayList();
				for (int i = 0; i < globals.achievements.length; i++) {
					if (!globals.achievements[i]) {
						possibleAreas.add(i);
					}
				}
				// 999 marks that every achievement is set and routes the draw below to the closing
				// message.
				if (possibleAreas.isEmpty()) {
					areaIndex = 999;
				}
				else {
					// Picks among areas not yet achieved, cycling by areaNow; with unachieved
					// indices 2, 5 and 7 and areaNow 4, 4 % 3 = 1 gives index 5.
					areaIndex = (Integer) possibleAreas.get(globals.areaNow % possibleAreas.size());
					areaTitle = StageData.titleIds[areaIndex];
					areaDesc = StageData.descriptionIds[areaIndex];
					areaDropRate = StageData.dropRates[areaIndex];
				}
				break;
		}

		if (areaIndex == 999) {
			// all complete
			backdrop.pickCell(renderer, 120, 320, 7, 0);
			textRenderer.drawText(gl, 160, 292, 20, "Thank you");
			textRenderer.drawText(gl, 160, 320, 16, "for play this game~!!");
		}
		else {
			backdrop.pickCell(renderer, 120, 320, 7, 0);
			textRenderer.drawText(gl, 160, 292, 20, context.getResources().getString(areaTitle));
			textRenderer.drawText(gl, 160, 320, 16, context.getResources().getString(areaDesc));

			// In the area100 case the index may already be achieved, so the drop-rate badge is
			// drawn only for unfinished ones.
			if (!globals.achievements[areaIndex]) {
				badges.drawFlipped(renderer, 330, 306, 1, 0, 1f, 1f, 0, 1f, 0, false, false);
				drawNumber(digitSprites[0], 346, 306, 0, areaDropRate, 0.4f, 0.4f, 1.0f, 11, 0, false);
			}
		}
	}

	void updateEffects()
	{
		for (int i = 0; i < sprites.size(); i++) {
			switch (((Sprite) sprites.get(i)).kind) {
				case 310:
					((Sprite) sprites.get(i)).advance(0.8f);
					if (((Sprite) sprites.get(i)).isAtEnd()) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;
				case 320:
					((Sprite) sprites.get(i)).advance(0.6f);
					if (((Sprite) sprites.get(i)).isAtEnd()) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;
				// hitIndex 0 grows by 0.04 per frame until scale passes 1, then it shrinks until
				// below 0.1; the sprite is dropped at once when neither the dialog nor the full
				// bag is showing.
				case 410:
					if (((Sprite) sprites.get(i)).hitIndex == 0) {
						((Sprite) sprites.get(i)).scaleX += 0.04f;
						((Sprite) sprites.get(i)).scaleY += 0.04f;
						if (((Sprite) sprites.get(i)).scaleX > 1.0f) {
							((Sprite) sprites.get(i)).hitIndex = 1;
						}
					}
					else {
						((Sprite) sprites.get(i)).scaleX -= 0.04f;
						((Sprite) sprites.get(i)).scaleY -= 0.04f;
						if (((Sprite) sprites.get(i)).scaleX < 0.1f) {
							((Sprite) sprites.get(i)).stopped = true;
						}
					}
					if (dialogOpen || bagFull) {
						((Sprite) sprites.get(i)).updateActions(renderer);
					}
					else {
						((Sprite) sprites.get(i)).stopped = true;
					}
					break;
				// pivotY acts as upward speed, losing 18 each frame, which gives an arc; offsetY
				// counts the frames spent growing before the fade starts.
				case 420:
					((Sprite) sprites.get(i)).spin += ((Sprite) sprites.get(i)).lastY;
					((Sprite) sprites.get(i)).posX += ((Sprite) sprites.get(i)).lastX;
					((Sprite) sprites.get(i)).posY -= ((Sprite) sprites.get(i)).pivotY / 150f;
					((Sprite) sprites.get(i)).pivotY -= 18f;
					// After the growth frames the sprite shrinks and loses 0.05 alpha per frame,
					// so from alpha 1 it is stopped on the 21st frame.
					if (((Sprite) sprites.get(i)).offsetY > 0) {
						((Sprite) sprites.get(i)).scaleBy(renderer, 0.01f, 0.01f);
						((Sprite) sprites.get(i)).offsetY--;
					}
					else {
						((Sprite) sprites.get(i)).scaleBy(renderer, -0.04f, -0.04f);
						((Sprite) sprites.get(i)).alpha -= 0.05f;
						if (((Sprite) sprites.get(i)).alpha < 0) {
							((Sprite) sprites.get(i)).stopped = true;
						}
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;
				case 510:
					((Sprite) sprites.get(i)).posX += ((Sprite) sprites.get(i)).lastX;
					((Sprite) sprites.get(i)).posY -= ((Sprite) sprites.get(i)).pivotY / 100f;
					((Sprite) sprites.get(i)).pivotY -= 18f;
					((Sprite) sprites.get(i)).scaleX += 0.01f;
					((Sprite) sprites.get(i)).scaleY += 0.01f;
					if (((Sprite) sprites.get(i)).offsetY > 0) {
						((Sprite) sprites.get(i)).offsetY--;
					}
					else {
						((Sprite) sprites.get(i)).alpha -= 0.05f;
						if (((Sprite) sprites.get(i)).alpha < 0) {
							((Sprite) sprites.get(i)).stopped = true;
						}
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;
				case 520:
					((Sprite) sprites.get(i)).posX += ((Sprite) sprites.get(i)).lastX;
					((Sprite) sprites.get(i)).posY -= ((Sprite) sprites.get(i)).pivotY / 100f;
					((Sprite) sprites.get(i)).pivotY -= 20f;
					((Sprite) sprites.get(i)).scaleX += 0.014f;
					((Sprite) sprites.get(i)).scaleY += 0.014f;
					if (((Sprite) sprites.get(i)).offsetY > 0) {
						((Sprite) sprites.get(i)).offsetY--;
					}
					else {
						((Sprite) sprites.get(i)).alpha -= 0.05f;
						if (((Sprite) sprites.get(i)).alpha < 0) {
							((Sprite) sprites.get(i)).stopped = true;
						}
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;

				case 610:
					// offsetY is the value shown and pivotY the size factor; lastTime counts the
					// frames left.
					drawNumber(digitSprites[1], (int) ((Sprite) sprites.get(i)).posX,
							(int) ((Sprite) sprites.get(i)).posY, 0, ((Sprite) sprites.get(i)).offsetY, 0.6f * ((Sprite) sprites
									.get(i)).pivotY, 0.6f * ((Sprite) sprites.get(i)).pivotY, 1f, (int) ((Sprite) sprites
											.get(i)).pivotY
							* 18, 1, false);
					((Sprite) sprites.get(i)).posY += 1f;
					((Sprite) sprites.get(i)).lastTime--;
					if (((Sprite) sprites.get(i)).lastTime <= 0) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					break;
				case 620:
					// Each frame moves 1/20 of the start offset toward (160, 50); from startX 360
					// that is 10 per frame, arriving after 20 frames.
					drawNumber(digitSprites[1], (int) ((Sprite) sprites.get(i)).posX,
							(int) ((Sprite) sprites.get(i)).posY, 0, ((Sprite) sprites.get(i)).offsetY, 0.8f * ((Sprite) sprites
									.get(i)).pivotY, 0.8f * ((Sprite) sprites.get(i)).pivotY, 1f, (int) ((Sprite) sprites
											.get(i)).pivotY
							* 20, 1, false);
					((Sprite) sprites.get(i)).posX -= (((Sprite) sprites.get(i)).startX - 160f) / 20f;
					((Sprite) sprites.get(i)).posY -= (((Sprite) sprites.get(i)).startY - 50f) / 20f;
					((Sprite) sprites.get(i)).lastTime--;
					if (((Sprite) sprites.get(i)).lastTime <= 0) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					break;
				// It fades at 0.1 per frame only after pivotY drops below 60.
				case 650:
					((Sprite) sprites.get(i)).posX += 3f;
					((Sprite) sprites.get(i)).posY -= ((Sprite) sprites.get(i)).pivotY / 80f;
					((Sprite) sprites.get(i)).pivotY -= 10f;
					if (((Sprite) sprites.get(i)).pivotY < 60) {
						((Sprite) sprites.get(i)).alpha -= 0.1f;
					}
					if (((Sprite) sprites.get(i)).alpha < 0) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;
				case 710:
					if (((Sprite) sprites.get(i)).lastTime > 10) {
						if (((Sprite) sprites.get(i)).posX < 80) {
							((Sprite) sprites.get(i)).posX += 4;
						}
						((Sprite) sprites.get(i)).posY -= ((Sprite) sprites.get(i)).pivotY * 2;
						if (((Sprite) sprites.get(i)).pivotY > 0) {
							((Sprite) sprites.get(i)).pivotY -= 1;
						}
						((Sprite) sprites.get(i)).spin += 2;
					}
					else {
						((Sprite) sprites.get(i)).alpha -= 0.05f;
						if (((Sprite) sprites.get(i)).offsetY / 100 == 41) {
							((Sprite) sprites.get(i)).spin += 8;
							((Sprite) sprites.get(i)).posX -= 1;
							((Sprite) sprites.get(i)).posY -= 1;
						}
					}
					// A sprite carrying 4117 is stopped on its first update without being drawn.
					if (((Sprite) sprites.get(i)).offsetY != 4117) {
						((Sprite) sprites.get(i)).updateActions(renderer);
					}
					else {
						((Sprite) sprites.get(i)).stopped = true;
					}
					((Sprite) sprites.get(i)).lastTime--;
					// The sound is keyed by offsetY and plays only when the countdown runs out.
					if (((Sprite) sprites.get(i)).lastTime <= 0) {
						((Sprite) sprites.get(i)).stopped = true;
						playSoundFor(((Sprite) sprites.get(i)).offsetY);
					}
					break;
				case 720:
					((Sprite) sprites.get(i)).spin += 1f;
					((Sprite) sprites.get(i)).posX += ((Sprite) sprites.get(i)).lastX;
					((Sprite) sprites.get(i)).posY += ((Sprite) sprites.get(i)).pivotY;
					((Sprite) sprites.get(i)).pivotY += 1f;
					// It grows by 0.3 per frame while more than 26 frames remain, then shrinks by
					// 0.15.
					if (((Sprite) sprites.get(i)).lastTime > 26) {
						((Sprite) sprites.get(i)).scaleX += 0.3f;
						((Sprite) sprites.get(i)).scaleY += 0.3f;
					}
					else {
						((Sprite) sprites.get(i)).scaleX -= 0.15f;
						((Sprite) sprites.get(i)).scaleY -= 0.15f;
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					((Sprite) sprites.get(i)).lastTime--;
					if (((Sprite) sprites.get(i)).lastTime <= 0) {
						((Sprite) sprites.get(i)).stopped = true;
						// The collection check runs once, on the frame this sprite expires.
						checkCollectionRewards();

					}
					break;
				case 730:
					// It stays still until fewer than 20 frames remain, then drifts and fades.
					if (((Sprite) sprites.get(i)).lastTime < 20) {
						((Sprite) sprites.get(i)).posY += 2f;
						((Sprite) sprites.get(i)).alpha -= 0.02f;
						((Sprite) sprites.get(i)).updateActions(renderer);
					}
					((Sprite) sprites.get(i)).lastTime--;
					if (((Sprite) sprites.get(i)).lastTime <= 0) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					break;
				case 810:
					((Sprite) sprites.get(i)).advance(1f);
					// Fading starts after tile 24, so the tail of the animation goes transparent.
					if (((Sprite) sprites.get(i)).currentTile > 24) {
						((Sprite) sprites.get(i)).alpha -= 0.1f;
					}
					if (((Sprite) sprites.get(i)).isAtEnd()) {
						((Sprite) sprites.get(i)).stopped = true;
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;

				case 820:
					// The boss backdrop and badge are redrawn every frame for as long as this
					// sprite lives.
					bosses[0].setScale(renderer, 4.8f, 8f);
					bosses[0].alpha = 0.8f;
					bosses[0].updateActions(renderer);
					badges.pickCellScaled(renderer, 240, 600, 14, 0, 3f, 3f);

					// Three phases: play forward, hold for 20 frames, then rewind for 90 frames
					// and show the stairs unlock.
					if (((Sprite) sprites.get(i)).hitIndex == 0) {
						((Sprite) sprites.get(i)).advance(0.5f);
						if (((Sprite) sprites.get(i)).isAtEnd()) {
							((Sprite) sprites.get(i)).posX = 240f;
							((Sprite) sprites.get(i)).posY = 360f;
							((Sprite) sprites.get(i)).setScale(renderer, 4f, 4f);
							((Sprite) sprites.get(i)).offsetY = 20;
							((Sprite) sprites.get(i)).currentTile = 39;
							((Sprite) sprites.get(i)).hitIndex = 1;
						}
					}
					else if (((Sprite) sprites.get(i)).hitIndex == 1) {
						((Sprite) sprites.get(i)).offsetY--;
						if (((Sprite) sprites.get(i)).offsetY == 0) {
							((Sprite) sprites.get(i)).offsetY = 90;
							((Sprite) sprites.get(i)).hitIndex = 2;
						}
					}
					else if (((Sprite) sprites.get(i)).hitIndex == 2) {
						((Sprite) sprites.get(i)).rewind(0.5f);
						((Sprite) sprites.get(i)).offsetY--;
						if (((Sprite) sprites.get(i)).offsetY == 0) {
							((Sprite) sprites.get(i)).stopped = true;
							showUnlock(StageData.stairsUnlock);
						}
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					break;

				case 830:
					bosses[0].setScale(renderer, 4.8f, 8f);
					bosses[0].alpha = 0.8f;
					bosses[0].updateActions(renderer);

					// hitIndex counts frames: falling with speed growing by 1.2 until frame 18,
					// sparks on 18, idle to 29, item shown 30 to 89, finish at 90.
					if (((Sprite) sprites.get(i)).hitIndex < 18) {
						((Sprite) sprites.get(i)).posY += ((Sprite) sprites.get(i)).pivotY;
						((Sprite) sprites.get(i)).pivotY += 1.2f;
					}
					else if (((Sprite) sprites.get(i)).hitIndex == 18) {
						spawnSparks((int) ((Sprite) sprites.get(i)).posX, (int) ((Sprite) sprites.get(i)).posY, 20);
					}
					else if (((Sprite) sprites.get(i)).hitIndex < 30) {
						// idle frames before the item appears
					}
					else if (((Sprite) sprites.get(i)).hitIndex < 90) {
						// hitCount gains 2 for 30 frames; from 0 it reaches 60, so the last
						// drawItem argument goes from 0.3 to 1.3 and the number rises 60 pixels.
						if (((Sprite) sprites.get(i)).hitIndex < 60) {
							((Sprite) sprites.get(i)).hitCount += 2;
						}
						drawItem(selectedImbue, (int) ((Sprite) sprites.get(i)).posX, (int) ((Sprite) sprites.get(i)).posY
								- 80, 3f, 0.3f + (float) ((Sprite) sprites.get(i)).hitCount / 60);
						drawNumber(digitSprites[0], (int) ((Sprite) sprites.get(i)).posX, (int) ((Sprite) sprites.get(i)).posY
								- 76 - ((Sprite) sprites.get(i)).hitCount, 0, (int) ((Sprite) sprites.get(i)).capacity, 0.6f,
								0.6f, 1.0f, 18, 1, true);
					}
					else if (((Sprite) sprites.get(i)).hitIndex == 90) {
						((Sprite) sprites.get(i)).stopped = true;
						showUnlock(StageData.imbueUnlock);
					}
					((Sprite) sprites.get(i)).updateActions(renderer);
					((Sprite) sprites.get(i)).hitIndex++;
					break;

				// Pulses for hitCount frames: six frames growing by 0.2 and six shrinking,
				// repeated.
				case 900:
					if (((Sprite) sprites.get(i)).hitCount > 0) {
						if (((Sprite) sprites.get(i)).hitIndex == 0) {
							((Sprite) sprites.get(i)).scaleX += 0.2f;
							((Sprite) sprites.get(i)).scaleY += 0.2f;
							((Sprite) sprites.get(i)).offsetY++;
							if (((Sprite) sprites.get(i)).offsetY > 5) {
								((Sprite) sprites.get(i)).offsetY = 0;
								((Sprite) sprites.get(i)).hitIndex = 1;
							}
						}
						else {
							((Sprite) sprites.get(i)).scaleX -= 0.2f;
							((Sprite) sprites.get(i)).scaleY -= 0.2f;
							((Sprite) sprites.get(i)).offsetY++;
							if (((Sprite) sprites.get(i)).offsetY > 5) {
								((Sprite) sprites.get(i)).offsetY = 0;
								((Sprite) sprites.get(i)).hitIndex = 0;
							}
						}
						((Sprite) sprites.get(i)).updateActions(renderer);
						((Sprite) sprites.get(i)).hitCount--;
					}
					else {
						((Sprite) sprites.get(i)).stopped = true;
					}
					break;
			}

			// Removing shifts the next sprite into slot i, so i steps back to update it in this
			// same pass instead of skipping it.
			if (((Sprite) sprites.get(i)).stopped) {
				sprites.remove(i);
				i--;
			}
		}
	}
}
