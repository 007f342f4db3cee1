/*
 * Plate chest armor, named after the Armor base runs. At dungeon level 3 or more it also rolls
 * protection against armor pierce.
 */
package Items.WornItems;

import game.Game;

public class PlateArmor extends Armor {

	public PlateArmor(int theProtection, int theDetectionModifier,
			int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.PlateChest, theProtection, theDetectionModifier,
				resistPoison, resistDisease, resistFire, resistCold);
		

		this.setName("Plate Armor");

		// Below level 3 that field is left unchanged; at level 3 or more, a roll of 2 gives 10 +
		// 2*10 = 30.
		if (Game.getPlayingState().dungeonLevel>=3 ) {
			this.protectionVsArmorPierce = 10+Game.randomRoll(3)*10;
		}
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[2];
		strings[0] = "This plate chest armor gives "
				+ Integer.toString(protection) + " protection.";
		strings[1] = "Enemies will detect you much easier...";

		return strings;
	}
}
