/*
 * Leather boots passed to Boots under the LeatherBoots type, then named. getDescription builds two
 * lines, and the first embeds the protection: 3 gives "These boots gives 3 protection."
 */
package Items.WornItems;

public class LeatherBoots extends Boots {

	public LeatherBoots(int theProtection, int theDetectionModifier, int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.LeatherBoots, theProtection, theDetectionModifier, resistPoison, resistDisease, resistFire, resistCold);
		this.setName("Leather Boots");
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[2];
		strings[0] = "These boots gives " + Integer.toString(protection)
				+ " protection.";
		strings[1] = "Enemies will detect you easier...";

		return strings;
	}
}
