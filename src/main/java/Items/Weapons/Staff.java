/*
 * Defines the staff, a two-handed weapon with damage arguments 1 and 12 that always carries
 * CounterAttack. Magic staffs pass four skills and five damage-over-time effects to
 * assignMagicEnchantmentsRandomly, and the description adds the CounterAttack skill's own lines.
 */
package Items.Weapons;

import Effects.EffectType;

import Skills.SkillType;

import game.GameUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class Staff extends Weapon {

    public Staff(boolean allowMagicWeapon) {
        super(WeaponType.Staff);
        this.setName("Staff");

        this.setNameAndDamageWithLevelAdjustment("Staff", 1, 12);
        twoHanded = true;
        addItemSkill(SkillType.CounterAttack, false);

        if (allowMagicWeapon) {
            SkillType[] allowedSkills = new SkillType[]{SkillType.StaffMaster,
                SkillType.LightningReflexes,
                SkillType.Agile,
                SkillType.ElementalResistance};

            EffectType[] allowedDotEffects = new EffectType[]{EffectType.Cold,
                EffectType.Fire,
                EffectType.Fear,
                EffectType.Web,
                EffectType.LifeDrain};

            ArrayList<SkillType> skills = new ArrayList<>(Arrays.asList(allowedSkills));
            ArrayList<EffectType> effects = new ArrayList<>(Arrays.asList(allowedDotEffects));

            this.assignMagicEnchantmentsRandomly(skills, effects);
        }

    }

    @Override
    public String[] getDescription() {
        // getSkills is indexed by skill ordinal. The constructor adds CounterAttack, so that slot
        // is expected to be filled here.
        String[] descriptionStrings = getSkills()[SkillType.CounterAttack.ordinal()].getDescription();

        return GameUtils.concat(super.getDescription(), descriptionStrings);
    }

}
