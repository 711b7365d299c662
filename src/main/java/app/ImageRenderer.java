package app;

import javax.microedition.lcdui.Graphics;

public final class ImageRenderer
{
  private ImageBank images;
  private int width;
  private int height;

  public ImageRenderer(ImageBank paramImageBank, int paramInt1, int paramInt2)
  {
    this.images = paramImageBank;
    this.width = paramInt1;
    this.height = paramInt2;
  }

  /**
   * Each tutorial image is centred on the screen. Values outside 1 to 6 draw nothing.
   */
  public final void drawFrame(Graphics paramGraphics, int paramInt)
  {
    switch (paramInt)
    {
      case 1:
        paramGraphics.drawImage(this.images.tutorialTiltRight, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        break;
      case 2:
        paramGraphics.drawImage(this.images.tutorialTouchDown, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        break;
      case 3:
        paramGraphics.drawImage(this.images.tutorialTiltLeft, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        break;
      case 4:
        paramGraphics.drawImage(this.images.tutorialTouchUp, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        break;
      case 5:
        paramGraphics.drawImage(this.images.tutorialPerfect, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        break;
      case 6:
        paramGraphics.drawImage(this.images.tutorialClear, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
  }
}
