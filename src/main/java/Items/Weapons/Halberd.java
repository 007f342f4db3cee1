/*
 * Defines the halberd, a two-handed axe with damage arguments 1 and 12, base value 200 and the
 * Reach skill.
 */
package Items.Weapons;

import Skills.SkillType;

public class Halberd extends TwoHandedAxe {

    public Halberd(boolean allowMagicWeapon) {
        super(WeaponType.Halberd, allowMagicWeapon);

        setNameAndDamageWithLevelAdjustment("Halberd", 1, 12);

        this.setBaseValue(200);

        addItemSkill(SkillType.Reach);
    }

    @Override
    public String[] getDescription() {
        return super.getDescription();
    }

}
