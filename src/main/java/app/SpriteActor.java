/*
 * Draws one game object made of up to five optional sprites: two animated layers, a top, a side
 * and an icon. Each sprite is created only when its image is given, and paint places it relative
 * to posX and offsetS1 + posY. The kind decides which animated images are three-frame strips and
 * where the icon goes. Animation advances one step per paint call, so its speed follows the paint
 * rate. moveUp and moveDown shift offsetS1, moving all parts together.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteActor {

    private ImageBank bank;
    private Sprite topSprite;
    private Sprite sideSprite;
    private Sprite animSprite;
    private Sprite animSprite2;
    private Sprite iconSprite;
    private Image topImage;
    private Image sideImage;
    private Image animImage;
    private Image animImage2;
    private Image iconImage;
    private int posX;
    private int posY;
    private int topAnimOffset;
    private int offsetS1;
    private int kind;
    private int animFrame;
    private int animFrame2;
    private int animDelay;
    private int animDelay2;
    private int frameLimit;

    public SpriteActor(ImageBank bnk, int actorKind, int basePosY, Image topImg, Image sideImg,
                       Image animImg1, Image animImg2, Image animImg3, int posXArg, int posYArg) {
        // Fixed 40-pixel spacing between the parts of an actor in paint.
        topAnimOffset = 40;
        animDelay = 0;
        animDelay2 = 0;
        // Number of paint calls each frame stays on screen.
        frameLimit = 35;
        bank = bnk;
        kind = actorKind;
        offsetS1 = basePosY;
        // Counts every actor constructed; nothing in this class decrements it.
        GameEngine.spriteCount += 1;
        if (animImg1 != null) {
            if (actorKind == 11 || actorKind == 13 || actorKind == 14 || actorKind == 17) {
                animImage = animImg1;
                // Strip kinds split the image into three equal frames, so a 90-pixel-wide image
                // gives 30-pixel frames; other kinds use the whole image as one frame.
                animSprite = new Sprite(animImg1, animImg1.getWidth() / 3, animImg1.getHeight());
                animSprite.setFrame(0);
            } else {
                animImage = animImg1;
                animSprite = new Sprite(animImg1);
            }
        }
        if (animImg2 != null) {
            if (actorKind == 12 || actorKind == 15 || actorKind == 16) {
                animImage2 = animImg2;
                animSprite2 = new Sprite(animImg2, animImg2.getWidth() / 3, animImg2.getHeight());
                animSprite2.setFrame(0);
            } else {
                animImage2 = animImg2;
                animSprite2 = new Sprite(animImg2);
            }
        }
        if (topImg != null) {
            topImage = topImg;
            topSprite = new Sprite(topImg);
        }
        if (sideImg != null) {
            sideImage = sideImg;
            sideSprite = new Sprite(sideImg);
        }
        if (animImg3 != null) {
            iconImage = animImg3;
            iconSprite = new Sprite(animImg3);
        }
        posX = posXArg;
        posY = posYArg;
    }

    public final void paint(Graphics g) {
        if (animSprite != null) {
            if (kind == 11 || kind == 13 || kind == 14 || kind == 17) {
                // With frameLimit 35 the frame changes every 35 paints and cycles 0, 1, 2, so a
                // full loop takes 105 paints.
                animDelay += 1;
                animSprite.setFrame(0);
                if (animDelay >= frameLimit) {
                    animDelay = 0;
                    animFrame += 1;
                }
                if (animFrame > 2) {
                    animFrame = 0;
                }
                animSprite.setFrame(animFrame);
            }
            // The first layer's left edge is at posX and it is centred vertically on the base
            // line; the second layer is centred 40 pixels lower.
            animSprite.setPosition(posX, offsetS1 + posY - animImage.getHeight() / 2);
            animSprite.paint(g);
        }
        if (animSprite2 != null) {
            if (kind == 12 || kind == 15 || kind == 16) {
                animDelay2 += 1;
                animSprite2.setFrame(0);
                if (animDelay2 >= frameLimit) {
                    animDelay2 = 0;
                    animFrame2 += 1;
                }
                if (animFrame2 > 2) {
                    animFrame2 = 0;
                }
                animSprite2.setFrame(animFrame2);
            }
            animSprite2.setPosition(posX, offsetS1 + posY + topAnimOffset - animImage2.getHeight() / 2);
            animSprite2.paint(g);
        }
        if (topSprite != null) {
            // The top is centred horizontally on posX with its top edge on the base line; the side
            // is centred 40 pixels to the right.
            topSprite.setPosition(posX - topImage.getWidth() / 2, offsetS1 + posY);
            topSprite.paint(g);
        }
        if (sideSprite != null) {
            sideSprite.setPosition(posX + topAnimOffset - sideImage.getWidth() / 2, offsetS1 + posY);
            sideSprite.paint(g);
        }
        if (iconSprite != null) {
            // Icon placement by kind: these kinds centre it 20 pixels right of and below the base
            // point, 61 centres it 20 right and 40 down, 63 on posX and 40 down, and 64 40 right
            // and 40 down. Any other kind leaves it where it was, which for a new sprite is 0, 0.
            if (kind == 10 || kind == 31 || kind == 32 || kind == 33 || kind == 34 ||
                kind == 20 || kind == 21 || kind == 62 || kind == 18 || kind == 19) {
                iconSprite.setPosition(posX + topAnimOffset / 2 - iconImage.getWidth() / 2,
                        offsetS1 + posY + topAnimOffset / 2 - iconImage.getHeight() / 2);
            } else if (kind == 61) {
                iconSprite.setPosition(posX + topAnimOffset / 2 - iconImage.getWidth() / 2,
                        offsetS1 + posY + topAnimOffset - iconImage.getHeight() / 2);
            } else if (kind == 63) {
                iconSprite.setPosition(posX - iconImage.getWidth() / 2,
                        offsetS1 + posY + topAnimOffset - iconImage.getHeight() / 2);
            } else if (kind == 64) {
                iconSprite.setPosition(posX + topAnimOffset - iconImage.getWidth() / 2,
                        offsetS1 + posY + topAnimOffset - iconImage.getHeight() / 2);
            }
            if (kind == 10) {
                // The base hangs with its bottom edge at the 40-pixel line.
                g.drawImage(bank.base, posX + topAnimOffset / 2, offsetS1 + posY + topAnimOffset, Graphics.HCENTER | Graphics.BOTTOM);
            }
            // Painted last, so the icon covers every other part.
            iconSprite.paint(g);
        }
    }

    public final void moveUp(int stepLarge) {
        // One pixel per call whatever the argument.
        offsetS1--;
    }

    public final void moveDown(int stepLarge) {
        offsetS1++;
    }

    public final Sprite getTopSprite() {
        return topSprite;
    }

    public final Sprite getSideSprite() {
        return sideSprite;
    }

    public final Sprite getAnimSprite() {
        return animSprite;
    }

    public final Sprite getAnimSprite2() {
        return animSprite2;
    }

    public final Sprite getIconSprite() {
        return iconSprite;
    }

    public final int getKind() {
        return kind;
    }

    public final void hideIcon(boolean flag) {
        // Needs an icon image given at construction; otherwise iconSprite is null.
        iconSprite.setVisible(false);
    }
}
