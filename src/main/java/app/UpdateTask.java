/*
 * Timer task that calls the given GameCanvas's update on every run.
 */
package app;

import java.util.TimerTask;

final class UpdateTask extends TimerTask
{
  private GameCanvas game;

  public UpdateTask(GameCanvas paramGameCanvas)
  {
    this.game = paramGameCanvas;
  }

  public final void run() {
    this.game.update();
  }
}
