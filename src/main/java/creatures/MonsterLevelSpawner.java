/*
 * Chooses which monster types appear on a dungeon level by weighted random draws from
 * Game.diceRoller, using two schemes plus two fixed lookup tables. In the instance scheme,
 * initMonsterSpawnWeights_v2 splits a planned monster count into elite and normal quotas and
 * builds a weighted pool for each. getRandomMonsterWeightedSpawn_v2 then draws from one pool per
 * call, counting picks and dropping an entry once it hits its percentage cap, so the pools and
 * their weight totals shrink as a level fills. In the static scheme, initMonsterSpawnWeights_v1
 * fills one weight per MonsterType in class-wide fields that getRandomMonsterWeightedSpawn_v1
 * reads, so its init must run first and every caller shares its state. The two mini-dungeon
 * methods only return fixed type arrays per level and touch no weights.
 */
package creatures;

import game.Game;

import java.util.ArrayList;

public class MonsterLevelSpawner {
	/**
	 * Elite pool for the current level. initMonsterSpawnWeights_v2 rebuilds it and
	 * getRandomMonsterWeightedSpawn_v2 shrinks it as entries reach their caps; it is null until
	 * the first init.
	 */
	ArrayList<WeightedSpawn> weightedEliteSpawns;
	/**
	 * Normal pool, rebuilt and shrunk the same way as the elite pool.
	 */
	ArrayList<WeightedSpawn> weightedNormalSpawns;
	/**
	 * Planned elite count, set by initMonsterSpawnWeights_v2; it is also the denominator for every
	 * elite entry's percentage cap.
	 */
	public int totalElitesToSpawn;
	/**
	 * Planned normal count, the part of the total left after elites; it is the denominator for
	 * normal caps.
	 */
	public int totalNormalsToSpawn;
	/**
	 * Must equal the sum of weights in weightedEliteSpawns, because it bounds the draw's roll;
	 * updateTotalSpawnWeightElite restores that after each change to the list.
	 */
	int totalEliteSpawnWeight;
	/**
	 * Kept equal to the sum of weights in weightedNormalSpawns by updateTotalSpawnWeightNormal.
	 */
	int totalNormalSpawnWeight;

	/**
	 * One pool entry: a type, its relative weight, and a cap on how much of the pool's planned
	 * spawns it may take. As an inner class, each entry needs an enclosing MonsterLevelSpawner
	 * instance, which initMonsterSpawnWeights_v2 supplies.
	 */
	class WeightedSpawn {
		MonsterType monsterType;
		int weight;
		/**
		 * Cap as a whole percentage of the pool's planned total (totalElitesToSpawn or
		 * totalNormalsToSpawn), not of the monsters spawned so far.
		 */
		int maxPercentOfTotalSpawns;
		/**
		 * Picks of this entry since its pool was built. Entries are created fresh at 0, so each
		 * init resets all counts.
		 */
		public int numCurrentlySpawned = 0;

		public WeightedSpawn(MonsterType monsterType, int weight, int maxPercentOfTotalSpawns) {
			super();
			this.monsterType = monsterType;
			this.weight = weight;
			this.maxPercentOfTotalSpawns = maxPercentOfTotalSpawns;
		}

		/**
		 * Reports whether the count has used up the cap, with integer division rounding the share
		 * down. Example: cap 20 and 10 planned spawns give 1*100/10 = 10, still under 20; then
		 * 2*100/10 = 20 reaches the cap. A cap of 1 is reached by the first pick whenever
		 * maxTotalSpawns is 100 or less. With 150 planned, the share is 100/150 = 0, so a second
		 * pick is allowed. A maxTotalSpawns of 0 makes the division throw ArithmeticException.
		 */
		public boolean maxAllowedSpawnsReached(int maxTotalSpawns){
			return (numCurrentlySpawned * 100) / maxTotalSpawns >= this.maxPercentOfTotalSpawns;
		}

	}


