/*
 * STAND-IN. The game was built against an ad and offers service that cannot be had here. This
 * plain replacement holds only the members the game calls: it draws two placeholder banners,
 * counts each banner's opens and paints the count on it, answers the offer and about items with a
 * notice, and gives the exit screen. It shows no ads and opens nothing.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import app.StartMidlet;

public final class DisplayConfig {

    private static MIDlet midlet;
    private static boolean enabled = false;
    private static int backgroundColor = 0xffffff;
    private static int borderColor = 0x000000;
    private static int textColor = 0x000000;
    private static int topWidth = 240;
    private static int topHeight = 20;
    private static int bottomWidth = 240;
    private static int bottomHeight = 20;
    private static int boundsWidth;
    private static int boundsTop;
    private static int boundsBottom;
    private static boolean topSelected = false;
    private static boolean bottomSelected = false;
    private static boolean loaded = false;
    private static int loads = 0;
    private static int topOpens = 0;
    private static int bottomOpens = 0;

    public DisplayConfig(MIDlet owner, Canvas screen) {
        midlet = owner;
    }

    public static void init(int width, int height, int mode, int bottom) {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public static void setBorderColor(int color) {
        borderColor = color;
    }

    public static void setTextColor(int color) {
        textColor = color;
    }

    /** The stand-in draws into the game's own canvas, so the mode changes nothing. */
    public static void setFullScreen(boolean full) {
    }

    public static void show(Displayable d) {
        Display.getDisplay(midlet).setCurrent(d);
    }

    /** The banners are painted by whichever canvas calls the paint methods; nothing to keep. */
    public static void attach(Canvas screen) {
    }

    public static boolean hasTopBanner() {
        return true;
    }

    public static boolean hasBottomBanner() {
        return true;
    }

    public static int getTopBannerWidth() {
        return topWidth;
    }

    public static int getTopBannerHeight() {
        return topHeight;
    }

    public static int getBottomBannerWidth() {
        return bottomWidth;
    }

    public static int getBottomBannerHeight() {
        return bottomHeight;
    }

    public static void setTopBannerSize(int width, int height) {
        topWidth = width;
        topHeight = height;
    }

    public static void setBottomBannerSize(int width, int height) {
        bottomWidth = width;
        bottomHeight = height;
    }

    public static void setBounds(int width, int height, int top, int bottom) {
        boundsWidth = width;
        boundsTop = top;
        boundsBottom = bottom;
    }

    public static void paintTopBanner(Graphics g) {
        paintBanner(g, (boundsWidth - topWidth) / 2, boundsTop, topWidth, topHeight, topSelected, topOpens);
    }

    public static void paintBottomBanner(Graphics g) {
        paintBanner(g, (boundsWidth - bottomWidth) / 2, boundsBottom - bottomHeight, bottomWidth, bottomHeight, bottomSelected, bottomOpens);
    }

    private static void paintBanner(Graphics g, int x, int y, int width, int height, boolean selected, int opens) {
        if (!loaded) {
            loaded = true;
            loads++;
        }
        g.setColor(selected ? borderColor : backgroundColor);
        g.fillRect(x, y, width, height);
        g.setColor(borderColor);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(textColor);
        g.drawString("Ad " + loads + (opens > 0 ? " - opened " + opens : ""), x + width / 2, y + 2, Graphics.HCENTER | Graphics.TOP);
    }

    public static void setLoaded(boolean value) {
        loaded = value;
    }

    public static int getRefreshTicks() {
        return 30;
    }

    public static boolean isTopBannerSelected() {
        return topSelected;
    }

    public static boolean isBottomBannerSelected() {
        return bottomSelected;
    }

    public static void setTopBannerSelected(boolean selected) {
        topSelected = selected;
    }

    public static void setBottomBannerSelected(boolean selected) {
        bottomSelected = selected;
    }

    public static boolean hasFreeApps() {
        return true;
    }

    public static boolean hasRemoveAds() {
        return true;
    }

    public static void openTopBanner() {
        topSelected = false;
        topOpens++;
    }

    public static void openBottomBanner() {
        bottomSelected = false;
        bottomOpens++;
    }

    public static void openFreeApps() {
        notice("Free apps");
    }

    /** The About item. */
    public static void stop() {
        notice("About");
    }

    /** The Remove ads item. */
    public static void start() {
        notice("Remove ads");
    }

    private static void notice(String what) {
        Display display = Display.getDisplay(midlet);
        Alert alert = new Alert(what, what + " would open here (stand-in service).", null, AlertType.INFO);
        display.setCurrent(alert, display.getCurrent());
    }

    public static Displayable getExitScreen() {
        Form form = new Form("Exit");
        form.append("Thanks for playing.");
        form.addCommand(new Command("Exit", Command.EXIT, 1));
        form.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                ((StartMidlet) midlet).destroyApp(true);
            }
        });
        return form;
    }
}
