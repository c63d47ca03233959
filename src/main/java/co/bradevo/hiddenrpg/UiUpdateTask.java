package co.bradevo.hiddenrpg;

/**
 * Run on the UI thread when the gamble misses: offers the player hearts instead.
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
