/*
 * Wraps one MIDP Sprite for the player character and keeps its own x and y next to the sprite, so
 * each move steps one pixel and then reapplies the position. move also swaps the image to match
 * the direction. setDestroyImage and setDefaultImage swap the image without moving. paint draws
 * the sprite plus two vertical lines that run from the top of the screen down to it.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Cursor {

    /**
     * Direction codes that move compares against; left and right change x, up and down change y.
     */
    public static byte DIR_LEFT = 0;
    public static byte DIR_RIGHT = 1;
    public static byte DIR_UP = 2;
    public static byte DIR_DOWN = 3;

    private ImageBank images;
    private Sprite sprite;
    private Image currentImage;
    private int x;
    private int y;

    public Cursor(ImageBank images, int x, int y) {
        this.images = images;
        sprite = new Sprite(images.characterNormal);
        this.x = x;
        this.y = 10;
        sprite.setPosition(x, 10);
    }

    public final void paint(Graphics graphics) {
        sprite.paint(graphics);
        graphics.setColor(10262166);
        // Both lines start at y 0. The left one sits 10 pixels in from the sprite's left edge and
        // stops 2 pixels above its middle; the right one sits 12 pixels in from its right edge and
        // stops at the middle.
        graphics.drawLine(sprite.getX() + 10, 0, sprite.getX() + 10,
                sprite.getY() + sprite.getHeight() / 2 - 2);
        graphics.drawLine(sprite.getX() + sprite.getWidth() - 12, 0,
                sprite.getX() + sprite.getWidth() - 12,
                sprite.getY() + sprite.getHeight() / 2);
    }

    public final Sprite getSprite() {
        return sprite;
    }

    /**
     * One pixel per call. Any other value leaves currentImage unchanged, which fails if no move
     * has happened yet.
     */
    public final void move(int direction, int param) {
        if (direction == DIR_LEFT) {
            x--;
            currentImage = images.characterLeft;
        } else if (direction == DIR_RIGHT) {
            x++;
            currentImage = images.characterRight;
        } else if (direction == DIR_UP) {
            y--;
            currentImage = images.characterNormal;
        } else if (direction == DIR_DOWN) {
            y++;
            currentImage = images.characterCollecting;
        }
        // Passing the whole image's width and height as the frame size makes the sprite a single
        // frame.
        sprite.setImage(currentImage, currentImage.getWidth(), currentImage.getHeight());
        sprite.setPosition(x, y);
    }

    public final void setDestroyImage() {
        sprite.setImage(images.characterDestroy, images.characterDestroy.getWidth(),
                images.characterDestroy.getHeight());
    }

    public final void setDefaultImage() {
        sprite.setImage(images.characterNormal, images.characterNormal.getWidth(),
                images.characterNormal.getHeight());
    }

    public final int getY() {
        return sprite.getY();
    }

    public final void centerAt(int cx, int stepY) {
        // Centres the default image on cx horizontally and on row 100 vertically; for a 30 by 40
        // image and cx 120 the position is 105, 80.
        x = cx - images.characterNormal.getWidth() / 2;
        y = 100 - images.characterNormal.getHeight() / 2;
        sprite.setPosition(cx - images.characterNormal.getWidth() / 2,
                100 - images.characterNormal.getHeight() / 2);
    }
}
