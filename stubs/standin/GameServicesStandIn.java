// Stand-in for the game services (sign-in, achievements, leaderboard); records what it is asked.
package standin;

import java.util.ArrayList;
import java.util.List;

import co.bradevo.hiddenrpg.MainActivity;

/**
 * Stand-in for the game services: sign-in succeeds, and it records the achievements unlocked,
 * the scores submitted and the screens asked for.
 */
public class GameServicesStandIn implements MainActivity.GameServices {
    public int signIns = 0;
    public final List<String> unlocked = new ArrayList<>();
    public final List<Integer> scores = new ArrayList<>();
    public final List<String> screens = new ArrayList<>();

    @Override
    public boolean signIn() {
        signIns++;
        return true;
    }

    @Override
    public void unlock(String achievementId) {
        unlocked.add(achievementId);
    }

    @Override
    public void submitScore(int level) {
        scores.add(level);
    }

    @Override
    public void show(String screen) {
        screens.add(screen);
    }
}
