package co.bradevo.hiddenrpg;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import app.sprite.Button;
import app.sprite.Screen;
import app.sprite.Sprite;
import app.sprite.SpriteSheet;
import app.sprite.TextCache;

// This file is one section of the GameScene class. It covers the achievement checks,
// battle loot rolling, the routines that spawn effects, bars and speech bubbles, and the
// routines that draw numbers and items. The other sections of the class are in other files.
// Members used here and declared elsewhere:
//   GameScene(Context context, Screen renderer)
//   void spawnItemEffect(int, int, int, int)
//   void spawnParticles(int, int, int)
//   void spawnParticles2(int, int, int)
//   void spawnProjectile(int, int, int, int)
//   void showUnlock(int)
public class GameScene {
    public Context context;
    public Screen renderer;
    public GL10 gl = null;
    GlobalValues globals;
    public Random random = new Random();
    Locale locale;

    private SoundPool soundPool;
    /**
     * Holds one sound ID per index that playSound accepts, 0..14.
     */
    private int[] soundIds = new int[15];

    public int state = 0;
    public int eventCode = 0;
    /**
     * Drives the badge animation in drawItem and the spawn throttle in spawnDrift.
     */
    private int frameCounter = 0;
    private int baseY = 20;
    private int buttonY = 20;
    public boolean dialogThree = false;
    public boolean dialogFour = false;
    public boolean paused = false;
    public boolean dialogOpen = false;
    public boolean cardOpen = false;
    public boolean bagFull = false;
    public boolean foodBagFull = false;
    public boolean bokrukNearby = false;
    public int pageCount = 1;
    public int currentPage = 1;
    public int cursorIndex = 0;
    public int attackAdded = 0;
    public int agilityAdded = 0;
    public int captureCount = 0;
    public String message = "";
    public String hint = "";
    public int itemKind = 10;

    TextCache textRenderer = new TextCache();
    SpriteSheet background = new SpriteSheet();
    Sprite bonusEffect = new Sprite();
    Sprite[] bosses = new Sprite[3];
    Button[] pageButtons = new Button[2];
    SpriteSheet[] icons = new SpriteSheet[3];
    SpriteSheet[] effectSprites = new SpriteSheet[11];
    SpriteSheet[] fontSprites = new SpriteSheet[13];
    ArrayList buttonList = new ArrayList();

    ArrayList particles = new ArrayList();
    ArrayList effects = new ArrayList();
    ArrayList discardedItems = new ArrayList();
    SpriteSheet hudSprite = new SpriteSheet();
    SpriteSheet badgeSprite = new SpriteSheet();
    SpriteSheet[] bars = new SpriteSheet[4];
    Sprite[] cutsceneEffects = new Sprite[5];
    Button[] doorSprites = new Button[2];
    SpriteSheet basicItemSprite = new SpriteSheet();
    SpriteSheet[] helmSprites = new SpriteSheet[9];
    SpriteSheet armorSprite = new SpriteSheet();
    SpriteSheet shieldSprite = new SpriteSheet();
    SpriteSheet[] foodSprites = new SpriteSheet[2];
    SpriteSheet bootsSprite = new SpriteSheet();
    SpriteSheet ringSprite = new SpriteSheet();

    public float offsetX;
    public float offsetY;

    // =========================================================================================

