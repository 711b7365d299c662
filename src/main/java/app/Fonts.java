package app;

import javax.microedition.lcdui.Font;

public final class Fonts
{
  /**
   * Font.getFont(face, style, size): face 32 is MONOSPACE, style 1 is BOLD, and size 0/8/16 is
   * MEDIUM/SMALL/LARGE.
   */
  public static Font systemSmallFont = Font.getFont(0, 0, 8);
  public static Font monoSmallFont;
  public static Font monoMediumFont;
  public static Font monoLargeBoldFont;
  public static String resetLevelsPrompt;
  public static String okLabel;
  public static String backLabel;

  static
  {
    // These calls discard their result. The local array below is never used.
    Font.getFont(0, 0, 0);
    monoSmallFont = Font.getFont(32, 0, 8);
    Font.getFont(32, 1, 8);
    monoMediumFont = Font.getFont(32, 0, 0);
    monoLargeBoldFont = Font.getFont(32, 1, 16);
    String[] difficultyOptions = { "Local", "Global", "Both" };
    resetLevelsPrompt = "Do you want to reset levels?";
    okLabel = "Ok";
    backLabel = "Back";
  }
}
