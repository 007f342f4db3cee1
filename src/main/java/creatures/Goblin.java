/*
 * Defines the thieving goblin. The normal bandit steals with a level-based chance, wears light
 * armor and carries a speed scroll, while the elite master thief sees farther, steals more often
 * and carries an invisibility scroll.
 */
package creatures;

import Items.GeneralItem;
import Items.GeneralItemType;

import Skills.Skill;
import Skills.SkillType;

import Sound.SoundEffectType;

import game.DifficultyType;
import game.Game;

public class Goblin extends Humanoid {

	public Goblin(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		if (type == MonsterType.GoblinElite)
		{
			setEliteVersion();
			setName ("Goblin Master thief");
			// Adds 3 to level + 2 squares, e.g. 3 to 7 at level 5; level must be at least 1.
			int extraViewDist = diceRoller.nextInt(level) + 3;
			viewDistanceNumSquares += extraViewDist;	
			// nextInt(21) gives 0 to 20, so the steal chance is 30 to 50, as the description says.
			addRacialSkill(SkillType.Thief, Game.diceRoller.nextInt(21)+30);
			this.giveArmorIncludingJewelryBasedOnLevel(100, 0, 0, ARMOR_AMOUNT_MODIFIER_NORMAL);
			this.giveItem(GeneralItem.getNewGeneralItemOfType(GeneralItemType.InvisibilityScroll));
			// Compares enum positions, so any difficulty declared at or after Gamer also grants a
			// speed scroll.
			if (Game.getInstance().getDifficulty().ordinal() >= DifficultyType.Gamer.ordinal())
	        {
				this.giveItem(GeneralItem.getNewGeneralItemOfType(GeneralItemType.SpeedScroll));
	        }
		}
		else
		{	
			setName ("Goblin Bandit");
			addRacialSkill(SkillType.Thief, Skill.getRacialSkillRandomChanceBasedOnLevel(SkillType.Thief));
			this.giveArmorIncludingJewelryBasedOnLevel(50, 100, 0, ARMOR_AMOUNT_MODIFIER_LIGHT);
			this.giveItem(GeneralItem.getNewGeneralItemOfType(GeneralItemType.SpeedScroll));
		}
	}

	@Override
	public SoundEffectType getAttackSound ()
	{
		return SoundEffectType.goblin;	
	}    
	
	@Override
	public SoundEffectType getDieSound ()
	{
		return SoundEffectType.goblin_kobold_died;	
	}
	
	@Override
	public String getDescription ()
	{
		if (isElite())
			return "The Master thief is out! 30-50% to steal your items when close.";
		else
			return "Quick with his hands. 15-30% to steal your items when close.";
	}
}
