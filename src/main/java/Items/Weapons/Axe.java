/*
 * Base for axe weapons. When magic is allowed, the constructor passes a pool of four skills and
 * three damage-over-time effects to assignMagicEnchantmentsRandomly.
 */
package Items.Weapons;

import Effects.EffectType;

import Skills.SkillType;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class Axe extends Weapon {

    public Axe(WeaponType weaponType, boolean allowMagicWeapon) {
        super(weaponType);

        if (allowMagicWeapon) {
            SkillType[] allowedSkills = new SkillType[]{SkillType.Charge,
                SkillType.AxeMaster,
                SkillType.Survivor,
                SkillType.GiantsHealth};

            EffectType[] allowedDotEffects = new EffectType[]{EffectType.Cold,
                EffectType.Fire,
                EffectType.Fear};

            // Arrays.asList returns a fixed-size list, so both pools are copied into ArrayLists
            // that can grow or shrink.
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
