/*
 * Runs the in-game screen on a MIDP GameCanvas, where a timer repaints every 10 ms and each paint
 * both draws the screen and advances play. loadLevel turns a grid of tile codes and a table of
 * hazard rows into sprite arrays. paintFrame then draws them, checks collisions, counts score and
 * moves between four screen states: play, pause menu, restart menu after death and end menu after
 * a finish. Input arrives as key events, as the key-state bitmask that paintFrame polls through
 * keyPressed, and as pointer presses and releases, each routed by the current state. Scrolling
 * shifts every tile and hazard by one pixel and keeps scrollOffset in step, and on level 6 a
 * tutorial gates each move behind pickups and taps.
 */
package app;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.DisplayConfig;

/**
 * One instance serves every level: loadLevel rebuilds the sprite arrays in place, while the three
 * menus are built once in the constructor and reused for the whole life of the canvas.
 */
public final class GameEngine extends GameCanvas {
    private Graphics graphics;
    private Timer timer;
    private ImageBank assets;
    /**
     * The menu canvas that owns the sound and vibration flags, level unlocking and recorded
     * scores; returnToMenu hands the display back to it.
     */
    private GameMenuCanvas game;
    
    private Cursor player;
    /**
     * Staging lists that loadLevel fills and then copies into the arrays below; resetState empties
     * them, so a reload does not keep the previous level's sprites.
     */
    private Vector tiles = new Vector();
    private Vector hazardList = new Vector();
    /**
     * These are the arrays that painting, collision and scrolling loop over. They are null between
     * resetState and the next loadLevel, and the paint and collision paths check for that.
     */
    private SpriteActor[] tileArray;
    private MovingHazard[] hazardArray;
    
    private int screenWidth;
    private int screenHeight;
    /**
     * Set by checkCollisions. Once true, movement keys are ignored and paintFrame counts 100
     * frames before it opens the restart menu.
     */
    private boolean dead = false;
    /**
     * Set when the player touches a kind 10 tile; the end menu opens only after the player's
     * sprite is also above y 60.
     */
    private boolean finished = false; 
    
    /**
     * Tutorial steps, set in this order by taps in tapAction; together with the tokens they choose
     * the hint frame and which direction key works.
     */
    private boolean stage1 = false; 
    private boolean stage2 = false; 
    private boolean stage3 = false; 
    private boolean stage4 = false; 
    private boolean stage5 = false; 
    private boolean stage6 = false; 
    
    /**
     * Tutorial pickups set in checkCollisions: tokenA by kind 32, tokenB by kind 34, tokenC by
     * kind 31 and tokenD by kind 33.
     */
    private boolean tokenA = false; 
    private boolean tokenB = false; 
    private boolean tokenC = false; 
    private boolean tokenD = false;
    
    /**
     * Starts true and is set again by each tutorial pickup; only tapAction clears it. It gates the
     * tutorial's movement keys and decides whether resuming from pause restarts play.
     */
    private boolean inputLocked = true; 
    private boolean tutorial = false; 
    
    /**
     * Left edge of the 200-pixel-wide tile band, computed once in the constructor and copied to
     * originX for each level.
     */
    private int startX;
    /**
     * Bounds last passed to setButtonPositions; pointerPressed hit-tests the extra buttons against
     * them.
     */
    private int buttonTop, buttonBottom;
    private int originX;
    /**
     * Layout rows times 40 pixels. worldHeight holds the same value, and maxScroll is that height
     * minus the screen height.
     */
    private int levelPixelHeight;
    private int worldHeight;
    private int maxScroll = 0;
    /**
     * Pixels the world has scrolled, kept between 0 and maxScroll. Tiles are moved in place rather
     * than drawn with an offset, so this value must change in step with each moveUp or moveDown.
     */
    private int scrollOffset = 0;
    
    /**
     * layout is a grid of tile codes, one cell per 40-pixel square; hazardLayout holds one
     * eight-int row per moving hazard.
     */
    private int[][] layout;
    private int[][] hazardLayout;
    
    /**
     * frameTicks counts frames since the last score point; transitionTicks counts frames of the
     * death or finish delay.
     */
    private int frameTicks = 0;
    private int score = 0;
    private int transitionTicks = 0;
    
    private MenuItemList resumeMenu;
    private MenuItemList restartMenu;
    private MenuItemList endMenu;

    /**
     * Screen state: 1 is play, 2 the pause menu, 3 the restart menu after death and 4 the end menu
     * after a finish.
     */
    private int state = 0; 
    public static int spriteCount = 0; 
    /**
     * Set by paintFrame when the stored touch lies inside the pause button; pointerReleased
     * consumes it to open the pause menu.
     */
    private boolean pauseHover = false;
    /**
     * False while paused, between levels and while a tutorial hint waits. pointerPressed records a
     * play-time touch only while it is true.
     */
    private boolean playing = false; 
    
    private int pauseButtonX = 0;
    private int pauseButtonY = 10;
    /**
     * Last touch point during play. The value -10 keeps it left of and above the pause button when
     * no touch is held.
     */
    private int pointerX = -10;
    private int pointerY = -10;
    
    /**
     * Level being played: 1 to 5, or 6 for the tutorial.
     */
    private int levelNumber = 1;
    /**
     * Draws the numbered tutorial hint frames over the level.
     */
    private ImageRenderer hintRenderer;

