/*
 * Base for piercing weapons: every instance gets the ArmorPiercing skill at construction, and the
 * description gains a line about half damage against skeletons.
 */
package Items.Weapons;

import Skills.SkillType;

import game.GameUtils;

public abstract class WeaponPiercing extends Weapon 
{
  public WeaponPiercing(WeaponType type) 
  {
    super(type);
    this.addItemSkill(SkillType.ArmorPiercing);
  }

  @Override
  public String[] getDescription() 
  {
    String[] descriptionStrings = new String[]{
      "0.5 x Damage against Skeletons."
    };
    return GameUtils.concat(super.getDescription(), descriptionStrings);
  }
}
