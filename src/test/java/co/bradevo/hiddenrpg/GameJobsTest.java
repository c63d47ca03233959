package co.bradevo.hiddenrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One job of the game a test, played through MainActivity as the device starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * Each setUp builds a new Device; globals and scene are then read from its activity, so a
     * write to them is what the game's next frame or tap sees.
     */
    private Device device;
    private GlobalValues globals;
    private GameScene scene;

    @Before
    public void setUp() {
        // start draws 90 frames before it returns, so the first screen is already drawn when a
        // test begins.
        device = new Device().start();
        globals = device.activity.globals;
        scene = device.activity.scene;
    }

    /** Starts a run past the tutorial and enters its first area. */
    private void enterArea() {
        // Setting the tutorial achievement and clearing newStart makes the run skip the tutorial;
        // theTutorialLeadsToItsAchievement leaves both alone to get the tutorial.
        globals.achievements[StageData.tutorialFlag] = true;
        globals.setNewStart(false);
        device.tap(240, 380);
        device.tap(440, 630);
        // Guards the helper: every later step assumes the run is already inside an area.
        assertEquals(3003, scene.state);
    }

    private Card card(int index) {
        // Tests assume this list and scene.actors share an order;
        // startsOnTheLobbyAndARunEntersItsFirstArea checks that they have the same size.
        return (Card) globals.currentAreaList().get(index);
    }

    private void tapCard(int index) {
        device.tap(scene.actors.get(index).x, scene.actors.get(index).y);
    }

    /**
     * Clears defeated and sets hp and maxHp equal, so the card starts live at full health whatever
     * the generated area put at that index.
     */
    private Card monster(int index, int hp) {
        Card card = card(index);
        card.kind = 100;
        card.defeated = false;
        card.hp = hp;
        card.maxHp = hp;
        return card;
    }

    @Test
    public void startsOnTheLobbyAndARunEntersItsFirstArea() {
        assertEquals(2000, scene.state);
        assertTrue(device.gpu.quadsDrawn > 0);
        device.tap(240, 380);
        assertEquals(3002, scene.state);
        // The first tap starts a run whose current area is flagged and is area100; the second tap
        // then reaches state 3003.
        assertTrue(globals.isCurrentAreaFlagged());
        assertEquals(R.string.area100, globals.currentAreaId());
        device.tap(440, 630);
        assertEquals(3003, scene.state);
        // One actor is shown for each card of the area.
        assertEquals(globals.currentAreaList().size(), scene.actors.size());
        assertEquals("AREA 1", scene.message);
    }

    @Test
    public void lobbyButtonsOpenTheirDialogsAndServices() {
        device.tap(240, 450);
        assertTrue(scene.dialogThree);
        device.tap(400, 146);                          // close
        assertFalse(scene.dialogThree);
        device.tap(240, 590);
        assertTrue(scene.dialogFour);
        device.tap(390, 650);                          // next page
        assertEquals(2, scene.currentPage);
        device.back();
        assertFalse(scene.dialogFour);
        // loaded is already true before Ranks is tapped, so the two service taps below add no
        // sign-in and the count stays at 1.
        assertTrue(globals.loaded);                    // signed in as the lobby opened
        device.tap(48, 760);                           // Ranks
        device.tap(118, 760);                          // Achieve
        assertEquals(1, device.gameServices.signIns);
        assertEquals(java.util.Arrays.asList("leaderboard", "achievements"), device.gameServices.screens);
        device.tap(440, 764);                          // share
        // Robolectric records started activities instead of running them; the share tap must have
        // started a chooser intent.
        Intent chooser = shadowOf(device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void heartPacksAreGrantedOnlyWhenPaid() {
        device.tap(240, 450);
        int hearts = globals.heart;
        device.tap(300, 330);                          // heart_0
        assertEquals(hearts, globals.heart);
        assertEquals("heart_0", device.billing.asked.get(0));
        device.billing.payForNextPurchase();
        device.tap(300, 330);
        // Only a paid heart_0 adds GlobalValues.spawnChanceMid hearts.
        assertEquals(hearts + GlobalValues.spawnChanceMid, globals.heart);
        // The grant consumes the pack, so no paid pack is left to be granted again.
        assertEquals(0, device.billing.unconsumed().length);
    }

    @Test
    public void aPaidPackLeftUngrantedIsGrantedOnceByUpdatePurchases() {
        // The test calls buy itself, so heart_1 is paid and unconsumed before the dialog opens, as
        // if it were bought while the app was away.
        device.billing.payForNextPurchase();
        device.billing.buy("heart_1");                 // paid while the app was away
        device.tap(240, 450);
        int hearts = globals.heart;
        device.tap(240, 670);                          // Update purchases
        assertEquals(hearts + GlobalValues.spawnChanceHigh, globals.heart);
        // A second tap grants nothing; this holds only if the first grant consumed the pack.
        device.tap(240, 670);
        assertEquals(hearts + GlobalValues.spawnChanceHigh, globals.heart);
    }

    @Test
    public void theTutorialLeadsToItsAchievement() {
        // No enterArea here, so newStart is still set and this run is the tutorial.
        device.tap(240, 380);
        device.tap(440, 630);
        int hearts = globals.heart;
        for (int i = 0; i < 3; i++) tapCard(8);
        // The bound of 10 keeps the loop finite if card 0 is never defeated; the asserts below
        // would then fail.
        for (int i = 0; i < 10 && !card(0).defeated; i++) tapCard(0);
        for (int i = 0; i < 4; i++) tapCard(8);
        assertFalse(globals.newStart);
        assertTrue(globals.achievements[StageData.tutorialFlag]);
        assertEquals(hearts + StageData.achievementHearts[StageData.tutorialFlag], globals.heart);
        // Exactly one achievement reaches the services, under the name "tutorialFlag".
        assertEquals(Collections.singletonList("tutorialFlag"), device.gameServices.unlocked);
    }

    @Test
    public void attackingACardKillsItForXpAndGoldAndOpensTheWayOn() {
        enterArea();
        // Worked numbers: the card has 5 hp, skillPoints 20 and mana 7, so the kill must set xpNow
        // to 20 and add 7 gold.
        Card target = monster(3, 5);
        target.skillPoints = 20;
        target.mana = 7;
        target.evasion = 2;
        int gold = globals.gold;
        // The first tap only selects the card; the second tap on the same card attacks it.
        tapCard(3);                                    // select
        tapCard(3);                                    // attack
        assertTrue(target.defeated);
        // counter counts the card's defeats: one kill leaves it at 1.
        assertEquals(1, target.counter);
        assertEquals(20, globals.xpNow);
        assertEquals(gold + 7, globals.gold);
        // The attack spends AP, so apNow ends below apMax.
        assertTrue(globals.apNow < globals.apMax);
        device.tap(440, 630);                          // forward
        assertEquals(3002, scene.state);
        // Going forward makes area 2 current and adds a second history entry.
        assertEquals(2, globals.areaNow);
        assertEquals(2, globals.areaHistory.size());
    }

    @Test
    public void historyListPagesAndLeads() {
        enterArea();
        // Fourteen extra entries give the history list more than one page.
        for (int i = 0; i < 14; i++) globals.areaHistory.add(R.string.area101);
        device.tap(40, 170);
        assertEquals(3010, scene.state);
        device.tap(30, 610);
        device.tap(30, 610);
        // pageIndex is private, so getInt reads it by reflection.
        assertEquals(1, (int) getInt("pageIndex"));
        device.tap(30, 670);
        assertEquals(0, (int) getInt("pageIndex"));
        device.tap(440, 630);
        assertEquals(3002, scene.state);
    }

    @Test
    public void aMonsterThatKillsThePlayerEndsTheRun() {
        // The floor's encounterId is set before the monster is made.
        enterArea();
        ((DungeonFloor) globals.areaList.get(globals.currentAreaIndex())).encounterId = R.string.area102;
        Card killer = monster(4, 50);
        killer.attack = 500;
        killer.speed = 1;
        globals.warpArea = 0;
        globals.hpNow = 1;
        // activeIndex picks card 4 as the active card, so it acts on the next frames with no tap.
        scene.activeIndex = 4;
        // With hpNow 1 and attack 500, two frames are enough to reach 3008 and set newStart, so
        // the next run starts new.
        device.frames(2);
        assertEquals(3008, scene.state);
        assertTrue(globals.newStart);
        int quads = device.gpu.quadsDrawn;
        device.frames(1);
        // Frames after the game-over card still draw the area beneath it: over 20 quads in one
        // frame.
        assertTrue(device.gpu.quadsDrawn - quads > 20); // the area under the game-over card
        device.back();
        assertEquals(2000, scene.state);
    }

    @Test
    public void gambleRollsLootThenCoolsDown() {
        globals.setNewStart(false);
        device.tap(240, 380);
        // Replacing the scene's Random with one whose nextInt always gives 0 makes the roll the
        // same on every run.
        scene.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        int hearts = globals.heart;
        device.tap(360, 420);
        // The roll adds 5 hearts, and the battleBonus achievement adds its own achievementHearts
        // entry on top.
        assertEquals(hearts + 5 + StageData.achievementHearts[StageData.battleBonus], globals.heart);
        device.tap(360, 420);
        // A second tap within the cooldown leaves hearts unchanged.
        assertEquals(hearts + 5 + StageData.achievementHearts[StageData.battleBonus], globals.heart);
    }

    @Test
    public void aGiftCostsHeartsAndOffersAnItemToEquip() {
        globals.setNewStart(false);
        device.tap(240, 380);
        globals.heart = 20;
        device.tap(360, 522);
        assertTrue(scene.paused);
        device.tap(320, 522);
        // Confirming the gift costs GlobalValues.spawnChanceLow hearts and opens a dialog that
        // holds the gift as pendingItem.
        assertEquals(20 - GlobalValues.spawnChanceLow, globals.heart);
        assertTrue(scene.dialogOpen);
        Item gift = globals.pendingItem;
        assertNotNull(gift);
        device.tap(320, 522);                          // take the new one
        assertFalse(scene.dialogOpen);
        assertNull(globals.pendingItem);
        // Slots are indexed by itemCode / 1000: for example a sword coded 1111 maps to index 1,
        // the weapon, and a ring to 6. Index 4 is null, so a gift of that category could never
        // pass.
        Item[] slots = {globals.helm, globals.weapon, globals.armor, globals.shield, null, globals.boots, globals.rings};
        assertEquals(gift, slots[gift.itemCode / 1000]);
    }

    @Test
    public void statPanelSpendsPointsOnlyOnCommit() {
        enterArea();
        globals.skill = 3;
        int atk = globals.atk;
        device.tap(360, 54);
        assertTrue(scene.cardOpen);
        device.tap(300, 336);
        device.tap(300, 336);
        device.tap(260, 336);
        device.tap(300, 380);
        // The four taps leave one point unspent in the panel's own statPoints.
        assertEquals(1, scene.statPoints);
        device.tap(320, 522);                          // close
        assertFalse(scene.cardOpen);
        // Closing without a commit leaves globals.atk unchanged, so the panel keeps its changes
        // apart until commit.
        assertEquals(atk, globals.atk);
        device.tap(360, 54);
        device.tap(300, 336);
        device.tap(300, 424);
        device.tap(160, 522);                          // commit
        assertEquals(atk + 1, globals.atk);
        // The commit spends two of the three points: skill goes from 3 to 1.
        assertEquals(1, globals.skill);
        assertFalse(scene.cardOpen);
    }

    @Test
    public void foodBagEatsDropsAndCloses() {
        enterArea();
        // The new food lands in slot 1, and slot 0 keeps the starting stack of 10.
        globals.addFood(Item.createFood(1, 0, 0, 3));
        globals.hpNow = 10;
        device.tap(430, 770);
        assertTrue(scene.bagFull);
        device.frames(30);
        device.tap(120, 420);                          // slot 0
        device.tap(340, 346);                          // eat
        // Eating from slot 0 takes its stack from 10 to 9 and raises hpNow above 10.
        assertEquals(9, globals.foodNum[0]);
        assertTrue(globals.hpNow > 10);
        device.tap(180, 420);                          // slot 1
        device.tap(340, 270);                          // drop
        // Dropping empties slot 1 entirely.
        assertNull(globals.foodBag[1]);
        device.tap(120, 420);
        device.tap(240, 550);
        assertFalse(scene.bagFull);
        device.tap(368, 770);                          // eat from the bar
        // Eating from the bar also uses slot 0, taking it from 9 to 8.
        assertEquals(8, globals.foodNum[0]);
    }

    @Test
    public void tabsAndPanelTogglesAnswer() {
        enterArea();
        device.tap(88, 726);
        assertEquals(2, scene.itemKind);
        boolean top = globals.toggleTop;
        device.tap(440, 170);
        assertEquals(!top, globals.toggleTop);
        // The old value is passed as the default, so this passes only if the toggle was written to
        // the "pref" preferences under "ToggleTOP".
        assertEquals(!top, device.activity.getSharedPreferences("pref", 0).getBoolean("ToggleTOP", top));
    }

    @Test
    public void backFromAnAreaSavesAndResumesTheRun() {
        enterArea();
        globals.gold = 321;
        // Back from an area saves; frames() waits for the save threads, so the file is written
        // before loadAll runs.
        device.back();
        assertEquals(2000, scene.state);
        globals.gold = 0;
        // Zeroing gold and then loading proves that 321 came from the save.
        globals.loadAll();
        assertEquals(321, globals.gold);
        int area = globals.areaNow;
        device.tap(240, 380);
        assertEquals(3002, scene.state);
        assertEquals(area, globals.areaNow);
        assertEquals(321, globals.gold);
        device.back();
        // When areaList is empty, resuming rebuilds a floor whose area is the last history entry.
        globals.areaList.clear();                      // no floors saved: the deepest is rebuilt
        device.tap(240, 380);
        assertEquals(3002, scene.state);
        assertEquals(globals.areaHistory.get(globals.areaHistory.size() - 1), globals.currentAreaId());
        assertEquals(321, globals.gold);
    }

    @Test
    public void settingsTurnTheSoundOffAndSwitchTheLanguage() throws Exception {
        // soundPool is private, so it is read by reflection to reach Robolectric's
        // ShadowSoundPool, which records what was played.
        Field field = GameScene.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(scene);
        device.tap(240, 520);
        assertTrue(scene.dialogTwo);
        device.tap(340, 270);
        assertFalse(globals.soundOn);
        shadowOf(pool).clearPlayed();
        scene.playSound(1);
        // With sound off, playSound(1) plays nothing; with sound back on, it plays
        // R.raw.btn_toggle.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.btn_toggle));
        device.tap(340, 270);
        scene.playSound(1);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.btn_toggle));
        device.tap(306, 530);
        assertEquals("de", globals.language);
        // After the language switch, the activity's resources answer in German.
        assertEquals("Waffe", device.activity.getString(R.string.weapon));
    }

    /**
     * Returns the field boxed as an Object; a missing or inaccessible field becomes an
     * AssertionError, so callers need no checked exception.
     */
    private Object getInt(String name) {
        try {
            Field field = GameScene.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(scene);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
