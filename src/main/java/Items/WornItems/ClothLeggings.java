/*
 * Cloth leggings built through Leggings, which may add FreezeTime and a leg skill before the name
 * is set. The description is one fixed line without the protection value.
 */
package Items.WornItems;

public class ClothLeggings extends Leggings {

	public ClothLeggings(int theProtection, int theDetectionModifier,int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.ClothLeggings, theProtection, theDetectionModifier, resistPoison, resistDisease, resistFire, resistCold);
		this.setName("Cloth Leggings");
	}
	
	@Override
	public String[] getDescription() {

		String strings[] = new String[1];
		strings[0] = "Silent sneaky cloth leggings.";

		return strings;
	}

}
