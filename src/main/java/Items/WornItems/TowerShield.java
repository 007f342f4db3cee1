/*
 * Tower shield built through Shield with a block chance of 30. Its two-line description reports
 * protection and a constant ranged-avoidance percentage.
 */
package Items.WornItems;

public class TowerShield extends Shield {

	/**
	 * Percentage.
	 */
	public final static int RANGED_ATTACK_AVOIDANCE_CHANCE = 30;

	public TowerShield(int theProtection, int theDetectionModifier,
			int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.TowerShield, theProtection, theDetectionModifier,
				resistPoison, resistDisease, resistFire, resistCold);
		
		this.setName("Tower Shield");
		this.blockChance = 30;
	}

	@Override
	public String[] getDescription() {

		// The second line reads "30% chance to avoid ranged attacks and spells." with the current
		// constant.
		String strings[] = { "A huge shield that gives " + Integer.toString(protection) + " protection.",Integer.toString(RANGED_ATTACK_AVOIDANCE_CHANCE) + "% chance to avoid ranged attacks and spells."};
		return strings;
	}
}
