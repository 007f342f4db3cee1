/*
 * Cloth chest armor: passes its stats up as ClothChest and names itself after the Armor
 * enchantment step has run. Its description has two lines, the first showing the protection value.
 */
package Items.WornItems;

public class ClothArmor extends Armor {

	public ClothArmor(int theProtection, int theDetectionModifier,
			int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.ClothChest, theProtection, theDetectionModifier,resistPoison, resistDisease, resistFire, resistCold);
		this.setName("Cloth Armor");
	}

	@Override
	public String[] getDescription() {

		String strings[] = new String[2];
		strings[0] = "A dark and silent chest cloak, "
				+ Integer.toString(protection) + " protection.";
		strings[1] = "It makes you much harder to detect.";

		return strings;
	}

}
