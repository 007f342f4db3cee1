/*
 * Defines a scroll carrying a Speed enchantment, set up with a duration and a speed boost or left
 * at its defaults.
 */
package Items.Scrolls;

import Enchantments.Speed;

import Items.GeneralItemType;

public class SpeedScroll extends MagicScroll {

    public SpeedScroll(int duration, int speedBoost) {
        super(GeneralItemType.SpeedScroll, new Speed(duration, speedBoost));
    }

    public SpeedScroll() {
        super(GeneralItemType.SpeedScroll, new Speed());
    }
}
