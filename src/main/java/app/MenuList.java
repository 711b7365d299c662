/*
 * Builds and draws a list of image buttons. addItem queues items in parallel Vectors, storing
 * numbers as strings, and build copies them into arrays. setImages, setSecondsForId, paint and
 * moveSelection read those arrays, so build must run after the last addItem and before any of
 * them. paint highlights the item picked by the key selection (matched against ids) or by the last
 * touch, and records its label for getSelectedLabel. moveSelection steps the key selection and,
 * with DisplayConfig enabled, moves it onto and off its banners.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.DisplayConfig;

public final class MenuList {

    private Image background;
    private Vector labelList;
    private Vector idList;
    private Vector backImageList;
    private Vector overlayImageList;
    private Vector selectedImageList;
    private Vector normalImageList;
    private Vector xList;
    private Vector yList;
    private Vector secondList;
    private String[] labels;
    private Image[] backImages;
    private Image[] overlayImages;
    private Image[] selectedImages;
    private Image[] normalImages;
    private int[] xs;
    private int[] ys;
    private int[] secondsLeft;
    private int[] ids;
    private int selectedIndex;
    private int touchX;
    private int touchY;
    private String selectedLabel;
    /**
     * Sum of every item's normal image height, plus the first item's height once more after build;
     * paint uses half of it to place the background.
     */
    private int totalHeight;

    public MenuList(Image bg) {
        // -1 means no key selection, and "N/A" is the label while nothing is highlighted.
        selectedIndex = -1;
        selectedLabel = "N/A";
        totalHeight = 0;
        background = null;
        labelList = new Vector();
        idList = new Vector();
        backImageList = new Vector();
        overlayImageList = new Vector();
        selectedImageList = new Vector();
        normalImageList = new Vector();
        xList = new Vector();
        yList = new Vector();
        secondList = new Vector();
    }

    public final void addItem(String label, int id, Image bgImage, Image overlay,
                              Image selected, Image normal, int x, int y, int secondsLeftInit) {
        labelList.addElement(label);
        // Numbers are kept as decimal strings and parsed back in build.
        idList.addElement(String.valueOf(id));
        // normal must not be null, since its height is read here.
        totalHeight += normal.getHeight();
        // Background and overlay images are appended for every item, null when absent, so they
        // line up with item indexes.
        backImageList.addElement(bgImage);
        overlayImageList.addElement(overlay);
        selectedImageList.addElement(selected);
        normalImageList.addElement(normal);
        xList.addElement(String.valueOf(x));
        yList.addElement(String.valueOf(y));
        secondList.addElement(String.valueOf(secondsLeftInit));
    }

    public final void setImages(String label, Image newSelectedImg, Image newNormalImg) {
        // Reads the arrays made by build, so it fails before build. Every item whose label
        // matches, ignoring case, gets both new images; no match changes nothing.
        for (int idx = 0; idx < labels.length; idx++) {
            if (label.equalsIgnoreCase(labels[idx])) {
                selectedImages[idx] = newSelectedImg;
                normalImages[idx] = newNormalImg;
            }
        }
    }

    public final void setSecondsForId(int id, int seconds) {
        // Needs build. Every item with that id gets the new value, and paint shows it as seconds
        // only for ids up to 5.
        for (int idx = 0; idx < ids.length; idx++) {
            // Items are matched by their id, not by position.
            if (ids[idx] == id) {
                secondsLeft[idx] = seconds;
                System.out.println("condition true");
            }
        }
    }

    public final void build() {
        // addItem grows all the Vectors together, so both halves of this test are true exactly
        // when at least one item was added.
        if (labelList.size() != 0 && selectedImageList.size() != 0 && normalImageList.size() != 0
                || xList.size() != 0 && yList.size() != 0) {
            labels = new String[labelList.size()];
            ids = new int[idList.size()];
            // addItem appends an entry for every item, null or not, so these arrays exist whenever
            // there are items; slots stay null where no image was given.
            if (backImageList.size() > 0) {
                backImages = new Image[backImageList.size()];
            }
            if (overlayImageList.size() > 0) {
                overlayImages = new Image[overlayImageList.size()];
            }
            selectedImages = new Image[selectedImageList.size()];
            normalImages = new Image[normalImageList.size()];
            xs = new int[xList.size()];
            ys = new int[yList.size()];
            secondsLeft = new int[yList.size()];
            for (int idx = 0; idx < labelList.size(); idx++) {
                labels[idx] = (String) labelList.elementAt(idx);
                ids[idx] = Integer.parseInt(idList.elementAt(idx).toString());
                if (backImageList.size() > 0 && backImageList.elementAt(idx) != null) {
                    backImages[idx] = (Image) backImageList.elementAt(idx);
                }
                if (overlayImageList.size() > 0 && overlayImageList.elementAt(idx) != null) {
                    overlayImages[idx] = (Image) overlayImageList.elementAt(idx);
                }
                selectedImages[idx] = (Image) selectedImageList.elementAt(idx);
                normalImages[idx] = (Image) normalImageList.elementAt(idx);
                xs[idx] = Integer.parseInt(xList.elementAt(idx).toString());
                ys[idx] = Integer.parseInt(yList.elementAt(idx).toString());
                secondsLeft[idx] = Integer.parseInt(secondList.elementAt(idx).toString());
            }
        }
        // Needs at least one item, since normalImages is only made above. It also adds to
        // totalHeight on every call: three 40-pixel items give 120 after addItem and 160 after one
        // build.
        totalHeight += normalImages[0].getHeight();
    }

    public final void paint(Graphics graphics) {
        if (background != null) {
            // Every image is centred on its x, y.
            graphics.drawImage(background, xs[0], ys[0] + totalHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        for (int idx = 0; idx < labels.length; idx++) {
            // An item is highlighted when selectedIndex equals its id, or when the touch
            // point is strictly inside its selected image.
            if (selectedIndex == ids[idx] || touchX > xs[idx] - selectedImages[idx].getWidth() / 2
                    && touchX < xs[idx] + selectedImages[idx].getWidth() / 2
                    && touchY > ys[idx] - selectedImages[idx].getHeight() / 2
                    && touchY < ys[idx] + selectedImages[idx].getHeight() / 2) {
                selectedLabel = labels[idx];
                // Background and overlay, when present, go beneath the item image in both
                // branches; only the top image differs.
                if (backImages != null && backImages[idx] != null) {
                    graphics.drawImage(backImages[idx], xs[idx], ys[idx], Graphics.HCENTER | Graphics.VCENTER);
                }
                if (overlayImages != null && overlayImages[idx] != null) {
                    graphics.drawImage(overlayImages[idx], xs[idx], ys[idx], Graphics.HCENTER | Graphics.VCENTER);
                }
                graphics.drawImage(selectedImages[idx], xs[idx], ys[idx], Graphics.HCENTER | Graphics.VCENTER);
            } else {
                if (backImages != null && backImages[idx] != null) {
                    graphics.drawImage(backImages[idx], xs[idx], ys[idx], Graphics.HCENTER | Graphics.VCENTER);
                }
                if (overlayImages != null && overlayImages[idx] != null) {
                    graphics.drawImage(overlayImages[idx], xs[idx], ys[idx], Graphics.HCENTER | Graphics.VCENTER);
                }
                graphics.drawImage(normalImages[idx], xs[idx], ys[idx], Graphics.HCENTER | Graphics.VCENTER);
            }
            graphics.setColor(0, 255, 0);
            // The seconds show only for ids up to 5, below the overlay image, or below
            // the normal image when the item has no overlay.
            if (ids[idx] <= 5) {
                Image under = overlayImages != null && overlayImages[idx] != null ? overlayImages[idx] : normalImages[idx];
                graphics.drawString(secondsLeft[idx] + " sec", xs[idx], ys[idx] + under.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    public final void setTouch(int x, int y) {
        // A touch replaces any key selection, and the label stays "N/A" until the next paint sets
        // it again.
        selectedIndex = -1;
        selectedLabel = "N/A";
        touchX = x;
        touchY = y;
    }

    public final void clearSelection() {
        selectedIndex = -1;
        // The touch point is dropped too, or the next paint would select the same item again.
        touchX = -10;
        touchY = -10;
        selectedLabel = "N/A";
    }

    public final void reset() {
        selectedIndex = -1;
        touchX = -10;
        touchY = -10;
        selectedLabel = "N/A";
    }

    public final void moveSelection(int direction) {
        // -1 steps up and -2 steps down; any other value leaves the state as it is.
        if (direction == -1) {
            selectedIndex--;
            if (DisplayConfig.isEnabled()) {
                if (DisplayConfig.isTopBannerSelected()) {
                    selectedIndex = labels.length;
                    DisplayConfig.setTopBannerSelected(false);
                    DisplayConfig.setBottomBannerSelected(false);
                } else if (DisplayConfig.isBottomBannerSelected()) {
                    selectedIndex = labels.length;
                    DisplayConfig.setTopBannerSelected(false);
                    DisplayConfig.setBottomBannerSelected(false);
                } else if (selectedIndex > 0) {
                    // still inside the list, nothing to wrap
                } else if (DisplayConfig.hasTopBanner()) {
                    DisplayConfig.setTopBannerSelected(true);
                    DisplayConfig.setBottomBannerSelected(false);
                } else {
                    selectedIndex = labels.length;
                    DisplayConfig.setTopBannerSelected(false);
                    DisplayConfig.setBottomBannerSelected(false);
                }
            } else if (selectedIndex <= 0) {
                selectedIndex = labels.length;
            }
        } else if (direction == -2) {
            selectedIndex++;
            if (DisplayConfig.isEnabled()) {
                // Down from either banner, or past the last item, goes to the top banner with
                // selectedIndex 0 when one exists, otherwise to item 1; from the top banner it
                // goes to item 1.
                if (DisplayConfig.isBottomBannerSelected()) {
                    if (DisplayConfig.hasTopBanner()) {
                        selectedIndex = 0;
                        DisplayConfig.setTopBannerSelected(true);
                        DisplayConfig.setBottomBannerSelected(false);
                    } else {
                        selectedIndex = 1;
                        DisplayConfig.setTopBannerSelected(false);
                        DisplayConfig.setBottomBannerSelected(false);
                    }
                } else if (DisplayConfig.isTopBannerSelected()) {
                    selectedIndex = 1;
                    DisplayConfig.setTopBannerSelected(false);
                    DisplayConfig.setBottomBannerSelected(false);
                } else if (selectedIndex > labels.length) {
                    if (DisplayConfig.hasTopBanner()) {
                        selectedIndex = 0;
                        DisplayConfig.setTopBannerSelected(true);
                        DisplayConfig.setBottomBannerSelected(false);
                    } else {
                        selectedIndex = 1;
                        DisplayConfig.setTopBannerSelected(false);
                        DisplayConfig.setBottomBannerSelected(false);
                    }
                }
            } else if (selectedIndex > labels.length) {
                selectedIndex = 1;
            }
        }
    }

    public final String getSelectedLabel() {
        // Set by paint, so it lags a selection or touch change until the next paint.
        return selectedLabel;
    }

    public final void setSelectedIndex(int idx) {
        // The value is compared with item ids, not array positions.
        selectedIndex = idx;
    }
}