    void checkAchievements() {
        // Equipment achievements
        if (globals.weapon != null && globals.weapon.hands == 2) {
            // Each check calls showUnlock on every pass while its condition holds.
            showUnlock(StageData.twoHandedWeapon);
        }
        if (globals.shield != null) {
            showUnlock(StageData.shieldEquipped);
        }
        if (globals.rings != null) {
            showUnlock(StageData.ringsEquipped);
        }
        if ((globals.helm != null && globals.helm.critical) ||
                (globals.weapon != null && globals.weapon.critical) ||
                (globals.armor != null && globals.armor.critical) ||
                (globals.shield != null && globals.shield.critical) ||
                (globals.boots != null && globals.boots.critical) ||
                (globals.rings != null && globals.rings.critical)) {
            showUnlock(StageData.criticalGear);
        }
        if ((globals.helm != null && globals.helm.enchanted) ||
                (globals.weapon != null && globals.weapon.enchanted) ||
                (globals.armor != null && globals.armor.enchanted) ||
                (globals.shield != null && globals.shield.enchanted) ||
                (globals.boots != null && globals.boots.enchanted) ||
                (globals.rings != null && globals.rings.enchanted)) {
            showUnlock(StageData.enchantedGear);
        }
        if ((globals.helm != null && globals.helm.critical && globals.helm.enchanted) ||
                (globals.weapon != null && globals.weapon.critical && globals.weapon.enchanted) ||
                (globals.armor != null && globals.armor.critical && globals.armor.enchanted) ||
                (globals.shield != null && globals.shield.critical && globals.shield.enchanted) ||
                (globals.boots != null && globals.boots.critical && globals.boots.enchanted) ||
                (globals.rings != null && globals.rings.critical && globals.rings.enchanted)) {
            showUnlock(StageData.criticalEnchantedGear);
        }
        // This unlock needs all six slots filled, each with an item that is both critical and
        // enchanted.
        if ((globals.helm != null && globals.helm.critical && globals.helm.enchanted) &&
                (globals.weapon != null && globals.weapon.critical && globals.weapon.enchanted) &&
                (globals.armor != null && globals.armor.critical && globals.armor.enchanted) &&
                (globals.shield != null && globals.shield.critical && globals.shield.enchanted) &&
                (globals.boots != null && globals.boots.critical && globals.boots.enchanted) &&
                (globals.rings != null && globals.rings.critical && globals.rings.enchanted)) {
            showUnlock(StageData.fullCriticalEnchantedSet);
        }

        // Thresholds are inclusive, so exactly 100 qualifies.
        if (globals.weaponCritical >= 100) {
            showUnlock(StageData.weaponCriticalMastery);
        }
        if (globals.armorClass >= 100) {
            showUnlock(StageData.armorClassMastery);
        }
    }

    // =========================================================================================

    void checkStatMilestones() {
        if (globals.atk >= 100) {
            showUnlock(StageData.atkMastery);
        }
        if (globals.def >= 100) {
            showUnlock(StageData.defMastery);
        }
        if (globals.luc >= 100) {
            showUnlock(StageData.lucMastery);
        }
    }

    // =========================================================================================

    void checkCollectionRewards() {
        // Food stacks of 255 or 100 unlock the food achievements
        for (int i = 0; i < globals.foodNum.length; i++) {
            // A stack of 255 or more ends the whole loop. Later slots are not checked in this
            // pass, and this slot skips its own 100-stock check.
            if (globals.foodNum[i] >= 255) {
                showUnlock(StageData.foodStackFull);
                break;
            }
            if (globals.foodNum[i] >= 100) {
                // Integer division puts every code from 4100 to 4199 in one group. foodBag[i] must
                // be non-null whenever foodNum[i] is at least 100.
                if (globals.foodBag[i].itemCode / 100 == 41) {
                    showUnlock(StageData.food41Stock);
                } else {
                    switch (globals.foodBag[i].itemCode) {
                        case 4000:
                            showUnlock(StageData.food4000Stock);
                            break;
                        case 4002:
                            showUnlock(StageData.food4002Stock);
                            break;
                        case 4012:
                            showUnlock(StageData.food4012Stock);
                            break;
                        case 4013:
                            showUnlock(StageData.food4013Stock);
                            break;
                    }
                }
            }
        }
    }

    // =========================================================================================

