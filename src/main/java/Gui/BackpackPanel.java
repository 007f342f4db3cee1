/*
 * Draws the backpack as a three-column grid of slot buttons over a frame image and turns hovering
 * and clicking on slots into game input. Each slot button paints its own item, stack count and
 * selection highlight by asking the game for the creature whose inventory is shown, so the panel
 * keeps no item state. PlayingScreen listens on every button and passes events to the check
 * methods, which return true only when the source was a slot button. A click in the top-left third
 * of a slot holding more than one item cycles the stack instead of using the item.
 */
package Gui;

import Inventory.BackpackSlotType;

import Items.Item;

import creatures.Creature;

import game.Game;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class BackpackPanel extends JPanel{

    BackpackButton button[];

    PlayingScreen gamePane;
    int backpackSlotSize = 1;
    int placedButtons;

    public BackpackPanel(PlayingScreen gamePane, int backpackSlotSize) {
        
        super();

        // The array holds one entry fewer than there are slot types. setButtons fills it from
        // Backpack1 through Backpack6, with each index shifted down by Backpack1's ordinal.
        button = new BackpackButton[BackpackSlotType.values().length - 1];

        this.backpackSlotSize = backpackSlotSize;
        this.gamePane = gamePane;
        setLayout(null);

        setButtons(gamePane);
        addKeyListener(gamePane);
        setOpaque(false);



        // Buttons were already placed starting from the field's default of zero. Resetting it here
        // means any later setButton call would start again at the top-left cell.
        placedButtons = 0;

    }



    private BackpackButton setButton(BackpackSlotType slotType, PlayingScreen screenListener, boolean enabled) {
        BackpackButton newButton = new BackpackButton(slotType);

        // Each button gets a one-pixel gold border, but border painting is turned off below.
        Border thickBorder = new LineBorder(new Color(150,145,90),1);

        add(newButton);
        newButton.addMouseMotionListener(screenListener);
        newButton.addMouseListener(screenListener);
        newButton.setEnabled(enabled);
        newButton.setVisible(enabled);
        newButton.setOpaque(false);
        newButton.setContentAreaFilled(false);
        newButton.setBorderPainted(false);
        newButton.setBorder(thickBorder);
        newButton.setForeground(new Color(150,145,90));
        // The command is the button label, which is the slot type's name.
        newButton.setActionCommand(newButton.getText());
        final Insets insets = getInsets();
        Dimension size = new Dimension(backpackSlotSize, backpackSlotSize);
        newButton.setPreferredSize(size);
        // The grid cell comes from the number of buttons placed so far: column is count % 3 and
        // row is count / 3. With 50-pixel slots the fourth button (count 3) goes at x = 13 + left
        // inset, y = 14 + top inset + 50. The call order therefore fixes the layout.
        newButton.setBounds(13 + insets.left + (placedButtons % 3) * backpackSlotSize,
                14 + insets.top + (placedButtons / 3) * backpackSlotSize,
             size.width, size.height);
        placedButtons++;
        return newButton;
    }

    /**
     * Creates one button per backpack slot, arranged in a grid of three columns.
     */
    private void setButtons(PlayingScreen gamePane) {

        for (int i = BackpackSlotType.Backpack1.ordinal(); i <= BackpackSlotType.Backpack6.ordinal(); i++) {
            button[i - BackpackSlotType.Backpack1.ordinal()] =
                setButton(BackpackSlotType.values()[i], gamePane, true);
        }
    }

    @Override
    public void paintComponent(Graphics g) {

        int rule = AlphaComposite.SRC_OVER;
        Graphics2D g2 = (Graphics2D) g;
        Composite comp = AlphaComposite.getInstance(rule, 1f);

        // The frame is drawn fully opaque, then a 20% tint covers it: reddish when a monster's
        // inventory is displayed, green otherwise.
        g2.setComposite(comp);
        g.drawImage(GameGraphicsLoader.getInstance().getMiscImgResource(GuiMiscImgResource.FrameBackpack),
                0, 0, getWidth(),getHeight(),this);

        comp = AlphaComposite.getInstance(rule, 0.2f);
        g2.setComposite(comp);

        g2.setColor(Game.getInstance().getCreatureForInventoryDisplay().isMonster() ? new Color(50,0,0) : new Color(0,50,0));

        g2.fillRect(0, 0, getWidth(),getHeight());

    }

    public boolean checkMouseMovedOnBackpackButton(Object o, Point clickPoint) {

        if (o.getClass() == BackpackButton.class) {
            BackpackButton movedOnButton = (BackpackButton) o;
            // The game is told about every hover. Tooltips only change while the hero's inventory
            // is shown, and they read the item from the hero.
            Game.getInstance().userInputMouseMovedOnBackpack(movedOnButton.slotType);

            if (Game.getInstance().isHeroInventoryShown()) {
                Item item = Game.getInstance().getHero().getItemAtBackpackSlot(movedOnButton.slotType);

                if (item != null) {
                    if (isInteractionWithItemStackIcon(movedOnButton, clickPoint)) {
                        movedOnButton.setToolTipText("Click to Cycle Items in stack.");
                    }
                    else {
                        movedOnButton.setToolTipText(item.howToUseText());
                    }
                }
                else {
                    movedOnButton.setToolTipText(null);
                }
            }

            return true;
        }

        return false;
    }

    boolean isInteractionWithItemStackIcon(BackpackButton backpackButton, Point point) {
        // The point must be in the button's own coordinates, since the icon rectangle starts at
        // its origin. Both the rectangle hit and a stack larger than one are needed, so single
        // items never cycle.
        if (backpackButton.getItemStackIconRect().contains(point)) {

            Creature creature = Game.getInstance().getCreatureForInventoryDisplay();
            if (creature.getStackSizeAtBackpackSlot(backpackButton.slotType) > 1) {
                return true;
            }
        }

        return false;
    }
    /**
     * Handles a left click on a backpack slot: clicking the stack icon cycles the
     * items in the stack, otherwise the click is passed on as an action with the slot's item.
     */
    public boolean checkLeftClickBackpackButton(Object o, Point clickPoint) {

        if (o.getClass() == BackpackButton.class) {
            BackpackButton clickedButton = (BackpackButton) o;

            if (isInteractionWithItemStackIcon(clickedButton, clickPoint)) {
                Game.getInstance().userInputCycleItemsInStack(clickedButton.slotType);
            }

            else {
                Game.getInstance().userInputLeftClickBackpack(clickedButton.slotType);
            }
            return true;
        }

        return false;
    }

    public boolean checkRightClickBackpackButton(Object o) {

        if (o.getClass() == BackpackButton.class) {
            BackpackButton clickedButton = (BackpackButton) o;
            // Right clicks skip the stack-icon check and always pass the whole slot to the game.
            Game.getInstance().userInputRightClickBackpack(clickedButton.slotType);
            return true;
        }

        return false;
    }

    private static final Color stackFontColor = new Color(200,0,0);
    private static final Color stackBackgroundColor = new Color(0,100,0);

    // These buttons are used to store where in the backpack each Item is
    private class BackpackButton extends JButton {

        BackpackSlotType slotType;

        public BackpackButton(BackpackSlotType slotType) {

            super(slotType.toString());
            this.slotType = slotType;
        }

        Rectangle getItemStackIconRect() {
            // One third of each side from the top-left corner; a 60-pixel slot gives a 20 by 20
            // area. The same rectangle is used for hit testing and for drawing the count circle.
            return new Rectangle(0,0,getWidth() / 3, getHeight() / 3);
        }

        @Override
        public void paintComponent(Graphics g) {

            int rule = AlphaComposite.SRC_OVER;
            Graphics2D g2 = (Graphics2D) g;
            Creature creature = Game.getInstance().getCreatureForInventoryDisplay();

            Item item = creature.getItemAtBackpackSlot(slotType);
            int itemStackSize = creature.getStackSizeAtBackpackSlot(slotType);

            // Empty slots show a placeholder at 30% opacity.
            if (item == null) {
                Composite comp = AlphaComposite.getInstance(rule, 0.3f);
                g2.setComposite(comp);
                g.drawImage(GameGraphicsLoader.getInstance().getMiscImgResource(GuiMiscImgResource.BackpackEmptySlot), 0, 0, getWidth(),getHeight(),this);
            }
            else {

                Image image = GameGraphicsLoader.getInstance().getLoadedItemImage(
                    item.getItemSubClassType(), item.getSubTypeOrdinal());

                Composite comp = AlphaComposite.getInstance(rule, 1.0f);
                g2.setComposite(comp);

                Rectangle stackDisplayRect = getItemStackIconRect();
                // Draw Item icon.
                g.drawImage(image, 0, 0, getWidth(), getWidth(), this);

                if (itemStackSize > 1) {
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    // Draw background circle
                    comp = AlphaComposite.getInstance(rule, 0.5f);
                    g2.setComposite(comp);
                    g2.setColor(stackBackgroundColor);
                    g2.fillOval(stackDisplayRect.x, stackDisplayRect.y, stackDisplayRect.width, stackDisplayRect.height);
                    comp = AlphaComposite.getInstance(rule, 1.0f);
                    g2.setComposite(comp);
                    // Write stack size
                    g.setFont(GuiUtils.newDungeonTextFont);
                    g.setColor(Color.WHITE);
                    // The count is drawn fully opaque over a half-transparent green circle, placed
                    // at one ninth of the width and one fifth of the height.
                    g2.drawString(Integer.toString(itemStackSize), getWidth() * 1/9, getHeight() * 1/5);
                }   
                // If the item is currently in focus; highlight selection.
                if(Game.getInstance().clickedFocus != null && Game.getInstance().clickedFocus.itemOwner != null &&
                   Game.getInstance().clickedFocus.itemOwner.getItemFromBackpack(Game.getInstance().clickedFocus.item) == slotType) {
                    GuiUtils.paintSelection(g2, new Point(3,3), getHeight() - 6);
                }
            }
        }
    }



}
