/*
 * Base for two-handed axes: it reuses the whole axe setup, then marks the weapon as two-handed.
 */
package Items.Weapons;

public abstract class TwoHandedAxe extends Axe {

    public TwoHandedAxe(WeaponType weaponType, boolean allowMagicWeapon) {
        super(weaponType, allowMagicWeapon);
        twoHanded = true;
    }

    @Override
    public String[] getDescription() {
        return super.getDescription();
    }

}
