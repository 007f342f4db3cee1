/*
 * Tracks which achievements the player has earned, as one boolean flag per Achievement constant
 * indexed by its ordinal, in a single shared instance kept in a file through Java serialization.
 * getInstance loads that file if it exists, or else creates an empty set and writes it at once.
 * checkMiscStats reads a Stats snapshot and the current hero, and sets each flag whose threshold
 * is met; setAchievement only ever turns flags on. Changes reach the file only when save is
 * called. The lookup methods give each achievement a display name, hint, success text and gold
 * reward, and getBonusGold sums the rewards of earned flags.
 */
package game;

import Effects.EffectType;

import Skills.SkillType;

import creatures.Creature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Achievements implements Serializable {

	/**
	 * A relative name, so the file is read from and written to the process's working directory.
	 */
	private static final String ACHIEVEMENTS_FILE_NAME = "Achievements.inf";

	/**
	 * These limits are used both by the checks in checkMiscStats and by the texts in
	 * getToolTipSuccess, so changing one keeps both in step; other thresholds, such as 10 dragons
	 * or 3 stolen items, are written out separately in each place.
	 */
	private static final int MONSTER_KILLER_LIMIT = 100;
	private static final int DAMAGE_DEALER_LIMIT = 100;
	private static final int BACKSTABBER_LIMIT = 20;
	private static final int TREASURE_HUNTER_LIMIT = 10000;
	private static final int WIND_RUNNER_LIMIT = 3000;
	private static final int LIFE_LEECH_LIMIT = 200;
	private static final int ROYAL_ARMORER_LIMIT = 20;
	private static final int CRUSHER_LIMIT = 10;
	private static final int ENCHANTER_LIMIT = 15;

	/**
	 * Only ARTIFACT_LIMIT is checked here, against the size of stats.artifacts; in this class the
	 * value limit appears only in the tooltip text.
	 */
	public static final int ARTIFACT_VALUE_LIMIT = 1500;
	public static final int ARTIFACT_LIMIT = 3;

	/**
	 * Each constant's ordinal is its index in the achievements array and in saved files, so saved
	 * flags are matched by position; load pads older, shorter arrays, but reordering or removing
	 * constants would shift which saved flag belongs to which achievement.
	 */
	public enum Achievement {
		XplorerXtreme,
		TreasureHunter,
		ArtifactCollector,
		TempleRaider,
		WindRunner,
		Skilled,
		Illusionist,
		Enchanter,
		Elementalist,
		RoyalArmorer,
		MonsterKiller,
		DragonSlayer,
		DamageDealer,
		Crusher,
		LifeLeech,
		Assassin,
		Backstabber,
		LongFingered,
		LockSmith,
		SilentShadow,

		RangerOfTheWilds,
		ThiefOfThieves,
		RagingBarbarian,
		HeroicPaladin,
		MasterOfArms
	}

	/**
	 * Each skill collection is earned only when the hero has all five of its skills; a skill can
	 * count toward several sets, e.g. StrongSoul is in both the paladin and illusionist sets and
	 * BowMaster in both the ranger and master-of-arms sets.
	 */
	private static SkillType[] rangerOfTheWildsSkills = new SkillType[]{
		SkillType.Scout,
		SkillType.Tracker,
		SkillType.BowMaster,
		SkillType.LightningReflexes,
		SkillType.Alertness
	};

	private static SkillType[] thiefOfThievesSkills = new SkillType[]{
		SkillType.DetectTraps,
		SkillType.PickLock,
		SkillType.Steal,
		SkillType.StingingPoison,
		SkillType.Sneak
	};

	private static SkillType[] ragingBarbarianSkills = new SkillType[]{
		SkillType.AxeMaster,
		SkillType.Charge,
		SkillType.GiantsHealth,
		SkillType.HeavyHits,
		SkillType.Survivor
	};

	private static SkillType[] heroicPaladinSkills = new SkillType[]{
		SkillType.ShieldBash,
		SkillType.ArmorSpecialist,
		SkillType.StoneSkin,
		SkillType.StrongSoul,
		SkillType.HolyWrath
	};

	private static SkillType[] illusionistSkills = new SkillType[]{
		SkillType.GhostVision,
		SkillType.SeeInvisible,
		SkillType.Alchemist,
		SkillType.ImprovedInvis,
		SkillType.StrongSoul
	};

	private static SkillType[] masterOfArmsSkills = new SkillType[]{
		SkillType.BowMaster,
		SkillType.AxeMaster,
		SkillType.SwordMaster,
		SkillType.StaffMaster,
		SkillType.ShieldBash
	};	


	/**
	 * Its length equals the number of Achievement constants. The array is serialized with the
	 * object and is public, so callers can read it directly.
	 */
	public boolean[] achievements = new boolean[Achievement.values().length];	


	/**
	 * Private, so new instances come only from getInstance, or from deserialization in load.
	 */
	private Achievements() {
	}


	/**
	 * Created on first use by getInstance and shared for the rest of the run.
	 */
	private static Achievements instance;

	public static Achievements getInstance() {
		if (instance == null) {
			// Uses whatever load returns, and load returns null when the file cannot be read as an
			// Achievements object.
			if (isAvailable()) {
				instance = load();
			}
			else {
				instance = new Achievements();
				// Writing the empty set creates the file, so later starts take the load path.
				save(instance);
			}			
		}
		return instance;
	}


	/**
	 * Returns without changing anything when no hero exists. Most thresholds are inclusive: 100
	 * monsters killed earns MonsterKiller, 99 does not.
	 */
	public void checkMiscStats(Stats stats) {
		Creature creature = Game.getInstance().getHero(); 
		if (creature == null)
			return;

		if (stats.percentOfWorldExplored >= 95) {
			setAchievement(true, Achievement.XplorerXtreme);
		}
		if (stats.monstersKilled >= MONSTER_KILLER_LIMIT) {
			setAchievement(true, Achievement.MonsterKiller);
		}
		// Needs both a completed game and at most 50 kills: 50 kills qualifies, 51 does not.
		if (stats.completedGame && stats.monstersKilled <= 50) {
			setAchievement(true, Achievement.SilentShadow);
		}
		if (stats.dragonKills >= 10) {
			setAchievement(true, Achievement.DragonSlayer);
		}
		if (stats.goldCollected >= TREASURE_HUNTER_LIMIT) {
			setAchievement(true, Achievement.TreasureHunter);
		}
		if (stats.artifacts.size() >= ARTIFACT_LIMIT) {
			setAchievement(true, Achievement.ArtifactCollector);
		}		
		if (stats.highestProtection >= ROYAL_ARMORER_LIMIT) {
			setAchievement(true, Achievement.RoyalArmorer);
		}
		// All four resistances must reach 90: 95, 90, 90 and 89 fails because the fourth is 89.
		if (creature.getResistValue(EffectType.Poison) >= 90 
				&& creature.getResistValue(EffectType.Disease) >= 90
				&& creature.getResistValue(EffectType.Fire) >= 90
				&& creature.getResistValue(EffectType.Cold) >= 90 ) {
			setAchievement(true, Achievement.Elementalist);
		}
		if (creature.getNumSkills() >= 10) {
			setAchievement(true, Achievement.Skilled);
		}
		if (stats.biggestHit >= DAMAGE_DEALER_LIMIT) {
			setAchievement(true, Achievement.DamageDealer);
		}
		if (stats.lifeDrained >= LIFE_LEECH_LIMIT) {
			setAchievement(true, Achievement.LifeLeech);
		}
		if (stats.itemsStolen >= 3) {
			setAchievement(true, Achievement.LongFingered);
		}
		if (stats.locksPicked >= 10) {
			setAchievement(true, Achievement.LockSmith);
		}
		if (stats.portalAreasExplored >= 5) {
			setAchievement(true, Achievement.TempleRaider);
		}
		if (stats.instaKills >= 10) {
			setAchievement(true, Achievement.Assassin);
		}
		if (stats.crits >= BACKSTABBER_LIMIT) {
			setAchievement(true, Achievement.Backstabber);
		}
		if (stats.destroyedArmorPieces >= CRUSHER_LIMIT) {
			setAchievement(true, Achievement.Crusher);
		}
		// The turn limit is inclusive: finishing on turn 3000 qualifies, turn 3001 does not.
		if (stats.completedGame && stats.turnsPlayed <= WIND_RUNNER_LIMIT) {
			setAchievement(true, Achievement.WindRunner);
		}
		// The skill checks pass false when a set is incomplete, which leaves a flag already earned
		// unchanged, so losing a skill later does not revoke it.
		setAchievement(checkSkillCollectionMatch(rangerOfTheWildsSkills, creature), Achievement.RangerOfTheWilds);
		setAchievement(checkSkillCollectionMatch(thiefOfThievesSkills, creature), Achievement.ThiefOfThieves);
		setAchievement(checkSkillCollectionMatch(ragingBarbarianSkills, creature), Achievement.RagingBarbarian);
		setAchievement(checkSkillCollectionMatch(heroicPaladinSkills, creature), Achievement.HeroicPaladin);
		setAchievement(checkSkillCollectionMatch(illusionistSkills, creature), Achievement.Illusionist);
		setAchievement(checkSkillCollectionMatch(masterOfArmsSkills, creature), Achievement.MasterOfArms);
		if (stats.invokedEnchantments >= ENCHANTER_LIMIT) {
			setAchievement(true, Achievement.Enchanter);
		}
	}

	/**
	 * Returns before any change on Children difficulty, using the difficulty current at the time
	 * of the call, so nothing can be earned there. A false argument never clears a flag.
	 */
	private void setAchievement(boolean enabled, Achievement achievement) {
		if (Game.getInstance().getDifficulty() == DifficultyType.Children)
			return;

		if (enabled) {
			if (!achievements[achievement.ordinal()]) {
				achievements[achievement.ordinal()] = true;
			}
		}
	}

	/**
	 * Counts the listed skills the creature has and compares the count with the array length, e.g.
	 * 4 of 5 gives false. An empty array gives true, since 0 equals 0.
	 */
	private boolean checkSkillCollectionMatch(SkillType[] skillCollection, Creature creature) {
		int numMatchingSkills = 0;
		for(int i = 0; i < skillCollection.length; i++) {
			if (creature.hasSkill(skillCollection[i])) {
				numMatchingSkills++;
			}
		}
		return (numMatchingSkills == skillCollection.length);
	}


	/**
	 * Reads the flag by ordinal, so it reflects changes not yet saved.
	 */
	public boolean isActive(Achievement achievement) {
		return achievements[achievement.ordinal()];
	}

	/**
	 * Display names can differ from the constant names, e.g. RangerOfTheWilds shows as "Lonely
	 * Ranger". The default case returns null and is reached only for a constant without its own
	 * case.
	 */
	public String getName(Achievement achievement) {		
		switch(achievement) {
		case XplorerXtreme: 
			return "Xplorer Xtreme"; 
		case MonsterKiller: 
			return "Monster Killer"; 
		case SilentShadow: 
			return "Silent Shadow"; 
		case DragonSlayer: 
			return "Dragon Slayer"; 
		case TreasureHunter: 
			return "Treasure Hunter"; 
		case ArtifactCollector: 
			return "Artifact Collector"; 
		case RoyalArmorer: 
			return "Royal Armorer"; 
		case Elementalist: 
			return "Elementalist"; 
		case Skilled: 
			return "Skilled"; 
		case DamageDealer: 
			return "Damage Dealer";	
		case LifeLeech:
			return "Life Leech";
		case LongFingered: 
			return "Long Fingered"; 
		case LockSmith: 
			return "Locksmith"; 
		case TempleRaider: 
			return "Temple Raider"; 
		case Assassin: 
			return "Assassin"; 
		case Backstabber: 
			return "Backstabber"; 
		case Crusher: 
			return "Crusher"; 
		case WindRunner: 
			return "Wind Runner"; 		
		case RangerOfTheWilds: 
			return "Lonely Ranger"; 
		case ThiefOfThieves: 
			return "Tricky Thief"; 
		case RagingBarbarian: 
			return "Mighty Barbarian";
		case HeroicPaladin: 
			return "Holy Paladin"; 
		case Illusionist: 
			return "Illusionist"; 
		case MasterOfArms: 
			return "Master of Arms";
		case Enchanter: 
			return "Enchanter";
		default : return null;
		}
	}


	/**
	 * Returns the vague hint text for an achievement; the null default is reached only for a
	 * constant without a case.
	 */
	public String getToolTipSecretHint(Achievement achievement) {
		switch(achievement) {
		case XplorerXtreme: 
			return "There are no limits to your lust for Exploration. Wait! You missed a room! One never knows what's inside..."; 
		case MonsterKiller: 
			return "You feel a strong urge to cleanse this Evil World. Hunt them down, let no one live!";
		case SilentShadow: 
			return "Avoiding dangers is often wise. Just make sure to have enough power for the last fight.";
		case DragonSlayer: 
			return "Great Challenges is what you live for. But are you ready for Them?";
		case TreasureHunter: 
			return "Leave no Gold behind. These coins and treasure chests are surely meant for you!";
		case ArtifactCollector: 
			return "Seldom Seen are the Items of Great Power. Lucky is the One to Find them.";			
		case RoyalArmorer: 
			return "Great Protection wins many battles. Get geared to survive.";
		case Elementalist: 
			return "Withstand the Raging Elements and Pests of Nature."; 
		case Skilled: 
			return "The More the Better. How many can you get?";
		case DamageDealer: 
			return "Landing a huge blow is such a great feeling! A couple of more like that, and the fight is won.";
		case LifeLeech: 
			return "Feast on Your Enemies' Life Force and smile as they fade to dust and bones.";
		case LongFingered: 
			return "The word 'Steal' has such a bad sound to it. You are just... 'borrowing' things.";
		case LockSmith: 
			return "Knowing the Secrets of Every Lock... No keys are needed here.";
		case TempleRaider: 
			return "Raiding the Temples of Mystery. Don't miss the opportunity... if you are Brave enough...";
		case Assassin: 
			return "No time for pleasantries and chit chat. Do it fast, do it clean. ";
		case Backstabber: 
			return "'Noble'? 'Fair'? Meaningless words, said by already dead heroes. A good fight starts from behind.";
		case Crusher: 
			return "You have a strong desire to smash, bash, crash and trash things."; 
		case WindRunner: 
			return "Rush, rush. No time to lose. Rest not until the Final Goal is reached.";
			
		case RangerOfTheWilds: 
			return "5 Skills of the Lonely Ranger - Knowing his Surroundings, Sniping his Enemies."; 
		case ThiefOfThieves: 
			return "5 Skills of the Tricky Thief - Sneaking Around Carefully with Skilled Fingers"; 
		case RagingBarbarian: 
			return "5 Skills of the Mighty Barbarian - Charging into Big Fights with Might and Bravery.";
		case HeroicPaladin: 
			return "5 Skills of the Holy Paladin - Cleansing the Dark without Fear";
		case Illusionist: 
			return "5 Skills of Illusions and Sorcery - Only a Fool will trust his Eyes";
		case MasterOfArms: 
			return "5 Skills of the Perfect Soldier - Proficient in the Arts of Fighting.";
		case Enchanter: 
			return "This Dark World is scattered with Magic Items and Scrolls. Use them Wisely!";
		default : return null;
		}
	}
	
	/**
	 * Texts built from the limit constants follow those limits automatically; the others state
	 * their numbers literally.
	 */
	public String getToolTipSuccess(Achievement achievement) {
		switch(achievement) {
		case XplorerXtreme: 
			return "Explore 95+ percent of all Normal Levels"; 
		case MonsterKiller: 
			return "Kill " + MONSTER_KILLER_LIMIT + "+ monsters."; 
		case SilentShadow: 
			return "Complete the game with 50 or less monsters killed.";
		case DragonSlayer: 
			return "Kill 10+ dragons."; 
		case TreasureHunter: 
			return TREASURE_HUNTER_LIMIT + "+ gold collected.";
		case ArtifactCollector: 
			return "Find and Collect " + ARTIFACT_LIMIT + "+ items worth " + ARTIFACT_VALUE_LIMIT + "+ gold.";			
		case RoyalArmorer: 
			return "Gain " + ROYAL_ARMORER_LIMIT + "+ protection.";
		case Elementalist: 
			return "90+ resistance against Fire/Cold/Disease/Poison"; 
		case Skilled: 
			return "Achieve 10+ skills."; 
		case DamageDealer: 
			return "Score a "  + DAMAGE_DEALER_LIMIT + "+ hit.";	
		case LifeLeech:
			return "Drain " + LIFE_LEECH_LIMIT + "+ life from your Enemies";
		case LongFingered: 
			return "Steal 3+ items.";
		case LockSmith: 
			return "Pick 10+ locks.";
		case TempleRaider: 
			return "Visit 5+ mysterious portal areas.";
		case Assassin: 
			return "10+ instant kills."; 
		case Backstabber: 
			return BACKSTABBER_LIMIT + "+ critical hits"; 
		case Crusher: 
			return "Destroy " + CRUSHER_LIMIT + "+ armor pieces with 'crush'.";
		case WindRunner: 
			return "Complete the game in less than " + WIND_RUNNER_LIMIT + " turns.";		
		case RangerOfTheWilds: 
			return "Achieve the skills: Scout, Tracker, Bow Master, Lightnint Reflexes, Sneak"; 
		case ThiefOfThieves: 
			return "Achieve the skills: Stinging Poison, Detect Traps, Pick Locks, Steal, Sneak"; 
		case RagingBarbarian: 
			return "Achieve the skills: Axe Master, Charge, Giant's Health, Heavy Hits, Survivor";
		case HeroicPaladin: 
			return "Achieve the skills: ShieldBash, ArmorSpecialist, StoneSkin, StrongSoul, HolyWrath";
		case Illusionist: 
			return "Achieve the skills: GhostVision, SeeInvisible, Alchemist, ImprovedInvisibility, StrongSoul";
		case MasterOfArms: 
			return "Achieve the skills: BowMaster, AxeMaster, SwordMaster, StaffMaster, ShieldBash";
		case Enchanter: 
			return "Invoke " + ENCHANTER_LIMIT + "+ magic enchantments.";
		default : return null;
		}
	}

	/**
	 * Every one of the 25 constants has a reward, so earning all of them gives 1475 gold in total.
	 */
	public int getGoldReward(Achievement achievement) {		
		switch(achievement) {
		case XplorerXtreme: 
			return 100; 
		case MonsterKiller: 
			return 100; 
		case SilentShadow: 
			return 100; 
		case DragonSlayer: 
			return 75; 
		case TreasureHunter: 
			return 50; 
		case ArtifactCollector: 
			return 50; 
		case RoyalArmorer: 
			return 50; 
		case Elementalist: 
			return 50; 
		case Skilled: 
			return 50; 
		case DamageDealer: 
			return 25; 	
		case LifeLeech:
			return 50;
		case LongFingered: 
			return 50; 
		case LockSmith: 
			return 50; 
		case TempleRaider: 
			return 50; 
		case Assassin: 
			return 75; 
		case Backstabber: 
			return 75; 
		case Crusher: 
			return 50; 
		case WindRunner: 
			return 250; 
		case RangerOfTheWilds: 
			return 25; 
		case ThiefOfThieves: 
			return 25; 
		case RagingBarbarian: 
			return 25; 
		case HeroicPaladin: 
			return 25; 
		case Illusionist: 
			return 25; 
		case MasterOfArms: 
			return 25; 
		case Enchanter: 
			return 25; 
		default : return 0;
		}
	}

	/**
	 * Overwrites the whole file. IO errors are printed and logged but not rethrown, so the caller
	 * cannot tell whether the write succeeded.
	 */
	public static void save(Achievements achivementsToSave) {
		try (FileOutputStream f_out = new FileOutputStream(ACHIEVEMENTS_FILE_NAME);
				ObjectOutputStream obj_out = new ObjectOutputStream (f_out)) {
			obj_out.writeObject(achivementsToSave);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			Logger.getLogger(Achievements.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			ex.printStackTrace();
			Logger.getLogger(Achievements.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Returns null when the file is missing, cannot be read, or holds an object of another type;
	 * errors are logged, not thrown.
	 */
	private static Achievements load() {
		Achievements achivementsOnFile = null;
		if (isAvailable()) {
			try (FileInputStream f_in = new FileInputStream(ACHIEVEMENTS_FILE_NAME);
					ObjectInputStream obj_in = new ObjectInputStream (f_in)) {
				Object obj = obj_in.readObject();
				// Any object of another type is ignored, and the method then returns null.
				if (obj instanceof Achievements) {
					achivementsOnFile = (Achievements)obj;
					// A file from a version with fewer achievements gets the newer ones, not yet earned.
					achivementsOnFile.achievements = Arrays.copyOf(achivementsOnFile.achievements, Achievement.values().length);
					// The flags are printed only after padding, so the printout covers every
					// current constant.
					achivementsOnFile.printAll();
				}
			} catch (FileNotFoundException ex) {
				Logger.getLogger(Achievements.class.getName()).log(Level.SEVERE, null, ex);
			} catch (IOException ex) {
				Logger.getLogger(Achievements.class.getName()).log(Level.SEVERE, null, ex);
			} catch (ClassNotFoundException ex) {
				Logger.getLogger(Achievements.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		return achivementsOnFile;
	}

	/**
	 * Prints one line per flag in ordinal order, with "x" for earned and "-" for not earned.
	 */
	private void printAll() {
		System.out.println("Loaded Achievements:");
		for (int i = 0; i < achievements.length; i++) {
			System.out.print(Achievement.values()[i].toString() + " " + (achievements[i] ? "x" : "-") + "\n");
		}
		System.out.println();
	}

	/**
	 * Only tests whether the file exists, not whether it can be read.
	 */
	private static boolean isAvailable() {
		File file = new File(ACHIEVEMENTS_FILE_NAME);
		return file.exists();
	}

	/**
	 * Adds getGoldReward for each set flag, e.g. MonsterKiller and WindRunner earned gives 100 +
	 * 250 = 350. It relies on the array length matching the enum, which load's padding ensures for
	 * loaded instances.
	 */
	public int getBonusGold() {
		int bonusGold = 0;
		for (int i=0; i<achievements.length; i++) {
			if (achievements[i]) {
				bonusGold += getGoldReward(Achievement.values()[i]);
			}
		}
		return bonusGold;
	}

}