	/**
	 * Picks one monster from the elite or the normal pool, whichever the flag selects. The pick
	 * is weighted by each entry's weight. An entry is dropped from
	 * its pool once it reaches its percentage cap, so later calls can no longer return that type.
	 * Call initMonsterSpawnWeights_v2 first, because the lists and totals are only built there.
	 */
	public Monster getRandomMonsterWeightedSpawn_v2(boolean elite) {
		// The flag chooses the pool together with its own total and quota, so the roll is sized
		// for the same list it walks.
		ArrayList<WeightedSpawn> weightedSpawns = elite ? weightedEliteSpawns : weightedNormalSpawns;
		int totalSpawnWeight = elite ? totalEliteSpawnWeight : totalNormalSpawnWeight;
		// The quota is passed to the cap test as its denominator.
		int totalsToSpawn = elite ? totalElitesToSpawn : totalNormalsToSpawn;
		// The roll is bounded by the current total weight. After removals that total is smaller
		// than at init, so the removed entries' shares pass to the entries left.
		int diceRoll = Game.diceRoller.nextInt(totalSpawnWeight);
		// Running end of the bands checked so far. Each entry owns the band from currentValue up
		// to, but not including, currentValue plus its weight.
		int currentValue = 0;

		// An index loop is used because a match removes its entry by index.
		for(int i=0;i<weightedSpawns.size();i++){
			WeightedSpawn weightedSpawn=weightedSpawns.get(i);
			// Example with the level 1 elite pool, whose weights 2, 4, 4, 1, 1, 1 total 13. A roll
			// of 7 fails KoboldElite (7 < 2 is false) and moves the end to 2. It fails SpiderElite
			// (7 < 6) and moves the end to 6. It then matches BearElite because 7 < 10.
			if(diceRoll < (currentValue + weightedSpawn.weight) ){
				// The count goes up before the cap check, so the pick that reaches the cap is
				// still returned; only later draws lose the entry.
				weightedSpawn.numCurrentlySpawned++;
				//remove weightedSpawn if max % reached for it
				if(weightedSpawn.maxAllowedSpawnsReached(totalsToSpawn)){
					// Removing by index is sound here because the method returns right after, so
					// the loop never reads a shifted index, and the local reference still holds
					// the entry for the return. The matching total is then recomputed so the next
					// roll's bound fits the shorter list.
					weightedSpawns.remove(i);
					//update totalSpawnWeight
					if(elite)
						updateTotalSpawnWeightElite();
					else
						updateTotalSpawnWeightNormal();
				}
				// Builds the result through Monster.getNewMonsterOfType from the chosen entry's
				// type.
				return Monster.getNewMonsterOfType(weightedSpawn.monsterType);
			}
			// No match, so the band start moves past this entry before the next one is tried.
			currentValue += weightedSpawn.weight;
		}

		// Reached only when the roll is at or beyond the sum of the list's weights, which the
		// stored total is kept equal to; callers then get null and must check for it.
		System.out.println("MonsterLevelSpawner[getRandomMonsterWeightedSpawn_v2]: error, returned null!");

		return null;

	}

	/**
	 * Recomputes the elite total from scratch by summing the weight of every remaining entry, so
	 * the result does not depend on which entry was removed. It runs after the list is built and
	 * after each removal; an empty list yields 0.
	 */
	public void updateTotalSpawnWeightElite(){
		totalEliteSpawnWeight = 0;

		for(int i=0;i<weightedEliteSpawns.size();i++){
			totalEliteSpawnWeight += weightedEliteSpawns.get(i).weight;
		}
	}

	/**
	 * Same recomputation for the normal pool and its total.
	 */
	public void updateTotalSpawnWeightNormal(){
		totalNormalSpawnWeight = 0;

		for(int i=0;i<weightedNormalSpawns.size();i++){
			totalNormalSpawnWeight += weightedNormalSpawns.get(i).weight;
		}
	}

