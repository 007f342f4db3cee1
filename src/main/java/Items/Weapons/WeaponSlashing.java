/*
 * Base for slashing weapons whose only addition is a description line about 1.5x damage against
 * living humanoids.
 */
package Items.Weapons;

import game.GameUtils;

public abstract class WeaponSlashing extends Weapon {

  public WeaponSlashing(WeaponType type) {
    super(type);
  }

  @Override
  public String[] getDescription() {
    String[] descriptionStrings = new String[]{
      "1.5 x Damage against living humanoids."
    };
    return GameUtils.concat(super.getDescription(), descriptionStrings);
  }
}
