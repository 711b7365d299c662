/*
 * Checks single rules behind the jobs: best times, which levels stay open, which icons the menus
 * show, the level-select wrap, laser switching, tutorial gating, the reset confirmation and the
 * first-run record. Most tests go through the running game as JobsTest does; some build a
 * MenuItemList, MenuList or MovingHazard themselves and paint it onto an off-screen 240 by 320
 * image.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.DisplayConfig;

/** The rules the jobs rest on, with their branches and error paths. */
public class RulesTest extends GameTest {

    @Test
    public void bestTimeKeepsTheLowest() throws Exception {
        start();
        // A best of 0 takes any time: 30 is stored, 20 replaces it and 25 does not.
        menu.recordLevelScore(3, 30);
        assertEquals(30, menu.level3Best);
        menu.recordLevelScore(3, 20);
        assertEquals(20, menu.level3Best);
        menu.recordLevelScore(3, 25);
        assertEquals(20, menu.level3Best);
    }

    @Test
    public void finishingALevelKeepsTheLevelsAlreadyOpen() throws Exception {
        // Three levels are already open, so finishing level 1 must not lower maxLevelOpen to 2.
        start(3, 1, 1, 0, 0, 0, 0, 0);
        finishLevelOne(play(1));
        assertEquals(3, menu.maxLevelOpen);
        ImageBank assets = (ImageBank) get(menu, "assets");
        // Level 3's tile (index 2) keeps the open picture.
        assertSame(assets.blueBox, ((Image[]) get(get(menu, "levelMenu"), "normalImages"))[2]);
    }

    @Test
    public void pauseMenuShowsTheActionAfterKeysAndTouches() throws Exception {
        start();
        GameEngine level = play(1);
        ImageBank assets = (ImageBank) get(menu, "assets");
        Object pause = get(level, "resumeMenu");
        keys(RIGHT_SOFT);
        // With sound on, the pause icon shows the action the item would take: sound off.
        assertSame(assets.sfxOffIcon, ((Image[]) get(pause, "itemIcons"))[1]);
        pick(level, 2);
        assertFalse(menu.soundOn);
        assertSame(assets.sfxOnIcon, ((Image[]) get(pause, "itemIcons"))[1]);
        // A touch at (120, 150) toggles sound and one at (120, 175) toggles vibration, each
        // swapping the icon.
        touch(level, 120, 150);
        assertTrue(menu.soundOn);
        assertSame(assets.sfxOffIcon, ((Image[]) get(pause, "itemIcons"))[1]);
        touch(level, 120, 150);
        assertFalse(menu.soundOn);
        assertSame(assets.sfxOnIcon, ((Image[]) get(pause, "itemIcons"))[1]);
        touch(level, 120, 175);
        assertFalse(menu.vibrationOn);
        assertSame(assets.vibOnIcon, ((Image[]) get(pause, "itemIcons"))[2]);
    }

    @Test
    public void menuListsKeepEachImageWithItsItem() throws Exception {
        start();
        ImageBank assets = (ImageBank) get(menu, "assets");
        MenuItemList items = new MenuItemList(null);
        // Two items, the second without an icon, so its slot must stay null rather than take
        // another item's image.
        items.addItem("restart", 1, assets.restart, assets.selection, assets.restart, 120, 135);
        items.addItem("next", 2, null, assets.selection, assets.next, 120, 160);
        items.buildItems();
        assertSame(assets.restart, ((Image[]) get(items, "itemIcons"))[0]);
        assertNull(((Image[]) get(items, "itemIcons"))[1]);
        // After clearItems, one item without an icon must not inherit the restart icon from the
        // earlier build.
        items.clearItems();
        items.addItem("next", 1, null, assets.selection, assets.next, 120, 135);
        items.buildItems();
        assertNull("a rebuild drops the old icons", ((Image[]) get(items, "itemIcons"))[0]);

        MenuList levels = new MenuList(null);
        // An item with null back and normal images, and one with the book picture; painting the
        // list must get past the nulls.
        levels.addItem("plain", 1, null, null, assets.greenBox, assets.blueBox, 60, 85, 7);
        levels.addItem("level1", 2, assets.bookLevel, assets.blueBox, assets.greenBox, assets.blueBox, 180, 85, 9);
        levels.build();
        assertNull(((Image[]) get(levels, "backImages"))[0]);
        assertSame(assets.bookLevel, ((Image[]) get(levels, "backImages"))[1]);
        levels.paint(Image.createImage(240, 320).getGraphics());
    }

    @Test
    public void levelSelectWrapsThroughItsOneBannerSlot() throws Exception {
        start();
        MenuList levels = (MenuList) get(menu, "levelMenu");
        // Level select, then UP from its first item wraps to reset without passing a banner.
        keys(DOWN, FIRE, UP);
        assertFalse(DisplayConfig.isTopBannerSelected());
        assertEquals("reset", levels.getSelectedLabel());
        // One down from reset reaches the top banner, the only banner slot here, and the next down
        // reaches level1.
        keys(DOWN);
        assertTrue(DisplayConfig.isTopBannerSelected());
        keys(DOWN);
        assertEquals("level1", levels.getSelectedLabel());
        keys(UP);
        assertTrue(DisplayConfig.isTopBannerSelected());
    }

