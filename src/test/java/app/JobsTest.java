/*
 * Plays each job of the game in the headless emulator, starting each test from a wiped record
 * store through start, or through wipe and launch inherited from GameTest. Keys and touches go
 * through the emulator, while levels get no frames of their own once level() has stopped their
 * timer, so each input a level must react to is followed by tick calls. State is read through
 * reflection (get, flag, position), and the picture by painting a canvas into an off-screen image
 * and sampling its pixels. feedback swaps in counting sound players and a counting device, and
 * stopTimers puts the device back after each test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import unnamed.DisplayConfig;

/** One test for each job the game offers, played as a player plays it. */
public class JobsTest extends GameTest {
    /**
     * Compared with pixel(), which drops the alpha byte: a main-menu button, a banner and a
     * selected banner.
     */
    static final int BUTTON = 0x2060C0, BANNER = 0x6B93F0, BANNER_SELECTED = 0x3258B0;

    @Test
    public void job1StartShowsTheMenuWithTheSavedOptions() throws Exception {
        // The asserts read these back as highest open level 3, sound off, vibration on and best
        // seconds 12 to 16 for levels 1 to 5.
        wipe(3, 0, 1, 12, 13, 14, 15, 16);
        launch();
        // launch does not wait, so the start-up screen is still up for its 20 ticks of 100 ms.
        assertTrue(current() instanceof GameCanvas);
        awaitMenu();
        // Samples x 30, 90, 150 and 210 on the button row at y 270.
        for (int x = 30; x < 240; x += 60) {
            assertEquals(BUTTON, pixel(menu, x, 270));
        }
        // Expects the top banner in its selected colour, although launch cleared both banner
        // selections before the menu was built.
        assertEquals(BANNER_SELECTED, pixel(menu, 5, 5));
        assertEquals(BANNER, pixel(menu, 5, 315));
        assertEquals(3, menu.maxLevelOpen);
        assertEquals(12, menu.level1Best);
        assertEquals(13, menu.level2Best);
        assertEquals(14, menu.level3Best);
        assertEquals(15, menu.level4Best);
        assertEquals(16, menu.level5Best);
        assertFalse(menu.soundOn);
        assertTrue(menu.vibrationOn);
    }

    @Test
    public void job2MainMenuKeysAndTouches() throws Exception {
        start();
        // With the top banner selected, one DOWN reaches the first item, play.
        keys(DOWN);
        assertEquals("play", menu.mainMenu.getSelectedLabel());
        // KEY_NUM8 moves down as DOWN does, so three downs from play reach exit.
        keys(Canvas.KEY_NUM8, DOWN, DOWN);
        assertEquals("exit", menu.mainMenu.getSelectedLabel());
        // Past exit the selection goes to the bottom banner, then wraps to the top banner.
        keys(DOWN);
        assertTrue(DisplayConfig.isBottomBannerSelected());
        keys(DOWN);
        assertTrue(DisplayConfig.isTopBannerSelected());
        // KEY_NUM2 moves up as UP does: from the top banner it reaches the bottom banner, then
        // exit.
        keys(Canvas.KEY_NUM2, UP);
        assertEquals("exit", menu.mainMenu.getSelectedLabel());
        // Two ups from exit reach options, and KEY_NUM5 fires it, opening the options overlay,
        // state 1.
        keys(UP, UP, Canvas.KEY_NUM5);
        assertEquals(1, menu.state);
        keys(RIGHT_SOFT, DOWN, DOWN, FIRE);
        assertEquals(1, menu.state);
        // LEFT_SOFT selects as FIRE does here, opening the level select, state 2.
        keys(RIGHT_SOFT, DOWN, LEFT_SOFT);
        assertEquals(2, menu.state);

        // A second start wipes the store again and brings up a fresh menu, with its own banner
        // counters.
        start();
        int opens = bannerOpens();
        // A press dragged away before its release opens nothing: the menu stays in state 0.
        input.pointerPressed(30, 270);
        current();
        input.pointerDragged(40, 270);
        current();
        input.pointerReleased(40, 270);
        assertSame(menu, current());
        assertEquals(0, menu.state);
        keys(UP);
        assertTrue(DisplayConfig.isTopBannerSelected());
        // The options button at x 90 acts on release, not on press, and opens no banner even while
        // the top banner is selected.
        input.pointerPressed(90, 270);
        current();
        assertEquals(0, menu.state);
        input.pointerReleased(90, 270);
        current();
        assertEquals(1, menu.state);
        assertEquals("touches on the buttons open no banner", opens, bannerOpens());
    }

