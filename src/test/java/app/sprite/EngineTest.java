/*
 * EngineTest runs the sprite engine under Robolectric against a GL object whose counters (textures
 * made, quads drawn) show what reached GL. Each test builds sheets from named assets and drives
 * one piece of the engine: sheet loading and drawing, the button's tap state, actions advanced by
 * updateActions, camera-offset clipping and the text cache's evict-and-rerender cycle. The
 * counters are per test instance, so each assert counts from zero.
 */
package app.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.GLStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineTest {
    private final GLStandIn device = new GLStandIn();
    private final Screen screen = new Screen();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private SpriteSheet sheet(String name) {
        SpriteSheet sheet = new SpriteSheet();
        // Every helper load must succeed. A failing asset stops the test here.
        assertTrue(sheet.load(device.gl, context, name));
        return sheet;
    }

    @Test
    public void sheetLoadsAndDrawsOneFrame() {
        SpriteSheet sheet = sheet("lobby_btn.spr");
        assertEquals(8, sheet.groupCount);
        // The sheet upload made exactly one texture.
        assertEquals(1, device.texturesMade);
        Sprite sprite = new Sprite();
        sprite.setup(sheet, 0, 0, 240, 380, 1, 0);
        sheet.drawInstance(screen, sprite);
        assertEquals(1, device.quadsDrawn);
        // A left of 130 means half the cell, 110 pixels, lies left of x 240.
        assertEquals(240 - 110, sprite.left);        // the cell is centred on the position
        // Loading the same sheet a second time returns false.
        assertFalse(sheet.load(device.gl, context, "lobby_btn.spr"));
    }

    @Test
    public void buttonTapsOnlyWhenReleasedInside() {
        Button button = new Button();
        button.init(sheet("lobby_btn.spr"), 2, 0, 240, 380, 1);
        // A press at the centre and then a lift 5 pixels away, still inside, gives a tap.
        button.draw(screen, true, 240, 380);
        button.draw(screen, false, 245, 385);
        assertEquals(101, button.touchState);
        button.reset();
        assertEquals(0, button.touchState);
        button.draw(screen, true, 240, 380);
        button.draw(screen, false, 240, 600);
        assertEquals(0, button.touchState);
        button.draw(screen, false, 240, 380);        // a release with no press
        assertEquals(0, button.touchState);
    }

    @Test
    public void moveToActionReachesTargetAndWaitExpires() {
        Sprite sprite = new Sprite();
        sprite.setup(sheet("effect/star.spr"), 0, 0, 0, 0, 0, 0);
        Action move = new Action();
        move.type = 20;
        move.targetPosX = 100;
        move.targetPosY = 0;
        move.distance = 10;
        // Ten steps of 10 move x from 0 to 100. The loop caps at 100 updates, so a stuck action
        // fails the assert instead of hanging.
        move.steps = 10;
        sprite.actions.add(move);
        for (int i = 0; i < 100 && sprite.posX != 100; i++) {
            sprite.updateActions(screen);
        }
        assertEquals(100, sprite.posX, 0.01);
        Action wait = new Action();
        wait.type = 0;
        // An end time already past makes the wait finish on the next update.
        wait.endTime = System.currentTimeMillis() - 1;
        sprite.actions.add(wait);
        sprite.updateActions(screen);
        assertFalse(sprite.actions.contains(wait));
        Action near = new Action();                  // type 5 waits until the other sprite is near
        near.type = 5;
        // The sprite waits for itself, and distance 0 is within radius 1, so the action completes
        // at once.
        near.sprite = sprite;
        near.radius = 1;
        sprite.actions.add(near);
        sprite.updateActions(screen);
        assertFalse(sprite.actions.contains(near));
    }

    @Test
    public void aClippedWorldSpriteIsDrawnWhereTheCameraShowsIt() {
        SpriteSheet star = sheet("effect/star.spr");
        Sprite sprite = new Sprite();
        sprite.setup(star, 0, 0, 700, 400, 0, 0);
        sprite.counter = 479;                        // clip rectangle: the whole screen
        sprite.tick = 799;
        screen.originX = 400;                        // the camera shows world x 400..879
        star.drawInstance(screen, sprite);
        assertEquals(1, device.quadsDrawn);
    }

    @Test
    public void textIsRenderedOnceAndDrawnFromTheCache() {
        TextCache text = new TextCache();
        text.drawText(device.gl, 10, 10, 20, "Hello");
        text.drawCentered(device.gl, screen, 240, 10, 1, 0, 0, 20, "Hello");
        assertEquals(1, device.texturesMade);
        assertEquals(2, device.quadsDrawn);
        // The first call keeps "Hello" because it was drawn since the last round; the second call
        // deletes it.
        text.removeUnused(screen);
        text.removeUnused(screen);                   // not drawn since: deleted
        text.drawText(device.gl, 10, 10, 20, "Hello");
        // Drawing again renders a second texture.
        assertEquals(2, device.texturesMade);
    }
}