    public void rollBattleLoot() {
        // Random drops
        int chance = random.nextInt(100);
        // chance is in 0..99. It gives 1% for 5 hearts, 9% (1–9) for 2 hearts, 40% (10–49) for 1
        // heart and the remaining 50% for 6 gold.
        if (chance < 1) {
            globals.addHeart(5);
            spawnParticles2((int) doorSprites[0].centerX, (int) doorSprites[0].centerY, 5);
            spawnProjectile(1, baseY + 160 + 80, buttonY, 100);
        } else if (chance < 10) {
            globals.addHeart(2);
            spawnParticles2((int) doorSprites[0].centerX, (int) doorSprites[0].centerY, 2);
            spawnProjectile(1, baseY + 160 + 80, buttonY, 60);
        } else if (chance < 50) {
            globals.addHeart(1);
            spawnParticles2((int) doorSprites[0].centerX, (int) doorSprites[0].centerY, 1);
            spawnProjectile(1, baseY + 160 + 80, buttonY, 40);
        } else {
            globals.gold += 6;
            spawnParticles((int) doorSprites[0].centerX, (int) doorSprites[0].centerY, 7);
            spawnProjectile(2, baseY + 160 + 90 + 98, buttonY, 70);
        }
        // Reached on every roll, whatever the branch.
        showUnlock(StageData.battleBonus);
    }

    // =========================================================================================

    public void postToUiThread() {
        try {
            ((MainActivity) context).runOnUiThread(new UiUpdateTask(this));
        } catch (Exception e) {
            Log.d("Hidden RPG", e.toString());
        }
    }

    // =========================================================================================

    int calcDamage(int stat1, int stat2) {
        // Damage is totalATK*0.2 + weaponCritical*(totalATK/(stat1+stat2))*0.4, truncated toward
        // zero. For example, ATK 50, critical 10 and a sum of 25 give 10 + 8 = 18.
        float a = 0.2f;
        float b = 0.4f;
        // The division is in float, so a zero stat sum raises no exception. The int cast clamps
        // infinity to Integer.MAX_VALUE and turns NaN into 0.
        return (int) ((globals.totalATK * a) +
                (globals.weaponCritical * (globals.totalATK / (float) (stat1 + stat2)) * b));
    }

    // =========================================================================================

    public void loadLogo() {
        background.loadSheet(gl, context, "logo.spr");
        // The logo starts hidden with alpha 0, and state moves to 1000.
        bonusEffect.setup(background, 0, 0, 240, 400, 0, 0);
        bonusEffect.alpha = 0;
        bonusEffect.visible = false;
        state = 1000;
    }

    // =========================================================================================

    public void playSound(int i) {
        if (globals.soundOn) {
            // i must be in 0..14, the size of soundIds. Both channels play at full volume with
            // priority 0, no loop and normal rate. Nothing plays while soundOn is false.
            soundPool.play(soundIds[i], 1, 1, 0, 0, 1);
        }
    }

    // =========================================================================================

