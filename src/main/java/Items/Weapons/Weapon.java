/*
 * Base for every weapon item. Subclasses pass their WeaponType to the constructor, call
 * setNameAndDamageWithLevelAdjustment to fix damage and name from the current dungeon level, and
 * may call assignMagicEnchantmentsRandomly to add skills and damage-over-time effects. The static
 * factories turn a given or random WeaponType into a concrete subclass through createWeapon.
 * Damage rolls, value, status and description text all read the min/max damage and flags stored
 * here, so name and damage must be set before those texts are built.
 */
package Items.Weapons;

import Effects.DoT;
import Effects.EffectType;

import Inventory.EquipmentSlotType;

import Items.Item;
import Items.ItemSubClassType;

import Skills.SkillType;

import Sound.SoundEffectType;

import game.Game;
import game.GameUtils;

import java.util.ArrayList;

public abstract class Weapon extends Item 
{

  /**
   * Public and unchecked; getRange returns it unchanged.
   */
  public int range = 0;
  /**
   * Package-private so weapon subclasses in this package can set it; it drives isTwoHanded and the
   * "Two Handed Weapon" description line.
   */
  boolean twoHanded = false;

  /**
   * Its ordinal doubles as both the subtype ordinal and the item image index.
   */
  protected WeaponType type;

  /**
   * Written only by setNameAndDamageWithLevelAdjustment; both stay 0 until it runs, so getDamage
   * yields 0 before then.
   */
  private int maxDamage;
  private int minDamage;

  //Constructor
  public Weapon(WeaponType p_type)
  {
    super(ItemSubClassType.Weapon);
    this.type = p_type;
  }

  //Default sound
  public SoundEffectType getDefaultSound() 
  {
    return SoundEffectType.weapon_inventory_move;
  }

  public int getValue() 
  {
    // Adds 50 for each dungeon level above the first, so level 3 adds 100 to the inherited value.
    return super.getValue() + (Game.getInstance().getDungeonLevel() - 1) * 50;
  }

  public void setNameAndDamageWithLevelAdjustment(String name, int min, int max) 
  {
    // Levels 2 to 6+ raise min, raise max a little more and prepend a quality word; level 1 or
    // lower leaves the arguments unchanged. Example: Wooden Spear 1-9 on level 4 becomes min 3,
    // max 13.
    int levelAdjustment = 0;
    int dungeonLevel = Game.getInstance().getDungeonLevel();
    if (dungeonLevel >= 6) {
      levelAdjustment = 4;
      min += levelAdjustment;
      max += levelAdjustment + 3;
      name = "Deadly " + name;
    } else if (dungeonLevel == 5) {
      levelAdjustment = 3;
      min += levelAdjustment;
      max += levelAdjustment + 2;
      name = "Adorned " + name;
    } else if (dungeonLevel == 4) {
      levelAdjustment = 2;
      min += levelAdjustment;
      max += levelAdjustment + 2;
      name = "Excellent " + name;
    } else if (dungeonLevel == 3) {
      levelAdjustment = 1;
      min += levelAdjustment;
      max += levelAdjustment + 2;
      name = "Shining " + name;
    } else if (dungeonLevel == 2) {
      levelAdjustment = 1;
      min += levelAdjustment;
      max += levelAdjustment + 1;
      name = "Sharpened " + name;
    } else {
      levelAdjustment = 0;
    }

    // The fields are stored before the suffix is built because the suffix reads them back through
    // the getters; the final name looks like "Excellent Wooden Spear (Dmg: 3-13) " with a trailing
    // space.
    minDamage = min;
    maxDamage = max;
    this.setName(name);
    name += (" (Dmg: " + Integer.toString(getMinDamage()) + "-" + Integer.toString(getMaxDamage()) + ") ");
    this.setName(name);
  }

  @Override
  public boolean canPickUp() 
  {
    return true;
  }

  @Override
  public String howToUseText() 
  {
    return "Right-Click to Equip.";
  }

  //Getters
  public boolean isTwoHanded() 
  {
    return twoHanded;
  }

  public boolean isMelee() 
  {
    return true;
  }

  /**
   * Final, so subclasses change ranged behaviour only by overriding isMelee.
   */
  public final boolean isRanged() 
  {
    return !isMelee();
  }

  public boolean isBow() 
  {
    return (this instanceof Bow);
  }

  public int getRange() 
  {
    return range;
  }

  @Override
  public int getSubTypeOrdinal() 
  {
    return type.ordinal();
  }

  @Override
  public int getItemSubclassImageIndex() 
  {
    return type.ordinal();
  }

