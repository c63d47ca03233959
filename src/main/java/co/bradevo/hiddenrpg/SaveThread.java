/*
 * A one-shot thread: start() runs saveAll once on it, so the caller is not held up while the state
 * is written.
 */
package co.bradevo.hiddenrpg;

/**
 * Saves the player's state (GlobalValues.saveAll) off the caller's thread.
 */
public class SaveThread extends Thread {
    private final GlobalValues globals;

    public SaveThread(GlobalValues globals) {
        this.globals = globals;
    }

    @Override
    public void run() {
        globals.saveAll();
    }
}