    @Test
    public void job3OptionsOverlay() throws Exception {
        start();
        MenuItemList options = (MenuItemList) get(menu, "optionMenu");
        ImageBank assets = (ImageBank) get(menu, "assets");
        keys(DOWN, DOWN, FIRE);
        assertEquals(1, menu.state);
        // From the overlay's start, two downs reach the sound item at index 1, and firing turns
        // sound off.
        keys(DOWN, DOWN, FIRE);
        assertFalse(menu.soundOn);
        // The selected image shows what the next fire would do: with sound off it is the sound-on
        // picture.
        assertSame(assets.sfxOnMenuSelected, ((Image[]) get(options, "selectedImages"))[1]);
        keys(FIRE);
        assertTrue(menu.soundOn);
        assertSame(assets.sfxOffMenuSelected, ((Image[]) get(options, "selectedImages"))[1]);
        keys(DOWN, FIRE);
        assertFalse(menu.vibrationOn);
        assertSame(assets.vibOnMenuSelected, ((Image[]) get(options, "selectedImages"))[2]);
        // The next two overlay items each show an Alert, and show(menu) brings the menu back
        // before going on.
        keys(DOWN, FIRE);
        assertTrue(current() instanceof Alert);
        show(menu);
        keys(DOWN, FIRE);
        assertTrue(current() instanceof Alert);
        show(menu);
        // RIGHT_SOFT closes the overlay to state 0 with the selection still on options, so fire,
        // down, fire opens the tutorial, level number 6.
        keys(RIGHT_SOFT);
        assertEquals(0, menu.state);
        keys(FIRE, DOWN, FIRE);
        assertEquals(6, get(level(), "levelNumber"));
    }

    @Test
    public void job4LevelSelect() throws Exception {
        // The store opens two levels and gives level 1 a best time of 7.
        start(2, 1, 1, 7, 0, 0, 0, 0);
        MenuList levels = (MenuList) get(menu, "levelMenu");
        ImageBank assets = (ImageBank) get(menu, "assets");
        keys(DOWN, FIRE);
        assertEquals(2, menu.state);
        Image[] tiles = (Image[]) get(levels, "normalImages");
        // Image index is level number minus one: level 2 is open, levels 3 to 5 show the lock.
        assertSame(assets.blueBox, tiles[1]);
        for (int level = 3; level <= 5; level++) {
            assertSame(assets.locked, tiles[level - 1]);
        }
        assertEquals(7, ((int[]) get(levels, "secondsLeft"))[0]);
        // Firing on locked level 3 starts nothing: the menu stays shown.
        keys(DOWN, DOWN, DOWN, FIRE);
        assertEquals("level3", levels.getSelectedLabel());
        assertSame(menu, current());
        // Three more downs and fire leave the level select for the main menu, state 0.
        keys(DOWN, DOWN, DOWN, FIRE);
        assertEquals(0, menu.state);
        // Play, then two downs from the top reach level 2.
        keys(DOWN, FIRE, DOWN, DOWN, FIRE);
        assertEquals(2, get(level(), "levelNumber"));
    }

    @Test
    public void job5PlayLevelOne() throws Exception {
        start();
        GameEngine level = play(1);
        // After 100 frames with no input the score reads 1.
        tick(level, 100);
        assertEquals(1, get(level, "score"));
        finishLevelOne(level);
        assertFalse(flag(level, "dead"));
        // Finishing level 1 alive leaves the level in state 4, where its end menu is shown.
        assertEquals(4, get(level, "state"));
    }

