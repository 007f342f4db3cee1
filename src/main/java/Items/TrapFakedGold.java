/*
 * Defines a trap that poses as a gold sack. Each constructor names it after a freshly built
 * GoldSack item. It reports no value, can always take focus, and its status text adds the gold
 * sack description and a warning hint.
 */
package Items;

import Effects.DoT;

import creatures.Creature;

import game.GameUtils;

public class TrapFakedGold extends Trap {

    public TrapFakedGold(Creature sourceCreature, int dmgPercentTargetMaxHP) {
        super(sourceCreature, GeneralItemType.TrapFakedGold, dmgPercentTargetMaxHP);

        // A GoldSack is built here only to borrow its name.
        this.setName(GeneralItem.getNewGeneralItemOfType(GeneralItemType.GoldSack).getName());
    }

    public TrapFakedGold(Creature sourceCreature) {
        // Falls back to the balanced spiked-trap damage percentage.
        this(sourceCreature, Trap.getSpikedTrapBalancedDamage());
    }

    public TrapFakedGold(Creature sourceCreature, DoT effect) {
        super(sourceCreature, GeneralItemType.TrapFakedGold, effect);
        this.setName(GeneralItem.getNewGeneralItemOfType(GeneralItemType.GoldSack).getName());
    }

    @Override
    public boolean hasValueOrCost() {
        return false;
    }

    @Override
    public boolean canHaveFocus(Creature creature) {
        return true;
    }

    @Override
    public String[] getStatusStrings() {

        String[] str = super.getStatusStrings();
        // The parent's status lines are kept, and the disguise lines are joined onto them.
        str = GameUtils.concat(str,
                new String[]{GoldSack.getSingleLineDescription(),
                "This gold sack looks suspicious..."});
        return str;
    }

}