    /**
     * Builds the three menus once. Each item gets an id counted from 1, a label that the input
     * handlers compare, and a centered x, with rows 25 pixels apart. Levels are loaded later by
     * loadLevel.
     */
    public GameEngine(StartMidlet midlet, GameMenuCanvas gameMenu, ImageBank assetsIn) {
        // Passing false keeps keyPressed events coming, which the menus rely on; play also polls
        // getKeyStates through keyPressed.
        super(false);
        setFullScreenMode(true);
        
        screenWidth = getWidth();
        screenHeight = getHeight();
        game = gameMenu;
        this.assets = assetsIn;
        
        resumeMenu = new MenuItemList(assets.buttonBackground);
        restartMenu = new MenuItemList(assets.buttonBackground);
        endMenu = new MenuItemList(assets.buttonBackground);
        
        graphics = getGraphics();
        hintRenderer = new ImageRenderer(assetsIn, screenWidth, screenHeight);
        
        // State 1 can be set before any level exists because paintFrame then draws only the
        // background, vault and HUD; the sprite arrays and player are still null and every use of
        // them is guarded.
        state = 1;
        // The pause button sits 40 pixels in from the right edge, at y 10.
        pauseButtonX = getWidth() - 40;
        
        resumeMenu.addItem("resume", 1, assets.resume, assets.selection, assets.resume, getWidth() / 2, 125);
        resumeMenu.addItem("sound", 2, assets.sfxOffIcon, assets.selection, assets.sfxOffIcon, getWidth() / 2, 150);
        resumeMenu.addItem("vib", 3, assets.vibOffIcon, assets.selection, assets.vibOffIcon, getWidth() / 2, 175);
        resumeMenu.addItem("mainmenu", 4, assets.menuIcon, assets.selection, assets.menuIcon, getWidth() / 2, 200);
        resumeMenu.buildItems();
        
        restartMenu.addItem("restart", 1, assets.restart, assets.selection, assets.restart, getWidth() / 2, 135);
        restartMenu.addItem("mainmenu", 2, assets.menuIcon, assets.selection, assets.menuIcon, getWidth() / 2, 160);
        restartMenu.addItem("help", 3, assets.helpScreen, assets.selection, assets.helpScreen, getWidth() / 2, 185);
        restartMenu.buildItems();
        
        endMenu.addItem("sec", 1, assets.sec, assets.selection, assets.sec, getWidth() / 2, 125);
        endMenu.addItem("restart", 2, assets.restart, assets.selection, assets.restart, getWidth() / 2, 150);
        endMenu.addItem("next", 3, assets.next, assets.selection, assets.next, getWidth() / 2, 175);
        endMenu.addItem("mainmenu", 4, assets.menuIcon, assets.selection, assets.menuIcon, getWidth() / 2, 200);
        endMenu.buildItems();
        
        // Centers a 200-pixel band, room for five 40-pixel columns; for example, a 240-pixel-wide
        // screen gives startX 20.
        startX = (screenWidth - 200) / 2;
    }

