/*
 * Base for spears. Every spear gets FirstStrike and is two-handed, and magic spears pass three
 * candidate skills and three damage-over-time effects to assignMagicEnchantmentsRandomly.
 */
package Items.Weapons;

import Effects.EffectType;

import Skills.SkillType;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class Spear extends WeaponPiercing {

    public Spear(WeaponType weaponType, boolean allowMagicWeapon) {
        super(weaponType);
        addItemSkill(SkillType.FirstStrike, false);
        // twoHanded is set in this base class, so IronSpear and other subclasses need not set it
        // themselves.
        twoHanded = true;

        if (allowMagicWeapon) {
            SkillType[] allowedSkills = new SkillType[]{SkillType.Reach,
                SkillType.StingingPoison,
                SkillType.Charge
            };

            EffectType[] allowedDotEffects = new EffectType[]{EffectType.Poison,
                EffectType.Disease,
                EffectType.Fear};

            ArrayList<SkillType> skills = new ArrayList<>(Arrays.asList(allowedSkills));
            ArrayList<EffectType> effects = new ArrayList<>(Arrays.asList(allowedDotEffects));

            this.assignMagicEnchantmentsRandomly(skills, effects);
        }

    }

    @Override
    public String[] getDescription() {
        return super.getDescription();
    }

}
