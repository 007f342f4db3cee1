package Items.WornItems;

/**
 * Large shield with the higher block chance.
 */
public class TowerShield extends Shield {

	/**
	 * Percentage. The description text repeats this 30 as a literal, so keep the two in step.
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

		// The second line hardcodes 30%, matching RANGED_ATTACK_AVOIDANCE_CHANCE.
		String strings[] = { "A huge shield that gives " + Integer.toString(protection) + " protection.","30% chance to avoid ranged attacks and spells."};
		return strings;
	}
}
