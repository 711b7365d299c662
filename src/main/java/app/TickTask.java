package app;

import java.util.TimerTask;

/**
 * Timer task that advances the owning engine by one tick.
 */
final class TickTask extends TimerTask {
    private GameEngine owner;

    TickTask(GameEngine owner) {
        this.owner = owner;
    }

    /**
     * Each timer firing advances the engine by exactly one tick.
     */
    public final void run() {
        GameEngine.tick(owner);
    }
}
