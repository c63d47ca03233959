/*
 * Tests GlobalValues directly with no activity, through the instance that getInstance returns.
 * setUp resets the stats and starts area100 on every test, so each test begins from the same run
 * even if that instance outlives a test. assertLaidOut checks any tile list against a 20 by 20
 * grid.
 */
package co.bradevo.hiddenrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalValuesTest {
    private GlobalValues globals;

    @Before
    public void setUp() {
        globals = GlobalValues.getInstance();
        globals.resetStats();
        globals.startNewArea(R.string.area100);
    }

    /**
     * Marks each card's inclusive cell range in a 20 by 20 grid. For example, a card with left 2,
     * right 4, top 0 and bottom 1 marks six cells; a second card touching any of those cells fails
     * with that cell's coordinates. Any coordinate outside 0 to 19 fails the bounds check first.
     */
    private static void assertLaidOut(ArrayList tiles) {
        assertFalse(tiles.isEmpty());
        boolean[][] field = new boolean[20][20];
        for (Object o : tiles) {
            Card card = (Card) o;
            assertTrue(card.left >= 0 && card.top >= 0 && card.right <= 19 && card.bottom <= 19);
            assertTrue(card.left <= card.right && card.top <= card.bottom);
            for (int x = card.left; x <= card.right; x++) {
                for (int y = card.top; y <= card.bottom; y++) {
                    assertFalse("overlap at " + x + "," + y, field[x][y]);
                    field[x][y] = true;
                }
            }
        }
    }

    @Test
    public void newRunGivesAFloorOfTilesInTheField() {
        DungeonFloor floor = (DungeonFloor) globals.areaList.get(globals.currentAreaIndex());
        assertEquals(R.string.area100, floor.encounterId);
        // The tiles are generated here by hand with the player's level and luc, before their
        // layout is checked.
        floor.tiles = floor.generateTiles(floor.encounterId, globals.level, globals.luc);
        assertTrue(globals.isCurrentAreaFlagged());
        assertLaidOut(globals.currentAreaList());
    }

    @Test
    public void everyAreaLaysItsTilesOutWithoutOverlap() {
        DungeonFloor floor = new DungeonFloor(1, R.string.area100);
        // Uses each row's first value as the encounter id; five tries per row cover more than one
        // layout if generation varies.
        for (int[] row : GlobalValues.areaMonsters) {
            for (int i = 0; i < 5; i++) {
                assertLaidOut(floor.generateTiles(row[0], 10, 10));
            }
        }
    }

    @Test
    public void advanceRollsTheNextFloorAndGrowsTheHistory() {
        int before = globals.areaHistory.size();
        // advanceArea(1) leaves a single floor whose encounterId is the newest history entry; that
        // floor is not generated yet.
        globals.advanceArea(1);
        assertEquals(before + 1, globals.areaHistory.size());
        assertEquals(1, globals.areaList.size());
        DungeonFloor floor = (DungeonFloor) globals.areaList.get(globals.currentAreaIndex());
        assertEquals(globals.areaHistory.get(globals.areaHistory.size() - 1), floor.encounterId);
        assertFalse(floor.generated);
    }

    @Test
    public void saveThenLoadRestoresThePlayer() {
        DungeonFloor floor = (DungeonFloor) globals.areaList.get(0);
        // Tiles are made before saving, so the restored floor can be checked for the same count
        // and first card.
        floor.tiles = floor.generateTiles(floor.encounterId, 3, 10);
        globals.level = 7;
        globals.gold = 1234;
        globals.achievements[5] = true;
        globals.addFood(Item.createFood(1, 0, 0, 3));
        Item sword = Item.createSword(10, 0, 0, 11);
        globals.equip(sword);
        globals.saveAll();

        globals.level = 1;
        globals.gold = 0;
        globals.weapon = null;
        globals.achievements[5] = false;
        globals.areaList = new ArrayList();
        globals.loadAll();

        assertEquals(7, globals.level);
        assertEquals(1234, globals.gold);
        assertTrue(globals.achievements[5]);
        assertEquals(sword.itemCode, globals.weapon.itemCode);
        assertEquals(sword.power, globals.weapon.power);
        // The added food went into slot 1, and it comes back with code 4003.
        assertEquals(4003, globals.foodBag[1].itemCode);
        DungeonFloor restored = (DungeonFloor) globals.areaList.get(0);
        assertEquals(floor.tiles.size(), restored.tiles.size());
        assertEquals(((Card) floor.tiles.get(0)).nameId, ((Card) restored.tiles.get(0)).nameId);
    }

    @Test
    public void foodStacksAndAFullBagRefuses() {
        Item bread = Item.createFood(1, 0, 0, 0);
        // Food of the kind already in slot 0 stacks there: the count goes from 10 to 11 and slot 0
        // is returned.
        assertEquals(0, globals.addFood(bread));
        assertEquals(11, globals.foodNum[0]);
        for (int i = 1; i < 10; i++) {
            // Each new kind takes the next free slot and returns its index, 1 to 9.
            assertEquals(i, globals.addFood(Item.createFood(1, 0, 0, i)));
        }
        // With all ten slots taken, addFood refuses and returns 99.
        assertEquals(99, globals.addFood(Item.createFood(1, 0, 0, 10)));
    }

    @Test
    public void buffsAndRegenRunOutOnTheirTimers() {
        globals.hpNow = globals.hpMax - 5;
        Item food = Item.createFood(1, 0, 0, 0);
        // Food is taken as a buff, and a sword is refused.
        assertTrue(globals.applyBuff(food));
        assertFalse(globals.applyBuff(Item.createSword(1, 0, 0, 1)));
        for (int i = 0; i < 5; i++) {
            globals.tickRegen();
        }
        // Five ticks bring back the 5 missing hp, and hpNow does not pass hpMax.
        assertEquals(globals.hpMax, globals.hpNow);

        Item attack = new Item(4110, R.string.potion10, false, false, 21, 0, 0, 0, 0, 0, 50);
        assertTrue(globals.applyBuff(attack));
        globals.tickRegen();
        // After one tick the potion's buff shows: with atk 10, totalATK would be 15.
        assertEquals(globals.atk + globals.atk / 2, globals.totalATK);
        for (int i = 0; i < 1800; i++) {
            globals.tickRegen();
        }
        // After 1800 more ticks the buff has run out, and totalATK is back to atk.
        assertEquals(globals.atk, globals.totalATK);
    }

    @Test
    public void equipRoutesByCodeAndTwoHandsDropTheShield() {
        Item shield = Item.createShield(10, 0, 0, 3);
        globals.equip(shield);
        assertEquals(shield, globals.shield);
        int withShield = globals.armorClass;
        globals.equip(Item.createSword(10, 0, 0, 12));
        assertEquals(2, globals.weapon.hands);
        // The two-handed sword unequips the shield, so armorClass loses exactly the shield's
        // defense.
        assertEquals(withShield - shield.defense, globals.armorClass);
        Item ring = Item.createRing(10, 0, 0, 3);
        globals.equip(ring);
        assertEquals(ring, globals.rings);
        assertEquals(ring.ringStat, globals.lucBonus);
    }
}
