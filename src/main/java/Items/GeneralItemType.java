/*
 * Lists every general item kind. GeneralItem uses each ordinal as the image index, and it treats
 * everything from CurePoisonPotion through HealingPotion as the random potion range, scrolls
 * included. Inserting or moving values changes both of these.
 */
package Items;

/**
 * GeneralItemType.
 *
 */
public enum GeneralItemType {

    TrapFloorTrigger,
    TrapWeb,
    TrapFakedGold,
    Key,
    KeyRing,
    Door,
    DoorEastWest,
    StairsDown,
    MysteriousPortal,
    Barrel,
    Box,
    ChestContainer,
    MagicalOrbOfCorruption,
    GoldChest,
    GoldPile,
    GoldSack,
    Lantern,
    Torch,
    OldBook,

    CurePoisonPotion,
    CureDiseasePotion,
    CureAllPotion,

    InvisibilityScroll,
    SpeedScroll,
    RegenerationScroll,

    FreezeTimeScroll,
    TeleportScroll,

    SummonScroll,

    HealingPotion,

}
