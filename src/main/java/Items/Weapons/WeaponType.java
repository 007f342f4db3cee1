/*
 * Constant order matters, since ordinals serve as subtype and image indexes.
 */
package Items.Weapons;

public enum WeaponType 
{
  AxeOneH,
  BattleAxe,
  Bow,
  ChainMace,
  Club,
  Dagger,
  Flail,
  Halberd,
  MorningStar,
  Scythe,
  Staff,
  Sword,
  IronSpear,
  WoodenSpear,
  WarHammer
}
