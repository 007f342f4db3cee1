/*
 * Base for timed effects on creatures. A DoT carries a turn counter, per-tick damage and a chance
 * to land that is capped at 100. isAffected rolls that chance after resistance,
 * getDamageAndReduceCounter ticks the counter, hasExpired ends the effect and reNew merges a
 * repeat hit into a running one. Subclasses add names, messages, immunity type, clone and
 * per-effect actions, and createLevelBalancedDoT builds each kind with values scaled by the
 * dungeon level.
 */
package Effects;

import creatures.Creature;

import game.Game;

import java.awt.Color;
import java.io.Serializable;

// Chance based effect over time for creatures
abstract public class DoT implements Serializable {
	/**
	 * constant keeps a clone's duration; variant, the default, lets a subclass reroll it when
	 * cloning, as Cold does.
	 */
	public enum AttackStartValue {
		constant,
		variant
	}

	protected AttackStartValue attackStartValue = AttackStartValue.variant;
	public int turnCounter = 0;
	public int damagePerTurn;
	/**
	 * Set only through init; the constructors leave it at 0.
	 */
	public int lifePercent = 0;
	public int chanceToAffect; // capped at 100
	public EffectType type;
	public int range = 0;

	/**
	 * Leaves type null and the other fields at their defaults, so init must fill them before use.
	 */
	public DoT() {
	}

	public DoT(EffectType type, int maxTurns, int damagePerTurn, int chanceToAffect) {
		super();
		this.type = type;
		this.turnCounter = maxTurns;
		this.damagePerTurn = damagePerTurn;
		if (chanceToAffect > 100)
			this.chanceToAffect = 100;
		else
			this.chanceToAffect = chanceToAffect;
	}
	
	public abstract String getName();
	
	public static Color getFontColor(EffectType effectType) {
        switch (effectType) {
        case Poison:
            return new Color(50, 255, 50);
        case Disease:
            return new Color(255, 255, 50);
        case LifeDrain:
            return new Color(255, 60, 60);
        case Fire:
            return new Color(255, 150, 0);
        case Cold:
            return new Color(110, 110, 255);
        case Fear:
            return new Color(200, 0, 200);
        case Web:
            return new Color(220, 220, 220);
        }
        return new Color(255, 255, 255);
    }

	public EffectType getType() {
		return type;
	}

	public void setAttackStartValue(AttackStartValue attackStartValue) {
		this.attackStartValue = attackStartValue;
	}

	/**
	 * Same as the four-argument constructor plus lifePercent, and can re-fill an existing object.
	 */
	public void init(EffectType type, int maxTurns, int damagePerTurn, int chanceToAffect, int lifePercent) {
		this.type = type;
		this.turnCounter = maxTurns;
		this.lifePercent = lifePercent;
		this.damagePerTurn = damagePerTurn;
		if (chanceToAffect > 100)
			this.chanceToAffect = 100;
		else
			this.chanceToAffect = chanceToAffect;
	}

	/**
	 * Decrements first, then returns the full damagePerTurn; a 3-turn effect pays out three ticks
	 * as the counter goes 2, 1, 0.
	 */
	public int getDamageAndReduceCounter() {
		turnCounter--;
		return damagePerTurn;
	}

	/**
	 * With the counter at 0 after those ticks this reports expiry; Cold and Disease wait until it
	 * goes below 0.
	 */
	public boolean hasExpired(Creature affectedTarget) {
		return turnCounter <= 0;
	}

	/**
	 * Keeps the longer duration but stacks damage: 4 damage for 5 turns renewed by 3 damage for 8
	 * turns gives 7 damage for 8 turns.
	 */
	public void reNew(DoT newDoT) {
		if (newDoT.turnCounter > turnCounter)
			turnCounter = newDoT.turnCounter;
		damagePerTurn += newDoT.damagePerTurn;
	}

	/**
	 * Resistance scales the chance in integer percent: chance 40 at resistance 50 gives 40 * 50 /
	 * 100 = 20. A base chance of 5 or more never drops below 5, so chance 20 at resistance 90
	 * gives 2, which is raised to 5; a base below 5 gets no floor and may reach 0.
	 */
	public boolean isAffected(int resistance) {
		int reduction = (100 - resistance);
		int chanceToAffectAfterResistance = chanceToAffect * reduction / 100;
		String minimumValue = "";
		if (chanceToAffect >= 5) {
			chanceToAffectAfterResistance = Math.max(chanceToAffectAfterResistance, 5);
			minimumValue = "(5 is minimum)";
		}
		System.out.printf(
				"DoT:isAffected: resistance %d, original chance = (%d). Reduced to %d. "
						+ minimumValue + "\n",
						resistance, chanceToAffect, chanceToAffectAfterResistance);
		// The roll is shifted to 1..100, so at 5% chance the rolls giving 1 to 5 succeed.
		return Game.randomRoll(100) + 1 <= chanceToAffectAfterResistance;
	}

	/**
	 * Duration times damage plus chance: 5 turns at 4 damage with 30% gives 50.
	 */
	public int getValue() {
		return turnCounter * damagePerTurn + chanceToAffect;
	}

	public abstract String getExpireMessage();
	public abstract String getAffectionMessage();

	public abstract int getImmunityType();

	public abstract DoT clone();

	public void doDotSpecificActions(Creature creature) {
		// Do nothing in default dot
	}

	public void doStartOfEffectActions(Creature creature) {
		// Do nothing in default dot
	}

	public abstract String getDetailedStats();

    /**
     * Rolls come from Game.randomRoll and are scaled by dungeonLevel; each case returns a new
     * instance, with LifeDrain built from fixed arguments.
     */
    public static DoT createLevelBalancedDoT(EffectType effectType) {
        int dungeonLevel = Game.getInstance().getDungeonLevel();
        switch (effectType) {
        case Poison:
            return new Poison(15 + 5 * Game.randomRoll(dungeonLevel + 1),
                              1 + Game.randomRoll(dungeonLevel + 1),
                              5 + 5 * (1 + Game.randomRoll(dungeonLevel + 1)));
        case Disease:
            return new Disease(25 + 5 * Game.randomRoll(dungeonLevel + 1),
                               5 + 5 * (1 + Game.randomRoll(dungeonLevel + 1)),
                               25 + 5 * Game.randomRoll(dungeonLevel),
                               3);
        case LifeDrain:
            return new LifeDrain(true, null);
        case Fire:
            // Calculate Total damage over time and turns first, then divide.
            int totalDamageOverTime = (10 * dungeonLevel) + 5 * Game.randomRoll(2 * dungeonLevel + 1);
            int numTurns = 3 + Game.randomRoll(4);
            // Integer division drops the remainder: a total of 35 over 4 turns gives 8 per turn,
            // 32 in all.
            return new Fire(numTurns, 
                            totalDamageOverTime / numTurns, 
                            5 + 5 * (1 + Game.randomRoll(dungeonLevel + 1)));
        case Cold:
            // Cold deals no damage and lasts 2 + dungeonLevel / 3 turns, so level 5 gives 3.
            return new Cold(2 + dungeonLevel / 3, 0, 5 + 5 * (1 + Game.randomRoll(dungeonLevel + 1)));
        case Fear:
            return new Fear(5 + 5 * Game.randomRoll(1 + dungeonLevel / 2), 0, 5 + 5 * (1 + Game.randomRoll(dungeonLevel + 1)));
        case Web:
            return new Web(10 + 5 * Game.randomRoll(7), 5 + 5 * (1 + Game.randomRoll(dungeonLevel + 1)));
        }
        return null;
    }
}
