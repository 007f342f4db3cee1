/*
 * Defines the morning star, an armor-destructive weapon with base value 75 whose HeavyHits value
 * is rolled as 50, 33 or 25.
 */
package Items.Weapons;

import Skills.SkillType;

public class MorningStar extends WeaponArmorDestructive  {

    public MorningStar(boolean allowMagicWeapon) {
        super(WeaponType.MorningStar, allowMagicWeapon);

        setNameAndDamageWithLevelAdjustment("Morning Star", 1, 8);

        this.setBaseValue(75);

        addItemSkillWithValue(SkillType.HeavyHits, 100 / (Weapon.diceRoller.nextInt(3) + 2), false);
    }
}
