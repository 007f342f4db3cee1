/*
 * Round shield built through Shield. After naming, it sets the package-level block chance to 20,
 * lower than the tower shield's 30, and its description gives only the protection.
 */
package Items.WornItems;

public class RoundShield extends Shield {

	public RoundShield(int theProtection, int theDetectionModifier,int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(WornItemType.RoundShield, theProtection, theDetectionModifier, resistPoison, resistDisease, resistFire, resistCold);
		this.setName("Round Shield");
		this.blockChance = 20;
	}
	
	@Override
	public String[] getDescription() {

		String strings[] = new String[1];
		strings[0] = "A medum sized shield that gives " + Integer.toString(protection)+ " protection.";

		return strings;
	}
}
