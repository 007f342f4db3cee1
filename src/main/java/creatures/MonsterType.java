/*
 * Lists the monster kinds, mostly as base and elite pairs; ordinals double as image indices, so
 * reordering constants changes each monster's picture.
 */
package creatures;

public enum MonsterType 
{

		/**
		 * setType picks the elite version as the constant one ordinal higher, so Bat becomes
		 * BatElite.
		 */
		Bat,BatElite,
		Rat,RatElite,
		Bear,BearElite,
		Spider,SpiderElite,
		
		Kobold,KoboldElite,
		Goblin,GoblinElite,
		Orc,OrcElite,
		Troll,TrollElite,
		Ogre,OgreElite,
		Wizard,WizardElite,
		Zombie,ZombieElite,
		
		Skeleton,SkeletonArcher,SkeletonElite,
		Vampire,VampireElite,
		GhastlyAvenger,GhastlyAvengerElite,
		
		Hydra,HydraElite,
		FrostDragon,FrostDragonElite,
		FireDragon,FireDragonElite,

}
