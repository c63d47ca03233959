// Stand-in for the phone: runs MainActivity under Robolectric, plays the GL thread, taps and Back.
package co.bradevo.hiddenrpg;

import android.view.MotionEvent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.BillingStandIn;
import standin.GLStandIn;
import standin.GameServicesStandIn;

/**
 * Stand-in for the phone: starts MainActivity under Robolectric, plays the GL thread with the
 * GL10 stand-in, and plays the steps given in -Dtaps: "x,y" taps a point of the 480x800 screen,
 * "cardN" taps card N of the area, "back" presses Back, "wait" lets a second of frames pass. After each it prints what the scene
 * shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
    public final GLStandIn gpu = new GLStandIn();
    public final BillingStandIn billing = new BillingStandIn();
    public final GameServicesStandIn gameServices = new GameServicesStandIn();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /** Starts the app and shows its first frames. */
    public Device start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.billing = billing;
        activity.gameServices = gameServices;
        // Passes a null EGLConfig, unlike GLSurfaceView, which passes its chosen config; the
        // surface is also fixed at 480x800.
        activity.renderer.onSurfaceCreated(gpu.gl, null);
        activity.renderer.onSurfaceChanged(gpu.gl, 480, 800);
        frames(90);
        return this;
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            runQueuedEvents();
            activity.renderer.onDrawFrame(gpu.gl);
            ShadowLooper.idleMainLooper();
        }
        runQueuedEvents();
        joinSaves();
    }

    /**
     * GLSurfaceView runs queued events (a purchase's grant) on its own thread: waits until those
     * queued so far have run, so that they fall between frames as on the phone's GL thread.
     */
    private void runQueuedEvents() {
        CountDownLatch done = new CountDownLatch(1);
        activity.view.queueEvent(done::countDown);
        try {
            done.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits for the saves that the game started on their own threads. */
    private static void joinSaves() {
        Thread[] threads = new Thread[Thread.activeCount() + 8];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            try {
                if (threads[i] instanceof SaveThread) threads[i].join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void tap(float x, float y) {
        activity.touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        activity.touch(MotionEvent.ACTION_UP, x, y);
        frames(30);
    }

    public void back() {
        activity.back();
        frames(30);
    }

    public String shows() {
        GameScene s = activity.scene;
        GlobalValues g = activity.globals;
        return "state " + s.state + " | message \"" + s.message + "\" | bubble \"" + s.hint + "\" | level " + g.level + " hp " + g.hpNow + "/"
                + g.hpMax + " ap " + g.apNow + "/" + g.apMax + " xp " + g.xpNow + "/" + g.xpMax + " gold " + g.gold
                + " hearts " + g.heart + " | quads drawn " + gpu.quadsDrawn;
    }

    @Test
    public void play() {
        start();
        System.out.println("start: " + shows());
        for (String step : System.getProperty("taps", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            if (step.equals("back")) {
                back();
            } else if (step.startsWith("card")) {
                app.sprite.Button card = activity.scene.actors.get(Integer.parseInt(step.substring(4)));
                tap(card.x, card.y);
            } else if (step.equals("wait")) {
                frames(60);
            } else {
                String[] xy = step.split(",");
                tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            System.out.println(step + ": " + shows());
        }
    }
}
