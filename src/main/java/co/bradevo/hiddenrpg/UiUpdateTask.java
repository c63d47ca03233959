/*
 * Carries only the scene. When run, it casts scene.context to MainActivity, so it works only with
 * a scene whose context is that activity.
 */
package co.bradevo.hiddenrpg;

/**
 * Run on the UI thread when the gamble misses: grants the heart packs that were paid for and not
 * yet granted (MainActivity.showHeartOffer).
 */
public class UiUpdateTask implements Runnable {
    private final GameScene scene;

    public UiUpdateTask(GameScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        ((MainActivity) scene.context).showHeartOffer();
    }
}
