package co.bradevo.hiddenrpg;

import android.content.Context;

import app.sprite.Button;
import app.sprite.Screen;
import app.sprite.Sprite;
import app.sprite.SpriteSheet;
import app.sprite.TextCache;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class GameScene {
	public GL10 gl = null;
	public Random random = new Random();

	public Screen renderer;
	public Context context;

	public float offsetX;
	public float offsetY;
	Locale locale;

	public int state = 0; // game scene state
	public int eventCode = 0;
	private int elapsed = 0; // scene timer
	private int maxGameState = 600;
	public boolean active = true;

	public boolean dialogOne = false, dialogTwo = false, dialogThree = false,
			dialogFour = false;

	public boolean paused = false, dialogOpen = false, cardOpen = false,
			bagFull = false, foodBagFull = false;
	public String hint = "";
	public int itemKind = 10;

	private int dragOffsetY = 0; // tutorial step
	private int baseX = 20;
	private int baseY2 = 780;

	void drawItemInfo(Item item, int x, int y, int x2, int y2) {
		String s1, s2, s3, s4;

		s1 = "";
		if (item.critical) {
			s1 += context.getResources().getString(R.string.rare) + " ";
		}
		if (item.enchanted) {
			s1 += context.getResources().getString(R.string.elite) + " ";
		}

		// The thousands of itemCode select the category. For example, 2015 gives 2, which is
		// armor.
		switch (item.itemCode / 1000) {
		case 0: // helm
			s2 = context.getResources().getString(R.string.helm);
			s3 = "Armor Class +" + item.defense;
			break;
		case 1: // weapon
			s2 = context.getResources().getString(R.string.weapon);
			if (item.hands == 2) {
				s2 += "(" + context.getResources().getString(R.string.twohand)
						+ ")";
			}
			s3 = "Weapon Class +" + item.power;
			break;
		case 2: // armor
			s2 = context.getResources().getString(R.string.armor);
			s3 = "Armor Class +" + item.defense;
			break;
		case 3: // shield
			s2 = context.getResources().getString(R.string.shield);
			// The note depends on the equipped weapon, not on the shield itself.
			if (globals.weapon != null && globals.weapon.hands == 2) {
				s2 += "(" + context.getResources().getString(R.string.notused)
						+ ")";
			}
			s3 = "Armor Class +" + item.defense;
			break;
		case 4: // food, potion
			// For food and potions, hands holds a subtype. 0 is food and any other value is a
			// potion. 11 and 12 restore a percentage, 21 to 23 are 30-second buffs, and an unknown
			// subtype leaves the stat line empty.
			if (item.hands == 0) {
				s2 = context.getResources().getString(R.string.food);
			} else {
				s2 = context.getResources().getString(R.string.potion);
			}
			if (item.hands == 0) {
				s3 = "HP +" + item.healthRestore + ", AP +" + item.manaRestore;
			} else if (item.hands == 11) {
				s3 = "HP +" + item.bonusValue + "%";
			} else if (item.hands == 12) {
				s3 = "AP +" + item.bonusValue + "%";
			} else if (item.hands == 21) {
				s3 = "ATK +" + item.bonusValue + "% for 30sec";
			} else if (item.hands == 22) {
				s3 = "DEF +" + item.bonusValue + "% for 30sec";
			} else if (item.hands == 23) {
				s3 = "LUC +" + item.bonusValue + "% for 30sec";
			} else {
				s3 = "";
			}
			break;
		case 5: // boots
			s2 = context.getResources().getString(R.string.boots);
			s3 = "Armor Class +" + item.defense;
			break;
		case 6: // rings
			s2 = context.getResources().getString(R.string.rings);
			s3 = "Luck +" + item.ringStat;
			break;
		default:
			s2 = "";
			s3 = "";
		}

		// spriteId is used as a string resource id here, and the item name follows any rare or
		// elite prefix.
		s4 = context.getResources().getString(item.spriteId);
		s1 += s4;

		// For German and Japanese, x2 is reduced by 2 for all three lines.
		if (globals.language.equals("de") || globals.language.equals("ja")) x2 -= 2; 
		textRenderer.drawText(gl, x, y, x2, "[" + s2 + "]");
		textRenderer.drawText(gl, x, y + y2, x2, s1);
		textRenderer.drawText(gl, x, y + y2 * 2, x2, s3);
	}

	public void handleHeartButton(String buttonName) {
		// The projectile starts 40 left of and 48 above corner sprite 3. It is spawned even when
		// buttonName matches no heart.
		int xx = (int) cornerSprites[3].posX - 40, yy = (int) cornerSprites[3].posY - 48;
		if (buttonName.equals("heart_0")) {
			globals.addHeart(GlobalValues.spawnChanceMid);
			// The particle count is the chance divided by 10.
			spawnParticles2(340, yy, GlobalValues.spawnChanceMid / 10);
		} else if (buttonName.equals("heart_1")) {
			globals.addHeart(GlobalValues.spawnChanceHigh);
			spawnParticles2(340, yy, GlobalValues.spawnChanceHigh / 10);
		} else if (buttonName.equals("heart_2")) {
			globals.addHeart(GlobalValues.spawnChanceMax);
			spawnParticles2(340, yy, GlobalValues.spawnChanceMax / 10);
		}
		spawnProjectile(1, xx, yy, 50);
	}

	/* Scene Drawing */
	public void drawStage(boolean imageMode) {
		int i;

		if (imageMode) {
			// Image mode forces the scene timer to its maximum.
			elapsed = maxGameState;
		}
		// Dialog flags are checked before state, and the first true one wins. The state screens
		// below draw only when no dialog is open.
		if (dialogOne)
		{
			scrollButtons[0].draw(renderer, imageMode, offsetX, offsetY);
			scrollButtons[1].draw(renderer, imageMode, offsetX, offsetY);
			handleScrollButtons();

			hero.draw(renderer, imageMode, offsetX, offsetY);
			handleCancelButton();
		} else if (dialogTwo)
		{
			hero.draw(renderer, imageMode, offsetX, offsetY);
			handleCancelButton();
			for (Button b : enemies) {
				b.draw(renderer, imageMode, offsetX, offsetY);
			}
			handleLanguageButtons();
		} else if (dialogThree)
		{
			hero.draw(renderer, imageMode, offsetX, offsetY);
			handleCancelButton();
			for (Button b : cornerSprites) {
				b.draw(renderer, imageMode, offsetX, offsetY);
			}
			handleHeartButtons();
		} else if (dialogFour)
		{
			scrollButtons[0].draw(renderer, imageMode, offsetX, offsetY);
			scrollButtons[1].draw(renderer, imageMode, offsetX, offsetY);
			handleScrollButtons();
			hero.draw(renderer, imageMode, offsetX, offsetY);
			handleCancelButton();
		} else if (state == 2000)
		{
			for (Button b : backgroundLayers) {
				b.draw(renderer, imageMode, offsetX, offsetY);
			}
			if (!imageMode) {
				handleButtonPress();
			}
		} else if (state == 3002)
		{
			if (paused) {
				for (i = 0; i < changeButtons.length; i++) {
					changeButtons[i].draw(renderer, imageMode, offsetX, offsetY);
				}
			} else if (dialogOpen) {
				for (i = 0; i < confirmButtons.length; i++) {
					confirmButtons[i].draw(renderer, imageMode, offsetX,
							offsetY);
				}
			} else {
				if (globals.isCurrentAreaFlagged()) {
					areaButtons[0].draw(renderer, imageMode, offsetX, offsetY);
				}
				if (globals.isCurrentAreaFlagged()) {
					areaButtons[3].draw(renderer, imageMode, offsetX, offsetY);
				}
				doorSprites[0].draw(renderer, imageMode, offsetX, offsetY);
				doorSprites[1].draw(renderer, imageMode, offsetX, offsetY);
			}
			areaButtons[1].draw(renderer, imageMode, offsetX, offsetY);
			areaButtons[2].draw(renderer, imageMode, offsetX, offsetY);

			for (i = 0; i < buttons.length; i++) {
				buttons[i].draw(renderer, imageMode, offsetX, offsetY);
			}

			// itemKind resets to 10 when offsetX/offsetY lie right of buttons[3] plus 30 and below
			// areaButtons[2], and no drag is in progress.
			if (offsetX > buttons[3].posX + 30
					&& offsetY > areaButtons[2].posY
					&& !renderer.dragging) {
				itemKind = 10;
			}

			if (!imageMode) {
				handleAreaButtons();
				handleConfirmButtons();
				handleFinishButtons();
				handleGambleButtons();
				handleTabButtons();
			}
		} else if (state == 3003)
		{
			// During a new start, the tutorial replaces the whole 3003 screen, including its input
			// handlers.
			if (globals.newStart) {
				updateTutorial(imageMode);
			} else {
				if (paused) {
					for (i = 0; i < changeButtons.length; i++) {
						changeButtons[i].draw(renderer, imageMode, offsetX,
								offsetY);
					}
				} else if (dialogOpen) {
					// The confirm buttons appear only after cutsceneEffects[3] has scaled to at
					// least 4 and its offsetY has come down to 0 or below.
					if (!(cutsceneEffects[3].scaleX < 4)
							&& cutsceneEffects[3].offsetY <= 0) {
						for (i = 0; i < confirmButtons.length; i++) {
							confirmButtons[i].draw(renderer, imageMode,
									offsetX, offsetY);
						}
					}
				} else if (cardOpen) {
					// The card view draws rows from index 3. Rows 0 to 2 belong to the normal view
					// and are drawn only when skill is above 0.
					for (i = 3; i < rows.length; i++) {
						rows[i].draw(renderer, imageMode, offsetX, offsetY);
					}
				} else if (bagFull) {
					// The food bag uses equip buttons 0 to 9 plus 13 and 14. The other bag uses 0
					// to 12.
					if (foodBagFull) {
						for (i = 0; i < 10; i++) {
							equipButtons[i].draw(renderer, imageMode, offsetX,
									offsetY);
						}
						equipButtons[13].draw(renderer, imageMode, offsetX,
								offsetY);
						equipButtons[14].draw(renderer, imageMode, offsetX,
								offsetY);
					} else {
						for (i = 0; i < 13; i++) {
							equipButtons[i].draw(renderer, imageMode, offsetX,
									offsetY);
						}
					}
				} else {
					areaButtons[0].draw(renderer, imageMode, offsetX, offsetY);
					// areaButtons[4].angle acts as a toggle: at 90 the [3] button is shown;
					// otherwise [4] is shown.
					if (areaButtons[4].angle == 90) {
						areaButtons[3].draw(renderer, imageMode, offsetX,
								offsetY);
					}

					if (areaButtons[4].angle != 90) {
						areaButtons[4].draw(renderer, imageMode, offsetX,
								offsetY);
					}
					for (i = 0; i < actors.size(); i++) {
						((Button) actors.get(i)).draw(renderer, imageMode,
								offsetX, offsetY);
					}
					if (globals.skill > 0) {
						for (i = 0; i < 3; i++) {
							rows[i].draw(renderer, imageMode, offsetX, offsetY);
						}
					}
				}
				areaButtons[1].draw(renderer, imageMode, offsetX, offsetY);
				areaButtons[2].draw(renderer, imageMode, offsetX, offsetY);

				for (i = 0; i < buttons.length; i++) {
					buttons[i].draw(renderer, imageMode, offsetX, offsetY);
				}

				for (i = 0; i < anchors.length; i++) {
					anchors[i].draw(renderer, imageMode, offsetX, offsetY);
				}

				if (offsetX > buttons[3].posX + 30
						&& offsetY > areaButtons[2].posY
						&& !renderer.dragging) {
					itemKind = 10;
				}

				if (!imageMode) {
					handleAreaButtons();
					handleMenuButtons();
					handleConfirmButtons();
					handleFinishButtons();
					handleStatButtons();
					handleEquipButtons();
					handleTabButtons();
					handleFoodBagButtons();
				}
			}
		} else if (state == 3008)
		{
			// This runs on every frame while the state stays 3008, sending 100 when loaded and 0
			// otherwise.
			if (globals.loaded) {
				((MainActivity)context).handler.sendEmptyMessage(100);
			} else {
				((MainActivity)context).handler.sendEmptyMessage(0);
			}
		} else if (state == 3010)
		{
			areaButtons[3].draw(renderer, imageMode, offsetX, offsetY);
			pageButtons[0].draw(renderer, imageMode, offsetX, offsetY);
			pageButtons[1].draw(renderer, imageMode, offsetX, offsetY);

			// Unlike states 2000, 3002 and 3003, input here is handled even in image mode.
			handleAreaButtons();
			handlePageButtons();
		}
	}

	/**
	 * The whole expression is cast to int before subtracting, so fractions are dropped; if
	 * totalDEF and armorClass are ints, atk / (totalDEF + armorClass) also truncates (atk 50, sum
	 * 60 gives 0), and a zero sum throws. Example with quotient 1, def 20, totalDEF 30: 40 + 20 =
	 * 60, minus 3 gives 57. Results below zero are clamped to 0.
	 */
	int calcDamage2(int atk, int def) {
		int dmg = (int) ((float) atk * 0.4f + (float) def
				* (atk / (globals.totalDEF + globals.armorClass)));
		dmg -= globals.totalDEF / 10;
		if (dmg < 0)
			dmg = 0;
		return dmg;
	}

	public void loadSprites() {
		int i;

		lobbySheet.load(gl, context, "lobby.spr");
		lobbyButtonSheet.load(gl, context, "lobby_btn.spr");
		gameOverSheet.load(gl, context, "gameover.spr");
		for (i = 0; i < patternSheets.length; i++)
			patternSheets[i] = new SpriteSheet();
		patternSheets[0].load(gl, context, "pattern/silk.spr");
		patternSheets[1].load(gl, context, "pattern/blood.spr");
		patternSheets[2].load(gl, context, "pattern/paper.spr");

		for (i = 0; i < effectSheets.length; i++)
			effectSheets[i] = new SpriteSheet();
		// Indices must stay within the array sizes below: 11 effect sheets and 13 magic sheets.
		effectSheets[0].load(gl, context, "effect/explosion.spr");
		effectSheets[1].load(gl, context, "effect/cloud.spr");
		effectSheets[2].load(gl, context, "effect/popglow.spr");
		effectSheets[3].load(gl, context, "effect/popfrag.spr");
		effectSheets[4].load(gl, context, "effect/shine.spr");
		effectSheets[5].load(gl, context, "effect/star.spr");
		effectSheets[6].load(gl, context, "effect/coin.spr");
		effectSheets[7].load(gl, context, "effect/heartstone.spr");
		effectSheets[8].load(gl, context, "effect/speech.spr");
		effectSheets[9].load(gl, context, "effect/fx_heal.spr");
		effectSheets[10].load(gl, context, "effect/fx_warp.spr");


		for (i = 0; i < magicSheets.length; i++)
			magicSheets[i] = new SpriteSheet();
		magicSheets[0].load(gl, context, "effect/magic.spr");
		magicSheets[1].load(gl, context, "effect/magic_fire.spr");
		magicSheets[2].load(gl, context, "effect/magic_ice.spr");
		magicSheets[3].load(gl, context, "effect/magic_lightening.spr");
		magicSheets[4].load(gl, context, "effect/magic_poison.spr");
		magicSheets[5].load(gl, context, "effect/slash.spr");
		magicSheets[6].load(gl, context, "effect/slash_dagger.spr");
		magicSheets[7].load(gl, context, "effect/slash_fire.spr");
		magicSheets[8].load(gl, context, "effect/slash_ice.spr");
		magicSheets[9].load(gl, context, "effect/slash_lightening.spr");
		magicSheets[10].load(gl, context, "effect/slash_mace.spr");
		magicSheets[11].load(gl, context, "effect/slash_poison.spr");
		magicSheets[12].load(gl, context, "effect/slash_sword.spr");

		toggleTopSheet.load(gl, context, "ui/toggle_top.spr");
		// smooth is set before the matching load call for every unsmoothed sheet. Keep that order
		// when adding sheets.
		toggleGaugeSheet.smooth = false;
		toggleGaugeSheet.load(gl, context, "ui/toggle_topgage.spr");
		iconSheet.smooth = false;
		iconSheet.load(gl, context, "ui/icons.spr");

		faceSheet.load(gl, context, "item/facesheet.spr");
		toggleButtonSheet.load(gl, context, "ui/toggle_btn.spr");
		toggleBottomSheet.load(gl, context, "ui/toggle_bottom.spr");
		for (i = 0; i < frameSheets.length; i++)
			frameSheets[i] = new SpriteSheet();
		frameSheets[0].load(gl, context, "ui/vintage_frame00.spr");
		frameSheets[1].load(gl, context, "ui/vintage_frame01.spr");

		helmSheet.smooth = false;
		for (i = 0; i < weaponSheets.length; i++) {
			weaponSheets[i] = new SpriteSheet();
			weaponSheets[i].smooth = false;
		}
		armorSheet.smooth = false;
		shieldSheet.smooth = false;
		for (i = 0; i < potionSheets.length; i++) {
			potionSheets[i] = new SpriteSheet();
			potionSheets[i].smooth = false;
		}
		bootsSheet.smooth = false;
		ringSheet.smooth = false;

		helmSheet.load(gl, context, "item/helm.spr");
		weaponSheets[0].load(gl, context, "item/weapon_dagger.spr");
		weaponSheets[1].load(gl, context, "item/weapon_sword.spr");
		weaponSheets[2].load(gl, context, "item/weapon_katar.spr");
		weaponSheets[3].load(gl, context, "item/weapon_axe.spr");
		weaponSheets[4].load(gl, context, "item/weapon_pike.spr");
		weaponSheets[5].load(gl, context, "item/weapon_mace.spr");
		weaponSheets[6].load(gl, context, "item/weapon_staff.spr");
		weaponSheets[7].load(gl, context, "item/weapon_wand.spr");
		weaponSheets[8].load(gl, context, "item/weapon_longbow.spr");

		armorSheet.load(gl, context, "item/armor.spr");
		shieldSheet.load(gl, context, "item/shield.spr");
		potionSheets[0].load(gl, context, "item/potion_food.spr");
		potionSheets[1].load(gl, context, "item/potion_potion.spr");
		bootsSheet.load(gl, context, "item/boots.spr");
		ringSheet.load(gl, context, "item/rings.spr");

		for (i = 0; i < goldUiSheets.length; i++)
			goldUiSheets[i] = new SpriteSheet();
		goldUiSheets[0].load(gl, context, "ui_gold/frame.spr");
		goldUiSheets[1].load(gl, context, "ui_gold/popup_big.spr");
		goldUiSheets[2].load(gl, context, "ui_gold/popup_small.spr");
		goldUiSheets[3].load(gl, context, "ui_gold/widget.spr");
		goldUiSheets[4].load(gl, context, "ui_gold/widget_btn.spr");
		goldUiSheets[5].load(gl, context, "ui_gold/titles.spr");

		for (i = 0; i < cellSheets.length; i++) {
			cellSheets[i] = new SpriteSheet();
			cellSheets[i].smooth = false;
		}
		cellSheets[0].load(gl, context, "ui/cells_box.spr");
		cellSheets[1].load(gl, context, "ui/cells_boxbtn.spr");
		cellSheets[2].load(gl, context, "ui/cells_popup.spr");
		cellSheets[3].load(gl, context, "ui/cells_gage.spr");

		for (i = 0; i < fontSheets.length; i++)
			fontSheets[i] = new SpriteSheet();
		fontSheets[0].load(gl, context, "font/roboto.spr");
		fontSheets[1].load(gl, context, "font/letsdothis.spr");
	}

	void spawnBanner(int type) {
		Sprite s = new Sprite();
		s.setup(iconSheet, 830, 0, 240, 260, 17, 0);
		s.setScale(renderer, 3.6f, 3.6f);
		// capacity carries the banner type.
		s.capacity = type;
		s.pivotY = 3.0f;

		s.hitIndex = 0;
		sprites.add(s);
	}

	void spawnParticles(int comp, int size, int type) {
		Sprite s;
		float r;
		int i;

		// type is the number of coins spawned. pivotY is drawn from 400 to 899 and lastX from -4
		// up to but not including 4.
		for (i = 0; i < type; i++) {
			s = new Sprite();
			s.setup(effectSheets[6], 510, 0, comp, size, 0, 0);
			s.setScale(renderer, 1.0f, 1.0f);
			s.pivotY = random.nextInt(500) + 400;
			r = 8.0f * random.nextFloat() - 4.0f;
			s.lastX = r;
			s.offsetY = 30;
			sprites.add(s);
		}

		// The sound plays only when at least one coin was spawned.
		if (type > 0)
			playSound(3);
	}

	void spawnItemEffect(int effectCode, int effectSlot, int x, int y) {
		Sprite obj;

		obj = new Sprite();
		// effectSlot packs two values: the hundreds digit picks the potion sheet and the last two
		// digits go to setup. For example, 112 selects potionSheets[1] with 12. Only hundreds
		// digits 0 and 1 are in range for the two-entry array.
		obj.setup(potionSheets[(effectSlot / 100) % 10], effectCode, 0, x, y,
				effectSlot % 100, 0);
		obj.setScale(renderer, 2.0f, 2.0f);
		obj.offsetY = effectSlot;
		switch (effectCode) {
		case 710:
			obj.lastTime = 20;
			obj.pivotY = 8.0f;
			break;
		case 720:
			obj.lastTime = 40;
			// Dividing by 40 matches lastTime 40. From x 30 with baseX 20, the target is 430 and
			// the step is (430 - 30) / 40 = 10. Vertically the target is baseY2 - 10 = 770, and 20
			// is subtracted from that step.
			obj.lastX = (float) (baseX + 410 - x) / 40.0f;
			obj.pivotY = (float) (baseY2 - 10 - y) / 40.0f - 20.0f;
			break;
		case 730:
			obj.lastTime = 60;
			break;
		default:
			break;
		}
		sprites.add(obj);
	}

	void spawnDeathEffect2(Button owner) {
		Sprite s;

		// Regen is refilled and warpArea reset before the warp effect is placed 70 above the
		// owner.
		globals.fillRegen();
		globals.warpArea = 0;
		s = new Sprite();
		s.setup(effectSheets[10], 820, 0, owner.posX, owner.posY - 70.0f, 0, 0);
		s.setScale(renderer, 3.0f, 3.0f);
		s.hitIndex = 0;
		// The warp animation plays once.
		s.repeatCount = 1;
		sprites.add(s);
	}

	void updateTutorial(boolean isImageMode) {
		// dragOffsetY is the tutorial step. Most steps wait for actor 8 to reach phase 101, then
		// stop cutsceneEffects[4], reset the actor and show the next line. This needs at least
		// nine actors and, for step 4, three cards in the current area.
		switch (dragOffsetY) {
		case 0:
			// If the tutorial achievement is already set, the tutorial is skipped entirely.
			if (globals.achievements[StageData.tutorialFlag])
				globals.setNewStart(false);
			else
				dragOffsetY++;
			break;
		case 1:
			showSpeechBubble((Button) actors.get(8), R.string.tutor0, false);
			dragOffsetY++;
			break;
		case 2:
			((Button) actors.get(8)).draw(renderer, isImageMode, offsetX,
					offsetY);
			if (((Button) actors.get(8)).phase == 101) {
				cutsceneEffects[4].stopped = true;
				dragOffsetY++;
				((Button) actors.get(8)).reset();
				showSpeechBubble((Button) actors.get(8), R.string.tutor1, false);
			}
			break;
		case 3:
			((Button) actors.get(8)).draw(renderer, isImageMode, offsetX,
					offsetY);
			if (((Button) actors.get(8)).phase == 101) {
				cutsceneEffects[4].stopped = true;
				dragOffsetY++;
				((Button) actors.get(8)).reset();
				showSpeechBubble((Button) actors.get(8), R.string.tutor2, false);
			}
			break;
		case 4:
			((Button) actors.get(0)).draw(renderer, isImageMode, offsetX,
					offsetY);
			((Button) actors.get(1)).draw(renderer, isImageMode, offsetX,
					offsetY);
			((Button) actors.get(2)).draw(renderer, isImageMode, offsetX,
					offsetY);
			// In step 4, actors 0 to 2 stand for the first three cards of the current area. A
			// tapped card is attacked only while it is not yet equipped, and the step advances
			// once any of the three is equipped.
			if (((Button) actors.get(0)).phase == 101) {
				if (!((Card) globals.currentAreaList().get(0)).equipped) {
					performAttack(0);
				}
				((Button) actors.get(0)).reset();
			}
			if (((Button) actors.get(1)).phase == 101) {
				if (!((Card) globals.currentAreaList().get(1)).equipped) {
					performAttack(1);
				}
				((Button) actors.get(1)).reset();
			}
			if (((Button) actors.get(2)).phase == 101) {
				if (!((Card) globals.currentAreaList().get(2)).equipped) {
					performAttack(2);
				}
				((Button) actors.get(2)).reset();
			}
			if (((Card) globals.currentAreaList().get(0)).equipped
					|| ((Card) globals.currentAreaList().get(1)).equipped
					|| ((Card) globals.currentAreaList().get(2)).equipped) {
				cutsceneEffects[4].stopped = true;
				dragOffsetY++;
				showSpeechBubble((Button) actors.get(8), R.string.tutor3, false);
			}
			break;
		case 5:
			((Button) actors.get(8)).draw(renderer, isImageMode, offsetX,
					offsetY);
			if (((Button) actors.get(8)).phase == 101) {
				cutsceneEffects[4].stopped = true;
				dragOffsetY++;
				((Button) actors.get(8)).reset();
				showSpeechBubble((Button) actors.get(8), R.string.tutor4, false);
			}
			break;
		case 6:
			((Button) actors.get(8)).draw(renderer, isImageMode, offsetX,
					offsetY);
			if (((Button) actors.get(8)).phase == 101) {
				cutsceneEffects[4].stopped = true;
				dragOffsetY++;
				((Button) actors.get(8)).reset();
				showSpeechBubble((Button) actors.get(8), R.string.tutor5, false);
			}
			break;
		case 7:
			((Button) actors.get(8)).draw(renderer, isImageMode, offsetX,
					offsetY);
			if (((Button) actors.get(8)).phase == 101) {
				cutsceneEffects[4].stopped = true;
				dragOffsetY++;
				((Button) actors.get(8)).reset();
				showSpeechBubble((Button) actors.get(8), R.string.tutor6, false);
			}
			break;
		case 8:
			cutsceneEffects[4].stopped = true;
			// The step goes back to 0 so a later tutorial run starts from the achievement check
			// again.
			dragOffsetY = 0;
			showUnlock(StageData.tutorialFlag);
			globals.setNewStart(false);
			break;
		}
	}

	TextCache textRenderer = new TextCache();

	/* Asset Load */
	SpriteSheet[] fontSheets = new SpriteSheet[2]; // fonts
	SpriteSheet lobbySheet = new SpriteSheet(); // lobby bg
	SpriteSheet lobbyButtonSheet = new SpriteSheet(); // lobby btn
	Button[] backgroundLayers = new Button[7];
	SpriteSheet gameOverSheet = new SpriteSheet(); // gameover bg
	Button[] pageButtons = new Button[2];
	SpriteSheet[] patternSheets = new SpriteSheet[3]; // background pattern
	SpriteSheet[] effectSheets = new SpriteSheet[11]; // effects
	SpriteSheet[] magicSheets = new SpriteSheet[13]; // magic and slash effects

	// spawned objects
	ArrayList sprites = new ArrayList<>();
	ArrayList effects = new ArrayList<>();

	SpriteSheet toggleTopSheet = new SpriteSheet();
	SpriteSheet toggleGaugeSheet = new SpriteSheet();
	SpriteSheet iconSheet = new SpriteSheet();
	SpriteSheet faceSheet = new SpriteSheet(); // portrait
	SpriteSheet toggleButtonSheet = new SpriteSheet();
	Button[] areaButtons = new Button[5];
	SpriteSheet toggleBottomSheet = new SpriteSheet();
	Button[] buttons = new Button[8];
	Button[] anchors = new Button[2];
	SpriteSheet[] frameSheets = new SpriteSheet[2]; // vintage frame
	SpriteSheet[] goldUiSheets = new SpriteSheet[6];
	Button hero = new Button();
	Button[] scrollButtons = new Button[2];
	Button[] enemies = new Button[10];
	Button[] cornerSprites = new Button[4];
	SpriteSheet[] cellSheets = new SpriteSheet[4]; // cell item inventory
	ArrayList actors = new ArrayList<>();
	Sprite[] cutsceneEffects = new Sprite[5];
	Button[] doorSprites = new Button[2];
	Button[] changeButtons = new Button[2];
	Button[] confirmButtons = new Button[2];
	Button[] rows = new Button[11];
	Button[] equipButtons = new Button[15];

	// item icons
	SpriteSheet helmSheet = new SpriteSheet();
	SpriteSheet[] weaponSheets = new SpriteSheet[9];
	SpriteSheet armorSheet = new SpriteSheet();
	SpriteSheet shieldSheet = new SpriteSheet();
	SpriteSheet[] potionSheets = new SpriteSheet[2];
	SpriteSheet bootsSheet = new SpriteSheet();
	SpriteSheet ringSheet = new SpriteSheet();

	GlobalValues globals;
}