    @Test
    public void job6Hazards() throws Exception {
        start(4, 1, 1, 0, 0, 0, 0, 0);
        GameEngine level = play(2);
        MovingHazard rays = ((MovingHazard[]) get(level, "hazardArray"))[0];
        // The rays sweep down past y 120 within 200 frames and are higher again 400 frames later.
        tick(level, 200);
        int down = (Integer) get(rays, "y");
        assertTrue(down > 120);
        tick(level, 400);
        assertTrue((Integer) get(rays, "y") < down);

        // Pauses the level, and four downs and fire in the pause menu go back to the main menu.
        keys(RIGHT_SOFT);
        pick(level, 4);
        // Installed before level 4 starts, so the level's players are the counting ones.
        int[] sounds = feedback();
        level = play(4);
        // Going down to y 210 scrolls the level, which position undoes by adding scrollOffset.
        route(level, RIGHT, 150, DOWN, 170, LEFT, 110, DOWN, 210);
        assertTrue((Integer) get(level, "scrollOffset") > 0);
        route(level, LEFT, 30, UP, 170, RIGHT, 70, UP, 90, LEFT, 30, DOWN, 125);
        MovingHazard[] lasers = (MovingHazard[]) get(level, "hazardArray");
        // The route passes a switch: one laser sound, laser 0 off (cell 0) and laser 1 still on
        // (cell 1).
        assertEquals(1, sounds[SoundPlayer.LASER]);
        assertEquals(0, ((TiledLayer) get(lasers[0], "layer")).getCell(0, 0));
        assertEquals(1, ((TiledLayer) get(lasers[1], "layer")).getCell(0, 0));
        assertTrue(flag(lasers[0], "showCount"));
        // Bounded at 5000 frames so a count that never ends fails the assert below rather than
        // hanging.
        for (int i = 0; i < 5000 && flag(lasers[0], "showCount"); i++) {
            tick(level, 1);
        }
        assertEquals(1, ((TiledLayer) get(lasers[0], "layer")).getCell(0, 0));
        assertFalse(flag(level, "dead"));
        // Walking left into the laser that came back kills the thief at x 22.
        moveUntil(level, LEFT, "dead");
        assertEquals(22, position(level, LEFT));
    }

    @Test
    public void job7LevelComplete() throws Exception {
        start();
        GameEngine level = play(1);
        finishLevelOne(level);
        // The first finish stores its score as the best seconds and opens level 2.
        assertEquals(menu.level1Best, get(level, "score"));
        assertEquals(2, menu.maxLevelOpen);
        assertTrue("the seconds show beside sec", secondsShown(level));
        // One down in the end menu selects the sec row, and the seconds must still be drawn beside
        // it.
        keys(DOWN);
        tick(level, 1);
        assertEquals("sec", ((MenuItemList) get(level, "endMenu")).getSelectedLabel());
        assertTrue("the seconds show beside sec selected", secondsShown(level));
        // One down and fire restarts the level: playing again, state 1, score back to 0.
        pick(level, 1);
        assertEquals(1, get(level, "state"));
        assertEquals(0, get(level, "score"));
        finishLevelOne(level);
        // Four downs and fire lead to the main menu.
        pick(level, 4);
        assertSame(menu, current());
        level = play(1);
        finishLevelOne(level);
        // Three downs and fire start the next level, number 2, in state 1.
        pick(level, 3);
        assertEquals(2, get(level, "levelNumber"));
        assertEquals(1, get(level, "state"));
    }

