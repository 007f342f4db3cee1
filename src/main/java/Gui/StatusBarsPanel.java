/*
 * Draws the status-bar frame stretched over the panel, then a health bar for the focused creature
 * and, when that creature is the hero, an experience bar in a second row below it. Both rows get
 * their size from the panel size, and paintBar draws each one the same way: a dark outlined
 * background, the bar image cropped to the filled fraction, a translucent colour tint over it, and
 * white text centred on the bar.
 */
package Gui;

import creatures.Creature;

import game.Game;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Health bar of the creature in focus (the hero when nothing is in focus) and, for the hero, the
 * experience bar. The conditions are shown by ConditionsPanel.
 */
public class StatusBarsPanel extends JPanel {

	private static final Color healthTint = new Color(200, 0, 0);
	private static final Color experienceTint = new Color(230, 190, 0);

	public StatusBarsPanel() {
		this.setOpaque(false);
	}

	@Override
	public void paintComponent(Graphics g) {
		int rule = AlphaComposite.SRC_OVER;
		Graphics2D g2 = (Graphics2D) g;
		g2.setComposite(AlphaComposite.getInstance(rule, 1f));
		// Frame
		g.drawImage(GameGraphicsLoader.getInstance().getMiscImgResource(GuiMiscImgResource.FrameStatusBars), 0, 0,
				getWidth(), getHeight(), this);

		Creature creature = Game.getInstance().getCreatureInFocusNotNull();
		if (creature == null) {
			return;
		}

		// Two bar rows inside the frame border
		int border = Math.max(6, getHeight() / 8);
		int barWidth = getWidth() - 2 * border;
		// Worked example: a panel 80 high gives border max(6, 10) = 10 and barHeight (80 - 30) / 2
		// = 25, so the rows start at y 10 and 45 with a 10-pixel border left at the bottom.
		int barHeight = (getHeight() - 3 * border) / 2;

		paintBar(g2, border, border, barWidth, barHeight, creature.getHitPointsPercentage(), healthTint,
				"HP: " + creature.getCurrentHP() + " / " + creature.getMaxHP());
		if (creature.isHero()) {
			paintBar(g2, border, 2 * border + barHeight, barWidth, barHeight, creature.getExperiencePercentIntoNextLevel(),
					experienceTint, "Level " + creature.getLevel() + " " + creature.getNextLevelLimit());
		}
	}

	/**
	 * The bar image is cut, not squeezed, to the filled part; the text is centred on the bar.
	 */
	private void paintBar(Graphics2D g2, int x, int y, int width, int height, double percent, Color tint, String text) {
		int rule = AlphaComposite.SRC_OVER;
		Composite comp = AlphaComposite.getInstance(rule, 1f);
		// A panel too small for any bar draws nothing for it.
		if (width <= 0 || height <= 0) {
			return;
		}
		percent = Math.max(0, Math.min(1, percent));
		GuiUtils.drawTintedOutlinedRect2(g2, comp, rule, new Color(10, 10, 10), 0.6f, GUI.attributeColor, 0.5f, x, y, width, height);

		// For example, a width of 180 at 0.5 fills 90 pixels.
		int filledWidth = (int) (width * percent);
		if (filledWidth > 0) {
			BufferedImage bar = GameGraphicsLoader.getInstance().getMiscImgResource(GuiMiscImgResource.StatusBar);
			g2.setComposite(AlphaComposite.getInstance(rule, 1f));
			// The source rectangle is the left fraction of the bar image, at least one pixel wide,
			// so the image is cropped rather than scaled down as the bar empties.
			g2.drawImage(bar, x, y, x + filledWidth, y + height,
					0, 0, Math.max(1, (int) (bar.getWidth() * percent)), bar.getHeight(), this);
			g2.setComposite(AlphaComposite.getInstance(rule, 0.4f));
			g2.setColor(tint);
			g2.fillRect(x, y, filledWidth, height);
		}

		g2.setComposite(AlphaComposite.getInstance(rule, 1f));
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(GuiUtils.infoFont);
		g2.setColor(Color.white);
		int textX = x + (width - g2.getFontMetrics().stringWidth(text)) / 2;
		// Centring the middle of the ascent-minus-descent span on the bar puts the baseline half
		// of that span below the bar centre.
		int textY = y + (height + g2.getFontMetrics().getAscent() - g2.getFontMetrics().getDescent()) / 2;
		g2.drawString(text, textX, textY);
	}
}
