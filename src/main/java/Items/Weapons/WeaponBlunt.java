/*
 * Base for blunt weapons whose only addition is a double-damage-against-skeletons line after the
 * inherited description.
 */
package Items.Weapons;

import game.GameUtils;

public abstract class WeaponBlunt extends Weapon {

  public WeaponBlunt(WeaponType type) {
    super(type);
  }

  @Override
  public String[] getDescription() {
    String[] descriptionStrings = new String[]{
      "2 x Damage against Skeletons."
    };
    return GameUtils.concat(super.getDescription(), descriptionStrings);
  }
}
