/*
 * Checks single scene rules inside an area. setUp enters the first area past the tutorial, as
 * GameJobsTest.enterArea does. Each test then rewrites card 0, or a field, into the case it needs.
 * shopCard makes card 0 a shop card (kind 200) that sells the given item under that item's sprite
 * name.
 */
package co.bradevo.hiddenrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the scene's handlers rest on, in GameScene as the program builds it. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
    private Device device;
    private GlobalValues globals;
    private GameScene scene;

    @Before
    public void setUp() {
        device = new Device().start();
        globals = device.activity.globals;
        scene = device.activity.scene;
        globals.achievements[StageData.tutorialFlag] = true;
        globals.setNewStart(false);
        device.tap(240, 380);
        device.tap(440, 630);
    }

    private Card shopCard(Item item) {
        Card card = (Card) globals.currentAreaList().get(0);
        card.kind = 200;
        card.nameId = item.spriteId;
        card.item = item;
        return card;
    }

    private void tapCard(int index) {
        device.tap(scene.actors.get(index).x, scene.actors.get(index).y);
    }

    @Test
    public void aShopItemCostsGoldOrSaysThereIsTooLittle() {
        Item sword = Item.createSword(1, 0, 0, 11);
        sword.price = 30;
        shopCard(sword);
        // Worked numbers: 40 gold pays the 30 price and leaves 10.
        globals.gold = 40;
        tapCard(0);
        assertTrue(scene.paused);
        device.tap(320, 522);
        assertEquals(10, globals.gold);
        assertTrue(scene.dialogOpen);
        device.frames(60);                             // the choice shows once the popup settles
        device.tap(320, 522);
        assertEquals(sword, globals.weapon);

        // The second buy finds 10 gold against a price of 30: gold stays at 10 and the enoughgold
        // message shows.
        tapCard(0);
        device.tap(320, 522);
        assertEquals(10, globals.gold);
        assertEquals(device.activity.getString(R.string.enoughgold), scene.message);
        device.tap(160, 522);                          // cancel
        // Cancel at 160,522 closes the buy dialog and unpauses.
        assertFalse(scene.paused);
    }

    @Test
    public void foodBoughtIntoAFullBagReplacesTheChosenSlot() {
        // Slots 1 to 9 are filled, and slot 0 already holds the starting food, so the bag is full.
        for (int i = 1; i < 10; i++) globals.addFood(Item.createFood(1, 0, 0, i));
        Item food = Item.createFood(1, 0, 0, 12);
        food.price = 1;
        shopCard(food);
        globals.gold = 5;
        tapCard(0);
        device.tap(320, 522);
        // Buying into a full bag closes the buy dialog and shows the bag with both bagFull and
        // foodBagFull set.
        assertFalse(scene.paused);                     // the buy dialog closes: the bag shows
        assertTrue(scene.bagFull && scene.foodBagFull);
        assertEquals(device.activity.getString(R.string.foodbagfull), scene.message);
        device.frames(30);
        // The gold is taken at purchase, from 5 to 4, before any slot is chosen.
        assertEquals(4, globals.gold);
        // Slot x positions step by 60: 120 is slot 0, 180 slot 1, and 240 slot 2.
        device.tap(240, 420);                          // slot 2
        device.tap(320, 546);                          // replace
        assertEquals(food, globals.foodBag[2]);
        assertFalse(scene.bagFull);
    }

    @Test
    public void backClosesOneLobbyDialogAndLeavesAnAreaClosed() {
        scene.paused = true;
        device.back();
        assertEquals(2000, scene.state);
        assertFalse(scene.paused);
        scene.dialogTwo = true;
        scene.dialogThree = true;
        // With two lobby dialogs open, one Back closes only dialogTwo.
        device.back();
        assertFalse(scene.dialogTwo);
        assertTrue(scene.dialogThree);
    }

    @Test
    public void anAchievementPaysItsHeartsOnce() {
        globals.heart = 0;
        scene.showUnlock(StageData.shopAchievement);
        // A second unlock of the same achievement neither pays hearts again nor reaches the
        // services again.
        scene.showUnlock(StageData.shopAchievement);
        assertEquals(StageData.achievementHearts[StageData.shopAchievement], globals.heart);
        assertEquals(1, device.gameServices.unlocked.size());
    }

    @Test
    public void aDefeatedMonsterComesBackAfterItsRespawnTime() {
        Card card = (Card) globals.currentAreaList().get(0);
        card.kind = 100;
        card.defeated = true;
        card.hp = 0;
        card.maxHp = 12;
        card.respawnTime = 10;
        card.respawnTimer = 10;
        card.counter = 1;
        // With respawnTimer 10, twelve frames bring the card back at its full 12 hp.
        device.frames(12);
        assertFalse(card.defeated);
        assertEquals(12, card.hp);
        assertEquals(11, card.respawnTimer);           // the next wait grows by a tenth a kill
        card.defeated = true;
        card.counter = 5;
        // The same card with counter 5 stays defeated through 30 frames.
        device.frames(30);
        assertTrue(card.defeated);
    }
}
