/*
 * Holds fixed level layouts as grids of tile numbers, plus the starting setup of each level's
 * moving hazards, as public static arrays. Every tile row has five columns. Levels 1 and 2 and the
 * tutorial have eight rows, and levels 3 to 5 have sixteen.
 */
package app;

public final class LevelData
{
  /**
   * MovingHazard uses this as the x of right-anchored icons, so a left-anchored icon draws at 0
   * and a right one at 240.
   */
  public static int screenWidth = 240;

  public static int[][] level1Tiles = { { 1, 0, 0, 0, 2 }, { 6, 4, 0, 4, 7 }, { 6, 0, 0, 0, 2 }, { 1, 0, 4, 4, 7 }, { 6, 4, 4, 0, 2 }, { 1, 0, 0, 1, 2 }, { 1, 0, 0, 0, 2 }, { 9, 8, 10, 9, 8 } };

  public static int[][] level2Tiles = { { 1, 0, 0, 0, 2 }, { 6, 0, 4, 4, 7 }, { 6, 0, 0, 0, 2 }, { 1, 8, 0, 0, 2 }, { 9, 3, 0, 0, 2 }, { 1, 0, 0, 0, 2 }, { 1, 0, 0, 0, 2 }, { 9, 8, 10, 9, 8 } };

  public static int[][] level3Tiles = { { 1, 0, 0, 0, 2 }, { 1, 0, 12, 2, 8 }, { 13, 0, 0, 0, 2 }, { 1, 0, 12, 0, 2 }, { 1, 0, 0, 0, 14 }, { 17, 0, 0, 0, 2 }, { 6, 0, 4, 4, 7 }, { 1, 0, 6, 20, 2 }, { 1, 0, 0, 8, 2 }, { 9, 3, 8, 0, 2 }, { 1, 8, 0, 1, 2 }, { 1, 2, 0, 0, 2 }, { 1, 0, 3, 3, 8 }, { 1, 0, 0, 0, 2 }, { 1, 11, 0, 11, 2 }, { 9, 8, 10, 9, 8 } };

  public static int[][] level4Tiles = { { 6, 0, 0, 0, 2 }, { 5, 0, 0, 0, 7 }, { 1, 8, 7, 0, 5 }, { 18, 2, 2, 0, 8 }, { 9, 7, 0, 7, 2 }, { 1, 0, 0, 6, 2 }, { 1, 0, 4, 7, 2 }, { 5, 4, 4, 4, 2 }, { 6, 4, 4, 2, 2 }, { 1, 4, 2, 2, 2 }, { 1, 19, 4, 0, 2 }, { 6, 0, 2, 0, 2 }, { 6, 1, 2, 0, 2 }, { 1, 0, 2, 0, 2 }, { 1, 0, 0, 0, 2 }, { 9, 8, 10, 9, 8 } };

  public static int[][] level5Tiles = { { 1, 0, 0, 0, 2 }, { 1, 0, 61, 0, 2 }, { 1, 63, 0, 64, 2 }, { 1, 0, 62, 0, 2 }, { 6, 4, 0, 4, 7 }, { 6, 0, 0, 0, 7 }, { 1, 7, 3, 6, 2 }, { 6, 2, 0, 1, 7 }, { 1, 7, 0, 6, 2 }, { 1, 0, 0, 0, 2 }, { 9, 1, 61, 2, 8 }, { 9, 63, 0, 64, 8 }, { 1, 0, 61, 0, 2 }, { 1, 0, 0, 0, 2 }, { 1, 0, 0, 0, 2 }, { 9, 8, 10, 9, 8 } };

  public static int[][] tutorialTiles = { { 1, 0, 0, 0, 2 }, { 6, 0, 0, 0, 7 }, { 31, 3, 0, 3, 32 }, { 1, 9, 0, 8, 2 }, { 1, 6, 10, 7, 2 }, { 33, 0, 3, 0, 34 }, { 9, 3, 3, 3, 8 }, { 9, 8, 4, 9, 8 } };

  /**
   * The hazard kinds of the red and the orange laser.
   */
  public static int redLaserKind = 2;

  public static int orangeLaserKind = 3;

  /**
   * Each row matches the MovingHazard constructor order: kind, anchoredLeft (0 means true),
   * tileCount, x, y, minY, maxY, count.
   */
  public static int[][] level2Hazards = { { 1, 1, 4, 1, 120, 120, 300, 0 }, { 1, 1, 2, 140, 300, 120, 300, 0 } };

  /**
   * Kind 2 and 3 rows set minY and maxY to 0, since only kind 1 bounces. Their last value is the
   * countdown, for example 20, which MovingHazard lowers once every 101 paints after hideTiles.
   */
  public static int[][] level3Hazards = { { 1, 1, 2, 140, 40, 40, 400, 0 }, { 2, 0, 5, 20, 521, 0, 0, 20 } };

  public static int[][] level4Hazards = { { 2, 0, 5, 20, 260, 0, 0, 40 }, { 3, 1, 5, 20, 500, 0, 0, 20 } };

  public static int[][] level5Hazards = { { 1, 1, 1, 20, 80, 80, 200, 0 }, { 1, 1, 1, 180, 200, 80, 200, 0 }, { 1, 1, 1, 20, 440, 440, 600, 0 }, { 1, 1, 1, 180, 600, 440, 600, 0 } };

}
