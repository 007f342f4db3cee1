/*
 * Leather gloves built through Gloves and named afterwards. The single description line embeds the
 * protection value, so 2 protection reads "These gloves give 2 protection."
 */
package Items.WornItems;

public class LeatherGloves extends Gloves {

	public LeatherGloves(int theProtection, int theDetectionModifier,int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.LeatherGloves, theProtection, theDetectionModifier, resistPoison, resistDisease, resistFire, resistCold);
		this.setName("Leather Gloves");
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[1];
		strings[0] = "These gloves give " + Integer.toString(protection) + " protection.";

		return strings;
	}
}