    void spawnEffect(int i, float x, float y, float s) {
        Sprite sprite = new Sprite();
        // dX is ±10..19 and dY is -31..-16. Each case chooses which of them it applies.
        int dX = 10 + random.nextInt(10);
        if (random.nextBoolean()) {
            dX = -dX;
        }
        int dY = -16 - random.nextInt(16);
        switch (i) {
            case 1010:
                sprite.setup(fontSprites[0], i, 0, x + dX, y + dY, 0, 0);
                sprite.spin = random.nextFloat() * 180;
                break;
            case 1020:
                sprite.setup(fontSprites[1], i, 0, x + dX, y + dY, 0, 0);
                sprite.setScale(renderer, s * 2, s * 2);
                break;
            case 1030:
                sprite.setup(fontSprites[2], i, 0, x + dX, y + dY, 0, 0);
                sprite.setScale(renderer, s * 2, s * 2);
                sprite.spin = random.nextFloat() * 180;
                break;
            case 1040:
                // This case doubles the upward offset, giving -62..-32.
                sprite.setup(fontSprites[3], i, 0, x + dX, y + dY * 2, 0, 0);
                sprite.setScale(renderer, s * 2, s * 2);
                break;
            case 1050:
                sprite.setup(fontSprites[4], i, 0, x + dX, y + dY, 0, 0);
                sprite.spin = random.nextFloat() * 180;
                sprite.hitIndex = 0;
                break;
            case 1110:
                sprite.setup(fontSprites[5], i, 0, x, y, 0, 0);
                sprite.setScale(renderer, s * 1.4f, s * 2.4f + random.nextFloat() * 2);
                sprite.spin = 150 + random.nextFloat() * 60;
                sprite.flipped = random.nextBoolean();
                break;
            case 1120:
                sprite.setup(fontSprites[6], i, 0, x + dX, y, 0, 0);
                sprite.spin = -10 + random.nextFloat() * 20;
                sprite.hitIndex = 0;
                break;
            case 1121:
                sprite.setup(fontSprites[6], i, 0, x - 20, y, 0, 0);
                sprite.setScale(renderer, s * 1.4f, s * 1.4f);
                sprite.spin = 20;
                sprite.lastX = 20;
                sprite.pivotY = 5;
                sprite.hitIndex = 0;
                break;
            case 1130:
                sprite.setup(fontSprites[7], i, 0, x + dX, y + dY, 0, 0);
                sprite.spin = random.nextFloat() * 180;
                break;
            case 1140:
                sprite.setup(fontSprites[8], i, 0, x, y, 0, 0);
                sprite.setScale(renderer, s * 2, s * 2);
                sprite.spin = random.nextFloat() * 180;
                break;
            case 1150:
                sprite.setup(fontSprites[9], i, 0, x, y, 0, 0);
                break;
            case 1160:
                sprite.setup(fontSprites[10], i, 0, x + dX, y + dY, 0, 0);
                sprite.setScale(renderer, s * 0.4f, s * 0.4f);
                sprite.spin = random.nextFloat() * 180;
                sprite.hitIndex = 0;
                break;
            case 1170:
                sprite.setup(fontSprites[11], i, 0, x + dX, y + dY, 0, 0);
                sprite.setScale(renderer, s * 0.4f, s * 0.4f);
                sprite.spin = random.nextFloat() * 180;
                sprite.hitIndex = 0;
                break;
            case 1180:
                sprite.setup(fontSprites[12], i, 0, x + dX, y + dY, 0, 0);
                sprite.setScale(renderer, s * 0.4f, s * 0.4f);
                sprite.spin = random.nextFloat() * 180;
                sprite.alpha = 0.5f;
                sprite.offsetY = 0;
                sprite.hitIndex = 0;
                break;
            case 1190:
                sprite.setup(fontSprites[6], i, 0, x + dX, y + 60, 0, 0);
                sprite.setScale(renderer, s * 0.6f, s * 0.6f);
                sprite.hitIndex = 0;
                break;
        }
        // Every effect kind is set to repeat once.
        sprite.repeatCount = 1;
        effects.add(sprite);
    }

    // =========================================================================================

    void spawnSparks(int centerX, int centerY, int count) {
        for (int i = 0; i < count; i++) {
            // The scale falls between 0.4 and 1.4, pivotY between 100 and 599, lastX between -2
            // and 2, and lastY between -8 and 8.
            float s = 0.4f + random.nextFloat();
            Sprite sparkle = new Sprite();
            sparkle.setup(effectSprites[4], 420, 0, centerX, centerY, 0, 0);
            sparkle.setScale(renderer, s, s);
            sparkle.pivotY = 100 + random.nextInt(500);
            sparkle.lastX = -2 + random.nextFloat() * 4;
            sparkle.lastY = -8 + random.nextFloat() * 16;
            sparkle.offsetY = 24;
            particles.add(sparkle);
        }
    }

    // =========================================================================================

