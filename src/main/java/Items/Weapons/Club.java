/*
 * Defines the club, a blunt weapon with damage arguments 1 and 6 and base value 75. When magic is
 * allowed, it passes four candidate skills and two damage-over-time effects to
 * assignMagicEnchantmentsRandomly, copied into growable lists.
 */
package Items.Weapons;

import Effects.EffectType;

import Skills.SkillType;

import java.util.ArrayList;
import java.util.Arrays;

public class Club extends WeaponBlunt {

    public Club(boolean allowMagicWeapon) {
        super(WeaponType.Club);

        this.setNameAndDamageWithLevelAdjustment("Club", 1, 6);
        this.setBaseValue(75);

        if (allowMagicWeapon) {
            SkillType[] allowedSkills = new SkillType[]{SkillType.HpRegen,
                SkillType.HeavyHits,
                SkillType.Crush,
                SkillType.KnockBack};

            EffectType[] allowedDotEffects = new EffectType[]{EffectType.Fire,
                EffectType.Fear};

            ArrayList<SkillType> skills = new ArrayList<>(Arrays.asList(allowedSkills));
            ArrayList<EffectType> effects = new ArrayList<>(Arrays.asList(allowedDotEffects));

            this.assignMagicEnchantmentsRandomly(skills, effects);
        }

    }
}
