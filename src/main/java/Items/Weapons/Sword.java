/*
 * Defines the sword, a slashing weapon with damage arguments 1 and 8 and base value 75 that always
 * carries DualWield. Magic swords draw from two skills and three damage-over-time effects, and the
 * description adds the DualWield skill's own lines.
 */
package Items.Weapons;

import Effects.EffectType;

import Skills.SkillType;

import game.GameUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class Sword extends WeaponSlashing {

    public Sword(boolean allowMagicWeapon) {
        super(WeaponType.Sword);

        this.setNameAndDamageWithLevelAdjustment("Sword", 1, 8);
        this.setBaseValue(75);
        addItemSkill(SkillType.DualWield, false);

        if (allowMagicWeapon) {
            SkillType[] allowedSkills = new SkillType[]{SkillType.SwordMaster,
                SkillType.ArmorSpecialist};

            EffectType[] allowedDotEffects = new EffectType[]{EffectType.Cold,
                EffectType.Fire,
                EffectType.LifeDrain};

            ArrayList<SkillType> skills = new ArrayList<>(Arrays.asList(allowedSkills));
            ArrayList<EffectType> effects = new ArrayList<>(Arrays.asList(allowedDotEffects));

            this.assignMagicEnchantmentsRandomly(skills, effects);
        }

    }

    @Override
    public String[] getDescription() {
        // The skills array is looked up by ordinal, and the DualWield entry is there because the
        // constructor adds it.
        String[] descriptionStrings = getSkills()[SkillType.DualWield.ordinal()].getDescription();

        return GameUtils.concat(super.getDescription(), descriptionStrings);
    }

}
