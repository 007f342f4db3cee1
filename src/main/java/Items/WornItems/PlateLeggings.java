/*
 * Plate leggings built through Leggings and named. From dungeon level 3 they roll armor-pierce
 * protection with a base of 10 and randomRoll(4) in steps of 5.
 */
package Items.WornItems;

import game.Game;

public class PlateLeggings extends Leggings {

	public PlateLeggings(int theProtection, int theDetectionModifier,
			int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.PlateLeggings, theProtection, theDetectionModifier,
				resistPoison, resistDisease, resistFire, resistCold);
		
		this.setName("Plate Leggings");
		if (Game.getPlayingState().dungeonLevel>=3 ) {
			// A roll of 4 gives 10 + 4*5 = 30; below level 3 the field is not touched.
			this.protectionVsArmorPierce = 10+Game.randomRoll(4)*5;
		}
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[2];
		strings[0] = "These noisy leggings gives "
				+ Integer.toString(protection) + " protection.";
		strings[1] = "Enemies will detect you much easier...";

		return strings;
	}
}
