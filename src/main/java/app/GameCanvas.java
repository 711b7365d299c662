package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.DisplayConfig;

/**
 * Start-up screen. It repaints on each UpdateTask tick and after about two seconds builds the
 * menus and hands the display to the menu canvas.
 */
public final class GameCanvas extends Canvas {

    private StartMidlet midlet;
    private GameMenuCanvas menu;
    private Timer timer;
    private int ticks = 0;

    public GameCanvas(StartMidlet gameMIDlet, GameMenuCanvas menuCanvas) {
        setFullScreenMode(true);
        midlet = gameMIDlet;
        menu = menuCanvas;
        timer = new Timer();
        // First tick after 100 ms, then one every 100 ms until the timer is cancelled.
        timer.schedule(new UpdateTask(this), 100, 100);
    }

    public final void update() {
        repaint();
        ticks++;
        // 20 ticks of 100 ms make the two seconds the start-up screen stays up.
        if (ticks >= 20) {
            // Cancelled first: every later tick would pass the check again, rebuild the menus and
            // set the display once more.
            timer.cancel();
            menu.buildMenus();
            if (DisplayConfig.isEnabled()) {
                DisplayConfig.show(menu);
            } else {
                midlet.display.setCurrent(menu);
            }
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