    void spawnIcon(int i, int centerX, int centerY, float s) {
        Sprite icon = new Sprite();
        switch (i) {
            case 310:
                icon.setup(effectSprites[3], i, 0, centerX, centerY, 0, 0);
                icon.alpha = 0.6f;
                break;
            case 320:
                icon.setup(effectSprites[2], i, 0, centerX, centerY, 0, 0);
                break;
        }
        icon.setScale(renderer, s, s);
        icon.spin = random.nextFloat() * 180;
        icon.repeatCount = 1;
        particles.add(icon);
    }

    // =========================================================================================

    void spawnDrift(int centerX, int centerY, int range, int minDriftX) {
        // Runs only on ticks where frameCounter is a multiple of 30, so at most one drift sprite
        // is made per 30 ticks.
        if (frameCounter % 30 == 0) {
            Sprite drift = new Sprite();
            // Offsets are even values from -range to range-2 (range 10 gives -10..8). range must
            // be positive or nextInt throws.
            int driftX = random.nextInt(range) * 2 - range;
            int driftY = random.nextInt(range) * 2 - range;
            // Both axes must be at least minDriftX from centre. A draw that fails this spawns
            // nothing on this tick and is not retried.
            if (Math.abs(driftX) >= minDriftX && Math.abs(driftY) >= minDriftX) {
                drift.setup(effectSprites[5], 410, 0, centerX + driftX, centerY + driftY, 0, 0);
                float s = 0.1f;
                drift.setScale(renderer, s, s);
                drift.spin = random.nextFloat() * 90;
                drift.alpha = 0.5f;
                drift.repeatCount = 1;
                drift.hitIndex = 0;
                particles.add(drift);
            }
        }
    }

    // =========================================================================================

    void spawnTimedMarker(int i, int offsetY, int x, int y, float pivot) {
        Sprite marker = new Sprite();
        // No sheet is attached. lastTime starts at 20.
        marker.setup(null, i, 0, x, y, 0, 0);
        marker.offsetY = offsetY;
        marker.pivotY = pivot;
        marker.lastTime = 20;
        particles.add(marker);
    }

    // =========================================================================================

    void drawWarpMenu(int textRes, int x, int y, int size, int gap) {
        String title = context.getResources().getString(R.string.warp);
        String description = context.getResources().getString(R.string.warpdesc);
        String name = context.getResources().getString(textRes);
        // German and Japanese text is drawn 2 units smaller. globals.language must be non-null.
        if (globals.language.equals("de") || globals.language.equals("ja")) {
            size = (int) (size - 2f);
        }
        // Title, description and name are drawn at y, y + gap and y + 2*gap.
        textRenderer.drawText(gl, x, y, size, "[" + title + "]");
        textRenderer.drawText(gl, x, y + gap, size, description);
        textRenderer.drawText(gl, x, y + gap * 2, size, name);
    }

    // =========================================================================================

    void spawnDamageText(int i, int max, int height, int maxHeight, Button body) {
        // Only code 650 produces a sprite. Other codes return without effect.
        if (i == 650) {
            float barW = body.right - body.left;
            float step = barW / 100.0f;
            // step*100 equals the bar width, so the marker sits at left + (height/maxHeight) *
            // width. For example, a 200 px bar with height 30 of 100 gives left + 60.
            float barX = body.left + (((float) height / (float) maxHeight) * step * 100);
            float barY = body.top + 16;
            Sprite marker = new Sprite();
            marker.setup(bars[3], 0, 0, barX, barY, 2, 0);
            // The horizontal scale is step * max/maxHeight. On that 200 px bar (step 2), max 50
            // gives scale 1.
            marker.setScale(renderer, step * ((float) max / (float) maxHeight), 1);
            marker.pivotY = 200;
            marker.kind = i;
            particles.add(marker);
        }
    }

