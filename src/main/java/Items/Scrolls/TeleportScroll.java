/*
 * Defines a scroll item whose spell is a default Teleport enchantment.
 */
package Items.Scrolls;

import Enchantments.Teleport;

import Items.GeneralItemType;

public class TeleportScroll extends MagicScroll {

    public TeleportScroll() {
        super(GeneralItemType.TeleportScroll, new Teleport());
    }

}
