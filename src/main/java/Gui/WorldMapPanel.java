package Gui;

import Map.Labyrinth;

import game.Game;

import java.awt.AlphaComposite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Frame with the name of the current map on top and the minimap inside it.
 */
public class WorldMapPanel extends JPanel {

	public MiniMap minimap;

	public WorldMapPanel() {
		// Absolute layout, doLayout places the minimap
		this.setLayout(null);
		this.setOpaque(false);
		minimap = new MiniMap();
		this.add(minimap);
	}

	private int getFrameInset() {
		// At least 8 px, otherwise a sixteenth of the smaller side; 320 x 240 gives 15. Layout and
		// painting both use this, so the caption and the minimap line up.
		return Math.max(8, Math.min(getWidth(), getHeight()) / 16);
	}

	@Override
	public void doLayout() {
		int border = getFrameInset();
		// The caption line sits between the top border and the minimap
		int top = border + getFontMetrics(GuiUtils.infoFont).getHeight();
		// Clamped to zero so a small panel never gives the minimap a negative size.
		minimap.setBounds(border, top, Math.max(0, getWidth() - 2 * border), Math.max(0, getHeight() - top - border));
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
		// Frame
		g.drawImage(GameGraphicsLoader.getInstance().getMiscImgResource(GuiMiscImgResource.FrameWorldMap), 0, 0,
				getWidth(), getHeight(), this);

		Labyrinth labyrinth = Game.getInstance().getLabyrinth();
		// Without a labyrinth, no caption is drawn.
		if (labyrinth != null) {
			String name = labyrinth.getName();
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setFont(GuiUtils.infoFont);
			g2.setColor(GUI.attributeColor);
			FontMetrics metrics = g2.getFontMetrics();
			// Centred horizontally, with the text top at the frame inset, inside the strip that
			// doLayout leaves above the minimap.
			g2.drawString(name, (getWidth() - metrics.stringWidth(name)) / 2, getFrameInset() + metrics.getAscent());
		}
	}
}
