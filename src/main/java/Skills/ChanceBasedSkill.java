package Skills;

import game.Game;

/**
 * Abstract base class for all special skills with chance-to-proc-their-special-effect as parameter
 * 
 */
public abstract class ChanceBasedSkill extends SkillBase {

    private int chance;

    protected ChanceBasedSkill(SkillType type, String name, int value, int chance) {        
        super(type, name, value);
        this.chance = chance;
    }

    /**
     * Casts without checking, so comparing with a non-chance skill throws ClassCastException.
     */
    public boolean betterThan(SkillBase toCompare) {
        return getChance() > ((ChanceBasedSkill) toCompare).getChance();
    }

    public int getChance() {
        return chance;
    }

    // check if the skill is successfully activated
    public boolean checkSuccessfulSkillUse(boolean master) {
        // Master doubles the chance: 40 becomes 80; 50 or more always succeeds.
        int proc = chance;
        if (master) {
            proc *= 2;
        }
        // Roll is 1..100, so a chance of 0 never procs and 100 always does.
        return Game.getDiceRoller().nextInt(100) + 1 <= proc;
    }

    // default to not-master
    public boolean checkSuccessfulSkillUse() {
        return checkSuccessfulSkillUse(false);
    }
}
