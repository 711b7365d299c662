/*
 * Loads three WAV sounds from the application's resources into MMAPI players at construction and
 * plays each once on request. Players are realized and prefetched up front, so start need not do
 * that work later. The play methods ignore their int argument and do nothing while that sound is
 * still playing or if its player was never made.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundPlayer
{
  private Player sirenPlayer;
  private Player laserPlayer;
  private Player itemPlayer;
  public static int SIREN = 1;

  public static int LASER = 2;

  public static int ITEM = 3;

  public SoundPlayer()
  {
    // One try covers every step, so an exception skips the rest. Players not yet created stay
    // null, and ones already created may be left unprepared.
    try
    {
      this.sirenPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/Siren.wav"), "audio/x-wav");

      this.laserPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/laser red light deactivate.wav"), "audio/x-wav");

      this.itemPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/item collect.wav"), "audio/x-wav");

      if (this.sirenPlayer != null) {
        this.sirenPlayer.setLoopCount(1);
        this.sirenPlayer.realize();
        this.sirenPlayer.prefetch();
      }

      if (this.laserPlayer != null) {
        this.laserPlayer.setLoopCount(1);
        this.laserPlayer.realize();
        this.laserPlayer.prefetch();
      }

      if (this.itemPlayer != null) {
        this.itemPlayer.setLoopCount(1);
        this.itemPlayer.realize();
        this.itemPlayer.prefetch();
      }
    }
    catch (Exception localException)
    {
      System.out.println("MediaException in load sound on emulator==>" + localException);
    }
  }

  // Skips when already playing.
  public final void playSiren(int paramInt)
  {
    if (this.sirenPlayer != null)
      try {
        if (this.sirenPlayer.getState() == Player.STARTED) {
          return;
        }
        // MMAPI forbids setLoopCount on a started player, so the STARTED check above must come
        // first.
        this.sirenPlayer.setLoopCount(1);
        this.sirenPlayer.start();
      }
      catch (Exception localException)
      {
        System.out.println("play ex ==> " + localException);
      }
  }

  /**
   * Same guard as playSiren, and a start that throws is only printed.
   */
  public final void playLaser(int paramInt)
  {
    if (this.laserPlayer != null)
      try {
        if (this.laserPlayer.getState() == Player.STARTED) {
          return;
        }
        this.laserPlayer.setLoopCount(1);
        this.laserPlayer.start();
      }
      catch (Exception localException)
      {
        System.out.println("play ex ==> " + localException);
      }
  }

  public final void playItem(int paramInt)
  {
    if (this.itemPlayer != null)
      try {
        if (this.itemPlayer.getState() == Player.STARTED) {
          return;
        }
        this.itemPlayer.setLoopCount(1);
        this.itemPlayer.start();
      }
      catch (Exception localException)
      {
        System.out.println("play ex ==> " + localException);
      }
  }
}
