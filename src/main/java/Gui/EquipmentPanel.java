/*
 * Draws the equipment slots of whichever creature the game has chosen for inventory display, and
 * passes mouse events on those slots to the game. The constructor builds one transparent button
 * per slot type (skipping None), placed three to a row on a null layout. Each button repaints
 * itself from the current creature state on every paint: a faded slot icon when empty, the item
 * image when filled, and a key count for the key ring. The check methods are called with an event
 * source; they return whether it was one of these buttons and, if so, forward its slot type to the
 * game.
 */
package Gui;

import Inventory.EquipmentSlotType;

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
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class EquipmentPanel extends JPanel {
	/**
	 * Indexed by enum position, so button[i] belongs to EquipmentSlotType.values()[i]; the None
	 * entry is never filled and stays null.
	 */
	EquipmentButton[] button = new EquipmentButton[EquipmentSlotType.values().length - 1];
	PlayingScreen gamePane;
	/**
	 * Side length in pixels of each square slot; the constructor sets it before any button is
	 * placed.
	 */
	int inventorySlotSize = 1;
	/**
	 * Count of buttons placed so far, which gives the next button's grid cell.
	 */
	int placedButtons;

	private class EquipmentButton extends JButton {
		EquipmentSlotType slotType;

		public EquipmentButton(EquipmentSlotType slotType) {
			super(slotType.toString());
			this.slotType = slotType;

		}

		/**
		 * Reads the creature and item fresh on each paint, so a repaint is enough to show
		 * equipment changes.
		 */
		@Override
		public void paintComponent(Graphics g) {
			int rule = AlphaComposite.SRC_OVER;
			Graphics2D g2 = (Graphics2D) g;

			

			Creature creature = Game.getInstance().getCreatureForInventoryDisplay();
			Item item = creature.getItemAtEquipmentSlot(slotType);
			// Draw equipment item

			if (slotType == EquipmentSlotType.Key) {
				int numberOfKeysInKeyRing = creature.getKeyRingSize();
				// An empty key ring is shown as the slot icon at 20% opacity, the same as an empty
				// ordinary slot.
				if (numberOfKeysInKeyRing == 0) {
					// Draw empty keyring slot.
					Composite comp = AlphaComposite.getInstance(rule, 0.2f);
					g2.setComposite(comp);
					g.drawImage(GameGraphicsLoader.getInstance().getEquipmentSlotImage(slotType), 0, 0, this.getWidth(),
							this.getHeight(), this);
				} else {
					// Draw keyring with multiplier.
					Composite comp = AlphaComposite.getInstance(rule, 1);
					g2.setComposite(comp);

					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g.setFont(GuiUtils.newDungeonTextFont);
					g.setColor(new Color(50, 80, 50));
					g2.drawString(numberOfKeysInKeyRing + " x", this.getWidth() / 4, this.getHeight() * 4 / 7);
					g.drawImage(GameGraphicsLoader.getInstance().getKeyRingImage(), 0, 0, this.getWidth(), this.getHeight(),
							this);
				}
			} else {
				// Draw equipment slot
				if (item == null) {
					Composite comp = AlphaComposite.getInstance(rule, 0.2f);
					g2.setComposite(comp);
					g.drawImage(GameGraphicsLoader.getInstance().getEquipmentSlotImage(slotType), 0, 0, this.getWidth(),
							this.getHeight(), this);
				} else {
					Image image = GameGraphicsLoader.getInstance().getLoadedItemImage(item.getItemSubClassType(),
							item.getSubTypeOrdinal());
					Composite comp = AlphaComposite.getInstance(rule, 1);
					g2.setComposite(comp);

					g.drawImage(image, 0, 0, this.getWidth(), this.getHeight(), this);

					// Draws the selection frame only when the clicked focus item sits in this slot
					// of its owner's equipment, checking each link for null first.
					if (Game.getInstance().clickedFocus != null
							&& Game.getInstance().clickedFocus.itemOwner != null
							&& Game.getInstance().clickedFocus.itemOwner
									.getItemFromEquipment(Game.getInstance().clickedFocus.item) == slotType) {
						// Paint selection-
						GuiUtils.paintSelection(g2, new Point(3, 3), this.getHeight() - 6);
					}
				}
			}
		}
	}

	public EquipmentPanel( PlayingScreen gamePane, int inventorySlotSize) {
		// The slot size must be set before setButtons, because setButton uses it to compute every
		// button's bounds.
		this.inventorySlotSize = inventorySlotSize;
		this.gamePane = gamePane;
		// With no layout manager, the bounds set in setButton are the only positioning the buttons
		// get.
		this.setLayout(null);
		setButtons(gamePane);
		this.setOpaque(false);
		placedButtons = 0;
	}

	private EquipmentButton setButton(EquipmentSlotType slotType, PlayingScreen gamePane, boolean enabled) {
		EquipmentButton newButton;
		newButton = new EquipmentButton(slotType);
		Border thickBorder = new LineBorder(new Color(150, 145, 90), 1);
		this.add(newButton);

		newButton.addMouseMotionListener(gamePane);
		newButton.addMouseListener(gamePane);
		// The same flag controls both enabled and visible, so a disabled slot is also hidden.
		newButton.setEnabled(enabled);
		newButton.setVisible(enabled);
		newButton.setOpaque(false);
		newButton.setContentAreaFilled(false);
		newButton.setBorderPainted(false);
		newButton.setBorder(thickBorder);
		newButton.setForeground(new Color(150, 145, 90));

		// The action command is the button text, which is the slot type's toString value.
		newButton.setActionCommand(newButton.getText());
		Insets insets = getInsets();
		Dimension size = new Dimension(inventorySlotSize, inventorySlotSize);
		newButton.setPreferredSize(size);
		// Three columns per row: column is placedButtons % 3 and row is placedButtons / 3. For
		// example, the fifth button (placedButtons 4) goes to column 1, row 1, at x = 13 + left
		// inset + slotSize and y = 14 + top inset + slotSize.
		newButton.setBounds(13 + insets.left + (placedButtons % 3) * inventorySlotSize,
				14 + insets.top + (placedButtons / 3) * inventorySlotSize, size.width, size.height);

		placedButtons++;
		return newButton;
	}

	// Creates jbuttons for game.
	private void setButtons(PlayingScreen gamePane) {

		// Runs over indices below length − 1 and skips None, so each remaining slot type gets a
		// button in its own array cell.
		for (int i = 0; i < EquipmentSlotType.values().length - 1; i++) { // do not count none
			if (EquipmentSlotType.values()[i] != EquipmentSlotType.None) {
				this.button[i] = setButton(EquipmentSlotType.values()[i], gamePane, true);
			}
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		// Draws the frame fully opaque, then lays a 20% dark red tint over it for a monster or a
		// 20% dark green tint otherwise; the buttons are painted on top of it.
		int rule = AlphaComposite.SRC_OVER;
		Graphics2D g2 = (Graphics2D) g;
		Composite comp = AlphaComposite.getInstance(rule, 1f);
		g2.setComposite(comp);
		// Draw frame
		g.drawImage(GameGraphicsLoader.getInstance().getMiscImgResource(GuiMiscImgResource.FrameInventory), 0, 0,
				this.getWidth(), this.getHeight(), this);
		comp = AlphaComposite.getInstance(rule, 0.2f);
		g2.setComposite(comp);

		g2.setColor(Game.getInstance().getCreatureForInventoryDisplay().isMonster() ? new Color(50, 0, 0)
				: new Color(0, 50, 0));
		g2.fillRect(0, 0, this.getWidth(), this.getHeight());// fill it with a translucent layer
	}

	public boolean checkMouseMovedOnInventoryButton(Object o) {

		// An exact class check, so only EquipmentButton instances count, not subclasses.
		if (o.getClass() == EquipmentButton.class) {
			EquipmentButton movedOnButton = (EquipmentButton) o;
			Game.getInstance().userInputMouseMovedOnEquipment(movedOnButton.slotType);

			// The tooltip is set only while the hero's inventory is shown; otherwise the button
			// keeps whatever tooltip it had before.
			if (Game.getInstance().isHeroInventoryShown()) {
				// Set tooltip help.
				Item item = Game.getInstance().getHero().getItemAtEquipmentSlot(movedOnButton.slotType);
				if (item != null) {
					movedOnButton.setToolTipText("Right click to Swap Out.");
				} else {
					movedOnButton.setToolTipText(null);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public boolean checkLeftClickInventoryButton(Object o) {
		if (o.getClass() == EquipmentButton.class) {
			EquipmentButton clickedButton = (EquipmentButton) o;
			Game.getInstance().userInputLeftClickEquipment(clickedButton.slotType);
			return true;
		} else
			return false;
	}

	public boolean checkRightClickInventoryButton(Object o) {
		if (o.getClass() == EquipmentButton.class) {
			EquipmentButton thisButton = (EquipmentButton) o;
			Game.getInstance().userInpuRightClickEquipment(thisButton.slotType);
			return true;
		} else
			return false;
	}

	public void refresh() {
		repaint();
	}
}
