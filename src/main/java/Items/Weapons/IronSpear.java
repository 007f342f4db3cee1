/*
 * Defines the iron spear, a spear with damage arguments 1 and 12 and base value 225.
 */
package Items.Weapons;

public class IronSpear extends Spear {

    public IronSpear(boolean allowMagicWeapon) {
        super(WeaponType.IronSpear, allowMagicWeapon);

        setNameAndDamageWithLevelAdjustment("Iron Spear", 1, 12);

        this.setBaseValue(225);
    }

}
