/*
 * Loads every image the game uses at construction, into public final fields that other classes
 * read directly, as Cursor does with the character images and SpriteActor with base. Field
 * initialisers and the instance initialiser blocks run in the order they appear, so resources load
 * top to bottom and one construction does all the I/O. Each load goes through loadImage, which
 * turns a failed load into null rather than an exception. Construction therefore completes, and a
 * missing file shows up only where its field is later used.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageBank {

    // ── Menu / UI ─────────────────────────────────────────────────────────────
    public final Image background            = loadImage("/BG.jpg");
    /**
     * Menu buttons come in pairs of a normal and a selected image, matching the two images
     * MenuList.addItem takes for each item.
     */
    public final Image button2Background     = loadImage("/MainMenu/Button2-BG.png");
    public final Image optionButtonBackground= loadImage("/Button-BG_option.png");
    public final Image buttonBackground      = loadImage("/button-bg.png");
    public final Image playButton            = loadImage("/MainMenu/play.png");
    public final Image optionButton          = loadImage("/MainMenu/option.png");
    public final Image freeAppsButton        = loadImage("/MainMenu/Free-Apps_US.png");
    public final Image removeAdsButton       = loadImage("/MainMenu/Remove-Ads1_un.png");
    public final Image aboutButton           = loadImage("/MainMenu/About.png");
    public final Image helpButton            = loadImage("/MainMenu/Help_un.png");
    public final Image exitButton            = loadImage("/MainMenu/Exit.png");
    public final Image resetGameButton       = loadImage("/MainMenu/Reset-Game_US.png");
    /**
     * Selected counterparts of the buttons above, in the same order.
     */
    public final Image playButtonSelected    = loadImage("/MainMenu/play_s.png");
    public final Image optionButtonSelected  = loadImage("/MainMenu/option_s.png");
    public final Image freeAppsButtonSelected= loadImage("/MainMenu/Free-Apps_S.png");
    public final Image removeAdsButtonSelected=loadImage("/MainMenu/Remove-Ads1_se.png");
    public final Image aboutButtonSelected   = loadImage("/MainMenu/About_s.png");
    public final Image helpButtonSelected    = loadImage("/MainMenu/Help_se.png");
    public final Image exitButtonSelected    = loadImage("/MainMenu/Exit_s.png");
    public final Image resetGameButtonSelected=loadImage("/MainMenu/Reset-Game_S.png");
    /**
     * Sound and vibration have separate on and off images for the HUD icons and for the menu, and
     * the menu versions again come in selected and unselected pairs, so a toggle can be redrawn by
     * swapping both images with MenuList.setImages.
     */
    public final Image sfxOnIcon             = loadImage("/sfx-on.png");
    public final Image sfxOffIcon            = loadImage("/sfx-off.png");
    public final Image sfxOffMenuSelected    = loadImage("/MainMenu/sfx_off_s.png");
    public final Image sfxOffMenu            = loadImage("/MainMenu/sfx_off.png");
    public final Image vibOffMenuSelected    = loadImage("/MainMenu/vib_off_s.png");
    public final Image vibOffMenu            = loadImage("/MainMenu/vib_off.png");
    public final Image sfxOnMenuSelected     = loadImage("/MainMenu/sfx-on_s.png");
    public final Image sfxOnMenu             = loadImage("/MainMenu/sfx-on_uns.png");
    public final Image vibOnMenuSelected     = loadImage("/MainMenu/vib-on_s.png");
    public final Image vibOnMenu             = loadImage("/MainMenu/vib-on.png");
    public final Image helpScreen            = loadImage("/Help.png");

    // ── Game HUD ──────────────────────────────────────────────────────────────
    public final Image vibOnIcon             = loadImage("/vib-on.png");
    public final Image vibOffIcon            = loadImage("/vib-off.png");
    public final Image selection             = loadImage("/selection.png");
    public final Image menuIcon              = loadImage("/menu.png");
    public final Image restart               = loadImage("/Restart.png");
    public final Image resume                = loadImage("/Resume.png");
    /**
     * Field and file names differ here and for scoreIcon below, so search by path when replacing
     * artwork.
     */
    public final Image sec                   = loadImage("/Sec.png");
    public final Image next                  = loadImage("/next.png");

    // ── Level selection ───────────────────────────────────────────────────────
    public final Image bookLevel             = loadImage("/level/Book.png");
    public final Image tikiLevel             = loadImage("/level/Tiki.png");
    public final Image monaLisaLevel         = loadImage("/level/Mona_Lisa.png");
    public final Image skipLevel             = loadImage("/level/Skip_Level.png");
    public final Image maskLevel             = loadImage("/level/Mask.png");
    public final Image levelSelect           = loadImage("/level/Level_Select.png");
    public final Image greenBox              = loadImage("/level/Green_Box.png");
    public final Image blueBox               = loadImage("/level/Blue_Box.png");
    public final Image backSelect            = loadImage("/level/Back-select.png");
    public final Image back                  = loadImage("/level/Back.png");

    // ── Character ─────────────────────────────────────────────────────────────
    public final Image characterNormal       = loadImage("/Character/Normal.png");
    /**
     * Cursor switches among these five: Normal at rest and when moving up, Collecting when moving
     * down, Moving_Left and Moving_Right sideways, and Destroy through setDestroyImage.
     */
    public final Image characterCollecting   = loadImage("/Character/Collecting.png");
    public final Image characterDestroy      = loadImage("/Character/Destroy.png");
    public final Image characterLeft         = loadImage("/Character/Moving_Left.png");
    public final Image characterRight        = loadImage("/Character/Moving_Right.png");

    // ── Tutorial ──────────────────────────────────────────────────────────────
    public final Image tutorialTiltRight     = loadImage("/tutorial/tilt_right.png");
    public final Image tutorialTouchDown     = loadImage("/tutorial/touch_down.png");
    public final Image tutorialTiltLeft      = loadImage("/tutorial/tilt_left.png");
    public final Image tutorialTouchUp       = loadImage("/tutorial/touch_up.png");
    public final Image tutorialClear         = loadImage("/tutorial/clear.png");
    public final Image tutorialPerfect       = loadImage("/tutorial/perfact.png");

    // loaded but not kept
    {
        // A discarded load still reads and decodes the resource, and a missing one still prints
        // the loading message.
        loadImage("/tutorial/skip_se.png");
        loadImage("/tutorial/skip_un.png");
    }

    // ── Game objects ──────────────────────────────────────────────────────────
    public final Image gameBackground        = loadImage("/Background.png");
    public final Image bottomBar             = loadImage("/bottom.png");
    public final Image stand                 = loadImage("/stand.png");
    public final Image diamond               = loadImage("/Diamond.png");
    public final Image vault                 = loadImage("/Vault.png");
    public final Image fixedBall             = loadImage("/Fixed_Ball.png");
    /**
     * SpriteActor draws this under the icon of kind 10 actors, anchored at its bottom centre.
     */
    public final Image base                  = loadImage("/base.png");
    public final Image alarmOn               = loadImage("/Alarm_On.png");
    public final Image alarmOff              = loadImage("/Alarm_Off.png");
    public final Image blueBorderUp          = loadImage("/other/Border_Blue_UP.png");

    {
        loadImage("/other/Border_DOWN.png");
    }

    /**
     * Whether an image here is split into three frames is decided by SpriteActor from the actor
     * kind, not here.
     */
    public final Image electricSprite        = loadImage("/other/Electric_Sprite.png");
    public final Image blueRays              = loadImage("/other/Blue_Moving_Rays.png");
    public final Image orangeLaser           = loadImage("/other/Orange_Laser_Light.png");
    public final Image redLaser              = loadImage("/other/Red_Laser_Light.png");
    public final Image redLaserTimer         = loadImage("/other/Red_Laser_Light_Timer.png");
    public final Image orangeLaserTimer      = loadImage("/other/Orange_Laser_Light_Timer.png");
    public final Image redBall               = loadImage("/other/Ball_Red.png");
    public final Image orangeBall            = loadImage("/other/Ball_orange.png");
    public final Image scoreIcon             = loadImage("/Timer.png");
    public final Image pauseButton           = loadImage("/Pause_Button.png");

    {
        loadImage("/tutorial/se.png");
        loadImage("/tutorial/un.png");
    }

    public final Image lockedSelect          = loadImage("/Locked-select.png");
    public final Image locked                = loadImage("/Locked.png");

    /**
     * Loads an image resource by path.
     */
    private static Image loadImage(String path) {
        // The leading slash makes each path absolute from the root of the application's resources.
        try {
            // createImage throws IOException when the resource cannot be found, read or decoded;
            // only that exception is caught.
            return Image.createImage(path);
        } catch (IOException e) {
            System.out.println("Exception in Image loading");
            // Returning null keeps construction going; a later use such as new Sprite on it or
            // getWidth then fails with NullPointerException at that point instead.
            return null;
        }
    }
}
