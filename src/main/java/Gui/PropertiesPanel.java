/*
 * Draws a translucent info panel and fills it with text about the game's current focus, choosing
 * one of three views on each paint: the focused creature's active conditions while the game asks
 * for them, else the focused item, else the focused creature's stats. Every view writes through
 * paintLine, which draws at the shared textY baseline and moves it down, so the order of the calls
 * sets the order of the lines from top to bottom. Long lines wrap at spaces to the panel width.
 */
package Gui;

import Effects.DoT;
import Effects.EffectType;
import Effects.Immunities;

import Items.Item;
import Items.Weapons.Weapon;

import Skills.Skill;

import creatures.Creature;
import creatures.Monster;

import game.Game;
import game.GameUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Text about the item or creature in focus, or the active conditions of the creature in focus
 * while they are asked for.
 */
public class PropertiesPanel extends JPanel {

	/**
	 * Margin on every side: each line starts INSET from the left, and the wrap width is the panel
	 * width minus 2 * INSET.
	 */
	private static final int INSET = 12;
	/** Baseline of the next text line, reset at each paint */
	private int textY;

	public PropertiesPanel() {
		this.setOpaque(false);
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		GuiUtils.drawTintedInfoPanel(g2, getWidth(), getHeight(), false);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(GuiUtils.infoFont);
		// The first baseline sits the font ascent below the top margin, so the tallest glyphs
		// start INSET pixels down.
		textY = INSET + g2.getFontMetrics().getAscent();

		Game game = Game.getInstance();
		Creature creature = game.getCreatureInFocusNotNull();
		Item item = game.getItemInFocus();
		// Conditions win over an item in focus only while the display flag is on and a creature is
		// in focus; otherwise an item wins over a creature.
		if (game.getDisplayConditions() && creature != null) {
			paintConditions(g2, creature);
		} else if (item != null) {
			paintItem(g2, item);
		} else if (creature != null) {
			paintCreature(g2, creature);
		}
	}

	private void paintConditions(Graphics2D g2, Creature creature) {
		paintLine(g2, creature.getName() + ": Conditions", GUI.attributeColor);
		boolean anyCondition = false;
		// Effect types are visited in enum order and only those with an active damage-over-time
		// effect get a line, in that effect's own colour.
		for (EffectType effectType : EffectType.values()) {
			DoT dot = creature.getActiveDotEffect(effectType);
			if (dot != null) {
				anyCondition = true;
				paintLine(g2, dot.getName() + ": " + dot.getDetailedStats(), DoT.getFontColor(effectType));
			}
		}
		if (!anyCondition) {
			paintLine(g2, "None", GUI.basicStatsFontColor);
		}
	}

	private void paintItem(Graphics2D g2, Item item) {
		paintLine(g2, item.getName(), item.isMagic() ? GUI.enchantmentColor : GUI.attributeColor);
		paintLines(g2, item.getStatusStrings(), GUI.basicStatsFontColor);
		paintLines(g2, item.getSkillsStrings(), GUI.skillFontColor);
		paintLines(g2, item.getEnchantmentStrings(), GUI.enchantmentInfoColor);
		// Only weapons have damage-over-time lines, so the cast follows the isWeapon check.
		if (item.isWeapon()) {
			paintLines(g2, ((Weapon) item).getDotEffectsStrings(), GUI.enchantmentInfoColor);
		}
		paintLine(g2, item.howToUseText(), GUI.skillUsageColor);
	}

	private void paintCreature(Graphics2D g2, Creature creature) {
		// isElite exists only on Monster, so the cast follows the isMonster check.
		boolean elite = creature.isMonster() && ((Monster) creature).isElite();
		paintLine(g2, creature.getName(), elite ? GUI.eliteFontColor : GUI.attributeColor);
		paintLine(g2, "Level " + creature.getLevel(), GUI.basicStatsFontColor);
		paintLine(g2, creature.getDescription(), GUI.skillFontColor);
		paintLine(g2, "HP: " + creature.getCurrentHP() + " / " + creature.getMaxHP(), GUI.basicStatsFontColor);
		paintLine(g2, "Damage: " + creature.getMinDamageIncludingBaseAndWeapon() + " - "
				+ creature.getMaxDamageIncludingBaseAndWeapon(), GUI.basicStatsFontColor);
		paintLine(g2, "Protection: " + creature.getProtection(null), GUI.basicStatsFontColor);
		paintLine(g2, GameUtils.getResistanceString(creature.getResistValue(EffectType.Poison),
				creature.getResistValue(EffectType.Disease), creature.getResistValue(EffectType.Fire),
				creature.getResistValue(EffectType.Cold)), GUI.basicStatsFontColor);
		String immunities = Immunities.getImmunitiesString(creature.getImmunities());
		// A creature with no immunities gets no line rather than an empty label.
		if (!immunities.isEmpty()) {
			paintLine(g2, "Immunities: " + immunities, GUI.basicStatsFontColor);
		}
		String specialAttack = GameUtils.getSpecialAttackString(creature);
		if (specialAttack != null) {
			paintLine(g2, "Special Attack: " + specialAttack, GUI.basicStatsFontColor);
		}
		paintLine(g2, "Skills: " + Skill.getSkillsString(creature.getRacialSkills()), GUI.skillFontColor);
		paintLine(g2, "Gold: " + creature.gold, GUI.goldFontColor);
		if (creature.isHero()) {
			paintLine(g2, "Turn: " + Game.getInstance().getGameTurn(), GUI.basicStatsFontColor);
		}
	}

	/**
	 * A null array draws nothing, and a null element is skipped inside paintLine.
	 */
	private void paintLines(Graphics2D g2, String[] lines, Color color) {
		if (lines != null) {
			for (String line : lines) {
				paintLine(g2, line, color);
			}
		}
	}

	/**
	 * Draws one text line, wrapped at spaces to the panel width; null lines are skipped.
	 */
	private void paintLine(Graphics2D g2, String text, Color color) {
		if (text == null) {
			return;
		}
		FontMetrics metrics = g2.getFontMetrics();
		int maxWidth = getWidth() - 2 * INSET;
		g2.setColor(color);
		String rest = text.trim();
		do {
			int end = rest.length();
			// Shorten to the last space that fits; a single word too long is cut where it fits
			while (end > 1 && metrics.stringWidth(rest.substring(0, end)) > maxWidth) {
				// Worked example: for "ab cd ef" (end 8) too wide, the last space before index 8
				// is at 5, giving "ab cd"; if still too wide, the space at 2 gives "ab"; with no
				// space past index 0, one character is dropped instead.
				int space = rest.lastIndexOf(' ', end - 1);
				end = space > 0 ? space : end - 1;
			}
			g2.drawString(rest.substring(0, end), INSET, textY);
			textY += metrics.getHeight();
			// Trimming removes the space at the cut so the next line does not begin with it; a
			// blank text still draws one empty line, since the do-while draws before it checks.
			rest = rest.substring(end).trim();
		} while (!rest.isEmpty());
	}
}
