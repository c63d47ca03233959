/*
 * MainActivity wires the renderer and scene together and then works as a bridge between threads.
 * Touches, Back and purchases are queued onto the GL thread with queueEvent, where the scene
 * lives. Game-service requests come back to the UI thread as Messages on handler. Billing and
 * gameServices are public fields set from outside; while they are null, purchases and service
 * calls do nothing. The player's state is saved on every pause.
 */
package co.bradevo.hiddenrpg;

import android.app.Activity;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Locale;

import app.sprite.Screen;

/**
 * The start: a full-screen GLSurfaceView whose renderer (Screen) hands each frame to the scene.
 * Touches and the Back key go to the scene on the GL thread. Heart packs go through billing and
 * sign-in, achievements and the leaderboard through the game services; the device supplies both.
 */
public class MainActivity extends Activity {
    /** The store that sells heart packs. */
    public interface Billing {
        /** Starts the purchase of a heart pack; true once it is paid. */
        boolean buy(String sku);

        /** The heart packs paid for and not yet granted. */
        String[] unconsumed();

        /** Tells the store that a paid pack was granted, so it is not granted again. */
        void consume(String sku);
    }

    /** Sign-in, achievements and the leaderboard. */
    public interface GameServices {
        boolean signIn();

        void unlock(String achievementId);

        void submitScore(int level);

        /** Shows "achievements" or "leaderboard". */
        void show(String screen);
    }

    public Billing billing;
    public GameServices gameServices;
    GlobalValues globals;
    GLSurfaceView view;
    Screen renderer;
    GameScene scene;

    /** 0 sign in, 100 the leaderboard, 110 a level-up's score, 200 achievements. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (gameServices == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Sign-in is tried until it succeeds once. After that, globals.loaded stops
                    // further attempts.
                    if (!globals.loaded && gameServices.signIn()) {
                        globals.loaded = true;
                    }
                    break;
                case 100:
                    gameServices.show("leaderboard");
                    break;
                case 110:
                    gameServices.submitScore(globals.level);
                    break;
                case 200:
                    gameServices.show("achievements");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globals = GlobalValues.getInstance();
        // The saved language, applied as handleLanguageButtons applies a new choice.
        Configuration config = new Configuration();
        config.locale = new Locale(globals.language);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        renderer = new Screen();
        // Scene and renderer refer to each other. renderer.scene must be set before setRenderer
        // starts the GL thread, or early callbacks would skip the scene.
        scene = new GameScene(this, renderer);
        renderer.scene = scene;
        view = new GLSurfaceView(this);
        // The sheets are loaded once, so their textures must outlive a pause.
        view.setPreserveEGLContextOnPause(true);
        view.setRenderer(renderer);
        setContentView(view);
    }

    /** Hands a touch at (x, y) of the 480x800 logical screen to the scene. */
    void touch(int action, float x, float y) {
        // The scene reads the touch point from offsetX and offsetY, so they must be written before
        // drawStage.
        scene.offsetX = x;
        scene.offsetY = y;
        renderer.dragging = action == MotionEvent.ACTION_MOVE;
        // drawStage gets true for every action except ACTION_UP, so only a lift counts as a
        // release; a cancel counts as a press.
        scene.drawStage(action != MotionEvent.ACTION_UP);
    }

    void back() {
        // eventCode is set to the current state so that handleBackEvent acts on the screen being
        // shown.
        scene.eventCode = scene.state;
        scene.handleBackEvent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // View pixels are converted to the 480x800 logical screen. On a 1080x1920 view, a touch at
        // (540, 960) becomes (240, 400).
        final float x = event.getX() * renderer.screenWidth / view.getWidth();
        final float y = event.getY() * renderer.screenHeight / view.getHeight();
        // The values are copied into finals before queueing because the MotionEvent may be reused
        // once this method returns. The scene then handles them on the GL thread.
        view.queueEvent(() -> touch(action, x, y));
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here and handled by the scene, so the key itself never
            // finishes the activity.
            view.queueEvent(this::back);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void unlockAchievement(String achievementId, int index) {
        if (gameServices != null) {
            gameServices.unlock(achievementId);
        }
    }

    /** Buys a heart pack; only a paid one reaches the scene. */
    public void purchase(final String sku) {
        // The hearts are given only when buy returns true, and they are given on the GL thread.
        if (billing != null && billing.buy(sku)) {
            view.queueEvent(() -> grant(sku));
        }
    }

    /** Gives the hearts of a paid pack, then tells the store that the pack is used. */
    void grant(String sku) {
        scene.handleHeartButton(sku);
        // consume comes after the hearts are given, so a pack is never marked used before the
        // player has it. A pack not yet consumed stays in unconsumed for showHeartOffer.
        billing.consume(sku);
    }

    /** Grants the heart packs that were paid for but not yet granted. */
    public void showHeartOffer() {
        if (billing == null) {
            return;
        }
        // Each pending pack is queued on its own. grant consumes it, so the store stops listing it
        // afterwards.
        for (final String sku : billing.unconsumed()) {
            view.queueEvent(() -> grant(sku));
        }
    }

    /** Saves the player's state. */
    public void finishGame() {
        globals.saveAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.onPause();
        // Saving on every pause matters because the process can be killed later without onDestroy.
        finishGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
    }

    /** The scene's sounds end with the activity; a new activity makes a new scene. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scene's SoundPool is freed here, so no sound can play after destroy.
        scene.soundPool.release();
    }
}
