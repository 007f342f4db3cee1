/*
 * Builds poison effects that deal damage each turn, from explicit values, the trap factory or a
 * level-scaled constructor; clone() copies turns, damage and chance unchanged.
 */
package Effects;

import game.Game;

public class Poison extends DoT {

	@Override
	public String getName() {
		return "Poison";
	}

	public Poison(int turnCounter, int damagePerTurn, int chanceToAffect) {
		super(EffectType.Poison, turnCounter, damagePerTurn, chanceToAffect);
	}

	public static Poison createPoisonTrapEffect() {
		// Level 1 gives 20, 25 or 30 turns; damage uses integer division, so levels 1 and 2 deal 1
		// and 2 per turn.
		Poison p = new Poison(
			20+5*Game.diceRoller.nextInt(Game.getInstance().getDungeonLevel()*3),
			1+Game.getInstance().getDungeonLevel()/2, 100);
		return p;
		}
	
	/// Creates a Poison effect based on dungeon level
	public Poison(int unused) {
		// The argument is never read; turns are 5 plus a roll below level*5+1, and damage is 5 per
		// level plus 5, e.g. 10 on level 1.
		super(EffectType.Poison,
			Game.diceRoller.nextInt(Game.getInstance().getDungeonLevel()*5+1)+5,
			5+Game.getInstance().getDungeonLevel()*5, 100);
		
	}
	
	private Poison(Poison copy) {
		super(EffectType.Poison,  copy.turnCounter, copy.damagePerTurn, copy.chanceToAffect);
		this.type = EffectType.Poison;
	}

	
	@Override
	public DoT clone() {
		return new Poison(this);
	}
	
	/**
	 * Logs the renewed turns and stacked damage after the base renewal, with no trailing newline.
	 */
	public void reNew(Poison newPoison) {
		super.reNew(newPoison);
		
		System.out.printf("Dot renewed to %d turns, with stacked damage = %d.", turnCounter, damagePerTurn);
	}

	@Override
	public int getValue() {
		return super.getValue()+75;
	}
	
	@Override
	public String getExpireMessage() {
		return " is no longer Poisoned.";
	}

	@Override
	public String getAffectionMessage() {
		return "Poisoned, suffering "+Integer.toString(damagePerTurn)+" damage per turn, turns left: "+Integer.toString(turnCounter);
	}

	@Override
	public int getImmunityType() {
		return Immunities.IM_POISON;
	}

	@Override
	public String getDetailedStats() {
		return Integer.toString(chanceToAffect) + "% chance for "+Integer.toString(damagePerTurn)+" damage during "+Integer.toString(turnCounter)+" turns, ";
	}


}
