/*
 * Defines a floor trigger trap, with a flag for whether monsters set it off, that can take focus
 * only when the viewing creature can see it.
 */
package Items;

import creatures.Creature;

public class TrapFloorTrigger extends Trap {

    public TrapFloorTrigger(boolean triggeredByMonsters) {
        super(triggeredByMonsters, GeneralItemType.TrapFloorTrigger);
        this.setName("Floor Trigger Trap");
    }

    @Override
    public boolean canHaveFocus(Creature creature) {
        return this.isVisible(creature);
    }
}
