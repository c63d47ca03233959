package co.bradevo.hiddenrpg;

import android.content.Context;
import android.content.res.Configuration;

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
    // Cooldown applied after a gamble roll.
    private static int designWidth = 840;

    GlobalValues globals;                     // global game state
    public GL10 gl = null;                    // GL handle
    public Context context;                   // Android context
    public Screen renderer;
    public Random random = new Random();
    public int state = 0;                     // current game state id
    /**
     * 2000, 3002, 3003, 3008 and 3010 are the codes handleBackEvent acts on; every branch resets
     * this to 0, so each event is handled once.
     */
    public int eventCode = 0;                 // pending event code (0 = none)
    public boolean active = true;
    /**
     * handleBackEvent closes these in order one to four, one per Back press.
     */
    public boolean dialogOne = false;         // dialog open states
    public boolean dialogTwo = false;
    public boolean dialogThree = false;
    public boolean dialogFour = false;
    public boolean paused = false;            // purchase dialog open
    public boolean dialogOpen = false;        // new item dialog open
    public boolean cardOpen = false;          // stat distribution panel open
    public boolean bagFull = false;           // food bag panel open
    public boolean foodBagFull = false;
    public int currentPage = 1;               // current page index
    public int pageCount = 1;                 // total pages
    /**
     * While the stat panel is open, cursorIndex + attackAdded + captureCount + agilityAdded equals
     * globals.skill as seeded on opening.
     */
    public int cursorIndex = 0;               // stat points left to distribute
    public int attackAdded = 0;
    public int captureCount = 0;
    public int agilityAdded = 0;
    public String message = "";               // bottom message bar
    public String hint = "";
    public int itemKind = 10;                 // selected item tab
    private int historyOffset = 0;
    private int dragOffsetY = 0;
    private int phase = 0;
    private int phaseTimer = 0;
    private int pageIndex = 0;                // page of the area history list
    private int baseY = 20;
    private int buttonY = 20;
    private int baseX = 20;
    private int baseY2 = 780;

    public float offsetX;
    public float offsetY;
    Locale locale;
    Item selectedImbue;                       // equipment chosen for imbuing

    TextCache textRenderer = new TextCache();
    SpriteSheet[] digitSprites = new SpriteSheet[2];
    SpriteSheet backdrop = new SpriteSheet();
    Sprite[] bosses = new Sprite[3];
    Button[] pageButtons = new Button[2];     // area history page buttons
    SpriteSheet[] icons = new SpriteSheet[3];
    ArrayList buttonList = new ArrayList();
    ArrayList selectedItems = new ArrayList();
    ArrayList effects = new ArrayList();
    ArrayList discardedItems = new ArrayList();
    SpriteSheet hudSprite = new SpriteSheet();
    SpriteSheet badges = new SpriteSheet();
    SpriteSheet bannerSprite = new SpriteSheet();
    SpriteSheet areaSprite = new SpriteSheet();
    Button[] areaButtons = new Button[5];     // area navigation buttons (5 entries)
    SpriteSheet areaMarker = new SpriteSheet();
    Button[] buttons = new Button[8];         // item tab buttons (8 entries)
    Button[] anchors = new Button[2];         // food bag buttons (2 entries)
    Button hero = new Button();               // cancel button
    Button[] coinFrames = new Button[2];      // page scroll buttons
    Button[] enemies = new Button[10];        // language and settings buttons
    Button[] cornerSprites = new Button[4];   // heart buttons (4 entries)
    ArrayList actors = new ArrayList();       // buttons of the current area's encounters
    /**
     * 99 means no encounter is focused or active; the area and back handlers reset both to it.
     */
    public int focusIndex = 99;
    public int activeIndex = 99;
    Sprite[] cutsceneEffects = new Sprite[5];
    Button[] doorSprites = new Button[2];     // new item dialog buttons
    Button[] confirmButtons = new Button[2];  // purchase dialog buttons
    Button[] changeButtons = new Button[2];   // gamble buttons
    Button[] rows = new Button[11];           // stat distribution buttons (11 entries)
    Button[] equipButtons = new Button[15];   // food bag panel buttons (15 entries)
    /**
     * Gambling is allowed only while this is 0.
     */
    private int cooldown = 0;

    // Area navigation and toggle buttons
    void handleAreaButtons() {
        // Each handler acts only on buttons whose touchState is 101, handles the first one in
        // index order, resets it and breaks, so one call handles at most one press.
        for (int i = 0; i < areaButtons.length; i++) {
            if (areaButtons[i].touchState != 101) continue;
            if (i == 0) {
                // From the first area with history present, going back opens the history list
                // (3010) at its first page instead of leaving the area.
                if (globals.currentAreaIndex() == 0 && !globals.areaHistory.isEmpty()) {
                    pageIndex = 0; historyOffset = 0;
                    state = 3010;
                } else {
                    // areaNow is moved before loadEnemies so the loaded enemies belong to the area
                    // being entered.
                    globals.areaNow--;
                    loadEnemies(); phase = 0; phaseTimer = 0;
                    active = false;
                    state = 3003;
                }
                focusIndex = 99; activeIndex = 99; message = "";
            }
            if (i == 1) {
                globals.setToggleTop(!globals.toggleTop); globals.setToggleBottom(!globals.toggleBottom);
            }
            if (i == 2) {
                globals.setToggleTop(!globals.toggleTop); globals.setToggleBottom(!globals.toggleBottom);
            }
            if (i == 3) {
                if (state == 3002) {
                    if (globals.isCurrentAreaFlagged()) {
                        loadEnemies(); phase = 0; phaseTimer = 0;
                        state = 3003;
                    }
                } else if (state == 3003) {
                    // On the last area, moving forward also raises areaMax and calls advanceArea;
                    // the player then stays in state 3002 without loading enemies.
                    if (globals.currentAreaIndex() == globals.areaList.size() - 1) {
                        globals.areaNow++;
                        globals.areaMax++;
                        globals.advanceArea(globals.areaNow);
                        state = 3002;
                    } else if (globals.currentAreaIndex() + 1 == globals.areaList.size() - 1) {
                        globals.areaNow++;
                        state = 3002;
                    } else {
                        globals.areaNow++;
                        loadEnemies(); phase = 0; phaseTimer = 0;
                        state = 3003;
                    }
                    active = true;
                } else if (state == 3010) {
                    if (globals.currentAreaIndex() == globals.areaList.size() - 1) {
                        state = 3002;
                    } else {
                        loadEnemies(); phase = 0; phaseTimer = 0;
                        active = true;
                        state = 3003;
                    }
                }
                focusIndex = 99; activeIndex = 99;
                // The area banner text is set only when the move ends in an area with enemies.
                if (state == 3003) {
                    message = "AREA " + globals.areaNow;
                } else {
                    message = "";
                }
            }
            playSound(1);
            areaButtons[i].reset();
            break;
        }
    }

    // Unlocks an achievement once and grants its hearts
    void showUnlock(int index) {
        // The flag is set before hearts are granted, so repeated calls for the same index pay only
        // once.
        if (!globals.achievements[index]) {
            ((MainActivity) context).unlockAchievement(StageData.achievementIds[index], index);
            globals.achievements[index] = true;
            globals.addHeart(StageData.achievementHearts[index]);
            spawnHeartPopup(240, 400, StageData.achievementHearts[index]);
            spawnProjectile(1, baseY + 160 + 80, buttonY, 50);
        }
    }

    // Language and settings buttons
    void handleLanguageButtons() {
        String lang;
        for (int i = 0; i < enemies.length; i++) {
            Configuration config;
            if (enemies[i].touchState != 101) continue;
            // updateConfiguration switches the app resources to the new locale, so later getString
            // calls return text in that language.
            config = new Configuration();
            if (i == 0) {
                lang = "en";
                globals.setLanguage(lang);
                config.locale = Locale.ENGLISH;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
            if (i == 1) {
                lang = "de";
                globals.setLanguage(lang);
                config.locale = Locale.GERMANY;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
            if (i == 3) {
                lang = "ko";
                globals.setLanguage(lang);
                config.locale = Locale.KOREAN;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
            if (i == 4) {
                lang = "ja";
                globals.setLanguage(lang);
                config.locale = Locale.JAPANESE;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
            // Control buttons
            if (i == 5) {
                globals.setSoundOn(!globals.soundOn);
            }
            if (i == 6) {
                globals.setDirectExit(!globals.directExit);
            }
            if (i == 7) {
                // Button 7 arms or disarms the new-start choice; buttons 8 and 9 take effect only
                // while it is armed and disarm it afterwards.
                globals.initialized = !globals.initialized;
            }
            if (i == 8) {
                if (globals.initialized) {
                    globals.setNewStart(true);
                    globals.initialized = false;
                }
            }
            if (i == 9) {
                if (globals.initialized) {
                    globals.setNewStart(false);
                    globals.initialized = false;
                }
            }
            enemies[i].reset();
            break;
        }
    }

    // Heart buttons
    void handleHeartButtons() {
        for (int i = 0; i < cornerSprites.length; i++) {
            if (cornerSprites[i].touchState != 101) continue;
            if (i == 0) {
                ((MainActivity) context).purchase("heart_0");
            }
            if (i == 1) {
                ((MainActivity) context).purchase("heart_1");
            }
            if (i == 2) {
                ((MainActivity) context).purchase("heart_2");
            }
            if (i == 3) {
                ((MainActivity) context).showHeartOffer();
            }
            cornerSprites[i].reset();
            break;
        }
    }

    // Page scroll buttons
    void handleScrollButtons() {
        if (coinFrames[0].touchState == 101) {
            // currentPage stays within 1..pageCount.
            if (currentPage > 1) {
                currentPage--;
            }
            coinFrames[0].reset();
        }
        if (coinFrames[1].touchState == 101) {
            if (currentPage < pageCount) {
                currentPage++;
            }
            coinFrames[1].reset();
        }
    }

    // Cancel
    void handleCancelButton() {
        if (hero.touchState == 101) {
            dialogOne = false; dialogTwo = false; dialogThree = false; dialogFour = false;
            // Cancel also disarms the pending new-start choice.
            globals.initialized = false;
            discardedItems.clear();
            selectedItems.clear();
            hero.reset();
        }
    }

    // Area history page buttons
    void handlePageButtons() {
        for (int i = 0; i < pageButtons.length; i++) {
            if (pageButtons[i].touchState != 101) continue;
            if (i == 0) {
                // Ten history entries per page. With 25 entries (25 - 1) / 10 = 2, so pages 0 to 2
                // exist; with none, -1 / 10 is 0 in Java and the page never advances.
                if ((globals.areaHistory.size() - 1) / 10 > pageIndex) {
                    pageIndex++;
                }
            }
            if (i == 1) {
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }
            pageButtons[i].reset();
            break;
        }
    }

    // Encounter buttons of the current area
    void handleMenuButtons() {
        // actors and currentAreaList() are indexed alike; button i stands for encounter i.
        for (int i = 0; i < actors.size(); i++) {
            if (((Button) actors.get(i)).touchState != 101) continue;
            switch (((EncounterData) globals.currentAreaList().get(i)).kind) {
                case 100:
                    if (!((EncounterData) globals.currentAreaList().get(i)).used) {
                        // Selection
                        if (i == focusIndex) {
                            activeIndex = i;
                        } else {
                            focusIndex = i;
                        }
                    }
                    if (i == activeIndex) {
                        this.performAttack(i);
                    }
                    break;
                case 200:
                    // Imbue and warp are not stock items: a placeholder Item with code 9999 is
                    // built and its quantity carries the heart cost that handleConfirmButtons
                    // spends.
                    if (((EncounterData) globals.currentAreaList().get(i)).nameId == R.string.imbue) {
                        // Enhancement item
                        globals.charm = new Item(9999, ((EncounterData) globals.currentAreaList().get(i)).nameId, false, false, 0, 0, 0, 0, 0, 0, 0);
                        globals.charm.quantity = ((EncounterData) globals.currentAreaList().get(i)).heartCost;
                    } else if (((EncounterData) globals.currentAreaList().get(i)).nameId == R.string.warp) {
                        // Warp item
                        globals.charm = new Item(9999, ((EncounterData) globals.currentAreaList().get(i)).nameId, false, false, 0, 0, 0, 0, 0, 0, 0);
                        globals.charm.quantity = ((EncounterData) globals.currentAreaList().get(i)).heartCost;
                    } else {
                        globals.charm = ((EncounterData) globals.currentAreaList().get(i)).item;
                    }
                    // Resetting cutsceneEffects[3].hitIndex goes with opening a panel; the confirm
                    // and food-bag panel handlers ignore taps until its scaleX reaches 4.0.
                    cutsceneEffects[3].hitIndex = 0;
                    paused = true;
                    message = "";
                    focusIndex = i;
                    break;
                case 300:
                    if (!((EncounterData) globals.currentAreaList().get(i)).used) {
                        // The listed mobs drop loot and count taps; any other grants its item as a
                        // buff and plays a death effect. Either way the encounter is then marked
                        // used, so this runs once.
                        switch (((EncounterData) globals.currentAreaList().get(i)).nameId) {
                            case R.string.mob118:
                                tryLoot((int) ((Button) actors.get(i)).x, (int) ((Button) actors.get(i)).y, (EncounterData) globals.currentAreaList().get(i));
                                ((EncounterData) globals.currentAreaList().get(i)).counter++;
                                break;
                            case R.string.mob146:
                                tryLoot((int) ((Button) actors.get(i)).x, (int) ((Button) actors.get(i)).y, (EncounterData) globals.currentAreaList().get(i));
                                ((EncounterData) globals.currentAreaList().get(i)).counter++;
                                break;
                            case R.string.mob25:
                                tryLoot((int) ((Button) actors.get(i)).x, (int) ((Button) actors.get(i)).y, (EncounterData) globals.currentAreaList().get(i));
                                ((EncounterData) globals.currentAreaList().get(i)).counter++;
                                break;
                            case R.string.mob9:
                                tryLoot((int) ((Button) actors.get(i)).x, (int) ((Button) actors.get(i)).y, (EncounterData) globals.currentAreaList().get(i));
                                ((EncounterData) globals.currentAreaList().get(i)).counter++;
                                break;
                            default:
                                globals.applyBuff(((EncounterData) globals.currentAreaList().get(i)).item);
                                spawnDeathEffect((Button) actors.get(i));
                                break;
                        }
                        ((EncounterData) globals.currentAreaList().get(i)).used = true;
                    }
                    focusIndex = i;
                    break;
                case 400:
                    showSpeechBubble((Button) actors.get(i), (EncounterData) globals.currentAreaList().get(i), true);
                    ((DungeonFloor) globals.areaList.get(globals.currentAreaIndex())).pending = false;
                    focusIndex = i;
                    break;
                case 500:
                    // Loot is given once; counter is set to 10 along with the used flag.
                    if (!((EncounterData) globals.currentAreaList().get(i)).used) {
                        tryLoot((int) ((Button) actors.get(i)).x, (int) ((Button) actors.get(i)).y, (EncounterData) globals.currentAreaList().get(i));
                        ((EncounterData) globals.currentAreaList().get(i)).used = true;
                        ((EncounterData) globals.currentAreaList().get(i)).counter = 10;
                    }
                    break;
                default:
                    break;
            }
            ((Button) actors.get(i)).reset();
            break;
        }
    }

    // Gamble buttons
    void handleGambleButtons() {
        for (int i = 0; i < changeButtons.length; i++) {
            if (changeButtons[i].touchState != 101) continue;
            if (i == 0) {
                if (cooldown == 0) {
                    // nextInt(100) gives 0..99, so values 0..69 (70 percent) roll battle loot and
                    // the other 30 percent go to the UI thread.
                    int chance = random.nextInt(100);
                    if (chance < 70) {
                        rollBattleLoot();
                    } else {
                        postToUiThread();
                    }
                    cooldown = designWidth;
                }
            }
            if (i == 1) {
                cutsceneEffects[3].hitIndex = 0;
                paused = true;
                message = "";
            }
            changeButtons[i].reset();
            break;
        }
    }

    // Confirm button
    void handleConfirmButtons() {
        // Taps are ignored until the dialog effect has grown to full scale.
        if (cutsceneEffects[3].scaleX < 4.0f) return;
        for (int i = 0; i < confirmButtons.length; i++) {
            if (confirmButtons[i].touchState != 101) continue;
            if (i == 0) {
                globals.charm = null;
                paused = false;
            }
            if (i == 1) {
                // In state 3002 the dialog is a gift: it costs spawnChanceLow hearts and does not
                // use charm.
                if (state == 3002) {
                    if (globals.spendHeart(GlobalValues.spawnChanceLow)) {
                        paused = false;
                        // giftCount is raised before the roll, so each gift adds 0.01 to the
                        // chance argument: with giftCount at 5 it is 0.2 + 0.05 = 0.25.
                        globals.setGiftCount(globals.giftCount + 1);
                        globals.pendingItem = Item.randomEquipment(globals.level, 0.2f + (float) globals.giftCount * 0.01f, 1.0f);
                        // The new item dialog opens only when an item was rolled; the sound plays
                        // whenever the hearts were spent.
                        if (globals.pendingItem != null) {
                            spawnSparks(320, 340, 20);
                            cutsceneEffects[3].hitIndex = 0;
                            dialogOpen = true;
                        }
                        playSound(4);
                    }
                    confirmButtons[i].reset();
                    break;
                } else if (globals.charm.spriteId == R.string.imbue) {
                    // Enhancement equipment
                    if (selectedImbue != null) {
                        if (globals.spendHeart(globals.charm.quantity)) {
                            // attackPower is taken from selectedImbue before Item.enhance is
                            // applied.
                            int attackPower = Item.computeDamage(globals.level, selectedImbue);
                            // Apply the enhanced item
                            globals.equip(Item.enhance(globals.level, selectedImbue));
                            // Display value
                            spawnBanner(attackPower);
                            paused = false;
                        } else {
                            message = context.getResources().getString(R.string.enoughheart);
                        }
                    } else {
                        message = context.getResources().getString(R.string.chooseimbue);
                    }
                } else if (globals.charm.spriteId == R.string.warp) {
                    if (globals.spendHeart(globals.charm.quantity)) {
                        // The current area id is recorded as the warp target.
                        globals.warpArea = globals.currentAreaId();
                        paused = false;
                    } else {
                        message = context.getResources().getString(R.string.enoughheart);
                    }
                } else {
                    // A positive quantity means the item is priced in hearts; otherwise it costs
                    // gold.
                    boolean canBuy = globals.charm.quantity > 0
                            ? globals.spendHeart(globals.charm.quantity)
                            : globals.spendGold(globals.charm.price);
                    if (canBuy) {
                        globals.pendingItem = globals.charm;
                        // Item codes in the 4000s are food: 4012 / 1000 = 4.
                        if ((globals.pendingItem.itemCode / 1000) == 4) {
                            // Add to food bag
                            if (globals.addFood(globals.pendingItem) == 99) {
                                foodBagFull = true;
                                cutsceneEffects[3].hitIndex = 0;
                                bagFull = true;
                                message = context.getResources().getString(R.string.foodbagfull);
                            } else {
                                spawnItemEffect(720, globals.pendingItem.itemCode, 240, 340);
                            }
                        } else {
                            cutsceneEffects[3].hitIndex = 0;
                            dialogOpen = true;
                            paused = false;
                        }
                        // Any successful purchase counts toward the shop achievement.
                        showUnlock(StageData.shopAchievement);
                    } else {
                        if (globals.charm.quantity > 0) {
                            message = context.getResources().getString(R.string.enoughheart);
                        } else {
                            message = context.getResources().getString(R.string.enoughgold);
                        }
                    }
                }
            }
            confirmButtons[i].reset();
            break;
        }
    }

    // New item dialog buttons
    void handleFinishButtons() {
        for (int i = 0; i < doorSprites.length; i++) {
            if (doorSprites[i].touchState != 101) continue;
            if (i == 0) {
                // Declining closes the dialog but leaves pendingItem as it is.
                dialogOpen = false;
            }
            if (i == 1) {
                globals.equip(globals.pendingItem);
                globals.pendingItem = null;
                dialogOpen = false;
                // Achievements are checked after the new item is equipped.
                checkAchievements();
            }
            doorSprites[i].reset();
            break;
        }
    }

    // Stat distribution buttons
    void handleStatButtons() {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].touchState != 101) continue;
            // Buttons 0 to 2 open the panel with all current skill points to spend and nothing
            // added yet.
            if (i >= 0 && i <= 2) {
                cursorIndex = globals.skill;
                attackAdded = 0;
                captureCount = 0;
                agilityAdded = 0;
                cutsceneEffects[3].hitIndex = 0;
                cardOpen = true;
                message = context.getResources().getString(R.string.statdist);
            }
            // Buttons 3/4, 5/6 and 7/8 take a point back from or spend a point on attack, defence
            // (captureCount) and luck. With skill 5, two taps on 4 leave cursorIndex 3 and
            // attackAdded 2.
            if (i == 3) {
                if (attackAdded > 0) {
                    attackAdded--;
                    cursorIndex++;
                }
            }
            if (i == 4) {
                if (cursorIndex > 0) {
                    attackAdded++;
                    cursorIndex--;
                }
            }
            if (i == 5) {
                if (captureCount > 0) {
                    captureCount--;
                    cursorIndex++;
                }
            }
            if (i == 6) {
                if (cursorIndex > 0) {
                    captureCount++;
                    cursorIndex--;
                }
            }
            if (i == 7) {
                if (agilityAdded > 0) {
                    agilityAdded--;
                    cursorIndex++;
                }
            }
            if (i == 8) {
                if (cursorIndex > 0) {
                    agilityAdded++;
                    cursorIndex--;
                }
            }
            if (i == 9) {
                // Commit: unspent points remain as skill. Max stats are recalculated before the
                // status display refreshes.
                globals.skill = cursorIndex;
                globals.atk = globals.atk + attackAdded;
                globals.def = globals.def + captureCount;
                globals.luc = globals.luc + agilityAdded;
                attackAdded = 0;
                captureCount = 0;
                agilityAdded = 0;
                cardOpen = false;
                globals.recalcMaxStats();
                refreshStatus();
                message = "";
            }
            // Closing without commit leaves the counters as they are; the next opening resets
            // them.
            if (i == 10) {
                cardOpen = false;
                message = "";
            }
            rows[i].reset();
            break;
        }
    }

    // Food bag panel buttons
    void handleEquipButtons() {
        if (cutsceneEffects[3].scaleX < 4.0f) return;
        for (int i = 0; i < equipButtons.length; i++) {
            if (equipButtons[i].touchState != 101) continue;
            // Slots 0 to 9 pick the food that buttons 10, 11 and 14 act on; foodIndex keeps that
            // choice after the panel closes.
            if (i >= 0 && i <= 9) {
                globals.foodIndex = i;
                equipButtons[i].tint = 8;
            }
            if (i == 10) {
                // Drop the food
                globals.removeFood(globals.foodIndex);
            }
            if (i == 11) {
                // Consume food
                Item consumed = globals.takeFood(globals.foodIndex);
                if (globals.applyBuff(consumed)) {
                    spawnItemEffect(710, consumed.itemCode, baseX + 20, baseY2 - 10);
                }
            }
            if (i == 12) {
                // Closes the panel but keeps any pending food.
                bagFull = false;
            }
            if (i == 13) {
                // Drop new food
                globals.pendingItem = null;
                bagFull = false;
                foodBagFull = false;
            }
            if (i == 14) {
                // Replace the selected food with the new item
                if (globals.foodBag[globals.foodIndex] != null) {
                    // The outgoing food's effect is spawned before removeFood, while its itemCode
                    // can still be read from the slot.
                    spawnItemEffect(730, globals.foodBag[globals.foodIndex].itemCode, baseX + 410, baseY2 - 10);
                }
                spawnItemEffect(720, globals.pendingItem.itemCode, 320, 274);
                globals.removeFood(globals.foodIndex);
                globals.equip(globals.pendingItem);
                globals.pendingItem = null;
                bagFull = false;
                foodBagFull = false;
            }
            equipButtons[i].reset();
            break;
        }
    }

    // Item tab buttons
    void handleTabButtons() {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].touchState != 101) continue;
            // Item kind
            itemKind = i;
            buttons[i].tint = 8;
            buttons[i].reset();
            break;
        }
    }

    // Food bag buttons
    void handleFoodBagButtons() {
        for (int i = 0; i < anchors.length; i++) {
            if (anchors[i].touchState != 101) continue;
            if (i == 0) {
                // Consume item
                Item consumed = globals.takeFood(globals.foodIndex);
                if (globals.applyBuff(consumed)) {
                    spawnItemEffect(710, consumed.itemCode, baseX + 20, baseY2 - 10);
                }
            }
            if (i == 1) {
                // Open the food bag panel
                if (state == 3003 && !bagFull) {
                    cutsceneEffects[3].hitIndex = 0;
                    bagFull = true;
                    message = "Food Bag";
                }
            }
            anchors[i].reset();
            break;
        }
    }

    // Handle the Back key
    void handleBackEvent() {
        // Back closes the first open dialog; with none open it ends the activity and the process.
        if (eventCode == 2000) {
            if (dialogOne) {
                dialogOne = false;
            } else if (dialogTwo) {
                dialogTwo = false;
            } else if (dialogThree) {
                dialogThree = false;
            } else if (dialogFour) {
                dialogFour = false;
            } else {
                // Start screen - exit
                ((MainActivity) context).finishGame();
                System.exit(0);
            }
            eventCode = 0;
        } else if (eventCode == 3002) {
            // Reset state
            paused = false;
            dialogOpen = false;
            cardOpen = false;
            bagFull = false;
            // Unused cached text is dropped and the cache rebound to the renderer before leaving
            // for state 2002, or ending the process when directExit is set.
            textRenderer.removeUnused(renderer);
            textRenderer.setScreen(renderer);
            if (globals.directExit) {
                ((MainActivity) context).finishGame();
                System.exit(0);
            } else {
                state = 2002;
            }
            eventCode = 0;
        } else if (eventCode == 3003) {
            // Reset state
            paused = false;
            dialogOpen = false;
            cardOpen = false;
            bagFull = false;
            textRenderer.removeUnused(renderer);
            textRenderer.setScreen(renderer);
            if (globals.directExit) {
                ((MainActivity) context).finishGame();
                System.exit(0);
            } else {
                state = 2002;
            }
            // On a new start the cutscene effect is stopped and the drag offset cleared.
            if (globals.newStart) {
                cutsceneEffects[4].stopped = true;
                dragOffsetY = 0;
            }
            eventCode = 0;
        } else if (eventCode == 3008) {
            // Reset state
            paused = false;
            dialogOpen = false;
            cardOpen = false;
            bagFull = false;
            textRenderer.removeUnused(renderer);
            textRenderer.setScreen(renderer);
            if (globals.directExit) {
                ((MainActivity) context).finishGame();
                System.exit(0);
            } else {
                state = 2002;
            }
            eventCode = 0;
        } else if (eventCode == 3010) {
            // Simulate a press on the area advance button
            areaButtons[3].touchState = 101;
            handleAreaButtons();
            eventCode = 0;
        } else {
            eventCode = 0;
        }
    }
}
