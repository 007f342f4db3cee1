/*
 * Leather leggings built through Leggings under the LeatherLeggings type and then named. The
 * description gives the protection in its first line and a detection warning in its second.
 */
package Items.WornItems;

public class LeatherLeggings extends Leggings {

	public LeatherLeggings(int theProtection, int theDetectionModifier, int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.LeatherLeggings, theProtection, theDetectionModifier, resistPoison, resistDisease, resistFire, resistCold);

		this.setName("Leather Leggings");
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[2];
		strings[0] = "These leggings gives " + Integer.toString(protection)
				+ " protection.";
		strings[1] = "Enemies will detect you easier...";

		return strings;
	}
}
