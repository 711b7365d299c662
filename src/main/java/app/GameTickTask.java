package app;

import java.util.TimerTask;

/**
 * Timer callback that forwards each tick to the canvas.
 */
final class GameTickTask extends TimerTask {

    private GameMenuCanvas mLevelMenuScreen;

    GameTickTask(GameMenuCanvas canvas) {
        mLevelMenuScreen = canvas;
    }

    public final void run() {
        mLevelMenuScreen.onTick();
    }
}
