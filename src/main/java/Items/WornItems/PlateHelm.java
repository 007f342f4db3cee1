/*
 * Plate helmet built through HeadItem and named. At dungeon level 3 or more it gets a rolled
 * armor-pierce protection in steps of 5.
 */
package Items.WornItems;

import game.Game;

public class PlateHelm extends HeadItem {

	public PlateHelm(int theProtection, int theDetectionModifier,
			int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.PlateHelm, theProtection, theDetectionModifier,
				resistPoison, resistDisease, resistFire, resistCold);
		
		this.setName("Plate Helmet");
		// A roll of 3 yields 5 + 3*5 = 20; shallower levels skip the assignment entirely.
		if (Game.getPlayingState().dungeonLevel>=3 ) {
			this.protectionVsArmorPierce = 5+Game.randomRoll(3)*5;
		}

	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[2];
		strings[0] = "This strong helmet gives " + Integer.toString(protection)
				+ " protection.";
		strings[1] = "Enemies will detect you easier...";

		return strings;
	}
}