  //Weapon Effect Enable Methods
  public void addItemEffect(EffectType effect) 
  {
    this.setMagicItem(true);
    // Stored at the effect's ordinal in the inherited dotAttack array, so adding the same effect
    // again replaces the earlier DoT instead of stacking.
    dotAttack[effect.ordinal()] = DoT.createLevelBalancedDoT(effect);
  }

  public void setPoisonAttack() 
  {
    addItemEffect(EffectType.Poison);
  }
  
  public void setDiseaseAttack() 
  {
    addItemEffect(EffectType.Disease);
  }

  public void setLifeDrainAttack() 
  {
    addItemEffect(EffectType.LifeDrain);
  }

  public void setFireAttack() 
  {
    addItemEffect(EffectType.Fire);
  }

  public void setFrostAttack() 
  {
    addItemEffect(EffectType.Cold);
  }

  public void setFearAttack() 
  {
    addItemEffect(EffectType.Fear);
  }

  public void setWebAttack() 
  {
    addItemEffect(EffectType.Web);
  }

  //Create Weapon Of Particular Type
  public static Weapon createWeapon(WeaponType type, boolean allowRandomMagicProperties) 
  {
    Weapon newWeapon = null;
    // Every WeaponType constant has a case, so a non-null type always yields a new weapon; a null
    // type makes the enum switch throw NullPointerException.
    switch (type)
    {
    case AxeOneH:
      newWeapon = new AxeOneH(allowRandomMagicProperties);
      break;
    case BattleAxe:
      newWeapon = new BattleAxe(allowRandomMagicProperties);
      break;
    case Bow:
      newWeapon = new Bow(allowRandomMagicProperties);
      break;
    case ChainMace:
      newWeapon = new ChainMace(allowRandomMagicProperties);
      break;
    case Club:
      newWeapon = new Club(allowRandomMagicProperties);
      break;
    case Dagger:
      newWeapon = new Dagger(allowRandomMagicProperties);
      break;
    case Flail:
      newWeapon = new Flail(allowRandomMagicProperties);
      break;  
    case Halberd:
      newWeapon = new Halberd(allowRandomMagicProperties);
      break;
    case MorningStar:
      newWeapon = new MorningStar(allowRandomMagicProperties);
      break;
    case Scythe:
      newWeapon = new Scythe(allowRandomMagicProperties);
      break;
    case Staff:
      newWeapon = new Staff(allowRandomMagicProperties);
      break;
    case Sword:
      newWeapon = new Sword(allowRandomMagicProperties);
      break;
    case IronSpear:
      newWeapon = new IronSpear(allowRandomMagicProperties);
      break;
    case WoodenSpear:
      newWeapon = new WoodenSpear(allowRandomMagicProperties);
      break;
    case WarHammer:
      newWeapon = new WarHammer(allowRandomMagicProperties);
      break;
    }
    return newWeapon;
  }

  public static Weapon createWeaponOfRandomType(boolean allowMagic) 
  {
    Weapon weaponOfRandomType = null;
    // Picks an index over all enum constants and passes the magic flag through unchanged.
    int weaponTypeIntValue = diceRoller.nextInt(WeaponType.values().length);
    WeaponType randomWeaponType = WeaponType.values()[weaponTypeIntValue];
    weaponOfRandomType = Weapon.createWeapon(randomWeaponType, allowMagic);
    return weaponOfRandomType;
  }

  public static Weapon createMagicWeaponOfRandomType() 
  {
    Weapon weaponOfRandomType = null;
    // Each pass builds a fresh weapon with magic allowed and discards it unless isMagic is true,
    // so the loop ends only once random enchantment has succeeded.
    do 
    {
      int weaponTypeIntValue = diceRoller.nextInt(WeaponType.values().length);
      WeaponType randomWeaponType = WeaponType.values()[weaponTypeIntValue];
      weaponOfRandomType = Weapon.createWeapon(randomWeaponType, true);
    } while (!weaponOfRandomType.isMagic()); //keep rolling until you find one that is magic
    return weaponOfRandomType;
  }

  //Getters
  public int getDamage() 
  {
    int minDam = getMinDamage();
    int maxDam = getMaxDamage();
    // Inclusive range: min 2, max 5 gives nextInt(4), 0..3, plus 2, so 2..5.
    return diceRoller.nextInt(maxDam - minDam + 1) + minDam;
  }

  static int getAverageDamage(Weapon w) 
  {
    // Integer division truncates: a 3-8 weapon averages 5.
    return (w.getMaxDamage() + w.getMinDamage()) / 2;
  }

