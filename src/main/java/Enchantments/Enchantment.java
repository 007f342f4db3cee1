package Enchantments;

import java.io.Serializable;

/**
 * A spell held by a scroll or an item; once invoked it becomes the creature's active effect.
 */
public abstract class Enchantment implements Serializable {
	/**
	 * Fixed so serialized enchantments stay readable after recompiling; changing it breaks streams
	 * written earlier.
	 */
	private static final long serialVersionUID = 1L;

	private final String name;

	public Enchantment(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	// Added to the value (and shop price) of the item that holds it.
	public abstract int getValue();

	public abstract String[] getDescription();
}
