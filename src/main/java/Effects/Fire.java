/*
 * Builds a fire effect that deals damage each turn. clone() creates the applied instance:
 * constant-start templates are copied as they are, others get freshly rolled turns and damage, and
 * the chance to affect is copied either way.
 */
package Effects;

import game.Game;

public class Fire extends DoT {
	@Override
	public String getName() {
		return "Fire";
	}

	public Fire(int maxTurns, int damagePerTurn, int chanceToAffect) {
		super(EffectType.Fire, maxTurns, damagePerTurn, chanceToAffect);
		
	}
	public static Fire createFireWithConstantAttackValues(int maxTurns, int damagePerTurn, int chanceToAffect) {
		Fire fire = new Fire(maxTurns, damagePerTurn, chanceToAffect);
		fire.setAttackStartValue(AttackStartValue.constant);
		return fire;
	}


	public static Fire createFireTrapEffect() {
		// On level 1 the roll is below 2, so 5 or 7 turns, for 5 damage per turn at a 100% chance.
		Fire fire = new Fire(5+2*Game.diceRoller.nextInt(Game.getInstance().getDungeonLevel()*2),
			Game.getInstance().getDungeonLevel()*5, 100);
		return fire;
	}

	private Fire(Fire copy) {
		// Rolled copies get between 5 and turnCounter+4 turns and between 5 and damagePerTurn+4
		// damage.
		super(EffectType.Fire,
			copy.attackStartValue == AttackStartValue.constant ? 
			copy.turnCounter : 
			Game.diceRoller.nextInt(copy.turnCounter) + 5,
			
			copy.attackStartValue == AttackStartValue.constant ? 
			copy.damagePerTurn : 
			Game.diceRoller.nextInt(copy.damagePerTurn) + 5,
			
			copy.attackStartValue == AttackStartValue.constant ? 
			copy.chanceToAffect : 
			copy.chanceToAffect);
	}	
	
	@Override
	public DoT clone() {
		return new Fire(this);
	}
	
	@Override
	public int getValue() {
		return super.getValue()+150;
	}
	

		
	@Override
	public String getExpireMessage() {
		return " is no longer Burning.";
	}


	@Override
	public String getAffectionMessage() {
		return "Burning for "+Integer.toString(damagePerTurn)+" damage per turn, turns left: "+Integer.toString(turnCounter);
	}


	@Override
	public int getImmunityType() {
		return Immunities.IM_FIRE;
	}

	@Override
	public String getDetailedStats() {
		return Integer.toString(chanceToAffect) + "% chance for "+Integer.toString(damagePerTurn)+" damage during "+Integer.toString(turnCounter)+" turns, ";
	}


}
