/*
 * Timer task that calls onTick on its GameMenuCanvas each time the timer fires.
 */
package app;

import java.util.TimerTask;

final class GameTickTask extends TimerTask {

    private GameMenuCanvas menu;

    GameTickTask(GameMenuCanvas canvas) {
        menu = canvas;
    }

    public final void run() {
        menu.onTick();
    }
}
