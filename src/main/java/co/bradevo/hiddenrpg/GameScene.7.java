package co.bradevo.hiddenrpg;

import android.content.Context;
import android.content.Intent;

import app.sprite.Button;
import app.sprite.Screen;
import app.sprite.Sprite;
import app.sprite.SpriteSheet;
import app.sprite.TextCache;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class GameScene {

   public GL10 gl = null;
   public Context context;
   public Screen renderer;
   GlobalValues globals;
   public Random random = new Random();
   public int state = 0;

   private int frameCounter = 0;
   public boolean dialogTwo = false;
   public boolean dialogThree = false;
   public boolean dialogFour = false;
   public boolean paused = false;
   public boolean dialogOpen = false;
   public boolean cardOpen = false;
   public boolean bagFull = false;
   public boolean foodBagFull = false;
   public int currentPage = 1;
   public int pageCount = 1;
   public int cursorIndex = 0;
   public int attackAdded = 0;
   public float offsetX;
   public float offsetY;
   private int overlayPhase = 0;
   private int baseY = 20;
   private int buttonY = 20;
   private int baseX = 20;
   private int baseY2 = 780;

   public String message = "";

   Button[] backgroundLayers = new Button[7];
   Button[] pageButtons = new Button[2];
   Button[] areaButtons = new Button[5];
   SpriteSheet[] icons = new SpriteSheet[3];
   SpriteSheet[] effectSprites = new SpriteSheet[11];
   Sprite[] bosses = new Sprite[3];
   Sprite[] barIcons = new Sprite[3];
   SpriteSheet[] uiSheets = new SpriteSheet[6];
   Button hero = new Button();
   Button[] coinFrames = new Button[2];
   Button[] enemies = new Button[10];
   Button[] cornerSprites = new Button[4];
   Sprite[] cutsceneEffects = new Sprite[5];
   SpriteSheet[] bars = new SpriteSheet[4];
   ArrayList actors = new ArrayList();
   public int focusIndex = 99;
   public int activeIndex = 99;
   Button[] doorSprites = new Button[2];
   SpriteSheet badges = new SpriteSheet();
   Button[] confirmButtons = new Button[2];
   Button[] changeButtons = new Button[2];
   Button[] rows = new Button[11];
   Button[] equipButtons = new Button[15];
   SpriteSheet areaSprite = new SpriteSheet();
   SpriteSheet backdrop = new SpriteSheet();
   SpriteSheet areaMarker = new SpriteSheet();
   Button[] buttons = new Button[8];
   Button[] anchors = new Button[2];
   SpriteSheet comboSprite = new SpriteSheet();
   TextCache textRenderer = new TextCache();
   ArrayList effects = new ArrayList();

   /**
    * This reads the elements of bars, icons, uiSheets and effectSprites. This class only allocates
    * those arrays with empty slots, so they must be filled, and renderer set, before this runs.
    */
   public void initLayout() {
      for (int i = 0; i < backgroundLayers.length; i++) {
         backgroundLayers[i] = new Button();
      }
      backgroundLayers[0].init(backdrop, 2, 0, 240, 380, 1);
      backgroundLayers[1].init(backdrop, 2, 0, 240, 450, 2);
      backgroundLayers[2].init(backdrop, 2, 0, 240, 520, 3);
      backgroundLayers[3].init(backdrop, 2, 0, 240, 590, 4);
      backgroundLayers[4].init(backdrop, 2, 0, 440, 764, 5);
      backgroundLayers[5].init(backdrop, 2, 0, 48, 760, 6);
      backgroundLayers[6].init(backdrop, 2, 0, 118, 760, 7);
      for (int i = 0; i < bosses.length; i++) {
         bosses[i] = new Sprite();
      }
      bosses[0].init(bars[0], 0, 0, 240, 400, 0, 0);
      bosses[1].init(icons[1], 0, 0, 240, 400, 0, 0);
      bosses[2].init(comboSprite, 0, 0, 240, 380, 0, 0);
      for (int i = 0; i < pageButtons.length; i++) {
         pageButtons[i] = new Button();
      }
      pageButtons[0].init(areaSprite, 2, 0, 30, 610, 2);
      pageButtons[1].init(areaSprite, 2, 0, 30, 670, 1);
      for (int i = 0; i < areaButtons.length; i++) {
         areaButtons[i] = new Button();
      }
      areaButtons[0].init(areaSprite, 2, 0, 40, 150+buttonY, 0);
      areaButtons[1].init(areaSprite, 2, 0, 440, 150+buttonY, 1);
      areaButtons[2].init(areaSprite, 2, 0, 40, baseY2-150, 2);
      areaButtons[3].init(areaSprite, 2, 0, 440, baseY2-150, 3);
      areaButtons[4].init(areaSprite, 2, 0, 440, baseY2-150, 4);
      for (int i = 0; i < barIcons.length; i++) {
         barIcons[i] = new Sprite();
      }
      barIcons[0].init(uiSheets[0], 0, 0, 240, 400, 0, 0);
      barIcons[1].init(uiSheets[1], 0, 0, 240, 400, 0, 0);
      barIcons[2].init(uiSheets[2], 0, 0, 240, 400, 0, 0);
      // The scale is set after init, so it applies to the initialised sprite.
      barIcons[2].setScale(renderer, 0.9f, 0.9f);
      for (int i = 0; i < coinFrames.length; i++) {
         coinFrames[i] = new Button();
      }
      coinFrames[0].init(areaSprite, 2, 0, 90, 240, 0);
      coinFrames[1].init(areaSprite, 2, 0, 390, 650, 3);
      hero.init(uiSheets[3], 2, 0, 400, 146, 0);
      hero.setScale(renderer, 0.8f, 0.8f);
      hero.rotation = 180f;
      for (int i = 0; i < enemies.length; i++) {
         enemies[i] = new Button();
      }
      enemies[0].init(uiSheets[4], 2, 0, 174, 530, 8);
      enemies[0].setScale(renderer, 0.5f, 1.0f);
      enemies[1].init(uiSheets[4], 2, 0, 306, 530, 8);
      enemies[1].setScale(renderer, 0.5f, 1.0f);
      enemies[3].init(uiSheets[4], 2, 0, 306, 590, 8);
      enemies[3].setScale(renderer, 0.5f, 1.0f);
      enemies[4].init(uiSheets[4], 2, 0, 174, 590, 8);
      enemies[4].setScale(renderer, 0.5f, 1.0f);
      enemies[5].init(uiSheets[4], 2, 0, 340, 270, 1);
      enemies[5].setScale(renderer, 1.4f, 1.4f);
      enemies[6].init(uiSheets[4], 2, 0, 340, 340, 1);
      enemies[6].setScale(renderer, 1.4f, 1.4f);
      enemies[7].init(uiSheets[4], 2, 0, 340, 410, 1);
      enemies[7].setScale(renderer, 1.4f, 1.4f);
      enemies[8].init(uiSheets[4], 2, 0, 180, 460, 0);
      enemies[8].setScale(renderer, 0.44f, 0.8f);
      enemies[9].init(uiSheets[4], 2, 0, 300, 460, 0);
      enemies[9].setScale(renderer, 0.44f, 0.8f);
      for (int i = 0; i < cornerSprites.length; i++) {
         cornerSprites[i] = new Button();
      }
      //Corner Sprites
      cornerSprites[0].init(uiSheets[4], 2, 0, 300, 330, 0);
      cornerSprites[0].setScale(renderer, 0.8f, 0.9f);
      cornerSprites[1].init(uiSheets[4], 2, 0, 300, 440, 0);
      cornerSprites[1].setScale(renderer, 0.8f, 0.9f);
      cornerSprites[2].init(uiSheets[4], 2, 0, 300, 550, 0);
      cornerSprites[2].setScale(renderer, 0.8f, 0.9f);
      cornerSprites[3].init(uiSheets[4], 2, 0, 240, 670, 8);
      cornerSprites[3].setScale(renderer, 0.9f, 1.0f);
      for (int i = 0; i < cutsceneEffects.length; i++) {
         cutsceneEffects[i] = new Sprite();
      }
      //Cutscene Effects
      cutsceneEffects[0].init(bars[2], 0, 0, 240, 420, 0, 0);
      cutsceneEffects[1].init(bars[2], 0, 0, 240, 522, 0, 0);
      cutsceneEffects[2].init(bars[2], 0, 0, 240, 400, 0, 0);
      cutsceneEffects[3].init(bars[1], 0, 0, 240, 400, 1, 0);
      cutsceneEffects[4].init(effectSprites[8], 0, 0, 240, 400, 0, 0);
      for (int i = 0; i < doorSprites.length; i++) {
         doorSprites[i] = new Button();
      }
      doorSprites[0].init(uiSheets[4], 2, 0, 360, 420, 0);
      doorSprites[0].setScale(renderer, 0.4f, 0.96f);
      doorSprites[1].init(uiSheets[4], 2, 0, 360, 522, 0);
      doorSprites[1].setScale(renderer, 0.4f, 0.96f);
      for (int i = 0; i < confirmButtons.length; i++) {
         confirmButtons[i] = new Button();
      }
      confirmButtons[0].init(bars[1], 2, 0, 160, 522, 3);
      confirmButtons[0].setScale(renderer, 1.2f, 0.48f);
      confirmButtons[1].init(bars[1], 2, 0, 320, 522, 3);
      confirmButtons[1].setScale(renderer, 1.2f, 0.48f);
      for (int i = 0; i < changeButtons.length; i++) {
         changeButtons[i] = new Button();
      }
      changeButtons[0].init(bars[1], 2, 0, 160, 522, 3);
      changeButtons[0].setScale(renderer, 1.2f, 0.48f);
      changeButtons[1].init(bars[1], 2, 0, 320, 522, 3);
      changeButtons[1].setScale(renderer, 1.2f, 0.48f);
      for (int i = 0; i < rows.length; i++) {
         rows[i] = new Button();
      }
      // With baseY 20 and buttonY 20, these three rows sit at x 360 and y 54, 88 and 122.
      rows[0].init(badges, 2, 0, baseY+340, buttonY+34, 0);
      rows[1].init(badges, 2, 0, baseY+340, buttonY+34+34, 0);
      rows[2].init(badges, 2, 0, baseY+340, buttonY+34+34+34, 0);
      rows[0].setScale(renderer, 1.8f, 1.8f);
      rows[1].setScale(renderer, 1.8f, 1.8f);
      rows[2].setScale(renderer, 1.8f, 1.8f);
      rows[3].init(badges, 2, 0, 260, 336, 15);
      rows[3].setScale(renderer, 2.0f, 2.0f);
      rows[4].init(badges, 2, 0, 300, 336, 0);
      rows[4].setScale(renderer, 2.0f, 2.0f);
      rows[5].init(badges, 2, 0, 260, 380, 15);
      rows[5].setScale(renderer, 2.0f, 2.0f);
      rows[6].init(badges, 2, 0, 300, 380, 0);
      rows[6].setScale(renderer, 2.0f, 2.0f);
      rows[7].init(badges, 2, 0, 260, 424, 15);
      rows[7].setScale(renderer, 2.0f, 2.0f);
      rows[8].init(badges, 2, 0, 300, 424, 0);
      rows[8].setScale(renderer, 2.0f, 2.0f);
      rows[9].init(bars[1], 2, 0, 160, 522, 3);
      rows[9].setScale(renderer, 1.2f, 0.48f);
      rows[10].init(bars[1], 2, 0, 320, 522, 3);
      rows[10].setScale(renderer, 1.2f, 0.48f);
      for (int i = 0; i < equipButtons.length; i++) {
         equipButtons[i] = new Button();
      }
      equipButtons[0].init(areaMarker, 2, 0, 120, 420, 0);
      equipButtons[1].init(areaMarker, 2, 0, 180, 420, 0);
      equipButtons[2].init(areaMarker, 2, 0, 240, 420, 0);
      equipButtons[3].init(areaMarker, 2, 0, 300, 420, 0);
      equipButtons[4].init(areaMarker, 2, 0, 360, 420, 0);
      equipButtons[5].init(areaMarker, 2, 0, 120, 480, 0);
      equipButtons[6].init(areaMarker, 2, 0, 180, 480, 0);
      equipButtons[7].init(areaMarker, 2, 0, 240, 480, 0);
      equipButtons[8].init(areaMarker, 2, 0, 300, 480, 0);
      equipButtons[9].init(areaMarker, 2, 0, 360, 480, 0);
      equipButtons[10].init(bars[1], 2, 0, 340, 270, 3);
      equipButtons[10].setScale(renderer, 1.0f, 0.44f);
      equipButtons[11].init(bars[1], 2, 0, 340, 346, 3);
      equipButtons[11].setScale(renderer, 1.0f, 0.44f);
      equipButtons[12].init(bars[1], 2, 0, 240, 550, 3);
      equipButtons[12].setScale(renderer, 1.2f, 0.48f);
      equipButtons[13].init(bars[1], 2, 0, 160, 546, 3);
      equipButtons[13].setScale(renderer, 1.2f, 0.48f);
      equipButtons[14].init(bars[1], 2, 0, 320, 546, 3);
      equipButtons[14].setScale(renderer, 1.2f, 0.48f);
      for (int i = 0; i < buttons.length; i++) {
         buttons[i] = new Button();
      }
      // The buttons form a grid with columns 48 apart and rows 44 apart, rising from baseY2 - 10 =
      // 770. For example, buttons[1] sits at (40, 726) and buttons[0] at (88, 682).
      buttons[1].init(areaMarker, 2, 0, baseX + 20, baseY2 - 10 - 44, 0);
      buttons[4].init(areaMarker, 2, 0, baseX + 20, baseY2 - 10, 0);
      buttons[0].init(areaMarker, 2, 0, baseX + 20 + 48, baseY2 - 10 - 44 - 44, 0);
      buttons[2].init(areaMarker, 2, 0, baseX + 20 + 48, baseY2 - 10 - 44, 0);
      buttons[5].init(areaMarker, 2, 0, baseX + 20 + 48, baseY2 - 10, 0);
      buttons[3].init(areaMarker, 2, 0, baseX + 20 + 48 + 48, baseY2 - 10 - 44, 0);
      buttons[6].init(areaMarker, 2, 0, baseX + 20 + 48 + 48, baseY2 - 10, 0);
      buttons[7].init(areaMarker, 2, 0, baseX + 20, baseY2 - 10 - 44 - 44, 0);
      for (int i = 0; i < anchors.length; i++) {
         anchors[i] = new Button();
      }
      anchors[0].init(areaMarker, 2, 0, 368, baseY2-10, 0);
      anchors[1].init(areaMarker, 2, 0, 430, baseY2-10, 0);
      anchors[0].setScale(renderer, 1.2f, 1.2f);
      anchors[1].setScale(renderer, 1.2f, 1.2f);
      textRenderer.load(renderer);
      frameCounter = 0;
      // If loading is not done, handler message 0 is sent to the activity. The scene then moves to
      // state 2000 either way.
      if (globals.loaded != true) {
         ((MainActivity) context).handler.sendEmptyMessage(0);
      }
      state = 2000;

   }

   void performAttack(int index) {
      EncounterData enemy = (EncounterData) globals.currentEncounters()
            .get(index);
      // The AP cost is the enemy's apCost times 2, or times 3 with a type 2 weapon. For example,
      // apCost 5 costs 10, or 15 with a type 2 weapon.
      int cost = enemy.apCost;
      int multiplier = 2;
      if (globals.weapon.type == 2) multiplier = 3;
      cost = cost * multiplier;
      // If there is not enough AP, nothing is spent and no damage is dealt. Only the message
      // changes.
      if (globals.apNow >= cost) {
         globals.apNow -= cost;
         int dmg = calcDamage(enemy.defense, enemy.resistance);
         // With totalLUC 0 the chance is 0.01 (1%). Each point of luck adds 0.2, and nextFloat()
         // is always below 1, so the hit always crits once the rate reaches 1.
         float critRate = 0.01f + (globals.totalLUC) * 0.2f;
         if (random.nextFloat() < critRate) {
            // A crit triples the damage and draws its marker at scale 2.0 instead of 1.0.
            dmg *= 3;
            int s = ((Button) actors.get(index)).left;
            // The marker sits at the horizontal midpoint of the actor's left and right edges, 20
            // above its top.
            spawnTimedMarker(610, dmg,
                  (((Button) actors.get(index)).right + s) / 2,
                  ((Button) actors.get(index)).top + 20, 2.0f);
         } else {
            int s = ((Button) actors.get(index)).left;
            spawnTimedMarker(610, dmg,
                  (((Button) actors.get(index)).right + s) / 2,
                  ((Button) actors.get(index)).top + 20, 1.0f);
         }
         enemy.hp -= dmg;
         spawnStageEffects();
         // Runs only if the enemy still had HP before this hit, so striking an enemy that is
         // already at 0 or below gives no damage text, no rewards and no defeat handling.
         if ((enemy.hp + dmg) > 0) {
            if (enemy.hp <= 0) {
               // Shows only the HP the hit actually removed. For example, with 3 HP left and a hit
               // of 10, enemy.hp becomes -7 and 10 + (-7) = 3 is shown.
               spawnDamageText(650, (dmg + enemy.hp), 0, enemy.maxHp,
                     (Button) actors.get(index));
               // Both indexes go back to 99, the value they start with.
               focusIndex = 99;
               activeIndex = 99;
               enemy.defeated = true;
               enemy.defeatCount++;
               spawnIcon(310, (int) ((Button) actors.get(index)).x,
                     (int) ((Button) actors.get(index)).y, 2.4f);
               ((DungeonFloor) globals.floorsForCurrentArea.get(
                     globals.currentFloor())).visible = false;
               // Surplus XP carries into the next level. For example, xpNow 90, reward 20 and
               // xpMax 100 give xpNow 10 and one call to onLevelUp. Only one level-up happens per
               // kill, even when the surplus is larger than xpMax.
               if (globals.xpNow + enemy.expReward < globals.xpMax) {
                  globals.xpNow += enemy.expReward;
               } else {
                  globals.xpNow = globals.xpNow + enemy.expReward - globals.xpMax;
                  onLevelUp();
               }
               spawnParticles((int) ((Button) actors.get(index)).x,
                     (int) ((Button) actors.get(index)).y, enemy.goldReward);
               // With baseY 20 the x is 20 + 160 + 90 + 98 = 368, and the y is buttonY.
               spawnProjectile(2, baseY + 160 + 90 + 98, buttonY, enemy.goldReward * 10);
               globals.gold += enemy.goldReward;
               tryLoot((int) ((Button) actors.get(index)).x,
                     (int) ((Button) actors.get(index)).y, enemy);
               // Returning here leaves message unchanged after a kill, so the name and level
               // update below never runs for a defeated enemy.
               return;
            } else {
               spawnDamageText(650, dmg, enemy.hp, enemy.maxHp,
                     (Button) actors.get(index));
            }
         }
         // Matches the exact text set in the else branch below, so both strings have to change
         // together. While that warning is shown, a successful attack does not replace it.
         if (message.equals("Not enough Action Point.") != true) {
            if (enemy.defeated != true) {
               message = context.getResources().getString(enemy.nameRes) + " Lv."
                     + enemy.level;
            } else {
               message = "";
            }
         }
      } else {
         message = "Not enough Action Point.";
      }
   }

   void spawnCoins(int x, int y, int amount) {
      // An amount of 0 or less spawns no coins, but the sound still plays.
      for (int i = 0; i < amount; i++) {
         Sprite idSprite = new Sprite();
         idSprite.init(badges, 520, 0, x, y, 1, 0);
         idSprite.setScale(renderer, 2.0f, 2.0f);
         // Lifetime falls between 500 and 999, and speed between -5 and just under 3.
         idSprite.lifetime = 500 + random.nextInt(500);
         idSprite.speed = random.nextFloat() * 8.0f - 5.0f;
         idSprite.delay = 30;
         effects.add(idSprite);
      }
      playSound(4);
   }

   void spawnProjectile(int id, int x, int y, int strength) {
      Sprite arrow = new Sprite();
      arrow.init(badges, 900, 0, x, y, id, 0);
      arrow.setScale(renderer, 2.0f, 2.0f);
      arrow.timer = 0;

      arrow.delay = 0;
      arrow.value = strength;
      effects.add(arrow);
   }

   void drawHitFlash(Button actor) {
      if (actor.hitFlash > 0) {
         // The flash starts enlarged and shrinks by a quarter per call. For example, hitFlash 4
         // gives scale 2.0, then 1.75, and so on until it reaches 0 and the plain scale 1 draw
         // takes over.
         float scale = 1 + (actor.hitFlash) / 4.0f;
         areaMarker.draw(renderer, (int) actor.x, (int) actor.y, 0, 1, scale,
               scale);
         actor.hitFlash--;
      } else {
         areaMarker.draw(renderer, (int) actor.x, (int) actor.y, 0, 1, 1, 1);
      }
   }

   void drawPhaseOverlay() {
      switch (overlayPhase) {
         // Phases 2, 3 and 5 draw over actor 8, so actors needs at least 9 entries. Phase 4 needs
         // at least 3. Any other phase draws nothing.
         case 5:
            // frameCounter / 30 % 2 makes the overlay blink: drawn for 30 frames, hidden for the
            // next 30.
            if (frameCounter / 30 % 2 == 0) {
               uiSheets[0].draw(renderer, (int) ((Button) actors
                     .get(8)).x, (int) ((Button) actors.get(8)).y, 0, 0,
                     (((Button) actors.get(8)).scaleX * 0.48f),
                     (((Button) actors.get(8)).scaleY * 0.48f));
            }
            break;
         case 4:
            if (frameCounter / 30 % 2 == 0) {
               for (int i = 0; i < 3; i++) {
                  uiSheets[0].draw(renderer, (int) ((Button) actors
                        .get(i)).x, (int) ((Button) actors.get(i)).y, 0, 0,
                        (((Button) actors.get(i)).scaleX * 0.48f),
                        (((Button) actors.get(i)).scaleY * 0.48f));
               }
            }
            break;
         case 3:
            if (frameCounter / 30 % 2 == 0) {
               uiSheets[0].draw(renderer, (int) ((Button) actors
                     .get(8)).x, (int) ((Button) actors.get(8)).y, 0, 0,
                     (((Button) actors.get(8)).scaleX * 0.48f),
                     (((Button) actors.get(8)).scaleY * 0.48f));
            }
            break;
         case 2:
            if (frameCounter / 30 % 2 == 0) {
               uiSheets[0].draw(renderer, (int) ((Button) actors
                     .get(8)).x, (int) ((Button) actors.get(8)).y, 0, 0,
                     (((Button) actors.get(8)).scaleX * 0.48f),
                     (((Button) actors.get(8)).scaleY * 0.48f));
            }
            break;
      }
   }

   /**
    * Adds 1 AP every freq frames, capped at apMax, and only while no pause, dialog, card or
    * full-bag state is set. A freq of 0 throws ArithmeticException from the modulo.
    */
   void regenActionPoints(int freq) {
      if (paused != true && dialogOpen != true && cardOpen != true
            && bagFull != true) {
         if (frameCounter % freq == 0) {
            if (globals.apNow < globals.apMax) {
               globals.apNow += 1;
            }
         }
      }
   }

   /**
    * Handles only the first layer whose touchState is 101. That layer is released and the loop
    * stops, so each call acts on at most one press.
    */
   void handleButtonPress() {
      for (int i = 0; i < backgroundLayers.length; i++) {
         if (backgroundLayers[i].touchState == 101) {
            // Both branches clear the effects, reload the text cache and move to state 2001. When
            // not loaded, handler message 0 is sent first.
            if (i == 0) {
               if (globals.loaded == true) {
                  effects.clear();
                  textRenderer.unload(renderer);
                  textRenderer.load(renderer);
                  state = 2001;
               } else {
                  ((MainActivity) context).handler.sendEmptyMessage(0);
                  effects.clear();
                  textRenderer.unload(renderer);
                  textRenderer.load(renderer);
                  state = 2001;
               }
            }
            if (i == 1) {
               dialogThree = true;
               barIcons[1].timer = 0;
            }
            if (i == 2) {
               dialogTwo = true;
               barIcons[1].timer = 0;
            }
            if (i == 3) {
               dialogFour = true;
               barIcons[1].timer = 0;
               currentPage = 1;
               pageCount = 2;
            }
            if (i == 4) {
               Intent shareIntent = new Intent(Intent.ACTION_SEND);
               shareIntent.addCategory(Intent.CATEGORY_DEFAULT);

               shareIntent.putExtra(Intent.EXTRA_SUBJECT, context
                     .getResources().getText(R.string.app_name));
               shareIntent.putExtra(Intent.EXTRA_TITLE, context.getResources()
                     .getText(R.string.app_name));
               // The shared text is the store page link built from this app's package name.
               shareIntent.putExtra(Intent.EXTRA_TEXT,
                     "https://play.google.com/store/apps/details?id="
                           + context.getPackageName());
               shareIntent.setType("text/plain");

               context.startActivity(Intent.createChooser(shareIntent, context
                     .getResources().getText(R.string.sharechooser)));
            }
            // Message 100 (layer 5) and 200 (layer 6) are sent only when loaded. Otherwise message
            // 0 is sent instead.
            if (i == 5) {
               if (globals.loaded == true) {
                  ((MainActivity) context).handler.sendEmptyMessage(100);
               } else {
                  ((MainActivity) context).handler.sendEmptyMessage(0);
               }
            }
            if (i == 6) {
               if (globals.loaded == true) {
                  ((MainActivity) context).handler.sendEmptyMessage(200);
               } else {
                  ((MainActivity) context).handler.sendEmptyMessage(0);
               }
            }
            backgroundLayers[i].release();
            break;
         }
      }
   }

   void playSoundFor(int type) {
      // The common unlock is always shown. On top of that, any type from 4100 to 4199 (integer
      // division by 100 gives 41) shows series41. Of the other types, only the four listed codes
      // add their own unlock.
      showUnlock(StageData.common);
      if ((type / 100) == 41) {
         showUnlock(StageData.series41);
      } else {
         switch (type) {
            case 4005:
               showUnlock(StageData.type4005);
               break;
            case 4007:
               showUnlock(StageData.type4007);
               break;
            case 4008:
               showUnlock(StageData.type4008);
               break;
            case 4018:
               showUnlock(StageData.type4018);
               break;
         }
      }
   }
}
