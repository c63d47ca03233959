/*
 * AssetsTest starts the app, takes its scene and checks each loaded sheet for a minimum number of
 * groups and frames per group. The minimums are the highest group and frame indices the game draws
 * from each sheet, so a shorter asset fails here instead of at draw time.
 */
package co.bradevo.hiddenrpg;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sprite.SpriteSheet;

/** Every sheet that loadLogo and loadSprites name loads, with the groups and frames drawn from it. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    /**
     * Requires at least the given number of groups, and at least the given number of frames in
     * each of the first groups.
     */
    private static void covers(SpriteSheet sheet, int groups, int frames) {
        assertTrue(sheet.assetName + " groups", sheet.groupCount >= groups);
        for (int g = 0; g < groups; g++) {
            assertTrue(sheet.assetName + " frames of " + g, sheet.groupSizes[g] >= frames);
        }
    }

    @Test
    public void everySheetLoadsWithTheGroupsItIsDrawnWith() {
        // The scene comes from a started activity, so its sheets are loaded as they would be at
        // launch.
        GameScene s = new Device().start().activity.scene;
        covers(s.background, 1, 1);
        covers(s.lobbySheet, 1, 1);
        covers(s.backdrop, 8, 1);
        covers(s.gameOverSheet, 1, 1);
        covers(s.icons[0], 3, 1);
        covers(s.icons[1], 1, 1);
        covers(s.icons[2], 4, 1);
        // Every effect sheet gets the minimal check first; the listed ones also need a second
        // frame.
        for (SpriteSheet sheet : s.effectSheets) covers(sheet, 1, 1);
        for (int i : new int[] {2, 3, 4, 5, 6, 9, 10}) covers(s.effectSheets[i], 1, 2);
        covers(s.effectSheets[7], 3, 1);
        for (SpriteSheet sheet : s.magicSheets) covers(sheet, 1, 1);
        covers(s.magicSheets[4], 1, 33);               // kind 1050 waits for cell 32
        covers(s.hudSprite, 7, 1);
        covers(s.gauges, 3, 1);
        covers(s.areaSprite, 5, 1);
        covers(s.areaMarker, 5, 1);
        covers(s.badges, 18, 1);
        // badges needs 18 groups overall, and groups 1 and 2 each need four frames.
        covers(s.badges, 3, 1);
        assertTrue(s.badges.groupSizes[1] >= 4 && s.badges.groupSizes[2] >= 4);
        covers(s.bannerSprite, 30, 1);
        covers(s.frameSheets[0], 4, 1);
        covers(s.frameSheets[1], 1, 1);
        covers(s.helmSheet, 18, 1);
        for (SpriteSheet sheet : s.weaponSheets) covers(sheet, 20, 1);
        covers(s.armorSheet, 13, 1);
        covers(s.shieldSheet, 12, 1);
        covers(s.bootsSheet, 12, 1);
        covers(s.ringSheet, 20, 1);
        covers(s.potionSheets[0], 20, 1);
        covers(s.potionSheets[1], 18, 1);
        covers(s.uiSheets[3], 3, 1);
        covers(s.uiSheets[4], 9, 2);
        // After the specific checks, every UI sheet must at least load with one group and one
        // frame.
        for (SpriteSheet sheet : s.uiSheets) covers(sheet, 1, 1);
        covers(s.bars[1], 4, 1);
        covers(s.bars[3], 3, 1);
        // Both digit sheets need 13 frames per group.
        covers(s.digitSprites[0], 5, 13);
        covers(s.digitSprites[1], 1, 13);
    }
}
