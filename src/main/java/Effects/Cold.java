/*
 * Freezing effect: a DoT whose message tells the creature it cannot move or attack, dealing
 * damagePerTurn per tick through the base counter. Factories build either a fixed-duration Cold or
 * a trap version scaled by dungeon level. clone either keeps the duration or rolls a new one,
 * depending on attackStartValue.
 */
package Effects;

import creatures.Creature;

import game.Game;

public class Cold extends DoT {
    public Cold(int maxTurns, int damagePerTurn, int chanceToAffect) {
        super(EffectType.Cold, maxTurns, damagePerTurn, chanceToAffect);
    }
    
    /**
     * Expires only once the counter drops below zero, one step later than the base rule, so a
     * counter of 0 still counts as active.
     */
    @Override
    public boolean hasExpired(Creature affectedTarget) {
        return turnCounter < 0;
    }

    @Override
    public String getName() {
        return "Cold";
    }

    /**
     * Marks the Cold constant so clones keep the exact duration instead of rolling one.
     */
    public static Cold createColdWithConstantAttackValues(int maxTurns, int damagePerTurn, int chanceToAffect) {
        Cold cold = new Cold(maxTurns, damagePerTurn, chanceToAffect);
        cold.setAttackStartValue(DoT.AttackStartValue.constant);
        return cold;
    }

    /**
     * Duration is 6 + 2 * roll, damage per turn equals the dungeon level, and the chance is always
     * 100%; at level 3 a roll of 2 gives 10 turns at 3 damage.
     */
    public static Cold createColdTrapEffect() {
        Cold cold = new Cold(6 + 2 * Game.diceRoller.nextInt((Game.getInstance().getDungeonLevel() + 1)),
                Game.getInstance().getDungeonLevel(),
                100);
        return cold;
    }

    /**
     * With a variant start value each clone rolls diceRoller.nextInt(copy.turnCounter) + 1 turns,
     * so clones of one template can differ in length; the new object keeps the default variant
     * setting.
     */
    private Cold(Cold copy) {
        super(
            EffectType.Cold,
            copy.attackStartValue == DoT.AttackStartValue.constant ? copy.turnCounter : Game.diceRoller.nextInt(copy.turnCounter) + 1, 
            copy.damagePerTurn,
            copy.chanceToAffect);
    }

    @Override
    public DoT clone() {
        return new Cold(this);
    }

    /**
     * Overloads rather than overrides reNew(DoT), so it runs only when the argument is statically
     * a Cold; through a DoT-typed argument the base merge runs instead.
     */
    public void reNew(Cold newFrost) {
        // Renewing has no effect on Cold.
    }

    /**
     * Weighs duration heavily: 3 turns at 50% chance gives 3 * 150 + 50 * 5 = 700.
     */
    @Override
    public int getValue() {
        return turnCounter * 150 + chanceToAffect * 5;
    }

    @Override
    public String getExpireMessage() {
        return " is no longer Frozen.";    
    }

    @Override
    public String getAffectionMessage() {
        return "Frozen. Cannot move or attack. " + Integer.toString(damagePerTurn) + " damage per turn, turns left: " + Integer.toString(turnCounter);
    }

    @Override
    public int getImmunityType() {
        return Immunities.IM_COLD;
    }

    @Override
    public String getDetailedStats() {
        return Integer.toString(chanceToAffect) + "% chance for Frozen and " + Integer.toString(damagePerTurn) + " damage during " + Integer.toString(turnCounter) + " turns, ";
    }
}
