/*
 * Base for weapons described as lowering enemy armor efficiency. When magic is allowed, the
 * constructor rolls enchantments from four skills and the Cold and Fear effects, before any
 * subclass constructor sets name and damage.
 */
package Items.Weapons;

import Effects.EffectType;

import Skills.SkillType;

import game.GameUtils;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class WeaponArmorDestructive extends Weapon {

  public WeaponArmorDestructive(WeaponType type, boolean allowMagicWeapon) {
    super(type);
    if (allowMagicWeapon) {
      SkillType[] allowedSkills = new SkillType[]{
        SkillType.KnockBack, SkillType.StoneSkin, SkillType.MightySwing, SkillType.ArmorSpecialist};
      EffectType[] allowedDotEffects = new EffectType[]{
        EffectType.Cold, EffectType.Fear};
      // Copied into ArrayLists because enchanting removes picked entries, which a fixed-size
      // Arrays.asList view cannot do.
      ArrayList<SkillType> skills = new ArrayList<SkillType>(Arrays.asList(allowedSkills));
      ArrayList<EffectType> effects = new ArrayList<EffectType>(Arrays.asList(allowedDotEffects));
      assignMagicEnchantmentsRandomly(skills, effects);
    }
  }

  @Override
  public String[] getDescription() {
    String[] descriptionStrings = new String[]{
      "Lower efficiency of enemy armor."
    };
    return GameUtils.concat(super.getDescription(), descriptionStrings);
  }
}
