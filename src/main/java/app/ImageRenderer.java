/*
 * Draws one of six tutorial images, chosen by frame number, centred on a screen whose size is
 * fixed at construction. It takes the images from the ImageBank it was given and keeps no other
 * state.
 */
package app;

import javax.microedition.lcdui.Graphics;

public final class ImageRenderer
{
  private ImageBank images;
  /**
   * Screen size. Halving each gives the centre point, so a width of 240 puts the image centre at x
   * 120.
   */
  private int width;
  private int height;

  public ImageRenderer(ImageBank images, int width, int height)
  {
    this.images = images;
    this.width = width;
    this.height = height;
  }

  /**
   * Each tutorial image is centred on the screen. Values outside 1 to 6 draw nothing.
   */
  public final void drawFrame(Graphics g, int frame)
  {
    switch (frame)
    {
      case 1:
        // With HCENTER | VCENTER the given point is the image's centre, not its top-left corner.
        g.drawImage(this.images.tutorialTiltRight, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        break;
      case 2:
        g.drawImage(this.images.tutorialTouchDown, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        break;
      case 3:
        g.drawImage(this.images.tutorialTiltLeft, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        break;
      case 4:
        g.drawImage(this.images.tutorialTouchUp, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        break;
      case 5:
        g.drawImage(this.images.tutorialPerfect, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        break;
      case 6:
        g.drawImage(this.images.tutorialClear, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
  }
}
