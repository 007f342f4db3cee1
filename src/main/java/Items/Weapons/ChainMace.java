/*
 * Defines the chain mace, an armor-destructive weapon with base value 75 whose Crush value is
 * rolled as 20, 30 or 40.
 */
package Items.Weapons;

import Skills.SkillType;

public class ChainMace extends WeaponArmorDestructive {

    public ChainMace(boolean allowMagicWeapon) {
        super(WeaponType.ChainMace, allowMagicWeapon);

        setNameAndDamageWithLevelAdjustment("ChainMace", 1, 9);

        this.setBaseValue(75);

        addItemSkillWithValue(SkillType.Crush, 10 * (Weapon.diceRoller.nextInt(3) + 2), false);
    }
}
