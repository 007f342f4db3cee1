/*
 * Base for non-equipment items and the factory that builds them. Each item keeps a GeneralItemType
 * whose ordinal serves as both its subtype ordinal and its image index, so the enum's order is
 * tied to the artwork and to the potion range. The static methods roll random gold treasures,
 * random general items and random potions, all through getNewGeneralItemOfType. That factory
 * builds each item with default arguments and returns null for any type it has no case for.
 */
package Items;

import Items.Scrolls.FreezeTimeScroll;
import Items.Scrolls.InvisibilityScroll;
import Items.Scrolls.RegenerationScroll;
import Items.Scrolls.SpeedScroll;
import Items.Scrolls.SummonScroll;
import Items.Scrolls.TeleportScroll;

import Skills.Skill;

/**
 * General Items. Door, key, barrels, chests, potions, scrolls, traps.
 *
 */
public abstract class GeneralItem extends Item {

    /**
     * Set by the constructor; setType can change it later, which also changes the image index.
     */
    GeneralItemType type;

    public GeneralItem(GeneralItemType type) {
        super(ItemSubClassType.General);
        this.type = type;
        // Sets the subclass type field again after the super call, with the same General value.
        this.itemSubClasstype = ItemSubClassType.General;
    }

    @Override
    public int getSubTypeOrdinal() {
        // Uses the same ordinal as getItemSubclassImageIndex, so reordering GeneralItemType
        // changes both.
        return type.ordinal();
    }

    public GeneralItemType getType() {
        return type;
    }

    public void setType(GeneralItemType type) {
        this.type = type;
    }

    @Override
    public int getItemSubclassImageIndex() {
        return type.ordinal();
    }

    // picks a gold amount between a third of maxGold and maxGold; the amount decides pile, sack or chest
    public static GeneralItem getNewGoldTreasure(int maxGold) {
        // With maxGold 300, minGold is 100 and gold falls between 100 and 300, so a pile is
        // impossible; 60 gives a sack and 300 gives a chest. With maxGold 0, gold is 0 and a pile
        // with 0 gold is returned.
        int minGold = maxGold / 3;
        int gold = diceRoller.nextInt(maxGold - minGold + 1) + minGold;
        // Thresholds are inclusive: exactly 50 is a pile and exactly 100 is a sack.
        if (gold <= 50) {
            return new GoldPile(gold);
        }
        if (gold <= 100) {
            return new GoldSack(gold);
        }
        return new GoldChest(gold);
    }

    /**
     * KeyRing, DoorEastWest and StairsDown have no case and reach default, so for them the method
     * returns null.
     */
    public static GeneralItem getNewGeneralItemOfType(GeneralItemType type) {
        GeneralItem newGeneralItem = null;
        switch (type) {
            case TrapFloorTrigger:
                // Built with the argument true, the same for every trigger this factory makes.
                newGeneralItem = new TrapFloorTrigger(true);
                break;
            case TrapFakedGold:
                // This trap is built with no source creature and with the spiked trap damage.
                newGeneralItem = new TrapFakedGold(null, Trap.getSpikedTrapBalancedDamage());
                break;

            case TrapWeb:
                newGeneralItem = new TrapWeb();
                break;
            case Key:
                newGeneralItem = new Key();
                break;
            case Door:
                newGeneralItem = new Door();
                break;
            case MysteriousPortal:
                newGeneralItem = new MysteriousPortal();
                break;
            case Barrel:
                // Containers made here start empty and use the default trap chance.
                newGeneralItem = new Barrel(null);
                break;
            case Box:
                newGeneralItem = new Box(null);
                break;
            case ChestContainer:
                newGeneralItem = new ChestContainer(null);
                break;
            case GoldChest:
                newGeneralItem = new GoldChest();
                break;
            case MagicalOrbOfCorruption:
                newGeneralItem = new MagicalOrbOfCorruption();
                break;
            case GoldPile:
                newGeneralItem = new GoldPile();
                break;
            case GoldSack:
                newGeneralItem = new GoldSack();
                break;
            case Lantern:
                newGeneralItem = new Lantern();
                break;
            case Torch:
                newGeneralItem = new Torch();
                break;
            case CurePoisonPotion:
                newGeneralItem = new CurePoisonPotion();
                break;
            case CureDiseasePotion:
                newGeneralItem = new CureDiseasePotion();
                break;
            case CureAllPotion:
                newGeneralItem = new CureAllPotion();
                break;
            case InvisibilityScroll:
                newGeneralItem = new InvisibilityScroll();
                break;
            case SpeedScroll:
                newGeneralItem = new SpeedScroll();
                break;
            case TeleportScroll:
                newGeneralItem = new TeleportScroll();
                break;
            case FreezeTimeScroll:
                newGeneralItem = new FreezeTimeScroll(100);
                break;

            case RegenerationScroll:
                newGeneralItem = new RegenerationScroll();
                break;
            case SummonScroll:
                newGeneralItem = new SummonScroll();
                break;
            case HealingPotion:
                newGeneralItem = new HealingPotion();
                break;
            case OldBook:
                // An old book is made with a random skill chosen from the old-book pool.
                newGeneralItem = new OldBook(new Skill(Skill.getRandomSkillForOldBook()));
                break;
            default:
                break;

        }
        return newGeneralItem;
    }

    public static GeneralItem getNewGeneralItemOfRandomType() {
        // Every type is equally likely, including the three with no case, so this returns null in
        // 3 of 29 draws.
        int index = diceRoller.nextInt(GeneralItemType.values().length);
        return getNewGeneralItemOfType(GeneralItemType.values()[index]);
    }

    // potion types are the range CurePoisonPotion..HealingPotion in GeneralItemType
    public static GeneralItem getNewPotionOfRandomType() {
        // Ordinals 19 to 28 give a bound of 10, so offsets 0 to 9 cover the three cure potions,
        // all six scrolls and HealingPotion; for example, offset 9 gives ordinal 28,
        // HealingPotion.
        int randomPotionTypeOffset = diceRoller.nextInt(1 + GeneralItemType.HealingPotion.ordinal() - GeneralItemType.CurePoisonPotion.ordinal());
        return getNewGeneralItemOfType(GeneralItemType.values()[GeneralItemType.CurePoisonPotion.ordinal() + randomPotionTypeOffset]);
    }
}