  public static Weapon getBestWeapon(Weapon w1, Weapon w2) 
  {
    // On equal averages w2 is returned.
    if (Weapon.getAverageDamage(w1) > Weapon.getAverageDamage(w2)) 
    {
      return w1;
    } 
    else 
    {
      return w2;
    }
  }

  public final String getName() {
    return super.getName();
  }

  private String[] getTwoHandedDescription() 
  {
    // Yields a one-line array or null.
    String[] s = {};
    if (twoHanded) 
    {
      s = new String[1];
      s[0] = "Two Handed Weapon";
    } 
    else 
    {
      s = null;
    }
    return s;
  }

  private String[] getMagicalDescription() {
    String[] s = {};
    if (isMagic()) {
      s = new String[1];
      s[0] = "This weapon has additional magical properties.";
    } else {
      s = null;
    }
    return s;
  }

  public String[] getDescription() {
    String[] first = {};
    String[] second;
    first = this.getTwoHandedDescription();
    second = this.getMagicalDescription();
    first = GameUtils.concat(first, second);
    return first;
  }

  public String[] getDotEffectsStrings() {
    return GameUtils.getWeaponDotEffectsString(dotAttack);
  }

  public String[] getStatusStrings() {
    String[] first = {};
    String[] rest;
    first = super.getStatusStrings();
    // The blank line separates the inherited status lines from the damage range.
    rest = new String[2];

    rest[0] = "";
    rest[1] = "Damage: " + Integer.toString(getMinDamage()) + " - " + Integer.toString(getMaxDamage());
    first = GameUtils.concat(first, rest);

    return first;
  }

  @Override
  public EquipmentSlotType getEquipmentSlotType() 
  {
    return EquipmentSlotType.Weapon;
  }

  public void assignMagicEnchantmentsRandomly(int numberOfEnchantments, ArrayList<SkillType> allowedSkills, ArrayList<EffectType> allowedEffects) 
  {
    // Consumes the caller's lists: each pick is removed so no skill or effect is applied twice,
    // and the loop also stops when both lists are empty before the count reaches zero.
    while (numberOfEnchantments > 0 && (!allowedSkills.isEmpty() || !allowedEffects.isEmpty())) {
      // When randomRoll(2) is not 1, or no skills remain, an effect is tried instead; if effects
      // are empty too, the pass adds nothing and the loop rolls again.
      if (allowedSkills.size() > 0 && Game.randomRoll(2) == 1) 
      {
        int index = Game.randomRoll(allowedSkills.size());
        this.addItemSkill(allowedSkills.get(index), true);
        allowedSkills.remove(index);
        numberOfEnchantments--;
        continue;
      } 
      else if (allowedEffects.size() > 0) 
      {
        int index = Game.randomRoll(allowedEffects.size());
        //Bypass Fire & Cold Duplicates
        if ((allowedEffects.get(index) == EffectType.Cold && this.hasDotAttack(EffectType.Fire))
        || (allowedEffects.get(index) == EffectType.Fire && this.hasDotAttack(EffectType.Cold))) 
        {
          allowedEffects.remove(index);
        } 
        else 
        {
          this.addItemEffect(allowedEffects.get(index));
          allowedEffects.remove(index);
          numberOfEnchantments--;
        }
      }
      // Runs on every pass, including passes that added nothing.
      this.setMagicItem(true);
    }
  }

  public void assignMagicEnchantmentsRandomly(ArrayList<SkillType> allowedSkills, ArrayList<EffectType> allowedEffects) {
    //Get Number of Magical Enchantments
    int maxEnchantments, numberOfEnchantments;
    maxEnchantments = numberOfEnchantments = 0;
    // The cap is half the dungeon level, at least 1; each enchantment needs its own roll below
    // level times 6, and the first failed roll stops counting. Example: level 5 allows at most 2,
    // each needing randomRoll(100) below 30.
    maxEnchantments = Math.max(1, Game.getInstance().getDungeonLevel() / 2);
    for (int i = 0; i < maxEnchantments && Game.randomRoll(100) < 0 + Game.getInstance().getDungeonLevel() * 6; i++) 
    {
      numberOfEnchantments++;
    }
    // Assign effects
    if (numberOfEnchantments > 0) 
    {
      assignMagicEnchantmentsRandomly(numberOfEnchantments, allowedSkills, allowedEffects);
    }
  }

  public int getMaxDamage() 
  {
    return maxDamage;
  }

  public int getMinDamage() 
  {
    return minDamage;
  }
}
