package Gui;

import Map.Labyrinth;
import Map.Square;

import creatures.Hero;

import game.Game;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * The whole current labyrinth scaled into the panel: only discovered squares are drawn, and the
 * hero is a dot. The labyrinth is read again at each paint, so a new level needs no set-up.
 */
public class MiniMap extends JPanel {

	private static final Color wallColor = new Color(90, 85, 70);
	private static final Color floorColor = new Color(170, 160, 120);
	private static final Color doorColor = new Color(150, 90, 30);
	private static final Color exitColor = new Color(60, 140, 255);
	private static final Color heroColor = new Color(0, 230, 0);

	public MiniMap() {
		this.setOpaque(false);
	}

	/**
	 * Counts the discovered squares of the current labyrinth, walls included; 0 without one.
	 */
	public int getNumberOfExploredSquares() {
		Labyrinth labyrinth = Game.getInstance().getLabyrinth();
		int explored = 0;
		if (labyrinth != null && labyrinth.map != null) {
			for (Square square : labyrinth.map) {
				if (square != null && square.isDiscovered()) {
					explored++;
				}
			}
		}
		return explored;
	}

	@Override
	public void paintComponent(Graphics g) {
		Labyrinth labyrinth = Game.getInstance().getLabyrinth();
		if (labyrinth == null || labyrinth.map == null || labyrinth.getSizeInSquares() <= 0) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;

		// Square cells, centred in the panel
		int size = labyrinth.getSizeInSquares();
		double cell = Math.min(getWidth(), getHeight()) / (double) size;
		int xStart = (int) (getWidth() - cell * size) / 2;
		int yStart = (int) (getHeight() - cell * size) / 2;

		for (Square square : labyrinth.map) {
			if (square == null || !square.isDiscovered()) {
				continue;
			}
			if (square.isExit()) {
				g2.setColor(exitColor);
			} else if (square.hasDoor() || square.isPortal()) {
				g2.setColor(doorColor);
			} else if (square.isWallOrFullSizeObstacle()) {
				g2.setColor(wallColor);
			} else {
				g2.setColor(floorColor);
			}
			// Edges from the rounded neighbours, so cells meet without gaps
			int x1 = xStart + (int) (square.x * cell);
			int y1 = yStart + (int) (square.y * cell);
			int x2 = xStart + (int) ((square.x + 1) * cell);
			int y2 = yStart + (int) ((square.y + 1) * cell);
			g2.fillRect(x1, y1, Math.max(1, x2 - x1), Math.max(1, y2 - y1));
		}

		Hero hero = Game.getInstance().getHero();
		if (hero != null && hero.square != null) {
			int dot = Math.max(4, (int) (cell * 1.6));
			int centreX = xStart + (int) ((hero.square.x + 0.5) * cell);
			int centreY = yStart + (int) ((hero.square.y + 0.5) * cell);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(heroColor);
			g2.fillOval(centreX - dot / 2, centreY - dot / 2, dot, dot);
			g2.setColor(Color.black);
			g2.drawOval(centreX - dot / 2, centreY - dot / 2, dot, dot);
		}
	}
}
