/*
 * Defines a web trap with no source creature, whose effect comes from Web.createTrapEffect. It is
 * drawn without a background oval, an invisibility overlay or a trigger outline. Only a creature
 * with SeeInvisible or DetectTraps can see it, and isInvisible is simply the inverse of isVisible.
 */
package Items;

import Effects.Web;

import Skills.SkillType;

import creatures.Creature;

/**
 * Invisible trap that catches creatures with a Web effect.
 *
 */
public class TrapWeb extends Trap {

    public TrapWeb() {
        super(null, GeneralItemType.TrapWeb);
        this.setName("A Web to catch a tasty Hero.");

        this.setEffect(Web.createTrapEffect());
        invisible = true;
    }

    @Override
    public boolean canHaveFocus(Creature creature) {
        return true;
    }

    @Override
    public boolean isVisible(Creature observingCreature) {

        // A null observer counts as not seeing the web, so isInvisible(null) returns true.
        return observingCreature != null
                && (observingCreature.hasSkill(SkillType.SeeInvisible) || observingCreature.hasSkill(SkillType.DetectTraps));
    }

    @Override
    public boolean drawBackgroundOval() {
        return false;
    }

    @Override
    public boolean hasInvisOverlay() {
        return false;
    }

    @Override
    public boolean hasTriggerOutline() {
        return false;
    }

    @Override
    public boolean isInvisible(Creature observingCreature) {
        return !isVisible(observingCreature);
    }

}
