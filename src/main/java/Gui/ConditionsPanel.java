/*
 * Shows a grid of small icons, one per EffectType, marking which damage-over-time effects a
 * creature currently has. The constructor places one button per effect at absolute positions.
 * setConditionsAndEnchantments later sets each button's active flag from a creature. Each button
 * paints either its effect image or a shared empty-slot image, with active ones more opaque.
 * checkMouseMovedOnConditionButton tells whether an object is one of these buttons and, if so,
 * switches on the game's condition display.
 */
package Gui;

import Effects.EffectType;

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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class ConditionsPanel extends JPanel
{
	ConditionsButton[] conditionButton;
	EnchantmentButton[] enchantmentButton;
	int conditionSlotSize = 1;

	int placedButtons = 0;

	/**
	 * One less than the number of effect types, so the last type wraps onto a second row: with
	 * five types, four fit per row and the fifth goes to column 0 of row 1.
	 */
	public static int CONDITIONS_PER_ROW = EffectType.values().length - 1;

	public ConditionsPanel(PlayingScreen gamePane, int conditionSlotSize)
	{
		// Every slot ends up 38 pixels square whatever the caller passes, because the field is set
		// from this parameter after it is reassigned.
		conditionSlotSize = 38;
		// One slot per effect type, since setConditionButtons stores at every ordinal.
		conditionButton = new ConditionsButton[EffectType.values().length];
		enchantmentButton = new EnchantmentButton[EnchantmentType.values().length];
		this.conditionSlotSize = conditionSlotSize;
		// With no layout manager, buttons appear only where setBounds puts them, and the preferred
		// size given to each plays no part in placement.
		this.setLayout(null);
		setConditionButtons(gamePane);
		this.addKeyListener(gamePane);
		this.setOpaque(false);
	}

	private ConditionsButton setConditionButton(EffectType condition, PlayingScreen gamePane, boolean enabled)
	{
		ConditionsButton newButton = new ConditionsButton(condition);

		Border thickBorder = new LineBorder( new Color(150,145,90), 1 );
		this.add(newButton);

		newButton.addMouseMotionListener(gamePane);
		newButton.addMouseListener(gamePane);
		newButton.setEnabled(enabled);
		newButton.setVisible(enabled);
		newButton.setOpaque(false);
		newButton.setContentAreaFilled(false);
		// The border is set but not painted, so a button shows only its image.
		newButton.setBorderPainted(false);
		newButton.setBorder(thickBorder);
		newButton.setForeground(new Color(150,145,90));
		newButton.setActionCommand(newButton.getText());

		Insets insets = getInsets();
		Dimension size = new Dimension(conditionSlotSize, conditionSlotSize);
		newButton.setPreferredSize(size);

		// Slots fill left to right in rows of CONDITIONS_PER_ROW, one pixel inside the insets:
		// with 38-pixel slots and at least three per row, the third button (placedButtons 2) sits
		// at x = 1 + left + 76 on the first row.
		newButton.setBounds(1 + insets.left + (placedButtons % CONDITIONS_PER_ROW) * conditionSlotSize, 1 + insets.top + (placedButtons / CONDITIONS_PER_ROW) * conditionSlotSize, size.width, size.height);

		placedButtons++;
		return newButton;
	}

	private void setConditionButtons(PlayingScreen gamePane) 
	{			
		for(EffectType condition:EffectType.values())
		{
			conditionButton[condition.ordinal()] = setConditionButton(condition, gamePane, true);
		}
	}

	private EnchantmentButton setEnchantmentButton(EnchantmentType enchantment, PlayingScreen gamePane, boolean enabled)
	{
		EnchantmentButton newButton = new EnchantmentButton(enchantment);

		Border thickBorder = new LineBorder( new Color(150,145,90), 1 );
		this.add(newButton);

		newButton.addMouseMotionListener(gamePane);
		newButton.addMouseListener(gamePane);
		newButton.setEnabled(enabled);
		newButton.setVisible(enabled);
		newButton.setOpaque(false);
		newButton.setContentAreaFilled(false);
		newButton.setBorderPainted(false);
		newButton.setBorder(thickBorder);
		newButton.setForeground(new Color(150,145,90));
		newButton.setActionCommand(newButton.getText());

		Insets insets = getInsets();
		Dimension size = new Dimension(conditionSlotSize, conditionSlotSize);
		newButton.setPreferredSize(size);

		newButton.setBounds(1 + insets.left + (placedButtons % CONDITIONS_PER_ROW) * conditionSlotSize, 1 + insets.top + (placedButtons / CONDITIONS_PER_ROW) * conditionSlotSize, size.width, size.height);

		placedButtons++;
		return newButton;
	}

	private void setEnchantmentButtons(PlayingScreen gamePane) 
	{			
		for(EnchantmentType enchantment:EnchantmentType.values())
		{
			enchantmentButton[enchantment.ordinal()] = setEnchantmentButton(enchantment, gamePane, true);
		}
	}


	private ConditionsButton getConditionButton(EffectType slot)
	{
		return conditionButton[slot.ordinal()];
	}

	public void setCondition(EffectType condition, boolean active)
	{
		ConditionsButton button = getConditionButton(condition);
		// Only sets the flag; the icon changes on the button's next repaint, which this method
		// does not request.
		button.active = active;
	}

	public void setConditionsAndEnchantments(Creature creature)
	{
		for(EffectType effectType:EffectType.values())
		{
			// An effect counts as active exactly when the creature returns a non-null dot effect
			// for it; every type is written on each call, so flags left over from an earlier
			// creature are cleared.
			if(creature.getActiveDotEffect(effectType) != null)
			{
				setCondition(effectType, true);
			}
			else
			{
				setCondition(effectType, false);
			}
		}
	}


	private EnchantmentButton getEnchantmentButton(EnchantmentType slot)
	{
		return null;
	}

	public void setEnchantment(EnchantmentType enchantment, boolean active)
	{
	}

	public boolean checkMouseMovedOnEnchantmentButton(Object o) 
	{
		return false;
	}

	public boolean checkMouseMovedOnConditionButton(Object o) 
	{
		// Compares exact classes, so only ConditionsButton instances match, not subclasses or
		// other components.
		if(o.getClass() == ConditionsButton.class) 
		{
			ConditionsButton button = (ConditionsButton)o;
			Game.getInstance().setDisplayConditions(true);
			return true;
		}
		return false;
	}

	private class ConditionsButton extends JButton
	{
		boolean active;
		EffectType condition;
		public ConditionsButton(EffectType condition)
		{
			super(condition.toString());
			this.condition = condition;
		}

		public void paintComponent(Graphics g) 
		{
			GUI gui = GUI.getInstance();
			PlayingScreen gamePane = gui.getPlayingScreen();
			int rule = AlphaComposite.SRC_OVER;
			Graphics2D g2 = (Graphics2D)g;
			Image image;
			Composite comp;
			// Active draws the effect's own image at 60% opacity; inactive draws the shared
			// empty-slot image at 30%.
			if(active)
			{
				image = GameGraphicsLoader.getInstance().getConditionImage(condition);
				comp = AlphaComposite.getInstance(rule, 0.6f );
			}
			else
			{
				image = GameGraphicsLoader.getInstance().getMiscImgResource(GuiMiscImgResource.EmptyCondition);
				comp = AlphaComposite.getInstance(rule, 0.3f );
			}
			g2.setComposite(comp);
			g.drawImage(image, 0, 0, this.getWidth(), this.getHeight(), this);
		}
	}	

	private class EnchantmentButton extends JButton
	{
		boolean active;
		EnchantmentType enchantment;
		public EnchantmentButton(EnchantmentType enchantment)
		{
			super(enchantment.toString());
			this.enchantment = enchantment;
		}

		public void paintComponent(Graphics g) 
		{
			GUI gui = GUI.getInstance();
			PlayingScreen gamePane = gui.getPlayingScreen();
			int rule = AlphaComposite.SRC_OVER;
			Graphics2D g2 = (Graphics2D)g;
			Image image;
			Composite comp;
			// Same scheme as ConditionsButton, but an active enchantment draws at 50% opacity.
			if(active)
			{
				image = GameGraphicsLoader.getInstance().getEnchantmentImage(enchantment);
				comp = AlphaComposite.getInstance(rule, 0.5f );
			}
			else
			{
				image = GameGraphicsLoader.getInstance().getMiscImgResource(GuiMiscImgResource.EmptyCondition);
				comp = AlphaComposite.getInstance(rule, 0.3f );
			}
			g2.setComposite(comp);
			g.drawImage(image, 0, 0, this.getWidth(), this.getHeight(), this);
		}
	}	

	/**
	 * Paints nothing of its own, so with setOpaque(false) only the buttons, drawn as children,
	 * appear.
	 */
	public void paintComponent(Graphics g) 
	{
	}
}
