/*
 * Defines the flail. Its Crush value is rolled as 20, 30 or 40, and its HeavyHits value as 100
 * divided by 2, 3 or 4, which gives 50, 33 or 25.
 */
package Items.Weapons;

import Skills.SkillType;

public class Flail extends WeaponArmorDestructive {

    public Flail(boolean allowMagicWeapon) {
        super(WeaponType.Flail, allowMagicWeapon);

        setNameAndDamageWithLevelAdjustment("Flail", 1, 10);

        this.setBaseValue(75);

        addItemSkillWithValue(SkillType.Crush, 10 * (Weapon.diceRoller.nextInt(3) + 2), false);
        addItemSkillWithValue(SkillType.HeavyHits, 100 / (Weapon.diceRoller.nextInt(3) + 2), false);
    }
}
