/*
 * Stores an object's damage-over-time attacks and skills in two arrays indexed by enum ordinal, so
 * each effect type and each skill type has exactly one slot. Setters write into the slot for the
 * item's own type and replace whatever was there, and lookups return null for an empty slot.
 * getValue adds up the values of every filled slot in both arrays. The typed attack getters cast
 * the slot to the class that belongs to its effect type.
 */
package GameObjects;

import Effects.Cold;
import Effects.Disease;
import Effects.DoT;
import Effects.EffectType;
import Effects.Fear;
import Effects.Fire;
import Effects.LifeDrain;
import Effects.Poison;
import Effects.Web;

import Skills.Skill;
import Skills.SkillType;

import java.io.Serializable;

public  class GameObject implements Serializable
{
	/**
	 * Sized to the number of EffectType values; a null slot means there is no attack of that type.
	 */
	protected DoT[]	dotAttack = new DoT[EffectType.values().length];

	/**
	 * Sized to the number of SkillType values; a null slot means the object lacks that skill.
	 */
	private Skill[] skills = new Skill[SkillType.values().length];
	
	public Skill[] getSkills()
	{
		// Returns the array itself, so writes through it change this object's skills.
		return skills;
	}
	
	/**
	 * An object with one attack worth 10 and one skill worth 5 is valued at 15; empty slots add
	 * nothing.
	 */
	public int getValue()
	{
		int value = 0;
		
		for (int i = 0; i < dotAttack.length; ++i)
		{
			if (dotAttack[i] != null)
			{
				value += dotAttack[i].getValue();
			}
		}
		
		for (int i = 0; i < skills.length; ++i)
		{
			if (skills[i] != null)
			{
				value += skills[i].getValue();
			}
		}
		
		return value;
	}
	
	public boolean hasAnySkill()
	{
		for (int i = 0; i < skills.length; ++i)
		{
			if (skills[i] != null)
			{
				return true;
			}
		}
		
		return false;
	}
	
	public boolean hasDotAttack(EffectType effectType) {
		return getDotAttack(effectType) != null;
	}
	
	public DoT[] getAllDoTAttacks()
	{
		return dotAttack;
	}
	
	public DoT getDotAttack(EffectType effectType) {
		return dotAttack[effectType.ordinal()];
	}
	
	public void setDotAttack(DoT effect)
	{
		// A second effect of the same type overwrites the first.
		dotAttack[effect.getType().ordinal()] = effect;
	}
	
	public Poison getPoisonAttack()
	{
		return (Poison)getDotAttack(EffectType.Poison);
	}
	
	public Disease getDiseaseAttack()
	{
		return (Disease)getDotAttack(EffectType.Disease);
	}
	
	public LifeDrain getLifeDrainAttack()
	{
		return (LifeDrain)getDotAttack(EffectType.LifeDrain);
	}
	
	public Fire getFireAttack()
	{
		return (Fire)getDotAttack(EffectType.Fire);
	}
	
	public Cold getFrostAttack()
	{
		return (Cold)getDotAttack(EffectType.Cold);
	}
	
	public Fear getFearAttack()
	{
		return (Fear)getDotAttack(EffectType.Fear);
	}
	
	public Web getWebAttack()
	{
		return (Web)getDotAttack(EffectType.Web);
	}

	public String[] getSkillsStrings()
	{
		return Skill.getSkillsWithDescriptionsStrings(skills);
	}
	
	public boolean hasSkill(SkillType skillType) {
		return getSkill(skillType) != null;
	}
	
	public Skill getSkill(SkillType skillType) {
		return skills[skillType.ordinal()];
	}

	public Skill[] getAllSkills()
	{
		return skills;
	}
	
	protected void addGeneralSkill(SkillType skillType) {
		addGeneralSkill(skillType, -1);
	}
	
	public void addSkillForTest(Skill newSkill)
	{
		skills[newSkill.type.ordinal()] = newSkill;
	}
	
	protected void addGeneralSkill(SkillType skillType, int value)
	{		
		skills[skillType.ordinal()] = new Skill(skillType, value);
	}
	
	public boolean skillCheck(boolean master, SkillType skillType)
	{
		// Short-circuits, so a missing skill gives false without calling checkSuccessfulSkillUse.
		return hasSkill(skillType) && getSkill(skillType).checkSuccessfulSkillUse(master);
	}
}
