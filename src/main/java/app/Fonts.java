/*
 * Builds shared fonts and dialog text once, when the class is first loaded, for other classes to
 * read as static fields; MovingHazard draws its countdown with monoMediumFont.
 */
package app;

import javax.microedition.lcdui.Font;

public final class Fonts
{
  /**
   * Set by its own initializer, which runs before the static block.
   */
  public static Font systemSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  public static Font monoSmallFont;
  public static Font monoMediumFont;
  public static Font monoLargeBoldFont;
  /**
   * Prompt and button labels, assigned in the static block below.
   */
  public static String resetLevelsPrompt;
  public static String okLabel;
  public static String backLabel;

  static
  {
    // These calls discard their result.
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    monoSmallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    monoMediumFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    monoLargeBoldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    resetLevelsPrompt = "Do you want to reset levels?";
    okLabel = "Ok";
    backLabel = "Back";
  }
}
