package Pathfinder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A path in map squares, from the start square (step 0) to the target square (last step).
 */
public class Path implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Step 0 is the start square; findPath fills the list from the target back.
	 */
	private final ArrayList<Step> steps = new ArrayList<Step>();

	public int getLength() {
		return steps.size();
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0..getLength()-1.
	 */
	public Step getStep(int index) {
		return steps.get(index);
	}

	// Removes the first step (the square the mover stands on).
	public void removeStep() {
		// Does nothing on an empty path.
		if (!steps.isEmpty()) {
			steps.remove(0);
		}
	}

	void prependStep(int x, int y) {
		steps.add(0, new Step(x, y));
	}

	public static class Step implements Serializable {
		private static final long serialVersionUID = 1L;

		private final int x;
		private final int y;

		public Step(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}
	}
}
