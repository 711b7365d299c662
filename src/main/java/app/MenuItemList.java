/*
 * Holds one menu's buttons, draws each with its normal or highlighted image, and tracks which one
 * is selected by key or touch. Items are queued by addItem into parallel Vectors, with ids and
 * coordinates stored as strings, and buildItems copies them into arrays. buildItems must therefore
 * run after the last addItem and before paintItems, updateItemImages or handleKeyNavigation, and
 * clearItems empties the queue for a rebuild. The selection is kept as selectedIndex, compared
 * with item ids, and as a touch point; paintItems turns either one into selectedLabel, which
 * getSelectedLabel returns. When DisplayConfig is enabled, index 0 and the index one past the item
 * count stand for the top and bottom banners.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.DisplayConfig;

public final class MenuItemList {

    /**
     * Build queue, with one entry per addItem in matching order. The arrays below are its built
     * form.
     */
    private Vector labelList;
    private Vector idList;
    private Vector iconList;
    private Vector selectedImageList;
    private Vector normalImageList;
    private Vector xList;
    private Vector yList;
    private String[] itemLabels;
    private int[] itemIds;
    private Image[] itemIcons;
    private Image[] selectedImages;
    private Image[] normalImages;
    private int[] itemXs;
    private int[] itemYs;
    private int touchX;
    private int touchY;
    /**
     * Label of the item highlighted in the latest paint, or "N/A" when none has been found since
     * the last reset.
     */
    private String selectedLabel = "N/A";
    /**
     * Compared with item ids, not array positions. -1 matches no id, and with ids starting at 1
     * neither does 0.
     */
    private int selectedIndex = -1;
    private Image background;
    /**
     * After buildItems, this holds half the vertical span from the first item to the last, used to
     * centre the background on the column.
     */
    private int verticalOffset = 0;

    public MenuItemList(Image bg) {
        background = bg;
        labelList = new Vector();
        idList = new Vector();
        iconList = new Vector();
        selectedImageList = new Vector();
        normalImageList = new Vector();
        xList = new Vector();
        yList = new Vector();
    }

    /**
     * Only queues the item; nothing is drawn or selectable until buildItems runs.
     */
    public final void addItem(String label, int id, Image icon, Image selectedImage, Image normalImage, int x, int y) {
        labelList.addElement(label);
        idList.addElement("" + id);
        verticalOffset += normalImage.getHeight();
        // Icons are queued for every item, null when none is given, so each index matches its
        // label.
        iconList.addElement(icon);
        selectedImageList.addElement(selectedImage);
        normalImageList.addElement(normalImage);
        xList.addElement("" + x);
        yList.addElement("" + y);
    }

    public final void clearItems() {
        labelList.removeAllElements();
        idList.removeAllElements();
        selectedImageList.removeAllElements();
        normalImageList.removeAllElements();
        iconList.removeAllElements();
        xList.removeAllElements();
        yList.removeAllElements();
    }

    /**
     * Replaces the images of every built item whose label matches, ignoring case, and a null icon
     * keeps the current one. Items added since the last buildItems are not seen.
     */
    public final void updateItemImages(String label, Image icon, Image selectedImage, Image normalImage) {
        for (int i = 0; i < itemLabels.length; i++) {
            if (label.equalsIgnoreCase(itemLabels[i])) {
                if (icon != null) {
                    itemIcons[i] = icon;
                }
                selectedImages[i] = selectedImage;
                normalImages[i] = normalImage;
            }
        }
    }

    public final void buildItems() {
        // Copies the queue only when it has items, parsing ids and coordinates back from their
        // strings.
        if ((labelList.size() != 0 && selectedImageList.size() != 0 && normalImageList.size() != 0) || (xList.size() != 0 && yList.size() != 0)) {
            itemLabels = new String[labelList.size()];
            itemIds = new int[idList.size()];
            if (iconList.size() > 0) {
                itemIcons = new Image[iconList.size()];
            }
            selectedImages = new Image[selectedImageList.size()];
            normalImages = new Image[normalImageList.size()];
            itemXs = new int[xList.size()];
            itemYs = new int[yList.size()];
            for (int i = 0; i < labelList.size(); i++) {
                itemLabels[i] = (String) labelList.elementAt(i);
                itemIds[i] = Integer.parseInt(idList.elementAt(i).toString());
                if (iconList.size() > 0 && iconList.elementAt(i) != null) {
                    itemIcons[i] = (Image) iconList.elementAt(i);
                }
                selectedImages[i] = (Image) selectedImageList.elementAt(i);
                normalImages[i] = (Image) normalImageList.elementAt(i);
                itemXs[i] = Integer.parseInt(xList.elementAt(i).toString());
                itemYs[i] = Integer.parseInt(yList.elementAt(i).toString());
            }
        }
        // For example, items at y 60, 90 and 120 give (120 - 60) / 2 = 30, so the background
        // centre lands on y 90, the middle item.
        verticalOffset = (itemYs[itemYs.length - 1] - itemYs[0]) / 2;
        // The starting selection follows the callers' convention. 0 highlights no item so the top
        // banner can hold focus, and 1 highlights the item with id 1.
        if (DisplayConfig.isEnabled()) {
            selectedIndex = 0;
        } else {
            selectedIndex = 1;
        }
    }

    public final int getFirstX(int index) {
        return itemXs[0];
    }

    public final int getFirstY(int index) {
        return itemYs[0];
    }

    public final void paintItems(Graphics g) {
        if (background != null) {
            // The background is centred horizontally on the first item and vertically halfway down
            // the column.
            g.drawImage(background, itemXs[0], itemYs[0] + verticalOffset, Graphics.VCENTER | Graphics.HCENTER);
        }
        for (int i = 0; i < itemLabels.length; i++) {
            // An item is drawn highlighted when its id equals selectedIndex, or when the last
            // touch falls strictly inside its selected image. Either case also records its label as
            // the selection.
            if (selectedIndex != itemIds[i]) {
                // The hit test uses the selected image's size with strict bounds. An item at x 90
                // with a 40-pixel-wide image is hit for x 71 to 109.
                if ((touchX > itemXs[i] - (selectedImages[i].getWidth() / 2) && touchX < itemXs[i] + (selectedImages[i].getWidth() / 2)) && (touchY > itemYs[i] - (selectedImages[i].getHeight() / 2) && touchY < itemYs[i] + (selectedImages[i].getHeight() / 2))) {
                    selectedLabel = itemLabels[i];
                    if (itemIcons != null) {
                        if (itemIcons[i] != null) {
                            g.drawImage(itemIcons[i], itemXs[i], itemYs[i], Graphics.VCENTER | Graphics.HCENTER);
                        }
                    }
                    g.drawImage(selectedImages[i], itemXs[i], itemYs[i], Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    if (itemIcons != null) {
                        if (itemIcons[i] != null) {
                            g.drawImage(itemIcons[i], itemXs[i], itemYs[i], Graphics.VCENTER | Graphics.HCENTER);
                        }
                    }
                    g.drawImage(normalImages[i], itemXs[i], itemYs[i], Graphics.VCENTER | Graphics.HCENTER);
                }
            } else {
                selectedLabel = itemLabels[i];
                if (itemIcons != null) {
                    if (itemIcons[i] != null) {
                        g.drawImage(itemIcons[i], itemXs[i], itemYs[i], Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
                g.drawImage(selectedImages[i], itemXs[i], itemYs[i], Graphics.VCENTER | Graphics.HCENTER);
            }
        }
    }

    /**
     * Drops any key selection, so only the new touch point can pick an item at the next paint.
     */
    public final void setTouch(int x, int y) {
        selectedIndex = -1;
        selectedLabel = "N/A";
        this.touchX = x;
        this.touchY = y;
    }

    public final void clearSelection() {
        selectedIndex = -1;
        // The touch point is dropped too, or the next paint would select the same item again.
        touchX = -10;
        touchY = -10;
        selectedLabel = "N/A";
    }

    /**
     * Has the same effect as clearSelection.
     */
    public final void resetTouch() {
        selectedIndex = -1;
        touchX = -10;
        touchY = -10;
        selectedLabel = "N/A";
    }

    /**
     * Codes -1 and 2 move up, and -2 and 8 move down. The index wraps through the items and, when
     * DisplayConfig is enabled, through whichever banners exist. With four items and both banners,
     * up from 1 gives 0 (top banner), then 5 (bottom banner), then 4, while down from 4 gives 5, 0
     * and 1. Without DisplayConfig, up from 1 wraps to 4 and down from 4 wraps to 1. The label is
     * not updated here; the next paint records it.
     */
    public final void handleKeyNavigation(int code) {
        if (code == -1 || code == Canvas.KEY_NUM2) {
            selectedIndex = selectedIndex - 1;
            if (DisplayConfig.isEnabled()) {
                if (DisplayConfig.isTopBannerSelected()) {
                    if(DisplayConfig.hasBottomBanner()){
                        selectedIndex = itemLabels.length + 1;
                        DisplayConfig.setTopBannerSelected(false);
                        DisplayConfig.setBottomBannerSelected(true);
                    }else{
                        selectedIndex = itemLabels.length;
                        DisplayConfig.setTopBannerSelected(false);
                        DisplayConfig.setBottomBannerSelected(false);
                    }
                    return;
                }
                if(DisplayConfig.isBottomBannerSelected()){
                    selectedIndex = itemLabels.length;
                    DisplayConfig.setTopBannerSelected(false);
                    DisplayConfig.setBottomBannerSelected(false);
                }else{
                    // Moving up past the first item goes to the top banner if it exists, otherwise
                    // to the bottom banner, otherwise it wraps to the last item.
                    if (selectedIndex <= 0) {
                        if(DisplayConfig.hasTopBanner()){
                            DisplayConfig.setTopBannerSelected(true);
                            DisplayConfig.setBottomBannerSelected(false);
                            return;
                        }else{
                            if(DisplayConfig.hasBottomBanner()){
                                selectedIndex = itemLabels.length + 1;
                                DisplayConfig.setTopBannerSelected(false);
                                DisplayConfig.setBottomBannerSelected(true);
                                return;
                            }
                        }
                        selectedIndex = itemLabels.length;
                        DisplayConfig.setTopBannerSelected(false);
                        DisplayConfig.setBottomBannerSelected(false);
                    }
                }
            } else {
                if (selectedIndex <= 0) {
                    selectedIndex = itemLabels.length;
                }
            }
        } else if (code == -2 || code == Canvas.KEY_NUM8) {
            selectedIndex = selectedIndex + 1;
            if (DisplayConfig.isEnabled()) {
                if (DisplayConfig.isBottomBannerSelected()) {
                    if(DisplayConfig.hasTopBanner()){
                        selectedIndex = 0;
                        DisplayConfig.setTopBannerSelected(true);
                        DisplayConfig.setBottomBannerSelected(false);
                    }else{
                        selectedIndex = 1;
                        DisplayConfig.setTopBannerSelected(false);
                        DisplayConfig.setBottomBannerSelected(false);
                    }
                    return;
                }
                if(DisplayConfig.isTopBannerSelected()){
                    selectedIndex = 1;
                    DisplayConfig.setTopBannerSelected(false);
                    DisplayConfig.setBottomBannerSelected(false);
                }else{
                    // Moving down past the last item goes to the bottom banner if it exists,
                    // otherwise to the top banner, otherwise back to the first item.
                    if (selectedIndex > itemLabels.length) {
                        if(DisplayConfig.hasBottomBanner()){
                            selectedIndex = itemLabels.length + 1;
                            DisplayConfig.setBottomBannerSelected(true);
                            DisplayConfig.setTopBannerSelected(false);
                            return;
                        }else{
                            if(DisplayConfig.hasTopBanner()){
                                selectedIndex = 0;
                                DisplayConfig.setTopBannerSelected(true);
                                DisplayConfig.setBottomBannerSelected(false);
                                return;
                            }
                        }
                        selectedIndex = 1;
                        DisplayConfig.setTopBannerSelected(false);
                        DisplayConfig.setBottomBannerSelected(false);
                    }
                }
            } else {
                if (selectedIndex > itemLabels.length) {
                    selectedIndex = 1;
                }
            }
        }
    }

    /**
     * Reflects the latest paint, so it is only current after a repaint that follows the last touch
     * or key.
     */
    public final String getSelectedLabel() {
        return selectedLabel;
    }

    /**
     * paintItems matches this value against item ids; it is not used as an array index.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
