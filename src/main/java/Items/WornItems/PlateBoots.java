/*
 * Plate boots built through Boots. At dungeon level 3 or more they also roll armor-pierce
 * protection, in steps of 5 instead of the chest's 10.
 */
package Items.WornItems;

import game.Game;

public class PlateBoots extends Boots {

	public PlateBoots(int theProtection, int theDetectionModifier,
			int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.PlateBoots, theProtection, theDetectionModifier,
				resistPoison, resistDisease, resistFire, resistCold);
		this.setName("Plate Boots");
		// A roll of 2 gives 5 + 2*5 = 15; lower levels leave the field as it was.
		if (Game.getPlayingState().dungeonLevel>=3) {
			this.protectionVsArmorPierce = 5+Game.randomRoll(3)*5;
		}
	}

	
	@Override
	public String[] getDescription() {

		String strings[] = new String[2];
		strings[0] = "These noisy boots gives " + Integer.toString(protection)
				+ " protection.";
		strings[1] = "Enemies will detect you much easier...";

		return strings;
	}
}
