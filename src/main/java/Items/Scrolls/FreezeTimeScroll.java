/*
 * Defines a scroll that carries a FreezeTime enchantment, built either with the enchantment's
 * defaults or with a given move count.
 */
package Items.Scrolls;

import Enchantments.FreezeTime;

import Items.GeneralItemType;

public class FreezeTimeScroll extends MagicScroll {

    public FreezeTimeScroll() {
        super(GeneralItemType.FreezeTimeScroll, new FreezeTime());
    }

    public FreezeTimeScroll(int moves) {
        super(GeneralItemType.FreezeTimeScroll, new FreezeTime(moves));
    }
}
