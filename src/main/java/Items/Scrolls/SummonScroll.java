/*
 * Defines a scroll carrying a Summon enchantment. Its usage hint replaces the scroll default with
 * a right-click on a target.
 */
package Items.Scrolls;

import Enchantments.Summon;

import Items.GeneralItemType;

public class SummonScroll extends MagicScroll {

    public SummonScroll() {
        super(GeneralItemType.SummonScroll, new Summon());
    }

    @Override
    public String howToUseText() {
        return "Select Scroll & Right-Click target item/creature.";
    }
}
