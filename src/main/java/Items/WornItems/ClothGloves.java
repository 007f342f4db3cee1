/*
 * Cloth gloves: the Gloves base may add a skill enchantment, then the name is set, and the
 * description is one fixed line with no stats.
 */
package Items.WornItems;

public class ClothGloves extends Gloves {

	public ClothGloves(int theProtection, int theDetectionModifier,int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.ClothGloves, theProtection, theDetectionModifier, resistPoison, resistDisease, resistFire, resistCold);
		this.setName("Cloth Gloves");
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[1];
		strings[0] = "A pair of Sneaky Gloves.";
		return strings;
	}
}
