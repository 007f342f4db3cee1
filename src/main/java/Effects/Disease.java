/*
 * Disease is a DoT that deals 1 damage every damageTurnsCycleLength ticks instead of damagePerTurn
 * and, while active, clamps the creature's current HP to a reduced maximum. doStartOfEffectActions
 * and each doDotSpecificActions call run applyMaxHitPointsCap, which uses cappedTo to cut maxHP by
 * hitPointsCapPercentage. Renewing keeps the longer duration and the larger cap.
 */
package Effects;

import creatures.Creature;

import game.Game;

public class Disease extends DoT {
    public int hitPointsCapPercentage;  // percentage by which max hp is reduced
    /**
     * Ticks since the last damage point; reset to 0 each time a point is dealt.
     */
    private int damageEveryXTurns = 0;
    private int damageTurnsCycleLength = 3;

    /**
     * damagePerTurn is fixed at 0, so damage comes only from the cycle in
     * getDamageAndReduceCounter.
     */
    public Disease(int maxTurns, int chanceToAffect, int downCappedPercentage, int damageTurnsCycleLength) {
        super(EffectType.Disease, maxTurns, 0, chanceToAffect);
        this.hitPointsCapPercentage = downCappedPercentage;
        this.damageTurnsCycleLength = damageTurnsCycleLength;
    }

    @Override
    public String getName() {
        return "Disease";
    }

    @Override
    public int getDamageAndReduceCounter() {
        /* Deals 1 damage every damageTurnsCycleLength turns, so if it is 3:
         * return 0 0 1 0 0 1 0 0 1
         */
        turnCounter--;
        this.damageEveryXTurns++;
        if (damageEveryXTurns >= damageTurnsCycleLength) {
            damageEveryXTurns = 0;
            return 1;
        }
        return 0;
    }

    /**
     * Lasts 30 + 5 * roll turns, with the roll bounded by dungeonLevel * 3, always lands, and cuts
     * max HP by 20 + 5 * roll percent with a 3-turn damage cycle; rolls of 4 and 1 give 50 turns
     * and a 25% cut.
     */
    public static Disease createDiseaseTrapEffect() {
        Disease disease = new Disease(30 + 5 * Game.diceRoller.nextInt(Game.getInstance().getDungeonLevel() * 3),
                100,
                20 + 5 * Game.diceRoller.nextInt(Game.getInstance().getDungeonLevel() + 1),
                3);
        return disease;
    }

    /**
     * Unlike Cold, copies the duration and the cycle position exactly, with no reroll.
     */
    private Disease(Disease copy) {
        super(EffectType.Disease, copy.turnCounter, copy.damagePerTurn, copy.chanceToAffect);
        this.hitPointsCapPercentage = copy.hitPointsCapPercentage;
        this.damageEveryXTurns = copy.damageEveryXTurns;
        this.damageTurnsCycleLength = copy.damageTurnsCycleLength;
    }

    @Override
    public DoT clone() {
        return new Disease(this);
    }

    /**
     * Like Cold, stays active while the counter is 0.
     */
    @Override
    public boolean hasExpired(Creature affectedTarget) {
        return turnCounter < 0;
    }

    /**
     * Overload of reNew(DoT), chosen only for a statically typed Disease argument. The base merge
     * takes the longer duration and adds damagePerTurn; the cap then keeps the larger percentage.
     */
    public void reNew(Disease newDisease) {
        super.reNew(newDisease);
        if (newDisease.hitPointsCapPercentage > hitPointsCapPercentage)
            hitPointsCapPercentage = newDisease.hitPointsCapPercentage;

        System.out.printf("Disease renewed to %d turns, stacking damage = %d, maxCapHP = %d\n", 
                            turnCounter, damagePerTurn, hitPointsCapPercentage);
    }

    /**
     * Integer math multiplies first: maxHP 80 with a 25% cap gives 75 * 80 / 100 = 60. A cap of
     * 100% or more yields 0 or less, which is raised to 1 so the maximum never reaches zero.
     */
    public int cappedTo(int maxHP) {
        int cappedMax = (100 - hitPointsCapPercentage) * maxHP / 100;
        if (cappedMax <= 0)
            return 1;
        return cappedMax;
    }

    /**
     * Lowers currentHP only: with a capped max of 60, 70 becomes 60 and 50 stays 50.
     */
    public int applyMaxHitPointsCap(int maxHP, int currentHP) {
        int cappedMaxHP = cappedTo(maxHP);
        if (currentHP > cappedMaxHP)
            return cappedMaxHP;
        return currentHP;
    }

    @Override
    public int getValue() {
        return super.getValue() + hitPointsCapPercentage;
    }

    @Override
    public String getExpireMessage() {
        return " is no longer Diseased.";    
    }

    @Override
    public String getAffectionMessage() {
        return "Diseased, 1 damage/" + Integer.toString(damageTurnsCycleLength) + " turns, "
            + "MaxHP cut " + Integer.toString(hitPointsCapPercentage) + "%, turns left: " + Integer.toString(turnCounter);
    }

    /**
     * Runs the clamp on every call, so any HP gained above the cap is cut back.
     */
    @Override
    public void doDotSpecificActions(Creature creature) {
        creature.currentHP = applyMaxHitPointsCap(creature.getMaxHP(), creature.currentHP);
    }

    /**
     * Clamping at the start cuts HP as soon as the disease lands, not after the first tick.
     */
    @Override
    public void doStartOfEffectActions(Creature creature) {
        doDotSpecificActions(creature);
    }

    @Override
    public int getImmunityType() {
        return Immunities.IM_DISEASE;
    }

    @Override
    public String getDetailedStats() {
        return Integer.toString(chanceToAffect) + "% to downcap MaxHP for " + Integer.toString(hitPointsCapPercentage) + "% "
        + "during " + Integer.toString(turnCounter) + " turns.";
    }
}
