package app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import unnamed.DisplayConfig;

/**
 * Runs the real game in MicroEmulator's headless mode at 240x320 and drives it as a player does:
 * keys and touches through the emulator, and the level's frames ticked by hand.
 */
abstract class GameTest {
    /**
     * Raw key codes the tests hand to the emulator for the arrow, fire and soft keys; the number
     * keys come from Canvas.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    StartMidlet midlet;
    GameMenuCanvas menu;
    DisplayAccess input;
    Device device;

    /** Starts the game on a wiped record store, holding the given options if any. */
    void start(int... saved) throws Exception {
        wipe(saved);
        launch();
        awaitMenu();
    }

    void wipe(int... saved) throws Exception {
        // The headless emulator starts once per VM; later calls reuse its device.
        if (DeviceFactory.getDevice() == null) {
            Headless.main(new String[] {"--quiet", "--resizableDevice", "240", "320"});
        }
        // Deleting every store makes the next launch a first run, unless saved options are written
        // below.
        MIDletBridge.getRecordStoreManager().deleteStores();
        // A new VM: the option fields hold their declared values again.
        AppOptionStore.maxLevelOpen = AppOptionStore.sound = AppOptionStore.vibration = 1;
        AppOptionStore.level1Best = AppOptionStore.level2Best = AppOptionStore.level3Best = 0;
        AppOptionStore.level4Best = AppOptionStore.level5Best = 0;
        // Saved takes eight values in the order of saveOptions: levels open, sound, vibration,
        // then the five bests. For example 3, 0, 1, 12, 13, 14, 15, 16 opens three levels with
        // sound off, vibration on and bests 12 to 16. A non-empty list of fewer than eight throws.
        if (saved.length > 0) {
            AppOptionStore.saveOptions(saved[0], saved[1], saved[2], saved[3], saved[4], saved[5], saved[6], saved[7]);
        }
    }

    /** Starts a new game on the record store as it is. */
    void launch() throws Exception {
        // The banner selection is static and would otherwise carry over from the previous test.
        DisplayConfig.setTopBannerSelected(false);
        DisplayConfig.setBottomBannerSelected(false);
        midlet = new StartMidlet();
        // Started through the bridge, as the emulator starts a MIDlet.
        MIDletBridge.getMIDletAccess(midlet).startApp();
        input = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        menu = midlet.menu;
    }

    void awaitMenu() throws Exception {
        // Up to 50 waits of 100 ms, five seconds against the start-up screen's two.
        for (int i = 0; i < 50 && current() != menu; i++) {
            Thread.sleep(100);
        }
        assertSame("the start-up screen hands on to the main menu", menu, current());
    }

    /**
     * Puts back the real device if feedback() replaced it, and stops the level's timer so it does
     * not tick into the next test.
     */
    @After
    public void stopTimers() throws Exception {
        if (device != null) {
            DeviceFactory.setDevice(device);
        }
        if (menu != null) {
            menu.hideNotify();
            call(get(menu, "levelScreen"), "stopTimer");
        }
    }

    /** Waits until pending events, screen changes and repaints are done; returns the shown screen. */
    Displayable current() throws InterruptedException {
        // The first settle runs queued events so their repaints are pending; the second runs what
        // was queued while painting.
        settle();
        input.serviceRepaints();
        settle();
        return midlet.display.getCurrent();
    }

    void show(Displayable screen) throws InterruptedException {
        midlet.display.setCurrent(screen);
        current();
    }

