/*
 * Builds life-drain effects that damage a target and pass the drained life to a caster, from a
 * DrainType preset, explicit values or the trap factory. soulBind sets the caster and rescales
 * percentage drains from it. Each turn getDamageAndReduceCounter supplies the damage and
 * doDotSpecificActions heals the caster, while hasExpired ends the effect once the caster is null
 * or off the map.
 */
package Effects;

import creatures.Creature;

import game.Game;

public class LifeDrain extends DoT {
	
	public LifeDrain(boolean randomFixedTypes, Creature drainToCaster) {
		// The boolean is not read; the roll picks one of the first three presets: Draining,
		// VampiricTouch or DevourLifeForce.
		int roll = Game.diceRoller.nextInt(3);
		initWithDrainTypeValues(DrainType.values()[roll], drainToCaster);
	}

	public static enum DrainType {
		Draining,
		VampiricTouch,
		DevourLifeForce,
		LifeStealTrap,
		None
	}
	/**
	 * Stays None for the numeric constructors and the trap factory, so those effects fall through
	 * to the generic name, value and messages.
	 */
	DrainType drainType = DrainType.None;
	
	public LifeDrain(DrainType drainType, Creature drainToCaster) {
		initWithDrainTypeValues(drainType, drainToCaster);
	}
		
	public LifeDrain(int maxTurns, int damagePerTurn, int chanceToAffect, Creature drainToCaster) {
		super(EffectType.LifeDrain, maxTurns, damagePerTurn, chanceToAffect);
		caster = drainToCaster;
	}

	public LifeDrain(int maxTurns, int damagePerTurn, int chanceToAffect) {
		super(EffectType.LifeDrain, maxTurns, damagePerTurn, chanceToAffect);
		caster = null;
	}

	private void initWithDrainTypeValues(DrainType drainType, Creature drainToCaster) {
		this.drainType = drainType;
		int level = Game.getInstance().getDungeonLevel();
		// The fifth init argument is the life percent; LifeStealTrap and None reach no init call,
		// so only drainType and caster change for them.
		if (drainType == DrainType.Draining) {
			// minor damage, many turns
			init(EffectType.LifeDrain, level*5, 2+level, 25, 0);
		}
		else if (drainType == DrainType.VampiricTouch) {
			// Single turn percentage life steal, 33% chance
			init(EffectType.LifeDrain, 1, 5, 33, Game.diceRoller.nextInt(level+4)+10);
		}
		else if (drainType == DrainType.DevourLifeForce) {
			// Steal 25% life/turn, 1-4 turns
			init(EffectType.LifeDrain, Game.diceRoller.nextInt(4)+1, 100, 33, 25);
		}
		caster = drainToCaster;
	}

	

	public static LifeDrain createLifeDrainTrapEffect(Creature caster) {
		// Turns are 3 plus a roll below level*4+1, so 3 to 7 on level 1, with 5+3*level damage (8
		// on level 1) and a 100% chance.
		LifeDrain lifeDrain = new LifeDrain(Game.diceRoller.nextInt(Game.getInstance().getDungeonLevel()*4+1)+3, 5+3*Game.getInstance().getDungeonLevel(), 100, caster);
		return lifeDrain;
	}
	
	
	/**
	 * Copies the current turnCounter with no re-roll, along with the caster and preset.
	 */
	private LifeDrain(LifeDrain copy) {
		init(EffectType.LifeDrain, copy.turnCounter, copy.damagePerTurn, copy.chanceToAffect, copy.lifePercent);
		caster = copy.caster;
		this.type = EffectType.LifeDrain;
		this.drainType = copy.drainType;
	}
	
	@Override
	public DoT clone() {
		return new LifeDrain(this);
	}
	
	public Creature caster;
	public void soulBind(Creature owner) {
		caster = owner;
		// A nonzero percent becomes flat damage from the caster's max HP, e.g. 25% of an 80-HP
		// caster gives 20.
		if (lifePercent!=0) {
			damagePerTurn = getDevourLifeForceDamage(lifePercent);
		}
	}

	private int getDevourLifeForceDamage(int lifePercent) {
		if (caster != null) {
			System.out.printf("%d %d", caster.getMaxHP(), lifePercent);
			return caster.getMaxHP()*lifePercent/100;
		}
		return 0;
	}

