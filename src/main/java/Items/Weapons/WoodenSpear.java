/*
 * Concrete spear with base damage 1-9 and base value 175, both adjusted by dungeon level, whose
 * description appends a triple-damage-against-vampires line after the inherited ones.
 */
package Items.Weapons;

import game.GameUtils;

public class WoodenSpear extends Spear {

  public WoodenSpear(boolean allowMagicWeapon) {
    super(WeaponType.WoodenSpear, allowMagicWeapon);
    setNameAndDamageWithLevelAdjustment("Wooden Spear", 1, 9);
    this.setBaseValue(175);
  }

  @Override
  public String[] getDescription() {
    String[] descriptionStrings = new String[]{
      "3 x Damage against Vampires."
    };
    return GameUtils.concat(super.getDescription(), descriptionStrings);
  }
}
