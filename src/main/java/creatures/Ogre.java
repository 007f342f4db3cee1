package creatures;

import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;

import Skills.Skill;
import Skills.SkillType;

import Sound.SoundEffectType;

public class Ogre extends Humanoid
{

	public Ogre(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) 
	{
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		// Added on top of any gold from Monster.giveGold, which does not cover Ogres.
		gold+=diceRoller.nextInt(100)+1; // 1-100 gold
		this.addRacialSkill(SkillType.KnockBack, Skill.getRacialSkillRandomChanceBasedOnLevel(SkillType.KnockBack));
		
		/// ----
		// ELITE: Crushing Ogre gets different stuff
		if (type==MonsterType.OgreElite)
		{
			this.setEliteVersion();
			this.setName("Ogre Master Basher");
			
			this.addRacialSkill(SkillType.Crush);
			// The second argument is true from level 4 on, the same level where jewelry slots
			// open.
			giveItem( Weapon.createWeapon(WeaponType.WarHammer,level>=4) ); 
		}
		else // Basic Ogre
		{
			// Club always
			giveItem( Weapon.createWeapon(WeaponType.Club,level>=4) ); // Knockback user starts with Club
		}
		/// ----
		
		// Give Armor
		giveArmorIncludingJewelryBasedOnLevel(0, 50, 100, ARMOR_AMOUNT_MODIFIER_LIGHT); // Light amount of armor
		
		
	}
	
	// Scream like an ogre...
	@Override
	public SoundEffectType getAttackSound() 
	{
		return SoundEffectType.ogre_grunt;
	}

	// Let's hear that dying ogre scream!
	@Override
	public SoundEffectType getDieSound() 
	{
		return SoundEffectType.orc_troll_ogre_died;
	}
	
	@Override
	public String getDescription()
	{
		if (isElite())
			return "Your armor is not an issue. He will simply crush it...";
		else
			return "This monstrous giant can knock you backwards with a powerful bash.";
	}
	
}
