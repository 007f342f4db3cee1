/*
 * Defines the war hammer, a two-handed blunt weapon with damage arguments 1 and 12 that always
 * carries KnockBack. When magic is allowed, it passes four skills and two damage-over-time effects
 * to assignMagicEnchantmentsRandomly, as growable lists built from fixed arrays.
 */
package Items.Weapons;

import Effects.EffectType;

import Skills.SkillType;

import java.util.ArrayList;
import java.util.Arrays;

public class WarHammer extends WeaponBlunt {

    public WarHammer(boolean allowMagicWeapon) {
        super(WeaponType.WarHammer);

        this.setNameAndDamageWithLevelAdjustment("War Hammer", 1, 12);
        twoHanded = true;
        addItemSkill(SkillType.KnockBack, false);

        if (allowMagicWeapon) {
            SkillType[] allowedSkills = new SkillType[]{SkillType.Charge,
                SkillType.StrongSoul,
                SkillType.HolyWrath,
                SkillType.ElementalResistance};

            EffectType[] allowedDotEffects = new EffectType[]{EffectType.Fire,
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
