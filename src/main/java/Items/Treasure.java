/*
 * Base for treasure items. It holds a public gold amount and plays the gold bag sound. It reports
 * no value, goes into the backpack and can be picked up, and its usage text tells the player to
 * walk over it.
 */
package Items;

import Sound.SoundEffectType;

public abstract class Treasure extends GeneralItem {

    public int gold;

    public Treasure(GeneralItemType generalItemType) {
        super(generalItemType);
    }

    @Override
    public SoundEffectType getDefaultSound() {
        return SoundEffectType.goldbag;
    }

    @Override
    public boolean hasValueOrCost() {
        return false;
    }

    @Override
    public boolean isBackpackItem() {
        return true;
    }

    @Override
    public boolean canPickUp() {
        return true;
    }

    @Override
    public String howToUseText() {
        return "Walk over a treasure to collect it.";
    }

}
