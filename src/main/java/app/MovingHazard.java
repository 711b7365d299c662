/*
 * Moves and draws one hazard as a single-row TiledLayer of tileCount copies of one tile. Kind 1
 * bounces between minY and maxY during paint, while kinds 2 and 3 stay put and draw a side icon.
 * hideTiles blanks the row and starts a countdown that paint shows and, at zero, ends by restoring
 * the tiles. advance and retreat shift the hazard one pixel, and for kind 1 they move its bounce
 * range with it; callers reach the layer through getLayer.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public final class MovingHazard
{
  private TiledLayer layer;
  private int x;
  private int y;
  private int minY;
  private int maxY;
  private int kind;
  private int tileCount;
  private boolean movingUp = false;
  private Image icon;
  private boolean anchoredLeft;
  private int frameCounter = 0;
  private boolean showCount = false;
  private int count;
  private int startCount;
  private int tickCounter = 0;

  public MovingHazard(int kind, boolean anchoredLeft, Image icon, Image tileImage, int tileCount, int x, int y, int minY, int maxY, int count)
  {
    this.anchoredLeft = anchoredLeft;
    this.icon = icon;

    this.kind = kind;
    this.tileCount = tileCount;
    this.x = x;
    this.y = y;
    this.maxY = maxY;
    this.minY = minY;
    this.count = count;
    this.startCount = count;

    // The tile size is the whole image, so tile index 1 is that image and 0 is empty.
    this.layer = new TiledLayer(tileCount, 1, tileImage, tileImage.getWidth(), tileImage.getHeight());
    resetTiles();
  }

  private void resetTiles()
  {
    for (int i = 0; i < this.tileCount; i++)
    {
      this.layer.setCell(i, 0, 1);
    }
  }

  protected final void paint(Graphics paramGraphics)
  {
    // Position is set on every paint because y may have changed through the bounce, advance or
    // retreat.
    this.layer.setPosition(this.x, this.y);

    if (((this.kind == 2) || (this.kind == 3)) && (this.icon != null))
    {
      if (this.anchoredLeft)
      {
        // The icon sits against the left or right screen edge.
        paramGraphics.drawImage(this.icon, 0, this.y + 4, Graphics.VCENTER | Graphics.LEFT);
      }
      else
      {
        paramGraphics.drawImage(this.icon, LevelData.screenWidth, this.y + 4, Graphics.VCENTER | Graphics.RIGHT);
      }

    }

    if (this.kind == 1)
    {
      this.frameCounter += 1;

      // Kind 1 moves one pixel on every second paint. At each bound it spends one step turning
      // instead of moving.
      if (this.frameCounter >= 2)
      {
        this.frameCounter = 0;

        if (!this.movingUp)
        {
          if (this.y < this.maxY)
            this.y += 1;
          else
            this.movingUp = true;
        }
        else
        {
          if (this.y > this.minY)
            this.y -= 1;
          else {
            this.movingUp = false;
          }
        }
      }
    }
    this.layer.paint(paramGraphics);

    if (this.showCount)
    {
      paramGraphics.setFont(Fonts.monoMediumFont);

      if (this.kind == 2)
      {
        paramGraphics.setColor(255, 0, 0);

        // Counts at or below zero draw no number, and the red and orange counts sit at fixed x 60
        // and 100.
        if (this.count > 0)
        {
          paramGraphics.drawString(new StringBuffer().append(this.count).toString(), 60, 10, 0);
        }
      }
      else if (this.kind == 3)
      {
        paramGraphics.setColor(251, 151, 3);

        if (this.count > 0)
        {
          paramGraphics.drawString(new StringBuffer().append(this.count).toString(), 100, 10, 0);
        }
      }

      this.tickCounter += 1;

      // count drops after 101 paints. hideTiles does not reset tickCounter, so the first drop of a
      // countdown may come sooner.
      if (this.tickCounter > 100)
      {
        this.tickCounter = 0;
        this.count -= 1;
      }

      // With a start count of 0, as in kind 1 rows, the tiles return on the very next paint.
      if (this.count == 0)
      {
        showTiles();
        this.showCount = false;
      }
    }
  }

  protected final TiledLayer getLayer()
  {
    return this.layer;
  }

  /**
   * The argument is not read; each call moves by exactly one pixel.
   */
  protected final void advance(int paramInt)
  {
    if (this.kind == 1)
    {
      this.minY += 1;
      this.maxY += 1;
      this.y += 1;
    }
    else if ((this.kind == 2) || (this.kind == 3))
    {
      this.y += 1;
    }
  }

  protected final void retreat(int paramInt)
  {
    if (this.kind == 1)
    {
      this.y -= 1;
      this.minY -= 1;
      this.maxY -= 1;
    }
    else if ((this.kind == 2) || (this.kind == 3))
    {
      this.y -= 1;
    }
  }

  protected final void hideTiles()
  {
    // Guard so repeated hits while the countdown runs do not restart it. Each new hide counts
    // down from the start again.
    if (!this.showCount)
    {
      for (int i = 0; i < this.tileCount; i++)
      {
        this.layer.setCell(i, 0, 0);
      }

      this.count = this.startCount;
      this.showCount = true;
    }
  }

  private void showTiles()
  {
    for (int i = 0; i < this.tileCount; i++)
    {
      this.layer.setCell(i, 0, 1);
    }
  }

  protected final int getKind()
  {
    return this.kind;
  }
}
