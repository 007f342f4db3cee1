/*
 * Coarse item category tag; Item.isPortal treats General as castable to GeneralItem.
 */
package Items;

public enum ItemSubClassType {
    Undefined,
    Weapon,
    WornItem,
    General
}