	@Override
	public int getDamageAndReduceCounter() {
		// Percentage drains count down here themselves and take the percent of the caster's max
		// HP; flat drains defer to the base class.
		if (lifePercent>0) {
			turnCounter--;
			return getDevourLifeForceDamage(lifePercent);
		}
		else {
			return super.getDamageAndReduceCounter();
		}
	}
	
	/**
	 * Takes the new effect's caster after the base renewal, then logs the resulting turns and
	 * damage.
	 */
	public void reNew(LifeDrain newLifeDrain) {
		super.reNew(newLifeDrain);
		caster = newLifeDrain.caster;
		System.out.printf("LifeDrain renewed to %d turns, stacking damage = %d\n", turnCounter, damagePerTurn);
	}

	@Override
	public int getValue() {
		// Presets have fixed or level-based values; e.g. Draining on level 2 has 10 turns of 4
		// damage, valued at 150 + 40 = 190.
		if (drainType == DrainType.DevourLifeForce) return 2000;
		if (drainType == DrainType.VampiricTouch) return 1000 + 200*Game.getInstance().getDungeonLevel();
		if (drainType == DrainType.Draining) return 150 + damagePerTurn*turnCounter;
		return super.getValue()+150;

	}
	
	@Override 
	public String getName() {
		if (drainType == DrainType.Draining) return "Drain Life";
		if (drainType == DrainType.VampiricTouch) return "Vampiric Touch";
		if (drainType == DrainType.DevourLifeForce) return "Devour Life Force";
		if (drainType == DrainType.LifeStealTrap) return "Life Steal Trap";
		return "Life Drain";
	}


	public String getDetailedName() {
		if (drainType == DrainType.Draining) return "Drain Life: minor damage, many turns.";
		if (drainType == DrainType.VampiricTouch) return "Vampiric Touch: Instant 10% life steal, 50% chance.";
		if (drainType == DrainType.DevourLifeForce) return "Devour Life Force: Steal 25% life/turn, 1-4 turns, 33% chance.";
		if (drainType == DrainType.LifeStealTrap) return "Life Steal Trap: Steal damage, several turns, 100% chance.";
		return "Life Drain.";
	}

	
	@Override
	public boolean hasExpired(Creature affectedTarget) {
		// Once the caster is gone or off the map, the drain ends regardless of turns left.
		if (caster!=null && caster.existOnMap()) {
			return super.hasExpired(affectedTarget);
		}
		else {
			return true;
		}
	}

	@Override
	public String getExpireMessage() {
		return " is no longer Life Drained.";
	}


	@Override
	public String getAffectionMessage() {
		String casterName = caster!=null ? caster.getName() : "Mysterious Shadow";
		switch (drainType) {
			case VampiricTouch: return "Vampiric Touch: Instant 10% life drained by "+casterName;
			case DevourLifeForce: return "Devour Life Force: "+lifePercent+"% life/turn, drained by "+casterName+", turns left: "+Integer.toString(turnCounter);		
		default:
			break;
		}
		
		return "Life Drain: "+Integer.toString(damagePerTurn)+" life drained by "+casterName+", turns left: "+Integer.toString(turnCounter);
	}

	@Override
	public void doDotSpecificActions(Creature affectedTarget) {
		if (caster!=null) {
			int lifeDrained;
			// For percentage drains the caster gains a percent of the target's max HP, otherwise
			// the flat damagePerTurn; with a null caster nothing is gained.
			if (lifePercent>0) {
				lifeDrained = affectedTarget.getMaxHP()*lifePercent/100;
			}
			else {
				lifeDrained = damagePerTurn;
			}
			caster.currentHP += lifeDrained;
			if (caster.isHero()) {
				Game.getPlayingState().stats.lifeDrained += lifeDrained;
			}
		}	
	
	}


	@Override
	public int getImmunityType() {
		return Immunities.IM_LIFEDRAIN;
	}


	@Override
	public String getDetailedStats() {
		return Integer.toString(chanceToAffect) + "% chance for "+Integer.toString(damagePerTurn)+" damage during "+Integer.toString(turnCounter)+" turns.";
	}


}
