/*
 * Cloth boots registered as the ClothBoots type and named Thief's Sneaky Boots. Unlike the leather
 * and plate boots, the one-line description leaves out the protection value.
 */
package Items.WornItems;

public class ClothBoots extends Boots {

	public ClothBoots(int theProtection, int theDetectionModifier,int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.ClothBoots, theProtection, theDetectionModifier,resistPoison, resistDisease, resistFire, resistCold);
		this.setName("Thief's Sneaky Boots");
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[1];
		
		strings[0] = "Silent boots that makes you harder to detect.";

		return strings;
	}

}