    void tryLoot(int x, int y, EncounterData encounter) {
        // nextFloat is in [0, 1), so a dropChance of 1 always rolls loot.
        if (random.nextFloat() <= encounter.dropChance) {
            globals.loot = Item.generateLoot(globals.level, globals.totalLUC, encounter.lootTable, encounter.lootTier,
                    encounter.lootQuality, encounter.lootCriticalRate, encounter.lootEnchantRate, encounter.lootBonus);
            if (globals.loot != null) {
                // A thousands digit of 4 marks food, which goes to the food bag instead of the
                // main inventory.
                if ((globals.loot.itemCode / 1000) == 4) {
                    // Food item; put it in food bag
                    if (globals.addFood(globals.loot) == 99) {
                        foodBagFull = true;
                        spawnSparks(320, 274, 20);
                        cutsceneEffects[3].hitIndex = 0;
                        bagFull = true;
                        message = context.getResources().getString(R.string.foodbagfull);
                    } else {
                        spawnItemEffect(720, globals.loot.itemCode, x, y);
                    }
                } else {
                    spawnSparks(320, 340, 20);
                    cutsceneEffects[3].hitIndex = 0;
                    dialogOpen = true;
                    // spriteId is passed to getString, so it must be a string resource ID.
                    message = context.getResources().getString(R.string.looted) +
                            " '" + context.getResources().getString(globals.loot.spriteId) + "'.";
                }
            }
        }
    }

    // =========================================================================================

    void spawnDeathEffect(Button body) {
        Sprite deathFlash = new Sprite();
        deathFlash.setup(effectSprites[9], 810, 0, body.centerX, body.centerY, 0, 0);
        // The flash is scaled from the body's own scale, 1.8× wider and 1.6× taller.
        deathFlash.setScale(renderer, body.scaleX * 1.8f, body.scaleY * 1.6f);
        deathFlash.repeatCount = 1;
        particles.add(deathFlash);
    }

    // =========================================================================================

    void showSpeechBubble(Button body, int i, boolean isBoss) {
        cutsceneEffects[4].hitIndex = 120;
        cutsceneEffects[4].stopped = isBoss;
        // For this overload, offsetY carries the caller's speech text value directly.
        cutsceneEffects[4].offsetY = i;
        // A body to the right of x = 240 gets an unflipped bubble 80 px to its left. Otherwise the
        // bubble is flipped and placed 80 px to its right. In both cases it sits 100 px above the
        // body.
        if (body.centerX > 240) {
            cutsceneEffects[4].flipped = false;
            cutsceneEffects[4].posX = body.centerX - 80;
            cutsceneEffects[4].posY = body.centerY - 100;
        } else {
            cutsceneEffects[4].flipped = true;
            cutsceneEffects[4].posX = body.centerX + 80;
            cutsceneEffects[4].posY = body.centerY - 100;
        }
    }

    void showSpeechBubble(Button body, EncounterData encounter, boolean isBoss) {
        cutsceneEffects[4].hitIndex = 120;
        cutsceneEffects[4].stopped = isBoss;
        // Picks one of the encounter's three speech texts with equal chance. The positioning below
        // matches the other overload and should be changed in step with it.
        switch (random.nextInt(3)) {
            case 0:
                cutsceneEffects[4].offsetY = encounter.speechText1;
                break;
            case 1:
                cutsceneEffects[4].offsetY = encounter.speechText2;
                break;
            case 2:
                cutsceneEffects[4].offsetY = encounter.speechText3;
                break;
        }
        if (body.centerX > 240) {
            cutsceneEffects[4].flipped = false;
            cutsceneEffects[4].posX = body.centerX - 80;
            cutsceneEffects[4].posY = body.centerY - 100;
        } else {
            cutsceneEffects[4].flipped = true;
            cutsceneEffects[4].posX = body.centerX + 80;
            cutsceneEffects[4].posY = body.centerY - 100;
        }
    }

    // =========================================================================================

