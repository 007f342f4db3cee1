/*
 * Builds a web effect that deals no damage and holds the target until a break-free roll succeeds.
 * Whether it ends is decided by a fresh roll on each hasExpired call, which uses the Agile skill's
 * chance instead when that is higher.
 */
package Effects;

import Skills.Skill;
import Skills.SkillType;

import creatures.Creature;

import game.Game;

public class Web extends DoT {

	public Web(int chanceToBreakLoose, int chanceToAffect) {
		super(EffectType.Web, 10, 0, chanceToAffect);
		setChanceToBreakLoose(chanceToBreakLoose);
	}

	public Web() {
		super(EffectType.Web, 100, 0, 100);
		// Set directly, so this 4% chance sits below the 10 to 40 range that the other constructor
		// enforces; traps use this web.
		this.chanceToBreakLoose = 4;
	}

	@Override
	public String getName() {
		return "Web";
	}

	
	public int chanceToBreakLoose;

	private void setChanceToBreakLoose(int chanceToBreakLoose) {
		// Clamps to 10..40, e.g. 5 becomes 10 and 55 becomes 40.
		if (chanceToBreakLoose<10) this.chanceToBreakLoose = 10;
		else if (chanceToBreakLoose>40) this.chanceToBreakLoose = 40;
		else this.chanceToBreakLoose = chanceToBreakLoose;
	}

	public static Web createTrapEffect() {
		Web web = new Web();
		return web;
		}

	
	public Web(Web copy) {
		super(EffectType.Web, copy.turnCounter, 0, copy.chanceToAffect);
		this.chanceToBreakLoose = copy.chanceToBreakLoose;
	}

	@Override
	public DoT clone() {
		return new Web(this);
	}

	@Override
	public boolean hasExpired(Creature affectedTarget) {
		// Agile targets roll against whichever of the two chances is higher.
		if (affectedTarget.hasSkill(SkillType.Agile)) {
			if (Skill.AGILE_CHANCE_TO_BREAK_FREE > chanceToBreakLoose) {
				return (Game.randomRoll(100) + 1 < Skill.AGILE_CHANCE_TO_BREAK_FREE);
			}
			else {
				// Own chance to break loose is already at least the Agile chance
				return Game.randomRoll(100) +1 < chanceToBreakLoose;
			}
		}
		else {
			return Game.randomRoll(100) +1 < chanceToBreakLoose;
		}
	}
	

	@Override
	public int getValue() {
		// The default web is worth 100*5 + (60-4)*10 = 1060.
		return chanceToAffect*5 + (60-chanceToBreakLoose)*10;
	}


	// Web deals no damage
	@Override
	public int getDamageAndReduceCounter() {
		// This override leaves the turn counter unchanged, so the web's end comes from the
		// hasExpired roll.
		return 0;
	}

	
	@Override
	public String getExpireMessage() {
		return " is no longer caught in Web.";
	}


	@Override
	public String getDetailedStats() {
		return Integer.toString(chanceToAffect)+"% to affect, "+Integer.toString(chanceToBreakLoose) + "% chance to break loose.";
	}


	@Override
	public String getAffectionMessage() {
		return "Caught in Web - cannot move! "+Integer.toString(chanceToBreakLoose)+"% chance to break loose.";
	}


	@Override
	public int getImmunityType() {
		return Immunities.IM_WEB;
	}


};
