/*
 * Builds a fear effect that deals no damage and lasts a number of turns. clone() produces the
 * instance that is actually applied: it keeps the stored turns when the start value is constant
 * and otherwise re-rolls them.
 */
package Effects;

import creatures.Creature;

import game.Game;

public class Fear extends DoT {

	public Fear(int maxTurns, int damagePerTurn, int chanceToAffect) {
		super(EffectType.Fear, maxTurns, damagePerTurn, chanceToAffect);
		
	}
	
	public static Fear createFearWithConstantAttackValues(int maxTurns, int damagePerTurn, int chanceToAffect) {
		Fear fear = new Fear(maxTurns, damagePerTurn, chanceToAffect);
		fear.setAttackStartValue(AttackStartValue.constant);
		return fear;
	}

	public static Fear createFearTrapEffect() {
		// Turns are 10 plus 5 times a roll below level+1, e.g. 10, 15 or 20 on level 2, with no
		// damage and a 100% chance.
		Fear fear = new Fear(5*2 + 5*Game.diceRoller.nextInt(Game.getInstance().getDungeonLevel()+1), 0, 100);
		return fear;
	}

	private Fear(Fear copy) {
		// Non-constant copies roll between 1 and turnCounter turns.
		super(EffectType.Fear,
			copy.attackStartValue == AttackStartValue.constant ? 
			copy.turnCounter : 
			Game.diceRoller.nextInt(copy.turnCounter) + 1,
			copy.damagePerTurn,
			copy.chanceToAffect);

	}	

	@Override
	public boolean hasExpired(Creature affectedTarget) {
		// A counter of 0 still counts as active; only a negative counter expires.
		return turnCounter<0;
	}

	@Override
	public DoT clone() {
		return new Fear(this);
	}
	
	@Override
	public int getValue() {
		// e.g. 10 turns at 20% gives 500 + 600 = 1100.
		return turnCounter*50 + chanceToAffect*30;
	}
	
	@Override
	public String getName() {
		if (chanceToAffect <= 15) return "Frightening";
		if (chanceToAffect <= 25) return "Terror";
		return "Madness";
	}
	
	
	@Override
	public String getExpireMessage() {
		return " is no longer Feared.";
	}


	


	@Override
	public String getAffectionMessage() {
		return "Feared, running in panic, turns left: "+Integer.toString(turnCounter);
	}

	@Override
	public int getImmunityType() {
		return Immunities.IM_FEAR;
	}


	@Override
	public String getDetailedStats() {
		return Integer.toString(chanceToAffect) + "% chance to cause Panic during "+Integer.toString(turnCounter)+" turns.";
	}


}