	/**
	 * Prepares this instance for a level: it sets the elite and normal quotas, replaces both pools
	 * with fresh entries whose counts start at 0, and recomputes both totals. Run it before each
	 * level's draws; earlier lists, counts and removals are discarded.
	 */
	public void initMonsterSpawnWeights_v2(int level, int totalMonstersToSpawn){
		// The elite share is a percentage made of a roll plus 15 plus the level, applied to
		// totalMonstersToSpawn with integer division that rounds down. Example: a roll of 5 on
		// level 3 with 40 monsters gives (5 + 15 + 3) * 40 / 100 = 920 / 100 = 9 elites. Small
		// totals can round the quota down to 0.
		totalElitesToSpawn = ((Game.diceRoller.nextInt(16) + 15 + level) * totalMonstersToSpawn) / 100;
		// Normals take the rest, so the two quotas always sum to totalMonstersToSpawn; in the
		// example, 40 - 9 = 31.
		totalNormalsToSpawn = totalMonstersToSpawn - totalElitesToSpawn;

		// New lists are built rather than cleared, so entries from an earlier level and their
		// counts are dropped.
		weightedEliteSpawns = new ArrayList<WeightedSpawn>();
		weightedNormalSpawns = new ArrayList<WeightedSpawn>();

		// Each level has its own pools. List order only changes which band a roll falls in, not
		// the odds, because each entry's chance on a draw is its weight over the pool total.
		if(level == 1){
			// Level 1 elites start with a total weight of 13, so BearElite and SpiderElite each
			// begin at 4/13 of elite picks.
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.KoboldElite,2,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.SpiderElite,4,40));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.BearElite,4,40));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.SkeletonElite,1,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.BatElite,1,25));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.GoblinElite,1,10));

			// Level 1 normals total 55, and Bear and Spider start at 10/55 each. Troll's cap of 1
			// drops it after one pick whenever 100 or fewer normals are planned.
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Kobold,8,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Bear,10,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Spider,10,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Skeleton,7,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Goblin,6,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SkeletonArcher,3,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Rat,3,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Troll,3,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Bat,5,15));
		}else if(level == 2){
			// Level 2 elites total 20, so OrcElite starts at 8/20. With 20 elites planned, its cap
			// of 30 removes it after 6 picks (6 * 100 / 20 = 30).
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.OrcElite,8,30));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.Kobold,2,30));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.TrollElite,2,10));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.SkeletonElite,3,30));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.GoblinElite,2,30));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.RatElite,3,30));

			// Level 2 normals total 50, with Orc and Rat beginning at 10/50 each.
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Orc,10,30));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Rat,10,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Skeleton,7,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Goblin,7,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Kobold,7,30));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Zombie,3,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SkeletonArcher,3,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Troll,3,1));
		}else if(level == 3){
			// Level 3 elites total 24. OgreElite leads at 10/24, but with 10 planned elites its
			// cap of 10 removes it after 1 pick (1 * 100 / 10 = 10).
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.OrcElite,4,50));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.OgreElite,10,10));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.TrollElite,4,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.ZombieElite,2,50));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.GoblinElite,2,1));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.RatElite,2,1));

			// Level 3 normals total 60. Kobold and Hydra have a cap of 1, so with 100 or fewer
			// normals planned each appears at most once.
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Orc,10,30));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Goblin,7,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Rat,5,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Spider,5,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Skeleton,5,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SkeletonArcher,5,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Zombie,5,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Ogre,5,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Troll,5,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Vampire,5,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Kobold,2,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Hydra,1,1));
		}else if(level == 4){
			// Level 4 elites total 21, with VampireElite starting at 8/21.
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.VampireElite,8,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.SkeletonElite,4,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.ZombieElite,4,30));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.OgreElite,2,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.TrollElite,2,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.BatElite,1,1));

			// Level 4 normals total 58. Wizard has weight 10 but a cap of 1, so with 100 or fewer
			// normals planned it appears at most once; removing its weight then drops the total to
			// 48.
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Wizard,10,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Skeleton,10,30));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Zombie,10,30));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SkeletonArcher,5,30));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Vampire,5,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Ogre,4,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Troll,4,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Orc,3,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Goblin,2,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Kobold,2,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Rat,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Bat,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Spider,1,1));
		}else if(level == 5){
			// Level 5 elites total 27, with WizardElite at 10/27 until its cap of 20 is reached.
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.WizardElite,10,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.VampireElite,4,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.ZombieElite,4,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.OgreElite,4,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.TrollElite,2,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.GoblinElite,2,1));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.RatElite,1,1));

			// Level 5 normals total 82, and Wizard starts at 30/82, about 37 percent. The cap-1
			// entries FireDragon, FrostDragon and Hydra share 9 of the weight until each is drawn
			// once, when 100 or fewer normals are planned.
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Wizard,30,30));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Zombie,7,30));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.ZombieElite,7,30)); //zombie elites
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Vampire,7,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Goblin,5,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SkeletonArcher,5,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Ogre,5,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.FireDragon,3,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.FrostDragon,3,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Hydra,3,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Troll,2,10)); //less than ogres
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Orc,2,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Kobold,1,5));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Rat,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Spider,1,1));
		}else if(level == 6){
			// Level 6 elites total 26, and FrostDragonElite starts at 10/26. With its cap of 1 and
			// 100 or fewer elites planned, it leaves after its first pick, cutting the total to
			// 16.
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.FrostDragonElite,10,1));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.FireDragonElite,5,1));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.HydraElite,3,10));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.WizardElite,3,67));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.VampireElite,1,10));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.ZombieElite,1,35));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.OgreElite,1,35));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.TrollElite,1,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.GoblinElite,1,20));

			// Level 6 normals total 98, and FrostDragon starts at 30/98. With 50 normals planned,
			// its cap of 20 removes it after 10 picks (10 * 100 / 50 = 20).
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.FrostDragon,30,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.FireDragon,10,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Hydra,10,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Wizard,10,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SkeletonArcher,7,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Vampire,5,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Ogre,3,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Troll,3,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Goblin,2,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.GoblinElite,2,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Orc,2,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.OrcElite,2,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Zombie,1,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.ZombieElite,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Skeleton,1,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SkeletonElite,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Kobold,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.KoboldElite,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Rat,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.RatElite,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Bat,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.BatElite,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Spider,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SpiderElite,1,1));
		}else if(level == 7){
			// Level 7 elites total 49, with FrostDragonElite, FireDragonElite and HydraElite at 10
			// each.
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.FrostDragonElite,10,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.FireDragonElite,10,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.HydraElite,10,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.WizardElite,7,35));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.VampireElite,5,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.ZombieElite,3,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.OgreElite,2,35));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.TrollElite,1,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.GoblinElite,1,20));

			// Level 7 normals total 74, and the twelve weight-1 entries together hold 12/74.
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.FrostDragon,10,35));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.FireDragon,10,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Hydra,10,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Wizard,7,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SkeletonArcher,7,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Vampire,3,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.VampireElite,3,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Ogre,3,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Troll,3,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.GoblinElite,2,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Orc,2,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.OrcElite,2,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Zombie,1,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.ZombieElite,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Skeleton,1,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SkeletonElite,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Kobold,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.KoboldElite,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Rat,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.RatElite,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Bat,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.BatElite,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Spider,1,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SpiderElite,1,1));
		}else {
			// Any other level, including 0, negatives and levels above 7, reuses the level 1 pools
			// exactly.
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.KoboldElite,2,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.SpiderElite,4,40));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.BearElite,4,40));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.SkeletonElite,1,20));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.BatElite,1,25));
			weightedEliteSpawns.add(new WeightedSpawn(MonsterType.GoblinElite,1,10));

			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Kobold,8,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Bear,10,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Spider,10,25));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Skeleton,7,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Goblin,6,20));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.SkeletonArcher,3,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Rat,3,10));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Troll,3,1));
			weightedNormalSpawns.add(new WeightedSpawn(MonsterType.Bat,5,15));
		}

		// Totals are computed only after both lists are filled; otherwise the fields would keep
		// the previous level's sums and bound the roll wrongly.
		updateTotalSpawnWeightElite();
		updateTotalSpawnWeightNormal();

		// Logs the starting totals, for example 13 and 55 for level 1.
		System.out.println("Total elite spawn weight: " + Integer.toString(totalEliteSpawnWeight));
		System.out.println("Total normal spawn weight: " + Integer.toString(totalNormalSpawnWeight));
	}

	/**
	 * Static state for the single-pool scheme: one weight per MonsterType, indexed by ordinal and
	 * shared by all callers. It is null until initMonsterSpawnWeights_v1 runs.
	 */
	static int[] monsterSpawnWeights = null;
	/**
	 * Sum of monsterSpawnWeights, used as the bound for the v1 roll.
	 */
	static int totalMonsterSpawnWeight = 0;
	/**
	 * Draws one type from across every MonsterType at once, with no elite split and no caps, so
	 * repeated calls never change the weights. initMonsterSpawnWeights_v1 must have run first,
	 * because the array and total are only filled there.
	 */
	public static Monster getRandomMonsterWeightedSpawn_v1() {
		// The +1 shifts the roll so that the inclusive test below lines up with bands ending at
		// each running sum. Example: if the first two types in enum order weighed 75 and 20, a
		// shifted roll of 75 picks the first. A shifted roll of 80 passes the first and picks the
		// second, since 80 <= 95.
		int diceRoll = Game.diceRoller.nextInt(totalMonsterSpawnWeight) + 1;
		int currentValue = 0;
		// Walks the types in enum declaration order, so reordering MonsterType moves the bands but
		// keeps each type's share.
		for (MonsterType monsterType : MonsterType.values()) {

			if(diceRoll <= monsterSpawnWeights[monsterType.ordinal()] + currentValue)
				return Monster.getNewMonsterOfType(monsterType);

			// No match, so the running sum moves past this type's weight.
			currentValue += monsterSpawnWeights[monsterType.ordinal()];
		}

		// Reached only if the shifted roll exceeds the sum of all weights.
		return null;

	}


	/**
	 * Rebuilds the shared weight table for a level: it zeroes the table, sets each type's weight
	 * from the level's branch, checks that none was left at 0, and sums the total. Every branch
	 * must assign every MonsterType; a type added to the enum and missing from any branch stops
	 * this method at the check.
	 */
	public static void initMonsterSpawnWeights_v1(int level) {
		// initialize everything to 0

		monsterSpawnWeights = new int[MonsterType.values().length];
		// Reset before summing, so a second init does not add onto the previous level's total.
		totalMonsterSpawnWeight = 0;

		// Zero marks a type as not assigned, which the check after the branches relies on.
		for (MonsterType monsterType : MonsterType.values()) {
			monsterSpawnWeights[monsterType.ordinal()] = 0;
		}

		// Level 1 table: Kobold has the largest weight at 300, and the dragon, hydra and ghastly
		// avenger types sit at 5 or 1.
		if(level == 1){
			monsterSpawnWeights[MonsterType.Bat.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.BatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Rat.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.RatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Bear.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.BearElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Spider.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.SpiderElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Kobold.ordinal()] = 300;
			monsterSpawnWeights[MonsterType.KoboldElite.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.Goblin.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.GoblinElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Orc.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.OrcElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Troll.ordinal()] = 80;
			monsterSpawnWeights[MonsterType.TrollElite.ordinal()] = 25;
			monsterSpawnWeights[MonsterType.Ogre.ordinal()] = 80;
			monsterSpawnWeights[MonsterType.OgreElite.ordinal()] = 25;
			monsterSpawnWeights[MonsterType.Wizard.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.WizardElite.ordinal()] = 16;
			monsterSpawnWeights[MonsterType.Zombie.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.ZombieElite.ordinal()] = 25;
			monsterSpawnWeights[MonsterType.Skeleton.ordinal()] = 80;
			monsterSpawnWeights[MonsterType.SkeletonArcher.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.SkeletonElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Vampire.ordinal()] = 30;
			monsterSpawnWeights[MonsterType.VampireElite.ordinal()] = 15;
			monsterSpawnWeights[MonsterType.Hydra.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.FrostDragon.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.FireDragon.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.HydraElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.FrostDragonElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.FireDragonElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvenger.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvengerElite.ordinal()] = 1;
		}else if(level == 2) {
			// Level 2 favors Orc at 300 and Rat at 200, with both Bear types at 1.
			monsterSpawnWeights[MonsterType.Bat.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.BatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Rat.ordinal()] = 200;
			monsterSpawnWeights[MonsterType.RatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Bear.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.BearElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.Spider.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.SpiderElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Kobold.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.KoboldElite.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.Goblin.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.GoblinElite.ordinal()] = 30;
			monsterSpawnWeights[MonsterType.Orc.ordinal()] = 300;
			monsterSpawnWeights[MonsterType.OrcElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Troll.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.TrollElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Ogre.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.OgreElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Wizard.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.WizardElite.ordinal()] = 16;
			monsterSpawnWeights[MonsterType.Zombie.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.ZombieElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Skeleton.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.SkeletonArcher.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.SkeletonElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Vampire.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.VampireElite.ordinal()] = 25;
			monsterSpawnWeights[MonsterType.Hydra.ordinal()] = 4;
			monsterSpawnWeights[MonsterType.FrostDragon.ordinal()] = 4;
			monsterSpawnWeights[MonsterType.FireDragon.ordinal()] = 4;
			monsterSpawnWeights[MonsterType.HydraElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.FrostDragonElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.FireDragonElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvenger.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvengerElite.ordinal()] = 1;
		}else if(level == 3) {
			// Level 3 peaks at Skeleton 300, with SkeletonArcher and Spider at 200.
			monsterSpawnWeights[MonsterType.Bat.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.BatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Rat.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.RatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Bear.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.BearElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.Spider.ordinal()] = 200;
			monsterSpawnWeights[MonsterType.SpiderElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Kobold.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.KoboldElite.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.Goblin.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.GoblinElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Orc.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.OrcElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Troll.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.TrollElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Ogre.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.OgreElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Wizard.ordinal()] = 25;
			monsterSpawnWeights[MonsterType.WizardElite.ordinal()] = 8;
			monsterSpawnWeights[MonsterType.Zombie.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.ZombieElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Skeleton.ordinal()] = 300;
			monsterSpawnWeights[MonsterType.SkeletonArcher.ordinal()] = 200;
			monsterSpawnWeights[MonsterType.SkeletonElite.ordinal()] = 80;
			monsterSpawnWeights[MonsterType.Vampire.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.VampireElite.ordinal()] = 25;
			monsterSpawnWeights[MonsterType.Hydra.ordinal()] = 10;
			monsterSpawnWeights[MonsterType.FrostDragon.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.FireDragon.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.HydraElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.FrostDragonElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.FireDragonElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvenger.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvengerElite.ordinal()] = 1;
		}else if(level == 4) {
			monsterSpawnWeights[MonsterType.Bat.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.BatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Rat.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.RatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Bear.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.BearElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.Spider.ordinal()] = 80;
			monsterSpawnWeights[MonsterType.SpiderElite.ordinal()] = 80;
			monsterSpawnWeights[MonsterType.Kobold.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.KoboldElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Goblin.ordinal()] = 80;
			monsterSpawnWeights[MonsterType.GoblinElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Orc.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.OrcElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Troll.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.TrollElite.ordinal()] = 30;
			monsterSpawnWeights[MonsterType.Ogre.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.OgreElite.ordinal()] = 30;
			monsterSpawnWeights[MonsterType.Wizard.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.WizardElite.ordinal()] = 16;
			monsterSpawnWeights[MonsterType.Zombie.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.ZombieElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Skeleton.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.SkeletonArcher.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.SkeletonElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Vampire.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.VampireElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Hydra.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.FrostDragon.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.FireDragon.ordinal()] = 10;
			monsterSpawnWeights[MonsterType.HydraElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.FrostDragonElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.FireDragonElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvenger.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvengerElite.ordinal()] = 1;
		}else if(level == 5) {
			// Level 5 raises the elite dragon and hydra types to 5 each and Wizard to 150.
			monsterSpawnWeights[MonsterType.Bat.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.BatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Rat.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.RatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Bear.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.BearElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.Spider.ordinal()] = 80;
			monsterSpawnWeights[MonsterType.SpiderElite.ordinal()] = 80;
			monsterSpawnWeights[MonsterType.Kobold.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.KoboldElite.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.Goblin.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.GoblinElite.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.Orc.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.OrcElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Troll.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.TrollElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Ogre.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.OgreElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Wizard.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.WizardElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Zombie.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.ZombieElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Skeleton.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.SkeletonArcher.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.SkeletonElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Vampire.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.VampireElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Hydra.ordinal()] = 10;
			monsterSpawnWeights[MonsterType.FrostDragon.ordinal()] = 10;
			monsterSpawnWeights[MonsterType.FireDragon.ordinal()] = 10;
			monsterSpawnWeights[MonsterType.HydraElite.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.FrostDragonElite.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.FireDragonElite.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.GhastlyAvenger.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvengerElite.ordinal()] = 1;
		}else if(level == 6) {
			monsterSpawnWeights[MonsterType.Bat.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.BatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Rat.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.RatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Bear.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.BearElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Spider.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.SpiderElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Kobold.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.KoboldElite.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.Goblin.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.GoblinElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Orc.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.OrcElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Troll.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.TrollElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Ogre.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.OgreElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Wizard.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.WizardElite.ordinal()] = 33;
			monsterSpawnWeights[MonsterType.Zombie.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.ZombieElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Skeleton.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.SkeletonArcher.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.SkeletonElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Vampire.ordinal()] = 30;
			monsterSpawnWeights[MonsterType.VampireElite.ordinal()] = 30;
			monsterSpawnWeights[MonsterType.Hydra.ordinal()] = 10;
			monsterSpawnWeights[MonsterType.FrostDragon.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.FireDragon.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.HydraElite.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.FrostDragonElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.FireDragonElite.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.GhastlyAvenger.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvengerElite.ordinal()] = 1;
		}else if(level == 7) {
			monsterSpawnWeights[MonsterType.Bat.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.BatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Rat.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.RatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Bear.ordinal()] = 30;
			monsterSpawnWeights[MonsterType.BearElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Spider.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.SpiderElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Kobold.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.KoboldElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Goblin.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GoblinElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.Orc.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.OrcElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Troll.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.TrollElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Ogre.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.OgreElite.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.Wizard.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.WizardElite.ordinal()] = 15;
			monsterSpawnWeights[MonsterType.Zombie.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.ZombieElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Skeleton.ordinal()] = 80;
			monsterSpawnWeights[MonsterType.SkeletonArcher.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.SkeletonElite.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.Vampire.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.VampireElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Hydra.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.FrostDragon.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.FireDragon.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.HydraElite.ordinal()] = 10;
			monsterSpawnWeights[MonsterType.FrostDragonElite.ordinal()] = 10;
			monsterSpawnWeights[MonsterType.FireDragonElite.ordinal()] = 10;
			monsterSpawnWeights[MonsterType.GhastlyAvenger.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvengerElite.ordinal()] = 1;
		}else{

			// Any level outside 1 to 7 gets this table, which differs from the level 1 table, for
			// example Bat at 200 instead of 75.
			monsterSpawnWeights[MonsterType.Bat.ordinal()] = 200;
			monsterSpawnWeights[MonsterType.BatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Rat.ordinal()] = 200;
			monsterSpawnWeights[MonsterType.RatElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Bear.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.BearElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Spider.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.SpiderElite.ordinal()] = 20;
			monsterSpawnWeights[MonsterType.Kobold.ordinal()] = 200;
			monsterSpawnWeights[MonsterType.KoboldElite.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.Goblin.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.GoblinElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Orc.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.OrcElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Troll.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.TrollElite.ordinal()] = 25;
			monsterSpawnWeights[MonsterType.Ogre.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.OgreElite.ordinal()] = 25;
			monsterSpawnWeights[MonsterType.Wizard.ordinal()] = 75;
			monsterSpawnWeights[MonsterType.WizardElite.ordinal()] = 25;
			monsterSpawnWeights[MonsterType.Zombie.ordinal()] = 200;
			monsterSpawnWeights[MonsterType.ZombieElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Skeleton.ordinal()] = 150;
			monsterSpawnWeights[MonsterType.SkeletonArcher.ordinal()] = 100;
			monsterSpawnWeights[MonsterType.SkeletonElite.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.Vampire.ordinal()] = 50;
			monsterSpawnWeights[MonsterType.VampireElite.ordinal()] = 25;
			monsterSpawnWeights[MonsterType.Hydra.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.FrostDragon.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.FireDragon.ordinal()] = 5;
			monsterSpawnWeights[MonsterType.HydraElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.FrostDragonElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.FireDragonElite.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvenger.ordinal()] = 1;
			monsterSpawnWeights[MonsterType.GhastlyAvengerElite.ordinal()] = 1;

		}

		//initialize totalMonsterSpawnWeight
		for (MonsterType monsterType : MonsterType.values()) {
			// Every type must end with a nonzero weight; a 0 here means the level's branch skipped
			// that type.
			if(monsterSpawnWeights[monsterType.ordinal()] == 0)
			{
				// Prints the ordinal of the unassigned type before stopping.
				System.out.printf("Error! MonsterType ordinal(%d) in monsterSpawnWeights[] is 0 = NOT initialized!\n", monsterType.ordinal());
				String s=null;
				// Calling a method on the null string throws NullPointerException, which ends
				// initialization before the total is finished.
				s.compareTo("Force null!");  //generate error
			}
			// Accumulates the bound used by getRandomMonsterWeightedSpawn_v1.
			totalMonsterSpawnWeight += monsterSpawnWeights[monsterType.ordinal()];
		}
		System.out.println("Total monster spawn weight: " + Integer.toString(totalMonsterSpawnWeight));
	}


	/**
	 * Returns the normal types allowed in a mini dungeon for a level, as a new array built on each
	 * call, so a caller may change it without affecting other calls. No weights apply. Any level
	 * not 1 to 6 falls to the default list, which matches level 6 except that it has GoblinElite
	 * in place of Goblin.
	 */
	public static MonsterType[] getMiniDungeonMonsterTypeNormalSpawnsForLevel(int level) {
		MonsterType[] monsterTypes = null;

		// Every case, including default, assigns an array, so the result is never null.
		switch(level) {
		case 1: {
			monsterTypes = new MonsterType[]
				{MonsterType.Bear,
				MonsterType.Skeleton,
				MonsterType.Zombie,
				MonsterType.Rat,
				MonsterType.Bat,
				MonsterType.Goblin,
				MonsterType.Spider};
				break; }
			case 2: {
				monsterTypes = new MonsterType[]
					{MonsterType.Orc,
					MonsterType.Kobold,
					MonsterType.Skeleton,
					MonsterType.Zombie,
					MonsterType.Rat,
					MonsterType.Bat,
					MonsterType.Goblin,
					MonsterType.Spider};
					break; }
			case 3: {
				monsterTypes = new MonsterType[]
					{MonsterType.Orc,
					MonsterType.Skeleton,
					MonsterType.Zombie,
					MonsterType.Rat,
					MonsterType.Spider};
					break; }
			case 4: {
				monsterTypes = new MonsterType[]
					{MonsterType.Vampire,
					MonsterType.Orc,
					MonsterType.Skeleton,
					MonsterType.Zombie,
					MonsterType.Rat};
					break; }
			case 5: {
				monsterTypes = new MonsterType[]
					{MonsterType.Wizard,
					MonsterType.Vampire,
					MonsterType.Orc,
					MonsterType.Skeleton,
					MonsterType.Zombie,
					MonsterType.Bat,
					MonsterType.Troll,
					MonsterType.Ogre};
					break; }
			case 6: {
				monsterTypes = new MonsterType[]
					{MonsterType.Wizard,
					MonsterType.Vampire,
					MonsterType.Orc,
					MonsterType.SkeletonElite,
					MonsterType.ZombieElite,
					MonsterType.KoboldElite,
					MonsterType.Goblin,
					MonsterType.RatElite,
					MonsterType.BearElite,
					MonsterType.Troll,
					MonsterType.Ogre};
					break; }
				default: {
					monsterTypes = new MonsterType[]
						{MonsterType.Wizard,
						MonsterType.Vampire,
						MonsterType.Orc,
						MonsterType.SkeletonElite,
						MonsterType.ZombieElite,
						MonsterType.KoboldElite,
						MonsterType.GoblinElite,
						MonsterType.RatElite,
						MonsterType.BearElite,
						MonsterType.Troll,
						MonsterType.Ogre};
						break; }
			}

			return monsterTypes;
		}


		/**
		 * Elite counterpart: returns a new array of mini-dungeon elite types for a level. Levels
		 * not 1 to 6 use the default list, which has HydraElite, FireDragonElite and
		 * FrostDragonElite where levels 5 and 6 list Hydra, FireDragon and FrostDragon.
		 */
		public static MonsterType[] getMiniDungeonMonsterTypeEliteSpawnsForLevel(int level) {
			MonsterType[] monsterTypes = null;

			// Every branch assigns an array, so null is never returned.
			switch(level) {
			case 1: {
				monsterTypes = new MonsterType[]
					{MonsterType.BearElite,
					MonsterType.RatElite,
					MonsterType.SkeletonElite,
					MonsterType.ZombieElite,
					MonsterType.GoblinElite,
					MonsterType.SpiderElite};
					break; }
				case 2: {
					monsterTypes = new MonsterType[]
						{MonsterType.OrcElite,
						MonsterType.SkeletonElite,
						MonsterType.RatElite,
						MonsterType.GoblinElite,
						MonsterType.SpiderElite};
						break; }
				case 3: {
					monsterTypes = new MonsterType[]
						{MonsterType.OrcElite,
						MonsterType.OgreElite,
						MonsterType.TrollElite,
						MonsterType.Vampire,
						MonsterType.SpiderElite};
						break; }
				case 4: {
					monsterTypes = new MonsterType[]
						{MonsterType.OrcElite,
						MonsterType.OgreElite,
						MonsterType.TrollElite,
						MonsterType.VampireElite,
						MonsterType.SpiderElite,
						MonsterType.WizardElite,
						MonsterType.Hydra};
						break; }
				case 5: {
					monsterTypes = new MonsterType[]
						{MonsterType.OrcElite,
						MonsterType.OgreElite,
						MonsterType.TrollElite,
						MonsterType.VampireElite,
						MonsterType.WizardElite,
						MonsterType.Hydra,
						MonsterType.FireDragon,
						MonsterType.FrostDragon};
						break; }
				case 6: {
					monsterTypes = new MonsterType[]
						{MonsterType.OrcElite,
						MonsterType.BearElite,
						MonsterType.OgreElite,
						MonsterType.TrollElite,
						MonsterType.VampireElite,
						MonsterType.WizardElite,
						MonsterType.Hydra,
						MonsterType.FireDragon,
						MonsterType.FrostDragon};
						break; }
					default: {
						monsterTypes = new MonsterType[]
							{MonsterType.OrcElite,
							MonsterType.OgreElite,
							MonsterType.TrollElite,
							MonsterType.VampireElite,
							MonsterType.WizardElite,
							MonsterType.HydraElite,
							MonsterType.FireDragonElite,
							MonsterType.FrostDragonElite};
							break; }
				}

				return monsterTypes;
			}

		}