    /**
     * Rebuilds everything for a level from 1 to 6; any other value leaves layout null after
     * resetState. resetState must run first because levels 1 and 6 set no hazard table and would
     * otherwise reuse the last level's hazards, tiles and tutorial flags.
     */
    public final void loadLevel(int level) {
        resetState();
        playing = true;
        levelNumber = level;
        // Score, timers and the dead and finished flags start fresh, since resetState leaves them
        // to the caller.
        frameTicks = 0;
        score = 0;
        transitionTicks = 0;
        dead = false;
        finished = false;
        
        // The player starts horizontally centered, 10 pixels from the top of the screen.
        player = new Cursor(assets, screenWidth / 2 - assets.characterNormal.getWidth() / 2, 10);
        
        if (level == 1) {
            layout = LevelData.level1Tiles;
        } else if (level == 2) {
            layout = LevelData.level2Tiles;
            hazardLayout = LevelData.level2Hazards;
        } else if (level == 3) {
            layout = LevelData.level3Tiles;
            hazardLayout = LevelData.level3Hazards;
        } else if (level == 4) {
            layout = LevelData.level4Tiles;
            hazardLayout = LevelData.level4Hazards;
        } else if (level == 5) {
            layout = LevelData.level5Tiles;
            hazardLayout = LevelData.level5Hazards;
        } else if (level == 6) {
            layout = LevelData.tutorialTiles;
        }
        
        originX = startX;
        // Example: a layout of 20 rows is 800 pixels, so on a 320-pixel screen maxScroll is 480. A
        // layout shorter than the screen gives a negative maxScroll, and scrollDown then never
        // scrolls.
        levelPixelHeight = layout.length * 40;
        worldHeight = levelPixelHeight;
        maxScroll = worldHeight - screenHeight;
        
        // Each cell code picks which of the five SpriteActor image slots are filled, and the tile
        // lands at originX + col*40 and row*40. With startX 20, the cell in row 2, column 3 sits
        // at x 140, y 80. Codes not listed, 0 included, add no tile. The column count comes from
        // row 0, so every row needs that length.
        for (int row = 0; row < layout.length; row++) {
            for (int col = 0; col < layout[0].length; col++) {
                if (layout[row][col] == 1) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, assets.stand, null, null, null, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 2) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, assets.stand, null, null, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 3) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, assets.bottomBar, null, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 4) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, assets.bottomBar, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 5) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, assets.stand, assets.stand, null, null, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 6) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, assets.stand, null, null, assets.bottomBar, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 7) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, assets.stand, null, assets.bottomBar, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 8) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, assets.stand, assets.bottomBar, null, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 9) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, assets.stand, null, assets.bottomBar, null, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 10) {
                    if (level == 1) {
                        tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.bookLevel, originX + col * 40, 0 + row * 40));
                    } else if (level == 2) {
                        tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.tikiLevel, originX + col * 40, 0 + row * 40));
                    } else if (level == 3) {
                        tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.monaLisaLevel, originX + col * 40, 0 + row * 40));
                    } else if (level == 4) {
                        tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.skipLevel, originX + col * 40, 0 + row * 40));
                    } else if (level == 5) {
                        tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.maskLevel, originX + col * 40, 0 + row * 40));
                    } else if (level == 6) {
                        tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.diamond, originX + col * 40, 0 + row * 40));
                    }
                } else if (layout[row][col] == 11) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, assets.electricSprite, null, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 12) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, assets.electricSprite, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 13) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, assets.stand, null, assets.electricSprite, null, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 14) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, assets.stand, assets.electricSprite, null, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 15) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, assets.stand, null, null, assets.electricSprite, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 16) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, assets.stand, null, assets.electricSprite, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 17) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, assets.stand, null, assets.electricSprite, assets.bottomBar, null, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 18) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, assets.stand, assets.stand, null, null, assets.redBall, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 19) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, assets.stand, assets.stand, null, null, assets.orangeBall, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 20) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.redBall, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 21) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.orangeBall, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 61) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.fixedBall, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 62) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.fixedBall, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 63) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.fixedBall, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 64) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, null, null, null, assets.fixedBall, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 31) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, assets.stand, null, null, null, assets.diamond, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 32) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, assets.stand, null, null, assets.diamond, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 33) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, assets.stand, null, null, null, assets.diamond, originX + col * 40, 0 + row * 40));
                } else if (layout[row][col] == 34) {
                    tiles.addElement(new SpriteActor(assets, layout[row][col], 0, null, assets.stand, null, null, assets.diamond, originX + col * 40, 0 + row * 40));
                }
            }
        }
        
        // Copied into a typed array so that the per-frame loops index it directly, without Vector
        // lookups and casts.
        tileArray = new SpriteActor[tiles.size()];
        for (int i = 0; i < tiles.size(); i++) {
            tileArray[i] = (SpriteActor) tiles.elementAt(i);
        }
        
        // Each spawn row holds eight ints: type, side, tile count, x, y, min y, max y and count.
        // Side 0 passes true (anchored left) to MovingHazard. Types other than 1, 2 and 3 are
        // skipped.
        if (hazardLayout != null && hazardLayout.length > 0) {
            for (int j = 0; j < hazardLayout.length; j++) {
                int type = hazardLayout[j][0];
                int side = hazardLayout[j][1];
                int tileCount = hazardLayout[j][2];
                int x = hazardLayout[j][3];
                int y = hazardLayout[j][4];
                int minY = hazardLayout[j][5];
                int maxY = hazardLayout[j][6];
                int count = hazardLayout[j][7];
                
                // Type 1 takes no timer image and is always built with false, whatever its side
                // value.
                if (type == 1) {
                    hazardList.addElement(new MovingHazard(type, false, null, assets.blueRays, tileCount, x, y, minY, maxY, count));
                } else if (type == 2) {
                    if (side == 0) {
                        hazardList.addElement(new MovingHazard(type, true, assets.redLaserTimer, assets.redLaser, tileCount, x, y, minY, maxY, count));
                    } else {
                        hazardList.addElement(new MovingHazard(type, false, assets.redLaserTimer, assets.redLaser, tileCount, x, y, minY, maxY, count));
                    }
                } else if (type == 3) {
                    if (side == 0) {
                        hazardList.addElement(new MovingHazard(type, true, assets.orangeLaserTimer, assets.orangeLaser, tileCount, x, y, minY, maxY, count));
                    } else {
                        hazardList.addElement(new MovingHazard(type, false, assets.orangeLaserTimer, assets.orangeLaser, tileCount, x, y, minY, maxY, count));
                    }
                }
            }
            
            // hazardArray stays null for a level without a hazard table, and every hazard loop
            // checks for that.
            hazardArray = new MovingHazard[hazardList.size()];
            for (int k = 0; k < hazardArray.length; k++) {
                hazardArray[k] = (MovingHazard) hazardList.elementAt(k);
            }
        }
        
        // The tutorial starts frozen: the player is recentered on x screenWidth/2, y 100, and play
        // waits for the first tap in tapAction.
        if (level == 6) {
            tutorial = true;
            playing = false;
            player.centerAt(screenWidth / 2, 100);
        }
        
        System.out.println("Sound >" + game.soundOn);
        System.out.println("Vib   >" + game.vibrationOn);
        
        // The item shows the icon opposite to the current setting: sound on shows sfxOffIcon. The
        // pause menu's key and touch handlers both keep the same pairing when they toggle.
        if (!game.soundOn) {
            resumeMenu.updateItemImages("sound", assets.sfxOnIcon, assets.selection, assets.sfxOnIcon);
        } else {
            resumeMenu.updateItemImages("sound", assets.sfxOffIcon, assets.selection, assets.sfxOffIcon);
        }
        
        if (!game.vibrationOn) {
            resumeMenu.updateItemImages("vib", assets.vibOnIcon, assets.selection, assets.vibOnIcon);
        } else {
            resumeMenu.updateItemImages("vib", assets.vibOffIcon, assets.selection, assets.vibOffIcon);
        }
        
        // Play starts only now that the level is built. A frame that the timer paints meanwhile
        // still shows the menu the level was chosen from, never a half-built level with the last
        // run's finished flag and no player.
        state = 1;
    }

    /**
     * Returns the engine to an empty, non-playing level by clearing sprites and layouts and
     * resetting scroll and every tutorial flag. It leaves state, dead, finished, inputLocked and
     * the counters for the caller to set. If a step throws, the trace is printed and the same
     * resets are run again.
     */
    private void resetState() {
        try {
            playing = false;
            scrollOffset = 0;
            maxScroll = 0;
            player = null;
            
            if (tiles != null) {
                tiles.removeAllElements();
            }
            if (hazardList != null) {
                hazardList.removeAllElements();
            }
            
            tileArray = null;
            hazardArray = null;
            layout = null;
            hazardLayout = null;
            
            tokenA = false;
            tokenB = false;
            tokenC = false;
            tokenD = false;
            tutorial = false;
            
            stage1 = false;
            stage2 = false;
            stage3 = false;
            stage4 = false;
            stage5 = false;
            stage6 = false;
        } catch (Exception e) {
            e.printStackTrace();
            
            playing = false;
            scrollOffset = 0;
            maxScroll = 0;
            player = null;
            
            if (tiles != null) {
                tiles.removeAllElements();
            }
            if (hazardList != null) {
                hazardList.removeAllElements();
            }
            
            tileArray = null;
            hazardArray = null;
            layout = null;
            hazardLayout = null;
            
            tokenA = false;
            tokenB = false;
            tokenC = false;
            tokenD = false;
            tutorial = false;
            
            stage1 = false;
            stage2 = false;
            stage3 = false;
            stage4 = false;
            stage5 = false;
            stage6 = false;
        }
    }

    /**
     * Runs each time the canvas becomes visible. It refetches the Graphics and cancels any earlier
     * timer so that only one drives the frames, then schedules TickTask for this engine after 100
     * ms and every 10 ms after that.
     */
    protected final void showNotify() {
        graphics = getGraphics();
        stopTimer();
        
        timer = new Timer();
        timer.schedule(new TickTask(this), 100L, 10L);
    }

    /**
     * Stops frames while hidden and turns an active game into the pause menu, so returning shows
     * state 2 rather than resuming mid-move.
     */
    protected final void hideNotify() {
        stopTimer();
        if (playing) {
            pauseHover = false;
            playing = false;
            state = 2;
        }
    }

    /**
     * Runs one tick of the game. It draws the current state; in state 1 it also checks collisions,
     * advances the score and the death or finish transition, and then polls held keys.
     * flushGraphics pushes the off-screen buffer at the end, and holding the object lock keeps
     * ticks from overlapping.
     */
    private synchronized void paintFrame() {
        // Landscape orientation is not supported; ask the user to rotate back
        if (getWidth() > 250) {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(0xffffff);
            graphics.setFont(Fonts.monoSmallFont);
            graphics.drawString("Landscape view", getWidth()/2 - Fonts.monoSmallFont.stringWidth("Landscape view")/2, getHeight()/2 - 40, Graphics.TOP|Graphics.LEFT);
            graphics.drawString("is not supported.", getWidth()/2 - Fonts.monoSmallFont.stringWidth("is not supported.")/2, getHeight()/2 - 20, Graphics.TOP|Graphics.LEFT);
            graphics.drawString("Please switch back", getWidth()/2 - Fonts.monoSmallFont.stringWidth("Please switch back")/2, getHeight()/2 + 20, Graphics.TOP|Graphics.LEFT);
            graphics.drawString(" to Portrait mode.", getWidth()/2 - Fonts.monoSmallFont.stringWidth(" to Portrait mode.")/2, getHeight()/2 + 40, Graphics.TOP|Graphics.LEFT);
        } else {
        // Every frame starts from a white fill and the centered background, whatever the state.
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.drawImage(assets.gameBackground, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        
        if (state == 1) {
            // The vault is pinned to the world's bottom edge. With worldHeight 800, a 320-pixel
            // screen and scrollOffset 0, its center is at y 640, off screen; at offset 480 it is
            // at 160, mid-screen.
            graphics.drawImage(assets.vault, getWidth() / 2, worldHeight - scrollOffset - getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            
            if (tileArray != null) {
                for (int i = 0; i < tileArray.length; i++) {
                    tileArray[i].paint(graphics);
                }
            }
            
            if (hazardArray != null && hazardArray.length > 0) {
                for (int j = 0; j < hazardArray.length; j++) {
                    hazardArray[j].paint(graphics);
                }
            }
            
            // One border marks the top of the screen; the other marks the level's bottom edge,
            // which moves up as scrollOffset grows.
            graphics.drawImage(assets.blueBorderUp, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
            graphics.drawImage(assets.blueBorderUp, screenWidth / 2, levelPixelHeight - scrollOffset, Graphics.HCENTER | Graphics.BOTTOM);
            
            // Hit test with strict bounds against the last play-time touch; once set, pauseHover
            // stays true until pointerReleased uses it.
            if (pointerX > pauseButtonX && pointerX < pauseButtonX + assets.pauseButton.getWidth()
                    && pointerY > pauseButtonY && pointerY < pauseButtonY + assets.pauseButton.getHeight()) {
                pauseHover = true;
            }
            graphics.drawImage(assets.pauseButton, pauseButtonX, pauseButtonY, Graphics.LEFT | Graphics.TOP);
            
            if (!dead) {
                graphics.drawImage(assets.alarmOff, originX + 5, 5, Graphics.LEFT | Graphics.TOP);
            } else if (dead) {
                graphics.drawImage(assets.alarmOn, originX + 5, 5, Graphics.LEFT | Graphics.TOP);
            }
            
            // The score sits to the right of its icon, vertically centered on it, below the alarm
            // image.
            graphics.drawImage(assets.scoreIcon, originX + 5, 5 + assets.alarmOff.getHeight(), Graphics.LEFT | Graphics.TOP);
            graphics.setColor(0xffffff);
            graphics.setFont(Fonts.systemSmallFont);
            graphics.drawString(String.valueOf(score), originX + 5 + assets.scoreIcon.getWidth(),
                    5 + assets.alarmOff.getHeight() + assets.scoreIcon.getHeight() / 2 - Fonts.systemSmallFont.getHeight() / 2,
                    Graphics.LEFT | Graphics.TOP);
            
            if (player != null) {
                player.paint(graphics);
            }
            
            // Collisions are checked once per frame, after drawing, so their effect shows from the
            // next frame on.
            checkCollisions();
            frameTicks++;
            // One point per 100 painted frames; with the 10 ms schedule that is no faster than
            // about one point a second.
            if (frameTicks >= 100) {
                frameTicks = 0;
                score++;
            }
            
            // After death the destroy image is kept for 100 frames. Then the level is cleared
            // and the restart menu opens.
            if (dead) {
                player.setDestroyImage();
                transitionTicks++;
                if (transitionTicks >= 100) {
                    state = 3;
                    // From here player is null. The finished check below is skipped because dead
                    // is set, and the key poll is skipped because state is now 3.
                    resetState();
                    // Either the top extra button or index 1, the id of the menu's first item,
                    // takes the key focus.
                    if(DisplayConfig.isEnabled()) {
                        restartMenu.setSelectedIndex(0);
                        DisplayConfig.setTopBannerSelected(true);
                        DisplayConfig.setBottomBannerSelected(false);
                    } else {
                        restartMenu.setSelectedIndex(1);
                    }
                }
            }
            
            // A finish waits until the player has moved above y 60 and then 20 more frames; a
            // death in the meantime takes precedence.
            if (!dead && finished && player.getSprite().getY() < 60) {
                transitionTicks++;
                if (transitionTicks >= 20) {
                    resetState();
                    state = 4;
                    // The score survives resetState, so the end menu can still draw it after the
                    // level is cleared.
                    game.recordLevelScore(levelNumber, score);
                    
                    // Unlocks the next level but never past 5, and never locks a level that is
                    // already open. Level 6 is only reached through the help item.
                    if (game.maxLevelOpen < levelNumber + 1) {
                        game.maxLevelOpen = levelNumber + 1;
                    }
                    if (game.maxLevelOpen > 5) {
                        game.maxLevelOpen = 5;
                    }
                    if(DisplayConfig.isEnabled()) {
                        endMenu.setSelectedIndex(0);
                        DisplayConfig.setTopBannerSelected(true);
                        DisplayConfig.setBottomBannerSelected(false);
                    } else {
                        endMenu.setSelectedIndex(1);
                    }
                    // Lets the menu canvas redraw its level buttons with the new unlock limit.
                    game.refreshLevelButtons();
                }
            }
            
            // Hint frames follow the tutorial's order: frame 1 before the first tap, then one
            // frame per pickup, each shown until the tap that sets the matching stage. tokenC maps
            // to frame 6 and the finish to frame 5.
            if (tutorial) {
                if (!stage1) {
                    hintRenderer.drawFrame(graphics, 1);
                } else if (!stage2 && tokenA) {
                    hintRenderer.drawFrame(graphics, 2);
                } else if (!stage3 && tokenB) {
                    hintRenderer.drawFrame(graphics, 3);
                } else if (!stage4 && tokenD) {
                    hintRenderer.drawFrame(graphics, 4);
                } else if (!stage5 && tokenC) {
                    hintRenderer.drawFrame(graphics, 6);
                } else if (!stage6 && finished) {
                    hintRenderer.drawFrame(graphics, 5);
                }
            }
        } else if (state == 2) {
            graphics.drawImage(assets.vault, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            resumeMenu.paintItems(graphics);
            setButtonPositions(60, getHeight() - 60);
        } else if (state == 3) {
            graphics.drawImage(assets.vault, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            restartMenu.paintItems(graphics);
            setButtonPositions(60, getHeight() - 60);
        } else if (state == 4) {
            graphics.drawImage(assets.vault, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            
            // The score is drawn in green, ending 10 pixels left of the first end-menu item and
            // vertically centered on it.
            int firstX = endMenu.getFirstX(0);
            int firstY = endMenu.getFirstY(0);
            
            graphics.setFont(Fonts.monoLargeBoldFont);
            graphics.setColor(0x00ff00);
            graphics.drawString(String.valueOf(score),
                    firstX - Fonts.monoLargeBoldFont.stringWidth(String.valueOf(score)) - 10,
                    firstY - Fonts.monoLargeBoldFont.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            
            endMenu.paintItems(graphics);
            setButtonPositions(60, getHeight() - 60);
        }
        
        // Polling runs only in play and after drawing, so a held key moves one step per frame.
        if (state == 1) {
            keyPressed(123); // 123 polls the currently held keys
        }
        }
        flushGraphics();
    }

    /**
     * Stores the extra buttons' bounds for the pointer hit tests and passes them to DisplayConfig.
     * The menu states call it every frame with top 60 and bottom 60 pixels above the screen's
     * lower edge.
     */
    private void setButtonPositions(int top, int bottom) {
        if(DisplayConfig.isEnabled()) {
            buttonTop = top;
            buttonBottom = bottom;
            DisplayConfig.setBounds(getWidth(), getHeight(), top, bottom);
            
            // The extra buttons are drawn only outside of gameplay
            if(state != 1) {
                DisplayConfig.paintTopBanner(graphics);
                DisplayConfig.paintBottomBanner(graphics);
            }
        }
    }

    /**
     * Compares the player sprite, pixel by pixel, with each non-null image slot of each tile, then
     * with each hazard layer. What a touched tile does depends on the level and its kind. It needs
     * a non-null player whenever tileArray or hazardArray is set, which holds because loadLevel
     * creates the player before the arrays and resetState clears all three together.
     */
    private void checkCollisions() {
        if (tileArray != null) {
            for (int i = 0; i < tileArray.length; i++) {
                // The condition is true only when no slot touches the player; a null slot counts
                // as no touch.
                if ((tileArray[i].getTopSprite() == null || !player.getSprite().collidesWith(tileArray[i].getTopSprite(), true))
                        && (tileArray[i].getSideSprite() == null || !player.getSprite().collidesWith(tileArray[i].getSideSprite(), true))
                        && (tileArray[i].getAnimSprite() == null || !player.getSprite().collidesWith(tileArray[i].getAnimSprite(), true))
                        && (tileArray[i].getAnimSprite2() == null || !player.getSprite().collidesWith(tileArray[i].getAnimSprite2(), true))
                        && (tileArray[i].getIconSprite() == null || !player.getSprite().collidesWith(tileArray[i].getIconSprite(), true))) {
                    // No collision with this tile
                } else {
                    // Levels 1, 2 and 5 share one rule: the first touch of the goal finishes with
                    // ITEM feedback, and any other tile sets dead.
                    if (levelNumber == 1) {
                        if (tileArray[i].getKind() == 10) {
                            // The finished guard makes the goal's icon and feedback fire only once
                            // while the player stays on the tile, since the check repeats every
                            // frame.
                            if (!finished) {
                                finished = true;
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.ITEM);
                            }
                        } else if (!dead) {
                            dead = true;
                            game.playFeedback(SoundPlayer.SIREN);
                        }
                    } else if (levelNumber == 2) {
                        if (tileArray[i].getKind() == 10) {
                            if (!finished) {
                                finished = true;
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.ITEM);
                            }
                        } else if (!dead) {
                            dead = true;
                            game.playFeedback(SoundPlayer.SIREN);
                        }
                    } else if (levelNumber == 3) {
                        if (tileArray[i].getKind() == 10) {
                            if (!finished) {
                                finished = true;
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.ITEM);
                            }
                        } else if (tileArray[i].getKind() == 20) {
                            // On level 3 a kind 20 tile does not kill. Touching it calls hideTiles
                            // on every hazard of LevelData.redLaserKind.
                            if (hazardArray != null && hazardArray.length > 0) {
                                for (int j = 0; j < hazardArray.length; j++) {
                                    // LASER feedback and hideIcon repeat once for each matching
                                    // hazard, so a level with two red lasers plays the sound
                                    // twice.
                                    if (hazardArray[j].getKind() == LevelData.redLaserKind) {
                                        hazardArray[j].hideTiles();
                                        tileArray[i].hideIcon(false);
                                        game.playFeedback(SoundPlayer.LASER);
                                    }
                                }
                            }
                        } else if (!dead) {
                            dead = true;
                            game.playFeedback(SoundPlayer.SIREN);
                        }
                    } else if (levelNumber == 4) {
                        if (tileArray[i].getKind() == 10) {
                            if (!finished) {
                                finished = true;
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.ITEM);
                            }
                        } else if (tileArray[i].getKind() == 18 || tileArray[i].getKind() == 20) {
                            // On level 4 the first touch of a visible ball hides it. Touching the
                            // tile again after its ball is hidden kills. In both cases hideTiles
                            // runs on the matching hazards: the red lasers for kinds 18 and 20,
                            // the orange ones for 19 and 21. getIconSprite() is not null here
                            // because loadLevel gives kinds 18 to 21 a ball sprite.
                            if (tileArray[i].getIconSprite().isVisible()) {
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.LASER);
                            } else {
                                dead = true;
                                game.playFeedback(SoundPlayer.SIREN);
                            }
                            if (hazardArray != null && hazardArray.length > 0) {
                                for (int j = 0; j < hazardArray.length; j++) {
                                    if (hazardArray[j].getKind() == LevelData.redLaserKind) {
                                        hazardArray[j].hideTiles();
                                    }
                                }
                            }
                        } else if (tileArray[i].getKind() == 19 || tileArray[i].getKind() == 21) {
                            if (tileArray[i].getIconSprite().isVisible()) {
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.LASER);
                            } else {
                                dead = true;
                                game.playFeedback(SoundPlayer.SIREN);
                            }
                            if (hazardArray != null && hazardArray.length > 0) {
                                for (int j = 0; j < hazardArray.length; j++) {
                                    if (hazardArray[j].getKind() == LevelData.orangeLaserKind) {
                                        hazardArray[j].hideTiles();
                                    }
                                }
                            }
                        } else if (!dead) {
                            dead = true;
                            game.playFeedback(SoundPlayer.SIREN);
                        }
                    } else if (levelNumber == 5) {
                        if (tileArray[i].getKind() == 10) {
                            if (!finished) {
                                finished = true;
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.ITEM);
                            }
                        } else if (!dead) {
                            dead = true;
                            game.playFeedback(SoundPlayer.SIREN);
                        }
                    } else if (levelNumber == 6) {
                        // In the tutorial each first pickup stops play and locks input until the
                        // next tap in tapAction. Touching the same kind again after its flag is
                        // set sets dead.
                        if (tileArray[i].getKind() == 10) {
                            if (!finished) {
                                finished = true;
                                playing = false;
                                inputLocked = true;
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.ITEM);
                            } else {
                                dead = true;
                                game.playFeedback(SoundPlayer.SIREN);
                            }
                        } else if (tileArray[i].getKind() == 31) {
                            if (!tokenC) {
                                tokenC = true;
                                playing = false;
                                inputLocked = true;
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.ITEM);
                            } else {
                                dead = true;
                                game.playFeedback(SoundPlayer.SIREN);
                            }
                        } else if (tileArray[i].getKind() == 33) {
                            if (!tokenD) {
                                tokenD = true;
                                playing = false;
                                inputLocked = true;
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.ITEM);
                            } else {
                                dead = true;
                                game.playFeedback(SoundPlayer.SIREN);
                            }
                        } else if (tileArray[i].getKind() == 32) {
                            if (!tokenA) {
                                tokenA = true;
                                playing = false;
                                inputLocked = true;
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.ITEM);
                            } else {
                                dead = true;
                                game.playFeedback(SoundPlayer.SIREN);
                            }
                        } else if (tileArray[i].getKind() == 34) {
                            if (!tokenB) {
                                tokenB = true;
                                playing = false;
                                inputLocked = true;
                                tileArray[i].hideIcon(false);
                                game.playFeedback(SoundPlayer.ITEM);
                            } else {
                                dead = true;
                                game.playFeedback(SoundPlayer.SIREN);
                            }
                        } else if (!dead) {
                            dead = true;
                            game.playFeedback(SoundPlayer.SIREN);
                        }
                    }
                }
            }
        }
        
        // Any overlap with a hazard layer sets dead; the dead guard limits the siren to one call.
        if (hazardArray != null && hazardArray.length > 0) {
            for (int k = 0; k < hazardArray.length; k++) {
                if (player.getSprite().collidesWith(hazardArray[k].getLayer(), true) && !dead) {
                    dead = true;
                    game.playFeedback(SoundPlayer.SIREN);
                }
            }
        }
    }

    /**
     * Cancels and drops the timer; when none is running it only clears the field.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Serves both real key events and the per-frame poll from paintFrame, dispatched by state:
     * movement and pause during play, navigation and confirm in the three menus.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode == 123) {
            // Key code 123 is a pseudo code sent from paintFrame. Here it is replaced by the
            // GameCanvas key-state bitmask, so the cases below also match UP_PRESSED, LEFT_PRESSED,
            // RIGHT_PRESSED, DOWN_PRESSED and FIRE_PRESSED. A mask with two bits set, such as up
            // plus left, matches no case and does nothing.
            keyCode = getKeyStates();
        }
        
        if (state == 1) {
            if (levelNumber <= 5) {
                if (!dead) {
                    // Each action answers both a keypad digit's key event and the polled bitmask.
                    // Only the pause case breaks; the movement cases return.
                    switch (keyCode) {
                        // Opens the pause menu, giving focus to the top extra button when
                        // DisplayConfig is enabled and to the first item otherwise.
                        case -7:
                            pauseHover = false;
                            playing = false;
                            state = 2;
                            if(DisplayConfig.isEnabled()) {
                                resumeMenu.setSelectedIndex(0);
                                DisplayConfig.setTopBannerSelected(true);
                                DisplayConfig.setBottomBannerSelected(false);
                            } else {
                                resumeMenu.setSelectedIndex(1);
                            }
                            break;
                        // Up and down either scroll the world or move the player; left and right
                        // only move the player one step.
                        case UP_PRESSED:
                        case KEY_NUM2:
                            scrollUp();
                            return;
                        case LEFT_PRESSED:
                        case KEY_NUM4:
                            if (player != null) {
                                player.move(Cursor.DIR_LEFT, 1);
                            }
                            return;
                        case RIGHT_PRESSED:
                        case KEY_NUM6:
                            if (player != null) {
                                player.move(Cursor.DIR_RIGHT, 1);
                            }
                            return;
                        case KEY_NUM8:
                        case DOWN_PRESSED:
                            scrollDown();
                            return;
                    }
                }
            } else if (!dead) {
                switch (keyCode) {
                    case -7:
                        pauseHover = false;
                        playing = false;
                        state = 2;
                        if(DisplayConfig.isEnabled()) {
                            resumeMenu.setSelectedIndex(0);
                            DisplayConfig.setTopBannerSelected(true);
                            DisplayConfig.setBottomBannerSelected(false);
                        } else {
                            resumeMenu.setSelectedIndex(1);
                        }
                        break;
                    case UP_PRESSED:
                    case KEY_NUM2:
                        if (tokenD && stage3 && !inputLocked) {
                            scrollUp();
                        }
                        return;
                    case LEFT_PRESSED:
                    case KEY_NUM4:
                        if (tokenB && !inputLocked) {
                            player.move(Cursor.DIR_LEFT, 1);
                        }
                        return;
                    case RIGHT_PRESSED:
                    case KEY_NUM6:
                        if (stage1 && !inputLocked) {
                            player.move(Cursor.DIR_RIGHT, 1);
                        }
                        return;
                    // In a waiting tutorial, the 5 key or fire acts as the tap that advances the
                    // shown hint.
                    case KEY_NUM5:
                    case FIRE_PRESSED:
                        if (tutorial && !playing) {
                            tapAction();
                        }
                        return;
                    case KEY_NUM8:
                    case DOWN_PRESSED:
                        if (tokenA && stage2 && !inputLocked) {
                            scrollDown();
                        }
                        return;
                }
            }
        } else if (state == 2) {
            // Navigation is applied before the confirm check, so a confirm acts on the selection
            // as it stands after this key.
            resumeMenu.handleKeyNavigation(keyCode);
            // The pause menu confirms on 4, -6, 256, the 5 key and -5. The menus of states 3 and 4
            // do not accept 256.
            if (keyCode == 4 || keyCode == -6 || keyCode == 256 || keyCode == KEY_NUM5 || keyCode == -5) {
                
                // While one of the extra buttons holds the selection, the menu item is not triggered
                if(DisplayConfig.isEnabled() && (DisplayConfig.isTopBannerSelected() || DisplayConfig.isBottomBannerSelected())) {
                    GameMenuCanvas.openSelectedBanner();
                    return;
                }
                
                String item;
                // A label of N/A triggers nothing.
                if (!(item = resumeMenu.getSelectedLabel()).equals("N/A")) {
                    if (item.equals("resume")) {
                        // A tutorial paused while its hint waits for a tap goes on waiting: before
                        // the first tap and after each pickup, play stays stopped.
                        playing = !tutorial || (stage1 && !inputLocked);
                        state = 1;
                    } else if (item.equals("sound")) {
                        if (game.soundOn) {
                            game.soundOn = false;
                            resumeMenu.updateItemImages("sound", assets.sfxOnIcon, assets.selection, assets.sfxOnIcon);
                        } else {
                            game.soundOn = true;
                            resumeMenu.updateItemImages("sound", assets.sfxOffIcon, assets.selection, assets.sfxOffIcon);
                        }
                    } else if (item.equals("vib")) {
                        if (game.vibrationOn) {
                            game.vibrationOn = false;
                            resumeMenu.updateItemImages("vib", assets.vibOnIcon, assets.selection, assets.vibOnIcon);
                        } else {
                            game.vibrationOn = true;
                            resumeMenu.updateItemImages("vib", assets.vibOffIcon, assets.selection, assets.vibOffIcon);
                        }
                    } else if (item.equals("mainmenu")) {
                        returnToMenu();
                    }
                }
            }
        } else if (state == 3) {
            restartMenu.handleKeyNavigation(keyCode);
            if (keyCode == 4 || keyCode == -6 || keyCode == -5 || keyCode == KEY_NUM5) {
                
                // While one of the extra buttons holds the selection, the menu item is not triggered
                if(DisplayConfig.isEnabled() && (DisplayConfig.isTopBannerSelected() || DisplayConfig.isBottomBannerSelected())) {
                    GameMenuCanvas.openSelectedBanner();
                    return;
                }
                
                String item;
                if (!(item = restartMenu.getSelectedLabel()).equals("N/A")) {
                    if (item.equals("restart")) {
                        restartLevel();
                    } else if (item.equals("mainmenu")) {
                        returnToMenu();
                    } else if (item.equals("help")) {
                        tutorial = true;
                        loadLevel(6);
                    }
                }
            }
        } else if (state == 4) {
            endMenu.handleKeyNavigation(keyCode);
            if (keyCode == 4 || keyCode == -6 || keyCode == -5 || keyCode == KEY_NUM5) {
                
                // While one of the extra buttons holds the selection, the menu item is not triggered
                if(DisplayConfig.isEnabled() && (DisplayConfig.isTopBannerSelected() || DisplayConfig.isBottomBannerSelected())) {
                    GameMenuCanvas.openSelectedBanner();
                    return;
                }
                
                String item;
                if (!(item = endMenu.getSelectedLabel()).equals("N/A")) {
                    if (item.equals("sec")) {
                    } else if (item.equals("restart")) {
                        restartLevel();
                    } else if (item.equals("next")) {
                        // next loads the following level only up to level 5; see advanceLevel.
                        advanceLevel();
                    } else if (item.equals("mainmenu")) {
                        returnToMenu();
                    }
                }
            }
        }
    }

    /**
     * Advances the tutorial by one step: the first stage that is not yet set and whose pickup has
     * been made. Each step unlocks input and restarts play; the last one, after the goal, also
     * leaves for the main menu. For example, a tap right after collecting kind 32 sets stage2, so
     * down starts working. A tap with no pending step does nothing.
     */
    private void tapAction() {
        if (!stage1) {
            inputLocked = false;
            stage1 = true;
            playing = true;
        } else if (!stage2 && tokenA) {
            inputLocked = false;
            stage2 = true;
            playing = true;
        } else if (!stage3 && tokenB) {
            inputLocked = false;
            stage3 = true;
            playing = true;
        } else if (!stage4 && tokenD) {
            inputLocked = false;
            stage4 = true;
            playing = true;
        } else if (!stage5 && tokenC) {
            inputLocked = false;
            stage5 = true;
            playing = true;
        } else if (!stage6 && finished) {
            inputLocked = false;
            stage6 = true;
            playing = true;
            returnToMenu();
        }
    }

    /**
     * Any key release restores the normal player image, except after death, so the destroy image
     * stays.
     */
    protected final void keyReleased(int keyCode) {
        if (player != null && !dead) {
            player.setDefaultImage();
        }
    }

    private void scrollUp() {
        if (player != null) {
            // While the player is below mid-screen, the player moves up. At or above the middle,
            // the world scrolls back one pixel instead: tiles move down and hazards advance. With
            // scrollOffset at 0 the player moves up until its y reaches 20.
            if (player.getY() > screenHeight / 2) {
                if (scrollOffset >= 0) {
                    player.move(Cursor.DIR_UP, 1);
                }
            } else if (scrollOffset > 0) {
                scrollOffset--;
                for (int i = 0; i < tileArray.length; i++) {
                    tileArray[i].moveDown(1);
                }
                if (hazardArray != null && hazardArray.length > 0) {
                    for (int j = 0; j < hazardArray.length; j++) {
                        hazardArray[j].advance(1);
                    }
                }
            } else if (player.getY() > 20) {
                player.move(Cursor.DIR_UP, 1);
            }
        }
    }

    /**
     * Mirrors scrollUp. While the player is below mid-screen, the world scrolls one pixel, with
     * tiles moving up and hazards retreating, until scrollOffset reaches maxScroll. After that, or
     * while the player is in the upper half, the player moves down instead, stopping 40 pixels
     * above the bottom: at y 280 on a 320-pixel screen.
     */
    private void scrollDown() {
        if (player != null) {
            if (player.getY() > screenHeight / 2) {
                if (scrollOffset < maxScroll) {
                    scrollOffset++;
                    for (int i = 0; i < tileArray.length; i++) {
                        tileArray[i].moveUp(1);
                    }
                    if (hazardArray != null && hazardArray.length > 0) {
                        for (int j = 0; j < hazardArray.length; j++) {
                            hazardArray[j].retreat(1);
                        }
                    }
                } else if (player.getY() < screenHeight - 40) {
                    player.move(Cursor.DIR_DOWN, 1);
                }
            } else if (player.getY() < screenHeight - 40) {
                player.move(Cursor.DIR_DOWN, 1);
            }
        }
    }

    /**
     * During play a touch only records the point for the pause test in paintFrame. In a waiting
     * tutorial a touch is the tap, and in the menus it goes to the visible menu.
     */
    public final void pointerPressed(int x, int y) {
        if (state == 1) {
            if (playing) {
                pointerX = x;
                pointerY = y;
            } else if (tutorial && !playing) {
                tapAction();
            }
        } else if (state == 2) {
            resumeMenu.setTouch(x, y);
        } else if (state == 3) {
            restartMenu.setTouch(x, y);
        } else if (state == 4) {
            endMenu.setTouch(x, y);
        }
        
        if(DisplayConfig.isEnabled()) {
            // The extra buttons are hit-tested against the positions last stored by
            // setButtonPositions. A press on them selects only outside gameplay, and a press
            // anywhere takes the focus from the keys.
            DisplayConfig.setTopBannerSelected(false);
            DisplayConfig.setBottomBannerSelected(false);
            if (x > getWidth()/2 - DisplayConfig.getTopBannerWidth()/2 && x < getWidth()/2 + DisplayConfig.getTopBannerWidth()/2 && y > buttonTop && y < buttonTop + DisplayConfig.getTopBannerHeight()) {
                if(state != 1) DisplayConfig.setTopBannerSelected(true);
            } else if (x > getWidth()/2 - DisplayConfig.getBottomBannerWidth()/2 && x < getWidth()/2 + DisplayConfig.getBottomBannerWidth()/2 && y > buttonBottom - DisplayConfig.getBottomBannerHeight() && y < buttonBottom) {
                if(state != 1) DisplayConfig.setBottomBannerSelected(true);
            }
        }
    }

    /**
     * Acts on release. In play it opens the pause menu if the press hit the button; in the menus
     * it runs whatever item the visible menu reports as selected. Afterwards the pointer and touch
     * state are cleared so the next press starts fresh.
     */
    public final void pointerReleased(int x, int y) {
        // Only an extra button that this touch landed on is opened, not one that a menu below
        // hands the key focus to.
        boolean bannerTouched = DisplayConfig.isTopBannerSelected() || DisplayConfig.isBottomBannerSelected();
        if (state == 1) {
            if (pauseHover) {
                pauseHover = false;
                playing = false;
                // Unlike the key path, this pause leaves each menu's selection as it was.
                state = 2;
            }
        } else if (state == 2) {
            String item;
            if ((item = resumeMenu.getSelectedLabel()).equals("resume")) {
                playing = !tutorial || (stage1 && !inputLocked);
                state = 1;
            } else if (item.equals("sound")) {
                if (game.soundOn) {
                    resumeMenu.updateItemImages("sound", assets.sfxOnIcon, assets.selection, assets.sfxOnIcon);
                    game.soundOn = false;
                } else {
                    resumeMenu.updateItemImages("sound", assets.sfxOffIcon, assets.selection, assets.sfxOffIcon);
                    game.soundOn = true;
                }
            } else if (item.equals("vib")) {
                if (game.vibrationOn) {
                    resumeMenu.updateItemImages("vib", assets.vibOnIcon, assets.selection, assets.vibOnIcon);
                    game.vibrationOn = false;
                } else {
                    resumeMenu.updateItemImages("vib", assets.vibOffIcon, assets.selection, assets.vibOffIcon);
                    game.vibrationOn = true;
                }
            } else if (item.equals("mainmenu")) {
                returnToMenu();
            }
        } else if (state == 3) {
            String item;
            if ((item = restartMenu.getSelectedLabel()).equals("restart")) {
                restartLevel();
            } else if (item.equals("mainmenu")) {
                returnToMenu();
            } else if (item.equals("help")) {
                tutorial = true;
                loadLevel(6);
            }
        } else if (state == 4) {
            String item;
            // In the end menu the sec item is excluded before the other labels are compared.
            if (!(item = endMenu.getSelectedLabel()).equals("sec")) {
                if (item.equals("restart")) {
                    restartLevel();
                } else if (item.equals("next")) {
                    advanceLevel();
                } else if (item.equals("mainmenu")) {
                    returnToMenu();
                }
            }
        }
        // Moving the stored point off-screen keeps later frames' pause test from matching this old
        // touch.
        pointerX = -10;
        pointerY = -10;
        
        if (bannerTouched) {
            GameMenuCanvas.openSelectedBanner();
        }
        
        // All three menus drop their touch point, whichever one was shown.
        resumeMenu.resetTouch();
        restartMenu.resetTouch();
        endMenu.resetTouch();
    }

    /**
     * Clears the level and hands the display back to the menu canvas in its state 0. Focus goes to
     * the top extra button when DisplayConfig is enabled, or to index 1 otherwise. The menu's
     * sound and vibration items are then synced with any change made in the pause menu.
     */
    private void returnToMenu() {
        resetState();
        game.state = 0;
        game.setDisplay(game);
        if(DisplayConfig.isEnabled()) {
            game.mainMenu.setSelectedIndex(0);
            DisplayConfig.setTopBannerSelected(true);
        } else {
            game.mainMenu.setSelectedIndex(1);
        }
        game.refreshSoundVibItems();
    }

    /**
     * Reloads the current level from scratch; loadLevel resets score, timers and flags.
     */
    private void restartLevel() {
        loadLevel(levelNumber);
    }

    /**
     * On level 5 or the tutorial the next item does nothing; otherwise the following level is
     * loaded.
     */
    private void advanceLevel() {
        if (levelNumber < 5) {
            levelNumber++;
            loadLevel(levelNumber);
        }
    }

    /**
     * Package-level static hook that runs one frame of the given engine, since paintFrame itself
     * is private.
     */
    static void tick(GameEngine engine) {
        engine.paintFrame();
    }
}
