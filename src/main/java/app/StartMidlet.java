/*
 * Entry point of the application. The constructor creates the menu and game canvases, the option
 * store and DisplayConfig, sets DisplayConfig up, shows the game canvas and copies saved progress
 * and toggles into the menu. startApp does nothing, so all setup happens once at construction.
 * destroyApp writes the menu's values back through saveOptions before calling notifyDestroyed.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DisplayConfig;

public class StartMidlet extends MIDlet {


    public Display display;
    public GameMenuCanvas menu;
    private GameCanvas canvas;
    private DisplayConfig config;
    private AppOptionStore settings;


    /**
     * Constructor
     */
    public StartMidlet() {
        super();
        this.display = Display.getDisplay(this);
        this.menu = new GameMenuCanvas(this);
        this.settings = new AppOptionStore();
        this.canvas = new GameCanvas(this, menu);
        this.config = new DisplayConfig(this, this.menu);

        // DisplayConfig is configured only after the canvases exist, because the config object was
        // built with this and menu.
        DisplayConfig.init(240, 320, 2, 320);
        DisplayConfig.setBackgroundColor(0x6B93F0);
        DisplayConfig.setBorderColor(0x3258B0);
        DisplayConfig.setTextColor(0x0716F0);
        DisplayConfig.setFullScreen(false);
        
        // When DisplayConfig is enabled it shows the canvas itself; otherwise the canvas goes
        // straight to the Display.
        if (DisplayConfig.isEnabled()) {
            DisplayConfig.show(canvas);
        } else {
            display.setCurrent(canvas);
        }

          //Restore saved options
        menu.maxLevelOpen = settings.maxLevelOpen;

        menu.level1Best = settings.level1Best;
        menu.level2Best = settings.level2Best;
        menu.level3Best = settings.level3Best;
        menu.level4Best = settings.level4Best;
        menu.level5Best = settings.level5Best;

        // Toggles are stored as ints: only 1 turns a feature on, and any other value turns it off.
        if (settings.sound == 1) {menu.soundOn = true;}else{menu.soundOn = false;}
        if (settings.vibration == 1) {menu.vibrationOn = true;}else{menu.vibrationOn = false;}

    }

    protected void startApp() {
        //Do nothing
    }

    protected void pauseApp() {
    }

    public final void stopEngine() {
        DisplayConfig.stop();
    }

    /**
     * Static, so it can be called without the MIDlet instance, unlike stopEngine.
     */
    public static void resumeEngine() {
        DisplayConfig.start();
    }

    /**
     * destroy the MIDLet
     */
    public void destroyApp(boolean unconditional) {
        int sound, vibration;

        // Converted back to the 1 or 0 form the constructor reads.
        if (menu.soundOn) {sound = 1;}else{sound = 0;}
        if (menu.vibrationOn) {vibration = 1;}else{vibration = 0;}
        // Arguments go in this order: highest open level, sound, vibration, then the five level
        // bests.
        if (settings != null)
            settings.saveOptions(
                menu.maxLevelOpen,
                sound, vibration,
                menu.level1Best,
                menu.level2Best,
                menu.level3Best,
                menu.level4Best,
                menu.level5Best
            );

        try {
            notifyDestroyed();

        } catch (Exception ex) {
            System.out.println("Exception in exit app");
        }
    }
}
