/*
 * Leather helmet built through HeadItem under the LeatherHelm type. Its one-line description is
 * fixed text and does not show the actual protection number.
 */
package Items.WornItems;

public class LeatherHelm extends HeadItem {

	public LeatherHelm(int theProtection, int theDetectionModifier, int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.LeatherHelm, theProtection, theDetectionModifier, resistPoison, resistDisease, resistFire, resistCold);
		this.setName("Leather Helmet");
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[1];
		strings[0] = "A sturdy leather helmet that gives some protection.";

		return strings;
	}
}