    /** Green pixels where the end menu draws the level's seconds, left of the "sec" row. */
    static boolean secondsShown(GameEngine level) {
        // A 75 by 40 rectangle from (40, 105), one int per pixel in 0xRRGGBB order.
        for (int c : pixels(level, 40, 105, 75, 40)) {
            int green = c >> 8 & 0xff;
            // A pixel counts as green when its green byte beats both red and blue by more than
            // 100: 0x00C000 passes, 0x80C080 does not.
            if (green > (c >> 16 & 0xff) + 100 && green > (c & 0xff) + 100) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void job8DeathAndTheRestartMenu() throws Exception {
        start();
        GameEngine level = play(1);
        dieOnLevelOne(level);
        // Death leads to the restart menu, state 3, after the pause that dieOnLevelOne ticks
        // through.
        assertEquals(3, get(level, "state"));
        pick(level, 1);
        assertEquals(1, get(level, "state"));
        // A restart puts the thief back at his start column, x 110.
        assertEquals(110, position(level, LEFT));
        dieOnLevelOne(level);
        pick(level, 2);
        assertSame(menu, current());
        level = play(1);
        int opens = bannerOpens();
        dieOnLevelOne(level);
        // The same menu by touch: (120, 135) restarts and (120, 160) goes to the main menu.
        touch(level, 120, 135);
        assertEquals(1, get(level, "state"));
        dieOnLevelOne(level);
        touch(level, 120, 160);
        assertSame(menu, current());
        assertEquals("touches on restart and main menu open no banner", opens, bannerOpens());
        level = play(1);
        dieOnLevelOne(level);
        // The third item opens the tutorial, level number 6 with its tutorial flag set.
        pick(level, 3);
        assertEquals(6, get(level, "levelNumber"));
        assertTrue(flag(level, "tutorial"));
    }

    @Test
    public void job9Pause() throws Exception {
        start();
        GameEngine level = play(1);
        // A touch near the top right corner pauses the level, state 2, and one in the middle
        // resumes it.
        touch(level, 215, 25);
        assertEquals(2, get(level, "state"));
        touch(level, 120, 125);
        assertEquals(1, get(level, "state"));
        keys(RIGHT_SOFT);
        assertEquals(2, get(level, "state"));
        // Two downs toggle sound off; one more down and fire toggle vibration off.
        pick(level, 2);
        assertFalse(menu.soundOn);
        keys(DOWN);
        tick(level, 1);
        keys(FIRE);
        assertFalse(menu.vibrationOn);
        // Two ups from the vibration item reach resume, so the level plays again.
        keys(UP, UP);
        tick(level, 1);
        keys(FIRE);
        assertTrue(flag(level, "playing"));
        // Another screen taking the display pauses the level.
        show(new Form("call"));
        assertEquals(2, get(level, "state"));
        show(level);
        // Brings the level back and stops its timer again, so frames stay ticked by hand.
        level();
        keys(DOWN, DOWN, DOWN);
        tick(level, 1);
        keys(FIRE);
        assertSame(menu, current());
    }

    @Test
    public void job10Tutorial() throws Exception {
        start();
        // Options, then its first item, opens the tutorial.
        keys(DOWN, DOWN, FIRE, DOWN, FIRE);
        GameEngine level = level();
        // The tutorial's hint panel colour, sampled at the centre of the screen.
        int hint = 0x806080;
        tick(level, 1);
        assertEquals(hint, pixel(level, 120, 160));
        keys(RIGHT_SOFT);
        pick(level, 1);
        // A plain touch dismisses the hint; one frame repaints the level without it.
        touch(120, 160);
        tick(level, 1);
        assertNotEquals(hint, pixel(level, 120, 160));
        moveUntil(level, RIGHT, "tokenA");
        tick(level, 1);
        assertEquals(hint, pixel(level, 120, 160));
        // Each token brings the hint back, and tap goes on before the next leg.
        tap(level);
        move(level, RIGHT, 190);
        moveUntil(level, DOWN, "tokenB");
        tap(level);
        move(level, DOWN, 210);
        moveUntil(level, LEFT, "tokenD");
        tap(level);
        move(level, LEFT, 30);
        moveUntil(level, UP, "tokenC");
        tap(level);
        move(level, UP, 90);
        move(level, RIGHT, 110);
        // The book ends the tutorial with one more hint, and the tap after it returns to the main
        // menu.
        moveUntil(level, DOWN, "finished");
        tick(level, 1);
        assertEquals(hint, pixel(level, 120, 160));
        tap(level);
        assertFalse(flag(level, "dead"));
        assertSame(menu, current());
    }

    /** The fire key goes on in the tutorial. */
    void tap(GameEngine level) throws Exception {
        // Pressed, one frame, released, so the level sees the fire key during a frame.
        input.keyPressed(FIRE);
        tick(level, 1);
        input.keyReleased(FIRE);
        // Either the tutorial goes on, or after the last hint the main menu is shown.
        assertTrue(flag(level, "playing") || current() == menu);
    }

    @Test
    public void job11FeedbackFollowsTheSettings() throws Exception {
        start();
        // counts holds vibrations at 0 and player starts at SoundPlayer.SIREN, LASER and ITEM.
        int[] done = feedback();
        GameEngine level = play(1);
        dieOnLevelOne(level);
        // With the default options, a death starts the siren once and vibrates once.
        assertEquals(1, done[SoundPlayer.SIREN]);
        assertEquals(1, done[0]);
        pick(level, 1);
        keys(RIGHT_SOFT);
        // Pause, turn sound off, one down to turn vibration off, two ups to resume.
        pick(level, 2);
        keys(DOWN);
        tick(level, 1);
        keys(FIRE, UP, UP);
        tick(level, 1);
        keys(FIRE);
        // With both off, the second death adds no siren and no vibration.
        dieOnLevelOne(level);
        assertEquals(1, done[SoundPlayer.SIREN]);
        assertEquals(1, done[0]);
        pick(level, 1);
        keys(RIGHT_SOFT);
        // Pause again and turn sound back on; one up from the sound item resumes.
        pick(level, 2);
        keys(UP);
        tick(level, 1);
        keys(FIRE);
        // Finishing plays the item sound once, and vibration, still off, stays at 1.
        finishLevelOne(level);
        assertEquals(1, done[SoundPlayer.ITEM]);
        assertEquals(1, done[0]);
    }

    @Test
    public void job12ExitSavesTheOptions() throws Exception {
        start();
        // Turns sound off in the options, closes them and goes up to the top banner, so play(1)
        // starts from there.
        keys(DOWN, DOWN, FIRE, DOWN, DOWN, FIRE, RIGHT_SOFT, UP, UP);
        GameEngine level = play(1);
        finishLevelOne(level);
        int seconds = menu.level1Best;
        pick(level, 4);
        // From the top banner, four downs reach exit, which shows a Form whose Exit command saves
        // the options.
        keys(DOWN, DOWN, DOWN, DOWN, FIRE);
        assertTrue(current() instanceof Form);
        command("Exit");
        // Starts a new game on the store as it is, without wipe, so the values come from the saved
        // record.
        launch();
        awaitMenu();
        assertEquals(2, menu.maxLevelOpen);
        assertEquals(seconds, menu.level1Best);
        assertFalse(menu.soundOn);
        assertTrue(menu.vibrationOn);
    }

    @Test
    public void job13About() throws Exception {
        start();
        // The third main-menu item, about, shows an Alert.
        keys(DOWN, DOWN, DOWN, FIRE);
        assertTrue(current() instanceof Alert);
    }

    @Test
    public void job14Banners() throws Exception {
        start();
        try {
            // A paint applies the new size: asked for 100 by 60, the banner reports 200 by 40.
            DisplayConfig.setTopBannerSize(100, 60);
            pixel(menu, 0, 0);
            assertEquals(200, DisplayConfig.getTopBannerWidth());
            assertEquals(40, DisplayConfig.getTopBannerHeight());
        } finally {
            // Puts the usual 240 by 20 back, even on failure, so the pixel checks below and later
            // tests see the usual strip.
            DisplayConfig.setTopBannerSize(240, 20);
        }
        int[] before = pixels(menu, 0, 0, 240, 20);
        // getRefreshTicks calls of onTick change the top banner's picture, and the top banner is
        // left selected.
        for (int i = 0; i < DisplayConfig.getRefreshTicks(); i++) {
            menu.onTick();
        }
        assertFalse(Arrays.equals(before, pixels(menu, 0, 0, 240, 20)));
        assertTrue(DisplayConfig.isTopBannerSelected());
        // Captures the unselected picture, then selects again, so the check after the fire
        // compares against the plain banner.
        DisplayConfig.setTopBannerSelected(false);
        int[] top = pixels(menu, 0, 0, 240, 20);
        DisplayConfig.setTopBannerSelected(true);
        keys(FIRE);
        assertSame(menu, current());
        assertFalse(DisplayConfig.isTopBannerSelected());
        assertFalse("the top banner shows its open", Arrays.equals(top, pixels(menu, 0, 0, 240, 20)));
        // A press on the bottom banner selects it; the release opens it and clears the selection.
        input.pointerPressed(120, 310);
        current();
        assertTrue(DisplayConfig.isBottomBannerSelected());
        DisplayConfig.setBottomBannerSelected(false);
        int[] bottom = pixels(menu, 0, 300, 240, 20);
        DisplayConfig.setBottomBannerSelected(true);
        input.pointerReleased(120, 310);
        assertSame(menu, current());
        assertFalse(DisplayConfig.isBottomBannerSelected());
        assertFalse("the bottom banner shows its open", Arrays.equals(bottom, pixels(menu, 0, 300, 240, 20)));
    }

    @Test
    public void job15Landscape() throws Exception {
        start();
        GameEngine level = play(1);
        show(menu);
        DeviceDisplayImpl screen = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        try {
            // Turns the display to 320 by 240; sizeChanged tells the shown screen, and both the
            // menu and the level paint black at the corner.
            screen.setDisplayRectangle(new Rectangle(0, 0, 320, 240));
            input.sizeChanged();
            assertEquals(0, pixel(menu, 5, 5));
            show(level);
            level();
            tick(level, 1);
            assertEquals(0, pixel(level, 5, 5));
        } finally {
            // Puts the portrait display back even if an assert failed, as the other tests expect
            // 240 by 320.
            screen.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
            input.sizeChanged();
        }
    }
}
