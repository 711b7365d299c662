/*
 * Draws and drives a game menu, worked by touch and keys, with three screens chosen by state: a
 * main button row, an options panel drawn over it, and a level grid. Pointer and key handlers
 * update the selection of a MenuItemList or MenuList and request a repaint. The label recorded
 * while painting is then turned into a command by handleMainCommand or handleLevelCommand, which
 * switch state, toggle settings or show the GameEngine. DisplayConfig banners share focus with the
 * menus, a top banner above the first item and a bottom banner below the last. Level progress
 * lives in maxLevelOpen and the per-level best times, which refreshLevelButtons pushes to the
 * level grid. buildMenus must run before the main or options screen is first painted.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.DisplayConfig;

public final class GameMenuCanvas extends Canvas implements CommandListener {

    //game states
    public int state = 0;
    /**
     * Values of state. OPTIONS_SCREEN draws the options panel on top of the main screen, so the
     * two share their paint and touch handling.
     */
    private static final int MAIN_SCREEN = 0;
    private static final int OPTIONS_SCREEN = 1;
    private static final int LEVEL_SCREEN = 2;
    private StartMidlet midlet;
    private ImageBank assets;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set by buildMenus only when the matching option item is added, so handleMainCommand ignores
     * a "freeapp" or "removeadv" label that has no button.
     */
    private boolean freeAppEnabled = false;
    private boolean removeAdsEnabled = false;
    protected boolean soundOn = true;
    protected boolean vibrationOn = true;
    protected MenuItemList mainMenu;
    private MenuItemList optionMenu;
    private MenuList levelMenu;
    private GameEngine levelScreen;
    private SoundPlayer soundPlayer;
    /**
     * Centre height of the main buttons and of the strip behind them, 50 pixels above the bottom
     * edge. menuTopY is a quarter of the height, where the first option item sits.
     */
    private int menuBottomY;
    private int menuTopY;
    private int topY;
    private int counter = 0;
    /**
     * Bottom edge of the bottom banner area, written on every paint and read by pointerPressed, so
     * a touch is tested against the layout last drawn. It is the full height on the main screens
     * and 40 less on the level screen.
     */
    private int bottomY;
    /**
     * Highest unlocked level. Levels 1 up to this value can be started, and a confirmed reset puts
     * it back to 1.
     */
    protected int maxLevelOpen = 1;
    /**
     * Best time in seconds for each level, where 0 means no recorded time yet. recordLevelScore
     * keeps the lowest.
     */
    protected int level1Best = 0;
    protected int level2Best = 0;
    protected int level3Best = 0;
    protected int level4Best = 0;
    protected int level5Best = 0;
    /**
     * Created afresh each time the reset dialog opens and cleared when it closes. commandAction
     * compares against these command objects to tell OK from back.
     */
    private Alert noteAlert;
    private Command restartCommand;
    private Command cancelCommand;
    /**
     * Runs only while the canvas is shown and DisplayConfig is enabled. adTicks counts its
     * one-second ticks.
     */
    private Timer timer;
    private int adTicks = 0;

    public GameMenuCanvas(StartMidlet gameMIDlet) {
        setFullScreenMode(true);
        midlet = gameMIDlet;
        state = MAIN_SCREEN;
        assets = new ImageBank();
        // The main and option lists are only created here. Their items come from buildMenus, which
        // must run before they are painted or navigated.
        mainMenu = new MenuItemList(null);
        optionMenu = new MenuItemList(assets.optionButtonBackground);
        levelMenu = new MenuList(null);
        levelScreen = new GameEngine(gameMIDlet, this, assets);
        screenWidth = getWidth();
        screenHeight = getHeight();
        menuBottomY = (getHeight() - 50);
        menuTopY = getHeight() / 4;
        topY = 35;
        soundPlayer = new SoundPlayer();
        // Level buttons form two columns, each offset from the centre by half a box width plus 40
        // pixels. On a 240-pixel-wide screen with 60-pixel boxes the columns sit at x 50 and 190.
        // Rows start 50 pixels below topY and step by a box height plus 25. Level 5 is centred on
        // a third row, two box heights plus 100 below topY.
        levelMenu.addItem("level1", 1, assets.bookLevel, assets.blueBox, assets.greenBox, assets.blueBox, ((screenWidth / 2) - (assets.greenBox.getWidth() / 2)) - 40, topY + 50, level1Best);
        levelMenu.addItem("level2", 2, assets.tikiLevel, assets.blueBox, assets.lockedSelect, assets.locked, (screenWidth / 2) + (assets.greenBox.getWidth() / 2) + 40, topY + 50, level2Best);
        levelMenu.addItem("level3", 3, assets.monaLisaLevel, assets.blueBox, assets.lockedSelect, assets.locked, (screenWidth / 2) - (assets.greenBox.getWidth() / 2) - 40, topY + 50 + assets.greenBox.getHeight() + 25, level3Best);
        levelMenu.addItem("level4", 4, assets.skipLevel, assets.blueBox, assets.lockedSelect, assets.locked, (screenWidth / 2) + (assets.greenBox.getWidth() / 2) + 40, topY + 50 + assets.greenBox.getHeight() + 25, level4Best);
        levelMenu.addItem("level5", 5, assets.maskLevel, assets.blueBox, assets.lockedSelect, assets.locked, (screenWidth / 2), topY + 50 + (assets.greenBox.getHeight() << 1) + 50, level5Best);
        // Back and reset share the bottom row, at the first and third quarter of the width.
        levelMenu.addItem("back", 6, assets.back, assets.back, assets.backSelect, assets.back, screenWidth / 4, getHeight() - assets.back.getHeight(), 0);
        levelMenu.addItem("reset", 7, assets.resetGameButton, assets.resetGameButton, assets.resetGameButtonSelected, assets.resetGameButton, (screenWidth * 3) / 4, getHeight() - assets.back.getHeight(), 0);
        // The best times passed above are all still 0. refreshLevelButtons then applies the lock
        // images and times for the current progress.
        levelMenu.build();
        refreshLevelButtons();
    }

    /**
     * With true, builds an alert holding OK and back commands, routes them to commandAction and
     * shows it. With false, detaches the commands and drops them, so an old command object no
     * longer matches either field. The false branch needs a dialog built by an earlier true call.
     */
    private void showNoteDialog(boolean bool) {
        if (bool) {
            noteAlert = new Alert("Note:", Fonts.resetLevelsPrompt, null, AlertType.INFO);
            restartCommand = new Command(Fonts.okLabel, Command.SCREEN, 4);
            cancelCommand = new Command(Fonts.backLabel, Command.SCREEN, 2);
            noteAlert.addCommand(restartCommand);
            noteAlert.addCommand(cancelCommand);
            noteAlert.setCommandListener(this);
            midlet.display.setCurrent(noteAlert);
        } else {
            noteAlert.removeCommand(restartCommand);
            noteAlert.removeCommand(cancelCommand);
            noteAlert = null;
            restartCommand = null;
            cancelCommand = null;
        }
    }

    /**
     * Any width above 250 pixels is treated as landscape, and only a message is drawn in place of
     * the menus.
     */
    protected final void paint(Graphics g) {
        if (getWidth() > 250) {
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xffffff);
            g.setFont(Fonts.monoSmallFont);
            g.drawString("Landscape view", getWidth() / 2 - Fonts.monoSmallFont.stringWidth("Landscape view") / 2, getHeight() / 2 - 40, Graphics.TOP | Graphics.LEFT);
            g.drawString("is not supported.", getWidth() / 2 - Fonts.monoSmallFont.stringWidth("is not supported.") / 2, getHeight() / 2 - 20, Graphics.TOP | Graphics.LEFT);
            g.drawString("Please switch back", getWidth() / 2 - Fonts.monoSmallFont.stringWidth("Please switch back") / 2, getHeight() / 2 + 20, Graphics.TOP | Graphics.LEFT);
            g.drawString(" to Portrait mode.", getWidth() / 2 - Fonts.monoSmallFont.stringWidth(" to Portrait mode.") / 2, getHeight() / 2 + 40, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0xffffff);
            g.fillRect(0, 0, getWidth(), getHeight());
            switch (state) {
                case MAIN_SCREEN:
                case OPTIONS_SCREEN: {
                    g.drawImage(assets.background, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(assets.button2Background, screenWidth / 2, menuBottomY, Graphics.HCENTER | Graphics.VCENTER);
                    mainMenu.paintItems(g);
                    bottomY = getHeight();
                    if (state == OPTIONS_SCREEN) {
                        // The options panel is drawn after the main screen so that it lies on top
                        // of it.
                        optionMenu.paintItems(g);
                    }
                    break;
                }
                case LEVEL_SCREEN: {
                    g.drawImage(assets.gameBackground, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(assets.levelSelect, screenWidth / 2, topY, Graphics.TOP | Graphics.HCENTER);
                    levelMenu.paint(g);
                    bottomY = getHeight() - 40;
                    break;
                }
            }
            if (DisplayConfig.isEnabled()) {
                DisplayConfig.setBounds(screenWidth, screenHeight, 0, bottomY);
                g.setClip(0, 0, screenWidth, screenHeight);
                if (DisplayConfig.isEnabled()) {
                    // Banner sizes are clamped before drawing: heights above 40 pixels are cut to
                    // 40, and widths below 200 are raised to 200. For example, a 180 by 50 top
                    // banner becomes 200 by 40.
                    if (DisplayConfig.getTopBannerHeight() > 40) {
                        DisplayConfig.setTopBannerSize(DisplayConfig.getTopBannerWidth(), 40);
                    }
                    if (DisplayConfig.getTopBannerWidth() < 200) {
                        DisplayConfig.setTopBannerSize(200, DisplayConfig.getTopBannerHeight());
                    }
                    if (DisplayConfig.getBottomBannerHeight() > 40) {
                        DisplayConfig.setBottomBannerSize(DisplayConfig.getBottomBannerWidth(), 40);
                    }
                    if (DisplayConfig.getBottomBannerWidth() < 200) {
                        DisplayConfig.setBottomBannerSize(200, DisplayConfig.getBottomBannerHeight());
                    }
                }
                DisplayConfig.paintTopBanner(g);
                // The level screen draws no bottom banner, because its bottom row holds the back
                // and reset buttons.
                if(state != LEVEL_SCREEN){
                    DisplayConfig.paintBottomBanner(g);
                }
            }
        }
    }

    /**
     * Only records the touch point. The menus decide which item it hits during the repaint
     * requested at the end, and pointerReleased later reads the label recorded then.
     */
    public final void pointerPressed(int x, int y) {
        switch (state) {
            case MAIN_SCREEN:
            case OPTIONS_SCREEN: {
                mainMenu.setTouch(x, y);
                if (state == OPTIONS_SCREEN) {
                    optionMenu.setTouch(x, y);
                }
                break;
            }
            case LEVEL_SCREEN: {
                levelMenu.setTouch(x, y);
                break;
            }
        }
        if (DisplayConfig.isEnabled()) {
            // A touch takes the focus from the keys: a banner stays selected only when the touch
            // lands on it. A touch inside the centred top banner strip selects it. Only when it
            // misses is the bottom strip just above bottomY tested. Both checks are strict, so
            // touches on the edges miss.
            DisplayConfig.setTopBannerSelected(false);
            DisplayConfig.setBottomBannerSelected(false);
            if ((x > ((getWidth() / 2) - (DisplayConfig.getTopBannerWidth() / 2))) && (x < ((getWidth() / 2) + (DisplayConfig.getTopBannerWidth() / 2))) && (y > 0) && (y < (0 + DisplayConfig.getTopBannerHeight()))) {
                DisplayConfig.setTopBannerSelected(true);
            } else {
                if ((x > ((getWidth() / 2) - (DisplayConfig.getBottomBannerWidth() / 2))) && (x < ((getWidth() / 2) + (DisplayConfig.getBottomBannerWidth() / 2))) && (y > (bottomY - DisplayConfig.getBottomBannerHeight())) && (y < bottomY)) {
                    // The level screen has no bottom banner, so a touch in that strip selects
                    // nothing there.
                    if(state != LEVEL_SCREEN){
                        DisplayConfig.setBottomBannerSelected(true);
                    }
                }
            }
        }
        repaint();
    }

    /**
     * Dragging cancels any selection, so lifting the finger after a drag fires no command and
     * opens no banner.
     */
    public final void pointerDragged(int x, int y) {
        switch (state) {
            case MAIN_SCREEN: {
                mainMenu.clearSelection();
                break;
            }
            case OPTIONS_SCREEN: {
                mainMenu.clearSelection();
                optionMenu.clearSelection();
                break;
            }
            case LEVEL_SCREEN: {
                levelMenu.clearSelection();
                break;
            }
        }
        DisplayConfig.setTopBannerSelected(false);
        DisplayConfig.setBottomBannerSelected(false);
        repaint();
    }

    public final void pointerReleased(int x, int y) {
        String selectedString;
        // Only a banner that this touch landed on is opened. A command below may hand the key
        // focus to the top banner, and that does not open it.
        boolean bannerTouched = DisplayConfig.isTopBannerSelected() || DisplayConfig.isBottomBannerSelected();
        switch (state) {
            case MAIN_SCREEN:
            case OPTIONS_SCREEN: {
                // Both lists are read on the options screen because the main buttons stay active
                // under the options panel.
                if (!(selectedString = mainMenu.getSelectedLabel()).equals("N/A")) {
                    handleMainCommand(selectedString);
                }
                if (state == OPTIONS_SCREEN) {
                    if (!(selectedString = optionMenu.getSelectedLabel()).equals("N/A")) {
                        handleMainCommand(selectedString);
                    }
                }
                break;
            }
            case LEVEL_SCREEN: {
                if (!(selectedString = levelMenu.getSelectedLabel()).equals("N/A")) {
                    handleLevelCommand(selectedString);
                }
                break;
            }
        }
        if (bannerTouched) {
            openSelectedBanner();
        }
        // All touch state is cleared after handling, so the next paint highlights nothing until a
        // new touch or key picks an item.
        mainMenu.resetTouch();
        optionMenu.resetTouch();
        levelMenu.reset();
        repaint();
    }

    /**
     * Labels are compared lower-cased. Several branches reset focus the same way. With
     * DisplayConfig enabled, the top banner takes focus and index 0 highlights no item. Otherwise,
     * index 1 highlights the first item, whose id is 1.
     */
    private void handleMainCommand(String command) {
        String string = command.toLowerCase();
        System.out.println("Sevelcted>> " + string);
        if (string.equals("play")) {
            state = LEVEL_SCREEN;
            if (DisplayConfig.isEnabled()) {
                DisplayConfig.attach(this);
                DisplayConfig.setTopBannerSelected(true);
                levelMenu.setSelectedIndex(0);
            } else {
                levelMenu.setSelectedIndex(1);
            }
            // The lock images are applied again each time the grid is entered, so they show
            // progress made since the last visit.
            refreshLevelButtons();
        } else if (string.equals("option")) {
            // The option button toggles the panel: pressed on the main screen it opens the panel,
            // and pressed again it closes it.
            if (state == MAIN_SCREEN) {
                state = OPTIONS_SCREEN;
                if (DisplayConfig.isEnabled()) {
                    DisplayConfig.setTopBannerSelected(true);
                    DisplayConfig.setBottomBannerSelected(false);
                    optionMenu.setSelectedIndex(0);
                } else {
                    optionMenu.setSelectedIndex(1);
                }
            } else if (state == OPTIONS_SCREEN) {
                state = MAIN_SCREEN;
                if (DisplayConfig.isEnabled()) {
                    DisplayConfig.setTopBannerSelected(true);
                    DisplayConfig.setBottomBannerSelected(false);
                    mainMenu.setSelectedIndex(0);
                } else {
                    mainMenu.setSelectedIndex(1);
                }
            }
        } else if (string.equals("about")) {
            this.midlet.stopEngine();
        } else if (string.equals("sound")) {
            // The item shows the On images while the setting is off and the Off images while it is
            // on, matching refreshSoundVibItems.
            if (soundOn) {
                soundOn = false;
                optionMenu.updateItemImages("sound", null, assets.sfxOnMenuSelected, assets.sfxOnMenu);
            } else {
                soundOn = true;
                optionMenu.updateItemImages("sound", null, assets.sfxOffMenuSelected, assets.sfxOffMenu);
            }
        } else if (string.equals("vib")) {
            if (vibrationOn) {
                vibrationOn = false;
                optionMenu.updateItemImages("vib", null, assets.vibOnMenuSelected, assets.vibOnMenu);
            } else {
                vibrationOn = true;
                optionMenu.updateItemImages("vib", null, assets.vibOffMenuSelected, assets.vibOffMenu);
            }
        } else if (string.equals("help")) {
            // Help is run on the game engine as level 6.
            levelScreen.loadLevel(6);
            setDisplay(levelScreen);
        } else if (string.equals("exit")) {
            if (DisplayConfig.isEnabled()) {
                DisplayConfig.show(DisplayConfig.getExitScreen());
            } else {
                midlet.display.setCurrent(DisplayConfig.getExitScreen());
            }
        }
        // These two labels are checked outside the else-if chain and only act when buildMenus
        // added their buttons.
        if (freeAppEnabled && string.equals("freeapp")) {
            DisplayConfig.openFreeApps();
        }
        if (removeAdsEnabled && string.equals("removeadv")) {
            StartMidlet.resumeEngine();
        }
    }

    /**
     * A level starts only when it is unlocked, and a locked button is ignored. For example, with
     * maxLevelOpen 3, level1 to level3 load while level4 and level5 do nothing. Reset asks for
     * confirmation only when progress goes beyond level 1.
     */
    private void handleLevelCommand(String string) {
        String selectedString = string.toLowerCase();
        System.out.println("level" + selectedString);
        if (selectedString.equals("level1")) {
            levelScreen.loadLevel(1);
            setDisplay(levelScreen);
        } else if (selectedString.equals("level2")) {
            if (maxLevelOpen >= 2) {
                levelScreen.loadLevel(2);
                setDisplay(levelScreen);
            }
        } else if (selectedString.equals("level3")) {
            if (maxLevelOpen >= 3) {
                levelScreen.loadLevel(3);
                setDisplay(levelScreen);
            }
        } else if (selectedString.equals("level4")) {
            if (maxLevelOpen >= 4) {
                levelScreen.loadLevel(4);
                setDisplay(levelScreen);
            }
        } else if (selectedString.equals("level5")) {
            if (maxLevelOpen > 4) {
                levelScreen.loadLevel(5);
                setDisplay(levelScreen);
            }
        } else if (selectedString.equals("back")) {
            state = MAIN_SCREEN;
            if (DisplayConfig.isEnabled()) {
                DisplayConfig.attach(this);
                DisplayConfig.setTopBannerSelected(true);
                mainMenu.setSelectedIndex(0);
            } else {
                mainMenu.setSelectedIndex(1);
            }
        } else if (selectedString.equals("reset")) {
            if (maxLevelOpen > 1) {
                showNoteDialog(true);
            }
        }
    }

    public final void setDisplay(Displayable screen) {
        midlet.display.setCurrent(screen);
    }

    /**
     * The top banner wins when both flags are set. A selected banner that DisplayConfig reports as
     * absent is not opened.
     */
    public static void openSelectedBanner() {
        if (DisplayConfig.isEnabled()) {
            if (DisplayConfig.isTopBannerSelected()) {
                if (DisplayConfig.hasTopBanner()) {
                    DisplayConfig.openTopBanner();
                }
            } else if (DisplayConfig.isBottomBannerSelected()) {
                if (DisplayConfig.hasBottomBanner()) {
                    DisplayConfig.openBottomBanner();
                }
            }
        }
    }

    /**
     * Rebuilds both lists from scratch, so it may be called again. Main buttons sit at the centres
     * of the four width quarters, for example x 30, 90, 150 and 210 on a 240-pixel screen. Option
     * items stack 30 pixels apart from menuTopY. refreshSoundVibItems runs last because the items
     * are added with the On images whatever the current settings.
     */
    public final void buildMenus() {
        mainMenu.clearItems();
        mainMenu.addItem("play", 1, null, assets.playButtonSelected, assets.playButton, (screenWidth / 8), menuBottomY);
        mainMenu.addItem("option", 2, null, assets.optionButtonSelected, assets.optionButton, (screenWidth / 4) + (screenWidth / 8), menuBottomY);
        mainMenu.addItem("about", 3, null, assets.aboutButtonSelected, assets.aboutButton, (screenWidth / 2) + (screenWidth / 8), menuBottomY);
        mainMenu.addItem("exit", 4, null, assets.exitButtonSelected, assets.exitButton, ((screenWidth * 3) / 4) + (screenWidth / 8), menuBottomY);
        optionMenu.clearItems();
        optionMenu.addItem("help", 1, null, assets.helpButtonSelected, assets.helpButton, (screenWidth / 2), menuTopY);
        optionMenu.addItem("sound", 2, null, assets.sfxOnMenuSelected, assets.sfxOnMenu, (screenWidth / 2), menuTopY + 30);
        optionMenu.addItem("vib", 3, null, assets.vibOnMenuSelected, assets.vibOnMenu, (screenWidth / 2), menuTopY + 60);
        if (DisplayConfig.isEnabled()) {
            if (DisplayConfig.hasFreeApps()) {
                freeAppEnabled = true;
                optionMenu.addItem("freeapp", 4, null, assets.freeAppsButtonSelected, assets.freeAppsButton, (screenWidth / 2), menuTopY + 90);
            }
            if (DisplayConfig.hasRemoveAds()) {
                removeAdsEnabled = true;
                optionMenu.addItem("removeadv", 5, null, assets.removeAdsButtonSelected, assets.removeAdsButton, (screenWidth / 2), menuTopY + 120);
            }
        } else {
            if (DisplayConfig.hasFreeApps()) {
                freeAppEnabled = true;
                optionMenu.addItem("freeapp", 4, null, assets.freeAppsButtonSelected, assets.freeAppsButton, (screenWidth / 2), menuTopY + 90);
            }
            if (DisplayConfig.hasRemoveAds()) {
                removeAdsEnabled = true;
                optionMenu.addItem("removeadv", 5, null, assets.removeAdsButtonSelected, assets.removeAdsButton, (screenWidth / 2), menuTopY + 120);
            }
        }
        mainMenu.buildItems();
        optionMenu.buildItems();
        if (DisplayConfig.isEnabled()) {
            DisplayConfig.setTopBannerSelected(true);
            mainMenu.setSelectedIndex(0);
        } else {
            mainMenu.setSelectedIndex(1);
        }
        refreshSoundVibItems();
    }

    /**
     * Marks levels 1 to maxLevelOpen as open and the rest as locked, found by their labels. It
     * then passes each stored best time to the grid.
     */
    protected final void refreshLevelButtons() {
        System.out.println("MAX_LEVEL_OPEN" + maxLevelOpen);
        for (int level = 1; level <= 5; level++) {
            if (level <= maxLevelOpen) {
                levelMenu.setImages("level" + level, assets.greenBox, assets.blueBox);
            } else {
                levelMenu.setImages("level" + level, assets.lockedSelect, assets.locked);
            }
        }
        levelMenu.setSecondsForId(1, level1Best);
        levelMenu.setSecondsForId(2, level2Best);
        levelMenu.setSecondsForId(3, level3Best);
        levelMenu.setSecondsForId(4, level4Best);
        levelMenu.setSecondsForId(5, level5Best);
    }

    /**
     * A stored 0 means no time yet, so the first result is taken as it is. After that, only a
     * lower time replaces it. For example, a best of 0 and a run of 45 give 45, a later 50 leaves
     * 45, and a 40 gives 40. Numbers outside 1 to 5 change no stored time.
     */
    public final void recordLevelScore(int number, int seconds) {
        switch (number) {
            case 1: {
                if (level1Best == 0) {
                    level1Best = seconds;
                } else {
                    if (level1Best > seconds) {
                        level1Best = seconds;
                    }
                }
                break;
            }
            case 2: {
                if (level2Best == 0) {
                    level2Best = seconds;
                } else {
                    if (level2Best > seconds) {
                        level2Best = seconds;
                    }
                }
                break;
            }
            case 3: {
                if (level3Best == 0) {
                    level3Best = seconds;
                } else {
                    if (level3Best > seconds) {
                        level3Best = seconds;
                    }
                }
                break;
            }
            case 4: {
                if (level4Best == 0) {
                    level4Best = seconds;
                } else {
                    if (level4Best > seconds) {
                        level4Best = seconds;
                    }
                }
                break;
            }
            case 5: {
                if (level5Best == 0) {
                    level5Best = seconds;
                } else {
                    if (level5Best > seconds) {
                        level5Best = seconds;
                    }
                }
                break;
            }
        }
        levelMenu.setSecondsForId(number, seconds);
    }

    /**
     * Brings the two toggle items in line with the current flags, showing the Off images for an
     * enabled setting.
     */
    public final void refreshSoundVibItems() {
        if (!soundOn) {
            optionMenu.updateItemImages("sound", null, assets.sfxOnMenuSelected, assets.sfxOnMenu);
        } else {
            optionMenu.updateItemImages("sound", null, assets.sfxOffMenuSelected, assets.sfxOffMenu);
        }
        if (!vibrationOn) {
            optionMenu.updateItemImages("vib", null, assets.vibOnMenuSelected, assets.vibOnMenu);
        } else {
            optionMenu.updateItemImages("vib", null, assets.vibOffMenuSelected, assets.vibOffMenu);
        }
    }

    /**
     * Sound plays only for the three known types and only when soundOn is set. A 200 ms vibration
     * follows whenever vibrationOn is set, even with sound off. A failure in the sound call is
     * caught by the outer handler and skips the vibration, while a vibration failure is caught by
     * its own handler.
     */
    protected final void playFeedback(int type) {
        try {
            if (soundOn) {
                if (type == SoundPlayer.SIREN) {
                    soundPlayer.playSiren(1);
                } else if (type == SoundPlayer.LASER) {
                    soundPlayer.playLaser(1);
                } else if (type == SoundPlayer.ITEM) {
                    soundPlayer.playItem(1);
                }
            }
            try {
                if (vibrationOn) {
                    midlet.display.vibrate(200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moving and selecting are separate key presses. The select keys act on the label recorded by
     * the previous paint, because a list records a label only when it draws a highlighted item.
     */
    protected final void keyPressed(int code) {
        String selectedString;
        switch (state) {
            case MAIN_SCREEN: {
                mainMenu.handleKeyNavigation(code);
                // -5, -6 and the 5 key all act as "select". When a banner holds focus it is
                // opened instead of the menu item.
                if(code == -6 || code == -5 || code == KEY_NUM5){
                    if (DisplayConfig.isEnabled() && (DisplayConfig.isTopBannerSelected() || DisplayConfig.isBottomBannerSelected())) {
                        openSelectedBanner();
                    }else{
                        if (!(selectedString = mainMenu.getSelectedLabel()).equals("N/A")) {
                            handleMainCommand(selectedString);
                        }
                    }
                }
                break;
            }
            case OPTIONS_SCREEN: {
                optionMenu.handleKeyNavigation(code);
                if(code == -6 || code == -5 || code == KEY_NUM5){
                    if (DisplayConfig.isEnabled() && (DisplayConfig.isTopBannerSelected() || DisplayConfig.isBottomBannerSelected())) {
                        openSelectedBanner();
                    }else{
                        if (!(selectedString = optionMenu.getSelectedLabel()).equals("N/A")) {
                            handleMainCommand(selectedString);
                        }
                    }
                }
                // On the options screen, code -7 closes the panel and returns to the main screen.
                if (code == -7) {
                    if (DisplayConfig.isEnabled()) {
                        state = MAIN_SCREEN;
                        optionMenu.setSelectedIndex(0);
                    } else {
                        state = MAIN_SCREEN;
                        optionMenu.setSelectedIndex(0);
                    }
                }
                break;
            }
            case LEVEL_SCREEN: {
                levelMenu.moveSelection(code);
                if(code == -6 || code == -5 || code == KEY_NUM5){
                    if (DisplayConfig.isEnabled() && (DisplayConfig.isTopBannerSelected() || DisplayConfig.isBottomBannerSelected())) {
                        openSelectedBanner();
                    }else{
                        if (!(selectedString = levelMenu.getSelectedLabel()).equals("N/A")) {
                            handleLevelCommand(selectedString);
                        }
                    }
                }
                break;
            }
        }
        repaint();
    }

    /**
     * Called once a second from GameTickTask. Every getRefreshTicks ticks, the counter restarts
     * and DisplayConfig.setLoaded(false) is called; a value of 30 makes that happen every 30
     * ticks. Every tick also repaints.
     */
    protected final void onTick() {
        if (DisplayConfig.isEnabled()) {
            adTicks++;
            if (adTicks >= DisplayConfig.getRefreshTicks()) {
                DisplayConfig.setLoaded(false);
                adTicks = 0;
            }
        }
        repaint();
    }

    /**
     * Starts the tick timer at most once while the canvas is shown, with the first tick after 100
     * ms and then one every 1000 ms.
     */
    protected final void showNotify() {
        if (DisplayConfig.isEnabled()) {
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new GameTickTask(this), 100, 1000);
            }
        }
    }

    /**
     * Stops the timer while hidden, so no ticks or repaints run then. showNotify creates a new
     * timer on return.
     */
    protected final void hideNotify() {
        if (DisplayConfig.isEnabled()) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * OK wipes progress back to level 1 with no best times, refreshes the grid and returns to the
     * main screen. Both commands bring this canvas back before the dialog is torn down. The
     * identity checks rely on the fields set by showNoteDialog(true).
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == restartCommand) {
            state = MAIN_SCREEN;
            maxLevelOpen = 1;
            level1Best = 0;
            level2Best = 0;
            level3Best = 0;
            level4Best = 0;
            level5Best = 0;
            refreshLevelButtons();
            if (DisplayConfig.isEnabled()) {
                DisplayConfig.attach(this);
                DisplayConfig.setTopBannerSelected(true);
                mainMenu.setSelectedIndex(0);
            } else {
                mainMenu.setSelectedIndex(1);
            }
            midlet.display.setCurrent(this);
            showNoteDialog(false);
        } else if (c == cancelCommand) {
            midlet.display.setCurrent(this);
            showNoteDialog(false);
        }
    }
}
