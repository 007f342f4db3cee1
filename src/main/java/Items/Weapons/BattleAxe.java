/*
 * Defines the battle axe, a two-handed axe with damage arguments 1 and 13, base value 125 and
 * MightySwing valued 75.
 */
package Items.Weapons;

import Skills.SkillType;

public class BattleAxe extends TwoHandedAxe {

    public BattleAxe(boolean allowMagicWeapon) {
        super(WeaponType.BattleAxe, allowMagicWeapon);

        setNameAndDamageWithLevelAdjustment("Battle Axe", 1, 13);

        this.setBaseValue(125);

        addItemSkillWithValue(SkillType.MightySwing, 75, false);
    }

}