    void drawNumber(SpriteSheet spr, int x, int y, int rotate, long number, float sW, float sH, float alpha, int width, int alignment, boolean addPlus) {
        int charNumber = 0;
        String s = number + "";
        if (addPlus) {
            s = "+" + s;
        }
        if (number >= 10000000) {
            // Values of 10,000,000 and up drop their last six digits and gain "M" (12,345,678 →
            // "12M"); values from 10,000 drop three and gain "K" (12,345 → "12K"). Trimming works
            // from the end, so a leading "+" is kept.
            s = s.substring(0, s.length() - 6) + "M";
        } else if (number >= 10000) {
            s = s.substring(0, s.length() - 3) + "K";
        }
        // Alignment 0 leaves x as the first glyph's position, 1 centres the string and 2
        // right-aligns it, both measured across (length - 1) glyph widths. Any other value moves
        // the string to x = 0.
        if (alignment == 1) {
            x = x - (width * (s.length() - 1) / 2);
        } else if (alignment == 2) {
            x = x - (width * (s.length() - 1));
        } else if (alignment != 0) {
            x = 0;
        }
        for (int i = 0; i < s.length(); i++) {
            // Glyph frames are 0–9 for the digits, 10 for "K", 11 for "M" and 12 for "+". Any
            // other character keeps frame 0.
            charNumber = 0;
            if (s.charAt(i) == '0') charNumber = 0;
            if (s.charAt(i) == '1') charNumber = 1;
            if (s.charAt(i) == '2') charNumber = 2;
            if (s.charAt(i) == '3') charNumber = 3;
            if (s.charAt(i) == '4') charNumber = 4;
            if (s.charAt(i) == '5') charNumber = 5;
            if (s.charAt(i) == '6') charNumber = 6;
            if (s.charAt(i) == '7') charNumber = 7;
            if (s.charAt(i) == '8') charNumber = 8;
            if (s.charAt(i) == '9') charNumber = 9;
            if (s.charAt(i) == 'K') charNumber = 10;
            if (s.charAt(i) == 'M') charNumber = 11;
            if (s.charAt(i) == '+') charNumber = 12;

            spr.drawFlipped(renderer, x + (i * width), y, rotate, charNumber, sW, sH, 0, alpha, 0, false, false);
        }
    }

    // =========================================================================================

    void drawItem(Item item, int centerX, int centerY, float s, float alpha) {
        // The item code splits into decimal fields. For example, 1203 gives category 1 (helm, from
        // the thousands digit), rank 2 (hundreds digit) and element 3 (last two digits).
        int rank = item.itemCode / 100 % 10;
        int element = item.itemCode % 100;
        int offset = (int) (7 * s);
        switch (item.itemCode / 1000) {
            case 0:
                basicItemSprite.drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 1:
                // Rank indexes helmSprites, which has 9 entries, so helm codes need a hundreds
                // digit of 0–8.
                helmSprites[rank].drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 2:
                armorSprite.drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 3:
                shieldSprite.drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 4:
                // Rank indexes foodSprites, which has 2 entries, so food codes need a hundreds
                // digit of 0 or 1.
                foodSprites[rank].drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 5:
                bootsSprite.drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
            case 6:
                ringSprite.drawFlipped(renderer, centerX, centerY, element, 0, s, s, 0, alpha, 0, false, false);
                break;
        }
        // Badges sit 7*s pixels off centre: critical at (+x, -y), enchanted at (-x, +y). For
        // example, s = 2 gives 14 px. The frame cycles through 4 frames and changes every 10
        // frameCounter ticks. Badges are drawn even when the category matched no case.
        if (item.critical) {
            badgeSprite.drawFlipped(renderer, centerX + offset, centerY - offset, 1, (frameCounter / 10) % 4, 1, 1, 0, alpha, 0, false, false);
        }
        if (item.enchanted) {
            badgeSprite.drawFlipped(renderer, centerX - offset, centerY + offset, 2, (frameCounter / 10) % 4, 1, 1, 0, alpha, 0, false, false);
        }
    }

}