    @Test
    public void levelThreeRedBallSwitchesTheRedLaserOff() throws Exception {
        start(3, 1, 1, 0, 0, 0, 0, 0);
        int[] sounds = feedback();
        // feedback is installed before level 3 starts so its laser sound is counted.
        GameEngine level = play(3);
        MovingHazard[] hazards = (MovingHazard[]) get(level, "hazardArray");
        route(level, LEFT, 70, DOWN, 330, RIGHT, 150, DOWN, 420, RIGHT, 190);
        // The blue rays sweep the way up: wait until they are back above it.
        while (!flag(hazards[0], "movingUp") || (Integer) get(hazards[0], "y") + (Integer) get(level, "scrollOffset") > 270) {
            tick(level, 1);
        }
        // Up and left to the red ball: laser 1 goes off (cell 0), starts its count, plays one
        // laser sound, and the thief lives.
        route(level, UP, 290, LEFT, 160);
        assertEquals(0, ((TiledLayer) get(hazards[1], "layer")).getCell(0, 0));
        assertTrue(flag(hazards[1], "showCount"));
        assertEquals(1, sounds[SoundPlayer.LASER]);
        assertFalse(flag(level, "dead"));
    }

    @Test
    public void aLaserSwitchedOffAgainCountsDownAgain() throws Exception {
        start();
        ImageBank assets = (ImageBank) get(menu, "assets");
        // A laser built directly, with no level around it.
        MovingHazard laser = new MovingHazard(2, true, assets.redLaserTimer, assets.redLaser, 5, 20, 260, 0, 0, 1);
        TiledLayer layer = (TiledLayer) get(laser, "layer");
        Graphics g = Image.createImage(240, 320).getGraphics();
        // Two rounds: switching off again must restart the count, not leave the laser on.
        for (int round = 1; round <= 2; round++) {
            laser.hideTiles();
            // The first paint after hideTiles shows the laser off.
            laser.paint(g);
            assertEquals("off in round " + round, 0, layer.getCell(0, 0));
            // 101 more paints bring it back on.
            for (int i = 0; i < 101; i++) {
                laser.paint(g);
            }
            assertEquals("back in round " + round, 1, layer.getCell(0, 0));
        }
    }

    @Test
    public void tutorialMovesWaitForTheirStage() throws Exception {
        start();
        keys(DOWN, DOWN, FIRE, DOWN, FIRE);
        GameEngine level = level();
        // Before the hint is dismissed, holding RIGHT does not move the thief off x 110.
        hold(level, RIGHT);
        assertEquals(110, position(level, RIGHT));
        touch(120, 160);
        // After the hint only RIGHT moves him: down, left and up leave him at (110, 90).
        for (int arrow : new int[] {DOWN, LEFT, UP}) {
            hold(level, arrow);
            assertEquals(110, position(level, LEFT));
            assertEquals(90, position(level, DOWN));
        }
        moveUntil(level, RIGHT, "tokenA");
        int x = position(level, RIGHT);
        // Once token A is reached, RIGHT stops as well until the next stage.
        hold(level, RIGHT);
        assertEquals(x, position(level, RIGHT));
    }

    /**
     * Ten frames with the key held, then one after the release, since the key state stays latched
     * for a frame.
     */
    void hold(GameEngine level, int arrow) throws Exception {
        input.keyPressed(arrow);
        tick(level, 10);
        input.keyReleased(arrow);
        tick(level, 1);
    }

    @Test
    public void resetAsksOkOrBackOnceMoreThanLevelOneIsOpen() throws Exception {
        start();
        // With only level 1 open, reset acts at once and the menu stays shown.
        keys(DOWN, FIRE, UP, FIRE);
        assertSame(menu, current());

        // With levels and best times stored, reset shows an Alert; Back keeps everything.
        start(3, 1, 1, 10, 20, 0, 0, 0);
        keys(DOWN, FIRE, UP, FIRE);
        assertTrue(current() instanceof Alert);
        command("Back");
        assertSame(menu, current());
        assertEquals(3, menu.maxLevelOpen);
        assertEquals(20, menu.level2Best);
        // Firing again and choosing Ok clears the progress: one level open, bests 0, main menu
        // state 0.
        keys(FIRE);
        command("Ok");
        assertSame(menu, current());
        assertEquals(0, menu.state);
        assertEquals(1, menu.maxLevelOpen);
        assertEquals(0, menu.level1Best);
        assertEquals(0, menu.level2Best);
    }

    @Test
    public void firstRunStoresTheDefaults() throws Exception {
        start();
        assertEquals(1, menu.maxLevelOpen);
        assertTrue(menu.soundOn);
        assertTrue(menu.vibrationOn);
        // Opened with create false, so the test fails if the first run stored nothing.
        RecordStore store = RecordStore.openRecordStore("DB_IMP_HEIST_334455", false);
        assertEquals(1, store.getNumRecords());
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        // The store holds a single record of eight ints, read in order: 1, then seven zeros.
        int[] expected = {1, 0, 0, 0, 0, 0, 0, 0};
        for (int value : expected) {
            assertEquals(value, record.readInt());
        }
        store.closeRecordStore();
    }
}
