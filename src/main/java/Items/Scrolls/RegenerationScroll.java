/*
 * Defines a scroll whose spell is a Regeneration enchantment, built from a duration and a
 * health-per-turn amount, or from the enchantment's defaults.
 */
package Items.Scrolls;

import Enchantments.Regeneration;

import Items.GeneralItemType;

public class RegenerationScroll extends MagicScroll {

    public RegenerationScroll(int duration, int healthPerTurn) {
        super(GeneralItemType.RegenerationScroll, new Regeneration(duration, healthPerTurn));
    }

    public RegenerationScroll() {
        super(GeneralItemType.RegenerationScroll, new Regeneration());
    }
}
