/*
 * Leather chest armor registered as LeatherChest. Naming happens after the Armor base has finished
 * its enchantment draws, and the two-line description states the protection and warns of easier
 * detection.
 */
package Items.WornItems;

public class LeatherArmor extends Armor {

	public LeatherArmor(int theProtection, int theDetectionModifier,
			int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.LeatherChest, theProtection, theDetectionModifier, resistPoison, resistDisease, resistFire, resistCold);
		
		this.setName("Leather Armor");
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[2];
		strings[0] = "These leather armor gives "
				+ Integer.toString(protection) + " protection.";
		strings[1] = "Enemies will detect you easier...";

		return strings;
	}
}
