/*
 * Defines the one-handed axe, with damage arguments 1 and 7, base value 50 and a Cleave skill
 * valued 75.
 */
package Items.Weapons;

import Skills.SkillType;

public class AxeOneH extends Axe {

    public AxeOneH(boolean allowMagicWeapon) {
        super(WeaponType.AxeOneH, allowMagicWeapon);

        this.setNameAndDamageWithLevelAdjustment("One-Handed Axe", 1, 7);

        this.setBaseValue(50);

        addItemSkillWithValue(SkillType.Cleave, 75, false);
    }

}
