package Items;

import Skills.SkillType;

import creatures.Creature;
import creatures.Hero;
import creatures.Monster;

import java.io.Serializable;

/**
 * Decides which creatures set off a trap. A trigger may have a source
 * creature (its owner); 'new Trigger(boolean)' creates a trigger with no
 * owner.
 *
 */
public class Trigger implements Serializable {

    /**
     * Stays null for ownerless triggers; a null owner never matches a real creature.
     */
    Creature sourceCreature = null;
    boolean triggeredByMonster; // whether monsters can set off this trigger

    public Trigger(Creature sourceCreature) {

        // With no owner, monsters never set the trap off.
        if (sourceCreature == null) {
            this.triggeredByMonster = false;
        } else {
            this.sourceCreature = sourceCreature;
            // Hero-placed traps catch monsters; traps placed by anything else do not.
            if (Hero.class.isAssignableFrom(sourceCreature.getClass())) {
                this.triggeredByMonster = true;
            } else {
                this.triggeredByMonster = false;
            }
        }
    }

    /**
     * Creates a trigger without a source creature.
     *
     * @param triggeredByMonster whether monsters can set off this trigger
     */
    public Trigger(boolean triggeredByMonster) {
        sourceCreature = null;
        this.triggeredByMonster = triggeredByMonster;
    }

    public Creature getSource() {
        return this.sourceCreature;
    }

    public boolean isVisible(Creature observingCreature) {
        // The observer must not be null. Owners always see their own trap, and so does anyone with
        // DetectTraps.
        return (observingCreature.hasSkill(SkillType.DetectTraps)
                || sourceCreature == observingCreature);
    }

    /**
     * Returns true if the target creature sets off this trigger. The source
     * never triggers its own trap, and monsters only trigger it when
     * triggeredByMonster is set.
     *
     * @param targetCreature the creature stepping on the trigger
     * @return true if triggered
     */
    public boolean checkTriggeredBy(Creature targetCreature) {

        // The target must not be null; comparing it against a null source returns false.
        if (targetCreature.equals(sourceCreature)) {
            // Always Not triggered by self
            return false;
        }

        // Only Monster subclasses are filtered, so heroes and other creatures always trigger it.
        if (Monster.class.isAssignableFrom(targetCreature.getClass())) {
            // Monsters only set it off if allowed
            if (!triggeredByMonster) {
                return false;
            }
        }

        return true;
    }

}
