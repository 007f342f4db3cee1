/*
 * Defines the dagger, a piercing weapon with base value 15 whose magic pool holds four skills and
 * five damage-over-time effects. Its description adds one line about quadruple damage when
 * attacking undetected to the parent's lines.
 */
package Items.Weapons;

import Effects.EffectType;

import Skills.SkillType;

import game.GameUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class Dagger extends WeaponPiercing{

    public Dagger(boolean allowMagicWeapon) {
        super(WeaponType.Dagger);

        this.setNameAndDamageWithLevelAdjustment("Dagger", 1, 5);
        this.setBaseValue(15);

        if (allowMagicWeapon) {
            SkillType[] allowedSkills = new SkillType[]{SkillType.StingingPoison,
                SkillType.LightningReflexes,
                SkillType.Sneak,
                SkillType.PickLock};

            EffectType[] allowedDotEffects = new EffectType[]{EffectType.Poison,
                EffectType.Disease,
                EffectType.Cold,
                EffectType.Fire,
                EffectType.LifeDrain};

            ArrayList<SkillType> skills = new ArrayList<>(Arrays.asList(allowedSkills));
            ArrayList<EffectType> effects = new ArrayList<>(Arrays.asList(allowedDotEffects));

            this.assignMagicEnchantmentsRandomly(skills, effects);
        }

    }

    @Override
    public String[] getDescription() {
        String[] descriptionStrings = new String[1];
        // This line is fixed text; the 4x figure is not computed from any field here.
        descriptionStrings[0] = "Causes 4 x Damage when attacking undetected.";

        return GameUtils.concat(super.getDescription(), descriptionStrings);
    }

}