    /**
     * The latch opens once the runnable has run after the serial events queued before it. After
     * five seconds it returns anyway, without failing.
     */
    void settle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
    }

    void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            input.keyPressed(code);
            input.keyReleased(code);
            current();
        }
    }

    /** Gives the shown screen's command with that label, as its soft key would. */
    void command(String label) throws Exception {
        Displayable shown = current();
        // getCommands is not public, so reflection reaches it. Every command with the label is
        // fired; with none the call does nothing.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector) commands.invoke(shown)) {
            if (((Command) command).getLabel().equals(label)) {
                input.commandAction((Command) command, shown);
            }
        }
        current();
    }

    void touch(int x, int y) throws InterruptedException {
        input.pointerPressed(x, y);
        current();
        input.pointerReleased(x, y);
        current();
    }

    /** A touch on a level: pressed, one frame, released. */
    void touch(GameEngine level, int x, int y) throws Exception {
        input.pointerPressed(x, y);
        current();
        tick(level, 1);
        input.pointerReleased(x, y);
        current();
    }

    /** From the main menu: play, then the n-th level; returns the shown level, ticked by hand. */
    GameEngine play(int n) throws Exception {
        // The main menu opens on its top banner, so one down reaches play. The level select also
        // opens on its banner slot, so n downs land on level n.
        keys(DOWN, FIRE);
        for (int i = 0; i < n; i++) {
            keys(DOWN);
        }
        keys(FIRE);
        return level();
    }

    GameEngine level() throws Exception {
        GameEngine engine = (GameEngine) get(menu, "levelScreen");
        assertSame("the level is shown", engine, current());
        // With the timer stopped, frames come only from tick(), so positions and counts repeat
        // from run to run.
        call(engine, "stopTimer");
        return engine;
    }

    /** In a level's menu: moves down from the top banner, then fires. */
    void pick(GameEngine level, int downs) throws Exception {
        for (int i = 0; i < downs; i++) {
            keys(DOWN);
            // A frame after each key lets the level act on it before the next.
            tick(level, 1);
        }
        keys(FIRE);
        tick(level, 1);
    }

    void tick(GameEngine level, int frames) {
        for (int i = 0; i < frames; i++) {
            GameEngine.tick(level);
        }
    }

    /**
     * Holds an arrow key until the thief reaches the level coordinate, or dies. The key state
     * stays latched for one frame after the release, which moves him the last pixel.
     */
    void move(GameEngine level, int arrow, int target) throws Exception {
        // One pixel short of the target in the direction of travel: LEFT to 70 holds until x is
        // 71, and the latched frame after release brings 70.
        int last = target + (arrow == UP || arrow == LEFT ? 1 : -1);
        input.keyPressed(arrow);
        // At most 2000 frames, so a blocked way fails the assertion instead of hanging.
        for (int i = 0; i < 2000 && position(level, arrow) != last && !flag(level, "dead"); i++) {
            tick(level, 1);
        }
        input.keyReleased(arrow);
        tick(level, 1);
        assertTrue("the thief reached " + target, position(level, arrow) == target);
    }

    /** Holds an arrow key until the named flag of the level is set. */
    void moveUntil(GameEngine level, int arrow, String flag) throws Exception {
        input.keyPressed(arrow);
        for (int i = 0; i < 2000 && !flag(level, flag); i++) {
            tick(level, 1);
        }
        input.keyReleased(arrow);
        tick(level, 1);
        assertTrue(flag, flag(level, flag));
    }

    int position(GameEngine level, int arrow) throws Exception {
        Cursor thief = (Cursor) get(level, "player");
        if (arrow == LEFT || arrow == RIGHT) {
            return thief.getSprite().getX();
        }
        // The sprite's y is on screen; adding the scroll offset gives the level coordinate that
        // routes use.
        return thief.getSprite().getY() + (Integer) get(level, "scrollOffset");
    }

    /** Moves along a route given as pairs of arrow and target coordinate. */
    void route(GameEngine level, int... steps) throws Exception {
        // Steps holds pairs; an odd count throws at its last arrow.
        for (int i = 0; i < steps.length; i += 2) {
            move(level, steps[i], steps[i + 1]);
        }
    }

    /** Level 1 from the top: down to the book, and back up to the end menu. */
    void finishLevelOne(GameEngine level) throws Exception {
        route(level, DOWN, 130, LEFT, 70, DOWN, 170, RIGHT, 150, DOWN, 245, LEFT, 110);
        moveUntil(level, DOWN, "finished");
        route(level, UP, 245, RIGHT, 150, UP, 170, LEFT, 70, UP, 130, RIGHT, 110, UP, 40);
        tick(level, 20);
    }

    /** Level 1: into the post on the left, then the pause before the restart menu. */
    void dieOnLevelOne(GameEngine level) throws Exception {
        moveUntil(level, LEFT, "dead");
        tick(level, 100);
    }

    /**
     * There is no sound device or vibrator here: counts the starts of the siren, laser and item
     * players (at SoundPlayer.SIREN, LASER and ITEM) and the vibrations (at 0) instead.
     */
    int[] feedback() throws Exception {
        // Index 0 counts vibrations; 1 to 3 count the starts of the player named at the same index
        // below, which is why slot 0 there is null.
        final int[] counts = new int[4];
        Object sounds = get(menu, "soundPlayer");
        String[] players = {null, "sirenPlayer", "laserPlayer", "itemPlayer"};
        for (int type = 1; type <= 3; type++) {
            final int sound = type;
            Field field = sounds.getClass().getDeclaredField(players[type]);
            field.setAccessible(true);
            field.set(sounds, Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
                    new InvocationHandler() {
                        public Object invoke(Object player, Method method, Object[] args) {
                            if (method.getName().equals("start")) {
                                counts[sound]++;
                            }
                            // int results get 0 because a null could not be unboxed; every other
                            // call gets null.
                            return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
                        }
                    }));
        }
        // Kept so the proxy can forward to the real device and stopTimers() can put it back.
        device = DeviceFactory.getDevice();
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] {Device.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                        if (method.getName().equals("vibrate")) {
                            counts[0]++;
                        }
                        // Vibrate is forwarded too; the proxy only counts it.
                        return method.invoke(device, args);
                    }
                }));
        return counts;
    }

    /** How often the stand-in's banners have been opened, top and bottom together. */
    int bannerOpens() throws Exception {
        Object config = get(midlet, "config");
        return (Integer) get(config, "topOpens") + (Integer) get(config, "bottomOpens");
    }

    boolean flag(Object owner, String name) throws Exception {
        // The field must be a Boolean; a null one throws on unboxing.
        return (Boolean) get(owner, name);
    }

    /** The colour of one pixel as the canvas paints it. */
    static int pixel(Canvas canvas, int x, int y) {
        // The mask drops alpha so results compare with 0xRRGGBB constants.
        return pixels(canvas, x, y, 1, 1)[0] & 0xffffff;
    }

    /** A rectangle of the canvas as it paints it, row by row. */
    static int[] pixels(Canvas canvas, int x, int y, int width, int height) {
        // Paints into an offscreen image of the canvas's size instead of reading the screen, so no
        // repaint has to arrive first.
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        // Only the menu and levels can be read; any other canvas fails the cast.
        if (canvas instanceof GameMenuCanvas) {
            ((GameMenuCanvas) canvas).paint(image.getGraphics());
        } else {
            ((GameEngine) canvas).paint(image.getGraphics());
        }
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, x, y, width, height);
        return rgb;
    }

    static Object get(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared by the object's own class, not inherited
        // ones; the same holds for call().
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static Object call(Object owner, String name) throws Exception {
        Method method = owner.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(owner);
    }
}
