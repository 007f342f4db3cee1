/*
 * Plate gloves built through Gloves and named. From dungeon level 3 on, they get the same 5-step
 * armor-pierce roll as plate boots and helmets.
 */
package Items.WornItems;

import game.Game;

public class PlateGloves extends Gloves {

	public PlateGloves(int theProtection, int theDetectionModifier,
			int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.PlateGloves, theProtection, theDetectionModifier,
				resistPoison, resistDisease, resistFire, resistCold);
		
		this.setName("Plate Gloves");
		
		// With a roll of 1 the bonus is 5 + 1*5 = 10; below level 3 nothing is set.
		if (Game.getPlayingState().dungeonLevel>=3 ) {
			this.protectionVsArmorPierce = 5+Game.randomRoll(3)*5;
		}
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[2];
		strings[0] = "These gloves give " + Integer.toString(protection)
				+ " protection.";
		strings[1] = "Enemies will detect you easier...";
		return strings;
	}
}
