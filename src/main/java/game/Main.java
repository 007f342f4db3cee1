package game;

import javax.swing.SwingUtilities;

/**
 * Starts the game on the Swing event thread, from which every later call to Game comes.
 */
public class Main {

	public static void main(String[] args) {
		// Swing components must be created and used on the event thread, so start runs there.
		SwingUtilities.invokeLater(() -> Game.getInstance().start());
	}
}
