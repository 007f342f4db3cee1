/*
 * Base for every scroll item. The constructor marks the item as magic, stores the enchantment as
 * its spell and names the item after that enchantment. The overrides make each scroll stackable, a
 * backpack item that can be picked up, and one that plays the scroll sound.
 */
package Items.Scrolls;

import Enchantments.Enchantment;

import Items.GeneralItem;
import Items.GeneralItemType;

import Sound.SoundEffectType;

public abstract class MagicScroll extends GeneralItem {

    public MagicScroll(GeneralItemType generalItemType, Enchantment enchantment) {
        super(generalItemType);
        this.setMagicItem(true);
        this.setSpellEnchantment(enchantment);
        // The name comes from the enchantment, so an enchantment named X gives an item named "X
        // Scroll".
        this.setName(enchantment.getName() + " Scroll");
    }

    @Override
    public SoundEffectType getDefaultSound() {
        return SoundEffectType.scroll;
    }

    @Override
    public boolean isStackable() {
        return true;
    }

    @Override
    public final boolean canPickUp() {
        return true;
    }

    @Override
    public String howToUseText() {
        return "Select and press 'Use Item' to invoke the spell.";
    }

    @Override
    public boolean isBackpackItem() {
        return true;
    }

    @Override
    public final String[] getDescription() {
        // This method is final, so every scroll subclass shows this same single line.
        String[] details = new String[1];

        details[0] = ("A scroll with a Magic Spell inscribed on it.");

        return details;
    }

}
