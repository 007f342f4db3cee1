/*
 * Defines a scroll whose spell is an Invisibility enchantment, built with a given duration or with
 * the enchantment's own defaults.
 */
package Items.Scrolls;

import Enchantments.Invisibility;

import Items.GeneralItemType;

public class InvisibilityScroll extends MagicScroll {

    public InvisibilityScroll(int duration) {
        super(GeneralItemType.InvisibilityScroll, new Invisibility(duration));
    }

    public InvisibilityScroll() {
        super(GeneralItemType.InvisibilityScroll, new Invisibility());
    }

}
