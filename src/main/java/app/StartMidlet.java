package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DisplayConfig;

/**
 * Entry point. The constructor does all setup, so startApp has nothing left to do.
 */
public class StartMidlet extends MIDlet {


    public Display display;
    public GameMenuCanvas state;
    private GameCanvas canvas;
    private DisplayConfig config;
    private AppOptionStore settings;


    /**
     * Constructor
     */
    public StartMidlet() {
        super();
        this.display = Display.getDisplay(this);
        this.state = new GameMenuCanvas(this);
        this.settings = new AppOptionStore();
        this.canvas = new GameCanvas(this, state);
        this.config = new DisplayConfig(this, this.state);

        // DisplayConfig is configured only after the canvases exist, because the config object was
        // built with this and state.
        DisplayConfig.init(240, 320, 2, 320);
        DisplayConfig.setBackgroundColor(0x6B93F0);
        DisplayConfig.setBorderColor(0x3258B0);
        DisplayConfig.setTextColor(0x0716F0);
        DisplayConfig.setFullScreen(false);
        
        // The canvas is shown either through DisplayConfig or directly on the Display, never both.
        if (DisplayConfig.isEnabled()) {
            DisplayConfig.show(canvas);
        } else {
            display.setCurrent(canvas);
        }

          //Restore saved options
        state.maxLevelOpen = settings.option1;

        state.level1Best = settings.option4;
        state.level2Best = settings.option5;
        state.level3Best = settings.option6;
        state.level4Best = settings.option7;
        state.level5Best = settings.option8;

        // Sound and vibration are stored as ints, and only 1 means on. destroyApp writes them back
        // in the same 1/0 form.
        if (settings.option2 == 1) {state.soundOn = true;}else{state.soundOn = false;}
        if (settings.option3 == 1) {state.vibrationOn = true;}else{state.vibrationOn = false;}

    }

    protected void startApp() {
        //Do nothing
    }

    protected void pauseApp() {
    }

    public final void stopEngine() {
        DisplayConfig.stop();
    }

    public static void resumeEngine() {
        DisplayConfig.start();
    }

    /**
     * destroy the MIDLet
     */
    public void destroyApp(boolean parm1) {
        int i1, i2;

        // This is the reverse of the restore in the constructor: true becomes 1 and false becomes
        // 0.
        if (state.soundOn) {i1 = 1;}else{i1 = 0;}
        if (state.vibrationOn) {i2 = 1;}else{i2 = 0;}
        if (settings != null)
            settings.saveOptions(
                state.maxLevelOpen,
                i1, i2,
                state.level1Best,
                state.level2Best,
                state.level3Best,
                state.level4Best,
                state.level5Best
            );

        // Options are saved before notifyDestroyed, so they are written even if that call throws.
        try {
            notifyDestroyed();

        } catch (Exception ex) {
            System.out.println("Exception in exit app");
        }
    }
}
