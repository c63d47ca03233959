/*
 * Checks the Item factories' arithmetic in plain JUnit, with no Android runner: codes, power, the
 * doubling for critical and enchanted, enhance, and the category spread of random loot. The
 * expected values are worked out beside each assert.
 */
package co.bradevo.hiddenrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ItemTest {
    @Test
    public void codesScaleWithLevelAndHands() {
        Item oneHanded = Item.createSword(10, 0f, 0f, 11);
        assertEquals(1111, oneHanded.itemCode);
        assertEquals(R.string.sword11, oneHanded.spriteId);
        assertEquals(9, oneHanded.power);              // (9 + 9) / 2
        Item twoHanded = Item.createSword(10, 0f, 0f, 12);
        assertEquals(16, twoHanded.power);             // (int)(18 * 1.8) / 2
        assertEquals(2, twoHanded.hands);
    }

    @Test
    public void criticalAndEnchantedEachDouble() {
        Item item = Item.createSword(0, 5f, 25f, 13);  // chances 20*5 and 4*25 always hit
        assertTrue(item.critical && item.enchanted);
        assertEquals(24, item.power);                  // 12 * 2 * 2 / 2
    }

    @Test
    public void enhanceRaisesToTheLevelsReference() {
        Item item = Item.createSword(10, 0f, 0f, 11);
        Item.enhance(20, item);
        assertEquals(13, item.power);                  // (9 + 18) / 2
        Item food = Item.createFood(10, 0f, 0f, 0);
        int restore = food.healthRestore;
        Item.enhance(50, food);
        assertEquals(restore, food.healthRestore);
    }

    @Test
    public void aRandomEquipmentCanBeARing() {
        boolean ring = false;
        for (int i = 0; i < 500 && !ring; i++) {
            // itemCode / 1000 gives the category, and 6 is the one that GlobalValuesTest's ring
            // equips into rings. The loop stops at the first ring or after 500 tries.
            ring = Item.randomEquipment(5, 0f, 0f).itemCode / 1000 == 6;
        }
        assertTrue(ring);
    }

    @Test
    public void weightedRowsStayInTheirCategory() {
        for (int i = 0; i < 200; i++) {
            // 200 rolls: every category must fall from 0 to 6.
            Item loot = Item.generateLoot(5, 10, 1f, 1f, 0, 0f, 0, 0f);
            int category = loot.itemCode / 1000;
            assertTrue(category >= 0 && category <= 6);
            if (loot.itemCode / 100 == 11) {
                assertTrue(loot.itemCode % 100 <= 12); // rows 13.. have spawn weight 0
            }
        }
    }
}
