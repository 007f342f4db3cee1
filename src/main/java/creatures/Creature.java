/*
 * Abstract base for every creature on the labyrinth map, the hero and the monsters. It holds the
 * creature's square, equipment, backpack and key ring, hit points, move budget, timed
 * enchantments, damage-over-time effects and AI goal. A turn runs setStartOfTurn (regeneration,
 * duration counters, move reset), then moves and actions that spend remainingMoves, then
 * setEndOfTurn. Combat runs from attack into meleeAttack or rangedAttack and then into the
 * target's private isAttacked, which computes damage with getDamageAfterModifiers and
 * getProtection and records it in addIsHitForDamage; death is deferred to resolveFight, which
 * calls die. Items arrive through pickUpFromFloor, giveItem or giveReward, all of which go through
 * equipItem into pickUpWearableItem or putInBackpack.
 */
package creatures;

import AI.AutoMoveStrategy;
import AI.Goal;

import Effects.DoT;
import Effects.EffectType;
import Effects.Fear;
import Effects.Immunities;
import Effects.Poison;

import Enchantments.Enchantment;
import Enchantments.FreezeTime;
import Enchantments.Invisibility;
import Enchantments.Regeneration;
import Enchantments.Speed;
import Enchantments.Teleport;

import GameObjects.GameObject;

import Gui.EnchantmentType;

import Inventory.Backpack;
import Inventory.BackpackSlotType;
import Inventory.Equipment;
import Inventory.EquipmentSlotType;

import Items.ChestContainer;
import Items.Container;
import Items.CureAllPotion;
import Items.CureDiseasePotion;
import Items.CurePoisonPotion;
import Items.Door;
import Items.GeneralItem;
import Items.GeneralItemType;
import Items.HealingPotion;
import Items.Item;
import Items.Key;
import Items.KeyRing;
import Items.LightSource;
import Items.MagicalOrbOfCorruption;
import Items.Potion;
import Items.Scrolls.MagicScroll;
import Items.Scrolls.SummonScroll;
import Items.Trap;
import Items.Treasure;
import Items.Weapons.Axe;
import Items.Weapons.Bow;
import Items.Weapons.Dagger;
import Items.Weapons.Staff;
import Items.Weapons.Sword;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponBlunt;
import Items.Weapons.WeaponPiercing;
import Items.Weapons.WeaponSlashing;
import Items.Weapons.WoodenSpear;
import Items.WornItems.Amulet;
import Items.WornItems.Armor;
import Items.WornItems.Boots;
import Items.WornItems.Gloves;
import Items.WornItems.HeadItem;
import Items.WornItems.Leggings;
import Items.WornItems.Ring;
import Items.WornItems.TowerShield;

import Map.Labyrinth;
import Map.Square;

import Pathfinder.Mover;
import Pathfinder.Path;

import Settings.SettingType;

import Skills.Skill;
import Skills.SkillType;

import Sound.SoundEffectType;

import game.DifficultyType;
import game.Game;
import game.GameUtils;
import game.Tester;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

@SuppressWarnings({"serial", "deprecation"})
public abstract class Creature extends GameObject implements Mover, Serializable {
	
	// Null while the creature is off the map: die sets it to null, and existOnMap and isAlive test
	// it.
	public Square square;
	// Worn items by slot; a dual-wielded second weapon is stored in the Shield slot, as
	// pickUpWearableItem shows.
	Equipment equipment;
	Backpack backpack;
	KeyRing keyRing;
	
	// attack() only uses Ranged to zero the hit direction; the real choice between a ranged and a
	// melee attack comes from hasRangedAttack.
	public enum AttackType {Melee, Ranged};
	
	// One Random shared by all creatures, used for damage rolls, hit rolls, knockback and goal
	// wandering.
	public static Random diceRoller = new Random();

	protected int level = 1;
	
	protected int protection;
	// Added to the equipment's armor-piercing protection in getProtectionVsArmorPiercing.
	protected int protectionVsAP = 0;
	// Raw maximum; getMaxHP scales it by GiantsHealth, while isLowOnHP and getHitPointsPercentage
	// read this raw value directly.
	private int maxHP;
	// Can drop below zero, because addIsHitForDamage subtracts without clamping; isDead tests for
	// <= 0.
	public int currentHP;
	// Base sight range in squares, before the modifiers in getViewDistanceNumSquares; pickGoal
	// uses this raw value for its item scan box.
	int viewDistanceNumSquares = 5;
	int baseDetectionModifier = 0;
	int speed = 1;
	// Moves left in the current turn; refilled from getSpeed at start of turn, replaced by a
	// charge path length or a FreezeTime move count.
	int remainingMoves;
	private Goal currentGoal = null;
	public int experiencePoints = 0;
	// Set by subclasses through setEngagedInFight; an engaged monster sees 3 squares further.
	boolean engagedInFight = false;
	// isHit, hitDir and isHitForDamage gather the hits of one fight until resolveFight plays the
	// sound, clears them and checks for death.
	public boolean isHit = false;
	public int hitDir = 0;
	// Damage summed since the last resolveFight; getLastDamage exposes it for the Reaper's Blade
	// life steal.
	private int isHitForDamage = 0;
	// Damage multiplier: 0 means no critical, 2 or 4 when attacking while invisible or sneaking;
	// reset to 0 at start of turn.
	private int criticalHitFactor = 0; 
	boolean dualWielding = false;
	// Bit flags ANDed against a requested flag in isImmuneTo, together with the flags of shield,
	// armor and hand item.
	protected int immunities;
	// When true, pickGoal and checkForNewlyDetectedEnemyAfterMove never target enemies.
	boolean ignoreEnemy = false;
	// Fallback recipient of experience in die when no death-blow killer was recorded.
	Creature lastAttackingCreature = null;
	public int gold = 0;
	public int baseMinDamage = 0;
	public int baseMaxDamage = 0;
	// One slot per EffectType, indexed by ordinal; null means the effect is not active, so each
	// type can be active at most once.
	public DoT[] activeDotEffects = null;

	// skill duration effects
	public Invisibility invisibleEffect = null;
	// Enchantment effects are null when inactive; handleDurationCounters nulls each one once its
	// duration reaches 0.
	public Speed speedEffect = null;
	public Regeneration regenerationEffect = null;
	public boolean freezeTimeActive = false;
	
    private String name;
	
	protected boolean attackedThisTurn = false;
	
	// Set to 15 when detected; decremented once per start of turn; sneaking resumes only when it
	// is 0.
	private int sneakSkillCooldownCounter = 0;
	private boolean sneaking = false;
	
	private boolean stunned = false;
	private boolean charging = false;
	
	// Set when an action ends the turn (stealing, picking up, actions during FreezeTime); cleared
	// at start of turn and when FreezeTime is invoked.
	public boolean turnEndedFromPerformedAction = false;
	
	// How many turns an AI keeps chasing an enemy it has lost sight of; rolled once per creature
	// in the constructor.
	private int numTurnsToKeepFollowingUnseenEnemy;
	// Turn number when the goal enemy was last seen; pickGoal compares it against the current
	// turn.
	private int enemyLastSeenTurn = 0;
	
	private Path path;
	
	AutoMoveStrategy autoMoveStrategy = AutoMoveStrategy.StopWhenEngagedInFight;

	// Filled in by canSummon and read by tryToSummonRightClickedTargetWithScrollInSelectedSlot, so
	// canSummon must run first.
	GameObject summonTargetObject;
	Square summonFromSquare, summonToSquare;
	
	// Builds a creature with full HP and a move budget from its base speed, empty equipment and
	// backpack, and no active effects.
	public Creature(int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super();
		
		this.level = level;
		
		setPath(null);
		
		this.keyRing = new KeyRing();		
		
		initializeHP(maxHP);
		
		this.baseMinDamage = baseMinDamage;
		this.baseMaxDamage = baseMaxDamage;
		
		// speedEffect is still null here, so this is the base speed (1 unless a subclass changed
		// it).
		remainingMoves = this.getSpeed();
		
		numTurnsToKeepFollowingUnseenEnemy = diceRoller.nextInt(6) + 2; // 2-7 turns
		
		equipment = new Equipment();
		backpack = new Backpack();
		
		// Sized to the number of EffectType values so every ordinal index used elsewhere exists.
		activeDotEffects = new DoT[EffectType.values().length];
	}
	
	public abstract String getDescription();
	
	public static Game getController() {
		return Game.getInstance();
	}

	// Sets both maximum and current HP; final so a subclass cannot change it while the constructor
	// is still running.
	public final void initializeHP(int maxHP) {
		this.setMaxHP(maxHP);
		currentHP = maxHP;
	}
	
	// When Game.randomRoll(100) returns below 40, the subclass-overridable attack sound plays;
	// otherwise the weapon sound. In this base class both resolve to getWeaponAttackSound.
	public SoundEffectType getDefaultAttackSound() {
		if (Game.randomRoll(100) < 40) {
			return getAttackSound();
		} else {
			return getWeaponAttackSound();
		}
	}

	public SoundEffectType getAttackSound() {
		return getWeaponAttackSound();
	}

	public SoundEffectType getDieSound() {
		return SoundEffectType.none;
	}
	
	// Any Bow, including subclasses, gives the bow sound; everything else, bare hands included,
	// gives the default attack sound.
	public SoundEffectType getWeaponAttackSound() {
		if (getWeapon() != null && getWeapon() instanceof Bow) {
			return SoundEffectType.bow;
		} else {
			return SoundEffectType.default_attack;
		}
	}
	
	public final int getImmunities() {
		return immunities;
	}
	
	public final boolean isCharging() {
		return charging;
	}
	
	// Private, so every goal change passes through here; returns the goal it stored.
	private final Goal setCurrentGoal(Goal goal) {
		currentGoal = goal;
        return goal;
	}
	
	public int getLevel() {
		return level;
	}

	public String getNextLevelLimit() {
		return "";
	}

	public void setLevel(int level) {
		this.level = level;
	}

	// Returns 0 here; addRacialSkill feeds the result to setMaxHP when GiantsHealth is added, so
	// subclasses that grant it supply the real value.
	public int calcNewMaxHpForLevel() {
		return 0;
	}

	public Path getPath() {
		return path;
	}
	
	public final void setPath(Path p) {
		path = p;
	}
	
	public void addRacialSkill(SkillType skillType) {
		addRacialSkill(skillType, -1);
	}
	
	// After the skill is stored, skills that change derived state take effect at once:
	// GiantsHealth recomputes max HP, and Scout and BowMaster refresh the light overlay because
	// sight range depends on them. BowMaster also crafts extra ammo for a bow already held;
	// pickUpWearableItem does the same for bows picked up later.
	public void addRacialSkill(SkillType skillType, int value) {
		addGeneralSkill(skillType, value);
		
		if (skillType == SkillType.GiantsHealth) {
			setMaxHP(calcNewMaxHpForLevel());
		} else if (skillType == SkillType.Scout) {
			getController().updateLightSourceOverlay(getViewDistanceNumSquares(null));
		}  else if (skillType == SkillType.BowMaster) {
			
			if (getWeapon() != null && getWeapon().isBow()) {
				((Bow)getWeapon()).craftExtraAmmo();
			}
			getController().updateLightSourceOverlay(getViewDistanceNumSquares(null));
		}
	}
	
	public String getName() {
		return name;
	}
	
	// Exact class match, so only Hero itself counts; any other class, including a subclass of
	// Hero, is treated as a monster by isMonster.
	public boolean isHero() {
		return getClass() == Hero.class;
	}
	
	public boolean isMonster() {
		return !isHero();
	}
	
	// Frozen (an active Cold DoT) is checked before stun, so a creature that is both gets only the
	// frozen message; either one skips the turn.
	public boolean cannotTakeAction() {
		if (isAffectedByDot(EffectType.Cold)) {
			Game.getInstance().displayText(getName() + " is Frozen! Cannot move. Turn skipped.\n");
		} else if (stunned) {
			Game.getInstance().displayText(getName() + " is Stunned! Cannot move. Turn skipped.\n");
		} else {
			return false;
		}
		
		return true;
	}
	
	public Item getItemAtEquipmentSlot(EquipmentSlotType slotType) {
		return equipment.getItemAtSlot(slotType);
	}

	public Item getItemAtBackpackSlot(BackpackSlotType slotType) {
		return backpack.getItemAtSlot(slotType);
	}
	
	public int getStackSizeAtBackpackSlot(BackpackSlotType slotType) {
		return backpack.getStackSizeAtSlot(slotType);
	}
	
	public void removeItemAtEquipmentSlot(EquipmentSlotType slotType) {
		equipment.clearItemAtSlot(slotType);
	}
	
	public void removeItemAtBackpackSlot(BackpackSlotType slotType) {
		backpack.removeItemInSlot(slotType);		
	}

	public void cycleItemsInStack(BackpackSlotType slotType) {
		backpack.cycleItemsInStack(slotType);
	}
	
	// Searches the backpack first and only falls back to the equipment slots when the item is in
	// no backpack slot; no GUI refresh and no FreezeTime handling.
	public void removeItemAtInventorySlotNoGuiUpdate(Item item) {
		BackpackSlotType bSlot = backpack.getSlotOfItem(item);
		if (bSlot != BackpackSlotType.None) {
			backpack.removeItemInSlot(bSlot);
		} else {
			equipment.clearItemAtSlot(equipment.getSlotOfItem(item));
		}
	}
	
	// The same removal as the no-GUI version, but it first ends an active FreezeTime (the removal
	// counts as an action) and then tells the controller to redraw the inventory.
	public void removeItemAtInventorySlotAndUpdateGui(Item item) {
		if (freezeTimeActive) {
			setTurnEndedFromActionAndFreezeTimeExpired();
		}
		
		BackpackSlotType bSlot = backpack.getSlotOfItem(item);
		if (bSlot != BackpackSlotType.None) {
			backpack.removeItemInSlot(bSlot);
		} else {
			equipment.clearItemAtSlot(equipment.getSlotOfItem(item));			
		}

		getController().removeFromEquipmentOrBackpack();
	}
		
	public void setItemAtInventorySlot(EquipmentSlotType slotType, Item item) {
		equipment.storeItemInSlot(getName(), slotType, item);
	}
	
	// Integer division on the raw maxHP: with maxHP 20 the threshold is 6, so 6 HP counts as low
	// and 7 does not.
	public boolean isLowOnHP() {
		return currentHP <= maxHP / 3;
	}
	
	// The typed slot getters cast whatever the slot holds, so an item of the wrong class in a slot
	// throws ClassCastException.
	public Key getKey() {
		return (Key)equipment.getItemAtSlot(EquipmentSlotType.Key);
	}

	public LightSource getLightSource() {
		return (LightSource)equipment.getItemAtSlot(EquipmentSlotType.Light);
	}
	
	// Only refreshes the light overlay from the current sight range; the light item itself lives
	// in the equipment Light slot.
	public void setLightSource(LightSource ls) {
		getController().updateLightSourceOverlay(getViewDistanceNumSquares(null));
	}
	
	public int getExpToReachNextLevel() {
		return 0;
	}
	
	public double getExperiencePercentIntoNextLevel() {
		return 0;
	}
	
	public HeadItem getHelmet() {
		return (HeadItem)equipment.getItemAtSlot(EquipmentSlotType.Head);
	}
	
	public Armor getArmor() {
		return (Armor)equipment.getItemAtSlot(EquipmentSlotType.Chest);
	}
	
	public Weapon getWeapon() {
		return (Weapon)equipment.getItemAtSlot(EquipmentSlotType.Weapon);
	}
	
	// Any range of 2 or more counts as ranged, so a creature with Reach, or with a DoT of range 2
	// or more, attacks through rangedAttack.
	public boolean hasRangedAttack() {
		return getAttackMaxRange() >= 2;
	}
	
	// what is the Max DoT range?
	public int getMaxDotRange() {
		// Starts at 1, the melee range, so a creature without ranged DoTs reports 1.
		int maxDotRange = 1;
		for (EffectType dot : EffectType.values()) {
			if (getDotAttack(dot) != null) {
				if (getDotAttack(dot).range > maxDotRange) {
					maxDotRange = getDotAttack(dot).range;
				}
			}
		}
		return maxDotRange;
	}
	
	// Takes the larger of the DoT range and the weapon range, then Reach raises anything below 2
	// to 2. Example: DoT range 1, weapon range 1, Reach gives 2; a bow of range 6 gives 6 whether
	// or not Reach is present.
	public int getAttackMaxRange() {
		int maxRangedAttack = getMaxDotRange(); 
		// find best , DoT range or weapon range?
		if (getWeapon() != null) {
			if (getWeapon().getRange() > maxRangedAttack) {
				maxRangedAttack = getWeapon().getRange();
			}
		}
		// reach skill effects
		if (maxRangedAttack < 2 && this.hasSkill(SkillType.Reach)) {
			maxRangedAttack = 2;
		}
		return maxRangedAttack;
	}
	
	public Item getShield() {
		return equipment.getItemAtSlot(EquipmentSlotType.Shield);
	}

	public Gloves getHandItem() {
		return (Gloves)equipment.getItemAtSlot(EquipmentSlotType.Hand);
	}
	
	public Ring getRing1() {
		return (Ring)equipment.getItemAtSlot(EquipmentSlotType.Ring1);
	}
	
	public Ring getRing2() {
		return (Ring)equipment.getItemAtSlot(EquipmentSlotType.Ring2);
	}
	
	public Amulet getAmulet() {
		return (Amulet)equipment.getItemAtSlot(EquipmentSlotType.Amulet);
	}
	
	public Leggings getLeggings() {
		return (Leggings)equipment.getItemAtSlot(EquipmentSlotType.Legs);
	}
	
	public Boots getBoots() {
		return (Boots)equipment.getItemAtSlot(EquipmentSlotType.Boots);
	}
	
	// The result is added to an observer's sight range, so positive values make this creature
	// easier to spot and negative ones harder. Example: base 0 and equipment +2 gives +2, or 0
	// with ArmorSpecialist; equipment -2 stays -2 unless the observer passes an Alertness check,
	// which rolls anew on every call.
	public int getDetectionModifier(Creature observer) {
		int totalDetectionModifier = baseDetectionModifier;
		
		// ArmorSpecialist cuts only positive totals to 0, so bulky gear stops giving the creature
		// away while stealth bonuses still apply.
		if (hasSkill(SkillType.ArmorSpecialist)) {
			totalDetectionModifier += equipment.getTotalDetectionModifier();
			if (totalDetectionModifier > 0) {
				totalDetectionModifier = 0;
			}
		} else {
			totalDetectionModifier += equipment.getTotalDetectionModifier();
		}
		
		if (observer != null) {
			if (totalDetectionModifier < 0) {
				if (observer.skillCheck(SkillType.Alertness)) {
					totalDetectionModifier = 0; // cannot be reduced by any amount!
				}
			}
		}
		
		return totalDetectionModifier;
	}

	// The result is passed to DoT.isAffected in handleDotAttack. The four elemental types add the
	// equipment resistance to the better ElementalResistance chance and cap the sum at 90;
	// LifeDrain and Fear use only the StrongSoul chance, with no cap; any other type returns 0.
	public int getResistValue(EffectType effectType) {
		int totalResistValue = 0;
		
		switch (effectType) {
			case Poison:
				totalResistValue = equipment.getTotalPoisonResistance();
				
				if (hasSkill(SkillType.ElementalResistance)) {
					totalResistValue += getSkillChance(SkillType.ElementalResistance);
				}
				
				// Example: 60 fire resistance from items plus an ElementalResistance chance of 40
				// gives 100, returned as 90.
				return Math.min(totalResistValue, 90);
				
			case Disease:
				totalResistValue = equipment.getTotalDiseaseResistance();
				
				if (hasSkill(SkillType.ElementalResistance)) {
					totalResistValue += getSkillChance(SkillType.ElementalResistance);
				}
				
				return Math.min(totalResistValue, 90);

			case Fire:
				totalResistValue = equipment.getTotalFireResistance();
				
				if (hasSkill(SkillType.ElementalResistance)) {
					totalResistValue += getSkillChance(SkillType.ElementalResistance);
				}
				
				return Math.min(totalResistValue, 90);

			case Cold:
				totalResistValue = equipment.getTotalColdResistance();
				
				if (hasSkill(SkillType.ElementalResistance)) {
					totalResistValue += getSkillChance(SkillType.ElementalResistance);
				}
				
				return Math.min(totalResistValue, 90);
				
			case LifeDrain:
			case Fear:
				// There is no break after this if, so without StrongSoul control leaves the switch
				// and returns 0.
				if (hasSkill(SkillType.StrongSoul)) {
					return getSkillChance(SkillType.StrongSoul);
				}
		}

		return totalResistValue;
	}
	
	public int getBonusViewModifier() {
		return 0;
	}
	
	// Pixel form of the sight range, used against pixel distances: squares times Game.squareSize,
	// never less than one square.
	public int getViewDistanceNumPixels(Creature enemy) {
		// How far can this creature see, in number of pixels?
		int viewDistanceSquaresWithModifier = getViewDistanceNumSquares(enemy);

		if (viewDistanceSquaresWithModifier < 1) viewDistanceSquaresWithModifier = 1;
		
		return viewDistanceSquaresWithModifier * Game.squareSize;
	}
	
	// Adds the modifiers to the base range and floors the result at 1. Example: base 5, engaged
	// monster +3, Scout amount 2, enemy detection -2, light source 3, dungeon light -4 gives 7. A
	// null enemy, as in the overlay updates, skips the detection modifier.
	public int getViewDistanceNumSquares(Creature enemy) {
		int totalRangeNumberOfSquares = viewDistanceNumSquares;
		if (engagedInFight && isMonster()) {
			totalRangeNumberOfSquares += 3;
		}
		
		// Scout skill
		if (hasSkill(SkillType.Scout)) {
			totalRangeNumberOfSquares += getSkill(SkillType.Scout).getAmount();
		}
		
		// detection modifier of the observed enemy
		if (enemy != null) {
			// The observed creature's modifier is computed with this creature as observer, so this
			// creature's Alertness can cancel the enemy's stealth.
			totalRangeNumberOfSquares += enemy.getDetectionModifier(this);
		}
		
		totalRangeNumberOfSquares += getBonusViewModifier();
		
		
		// light source
		if (getLightSource() != null) {
			totalRangeNumberOfSquares += getLightSource().getRange();
		}
		
		// light level of this dungeon
		totalRangeNumberOfSquares += getController().getLabyrinth().getLightModifier();
		
		
		if (totalRangeNumberOfSquares < 1) {
			totalRangeNumberOfSquares = 1;
		}
		
		return totalRangeNumberOfSquares;
	}

	public void setViewDistanceNumSquares(int viewDistanceNumSquares) {
		this.viewDistanceNumSquares = viewDistanceNumSquares;
	}
	
	public boolean isGuard() {
		return false;
	}
	
	// Uses the source with the better chance; the lock sound is queued before the roll, so it
	// plays on both success and failure.
	public boolean skillCheckPickLock(int lockDifficulty) {
		Skill skill = getSkillWithBestChance(SkillType.PickLock);
		if (skill != null) {
			Game.getInstance().getSoundEffectQueue().addToQueue(SoundEffectType.keys_long);
			return skill.checkSuccessfulSkillUse(lockDifficulty);
		} else {
			return false;
		}
	}

	// Each call is a fresh roll against the better of the racial and item skill; without the skill
	// it is false.
	public boolean skillCheck(SkillType skillType) {
		Skill skill = getSkillWithBestChance(skillType);
		if (skill != null) {
			return skill.checkSuccessfulSkillUse();
		} else {
			return false;
		}
	}
	
	// Returns the higher chance of the racial and the item-granted skill, or 0 when neither
	// exists.
	private int getSkillChance(SkillType skillType) {
		int racialSkillChance, itemSkillChance;
		
		Skill racialSkill = getRacialSkill(skillType);
		Skill itemSkill = equipment.getSkillFromItem(skillType);
		
		racialSkillChance = (racialSkill != null) ? racialSkill.getChance() : 0;
		itemSkillChance = (itemSkill != null) ? itemSkill.getChance() : 0;

		return racialSkillChance > itemSkillChance ? racialSkillChance : itemSkillChance;
	}
	
	// On a tie the racial skill wins; when neither exists both chances are 0, so this returns the
	// null racial skill.
	private Skill getSkillWithBestChance(SkillType skillType) {
		int racialSkillChance, itemSkillChance;
		
		Skill racialSkill = getRacialSkill(skillType);
		Skill itemSkill = equipment.getSkillFromItem(skillType);
		
		racialSkillChance = (racialSkill != null) ? racialSkill.getChance() : 0;
		itemSkillChance = (itemSkill != null) ? itemSkill.getChance() : 0;
		
		return (racialSkillChance >= itemSkillChance) ? racialSkill : itemSkill;
	}

	// Same choice as getSkillWithBestChance, but compares amounts; it returns null when the
	// creature has neither.
	private Skill getSkillWithBestAmount(SkillType skillType) {
		int racialSkillAmount, itemSkillAmount;
		Skill racialSkill = getRacialSkill(skillType);
		Skill itemSkill = equipment.getSkillFromItem(skillType);
		
		racialSkillAmount = (racialSkill != null) ? racialSkill.getAmount() : 0;
		itemSkillAmount = (itemSkill != null) ? itemSkill.getAmount() : 0;
		
		return (racialSkillAmount >= itemSkillAmount) ? racialSkill : itemSkill;
	}
	
	// Chance-based and amount-based skills resolve to their stronger source; any other skill
	// prefers the racial copy, then the item copy, then null.
	@Override
	public Skill getSkill(SkillType skillType) {
		// only return both worn item and racial skill if there are no chances or amounts compared (non-stackable)
		
		if (Skill.isChanceBased(skillType)) {
			return getSkillWithBestChance(skillType);
		} else if (Skill.isAmountBased(skillType)) {
			return getSkillWithBestAmount(skillType);
		} else {
			Skill racialSkill = getRacialSkill(skillType);
			if (racialSkill != null) {
				return racialSkill;
			}
			Skill itemSkill = equipment.getSkillFromItem(skillType);		
			if (itemSkill != null) {
				return itemSkill;
			}
		}
		
		return null;
	}
	
	// A skill granted both racially and by an item is counted twice, once in each array.
	public int getNumSkills() {
		int numSkills = 0;
		Skill[] racialSkills = getRacialSkills();
		if (racialSkills != null) {
			
			for (int i = 0; i < racialSkills.length; i++) {
				numSkills += (racialSkills[i] != null) ? 1 : 0;
			}
		}
		
		Skill[] itemSkills = getItemSkills();
		if (itemSkills != null) {
			
			for (int i = 0; i < itemSkills.length; i++) {
				numSkills += (itemSkills[i] != null) ? 1 : 0;
			}
		}

		return numSkills;
	}

	public Skill[] getRacialSkills() {
		return super.getSkills();
	}
	
	public boolean hasAnyRacialSkill() {
		return super.hasAnySkill();
	}
	
	// Packs the item-granted skills from index 0 in SkillType order into an array sized to all
	// skill types, leaving the tail null; returns null when no equipped item grants any skill.
	public Skill[] getItemSkills() {
		// skills granted by equipped items
		
		Skill[] skills = new Skill[SkillType.values().length];
		int numSkills = 0;
		for (SkillType skillType : SkillType.values()) {
			Skill skillFromItem = equipment.getSkillFromItem(skillType);
			
			if (skillFromItem != null) {
				skills[numSkills] = skillFromItem;
			}
			
			if (skills[numSkills] != null) {
				numSkills++;
			}
		}
		
		if (numSkills == 0) {
			return null;
		}
		
		return skills;
	}
	
	public boolean hasRacialSkill(SkillType skillType) {
		return getRacialSkill(skillType) != null;
	}
	
	public Skill getRacialSkill(SkillType skillType) {
		return super.getSkill(skillType);
	}
	
	// Racial skills come from GameObject and item skills from the equipment, so equipping or
	// removing an item changes the result at once.
	@Override
	public boolean hasSkill(SkillType skillType) {
		// true if either a racial skill or an equipped item grants the skill
		return super.hasSkill(skillType) || equipment.hasItemWithSkill(skillType);
	}

	// True only when both hand slots hold items carrying DualWield; checkDoubleAttack uses it. It
	// is separate from the dualWielding field that getWeaponDamageDone reads.
	public boolean isDualWielding() {
		Item rightHandItem = getItemAtEquipmentSlot(EquipmentSlotType.Weapon);
		if (rightHandItem != null && rightHandItem.hasSkill(SkillType.DualWield)) {

			Item leftHandItem = getItemAtEquipmentSlot(EquipmentSlotType.Shield);
			if (leftHandItem != null && leftHandItem.hasSkill(SkillType.DualWield)) {
				return true;
			}
		}
			
		return false;
	}
	
	// All or nothing: 100 when the wielded weapon has ArmorPiercing, else 0.
	public int getAP() {
		if (getWeapon() != null && getWeapon().hasSkill(SkillType.ArmorPiercing)) {
			return 100;
		} else {
			return 0;
		}
	}
	
	// Sums the racial HpRegen amount, the regen of armor, shield, helmet, hand item, both rings
	// and amulet, and the Regeneration enchantment; leggings, boots and the weapon slot are not
	// summed. setStartOfTurn applies it, capped by setHP.
	public int getHpRegen() {
		int hpRegen = 0;
		
		// racial skill
		hpRegen += (getRacialSkill(SkillType.HpRegen) != null) ? getRacialSkill(SkillType.HpRegen).getAmount() : 0;
	
		hpRegen += (getArmor() != null) ? getArmor().getHpRegen() : 0;
		hpRegen += (getShield() != null) ? getShield().getHpRegen() : 0;
		hpRegen += (getHelmet() != null) ? getHelmet().getHpRegen() : 0;
		hpRegen += (getHandItem() != null) ? getHandItem().getHpRegen() : 0;
		hpRegen += (getRing1() != null) ? getRing1().getHpRegen() : 0;
		hpRegen += (getRing2() != null) ? getRing2().getHpRegen() : 0;
		hpRegen += (getAmulet() != null) ? getAmulet().getHpRegen() : 0;

		// active regeneration enchantment
		hpRegen += (regenerationEffect != null) ? regenerationEffect.getHpRegen() : 0;
		
		return hpRegen;
	}
	
	// Empty hook, called from setStartOfTurn on every creature.
	public void doEnemyCreaturesSneakCheck() {
		
	}
	
	// Resets the per-turn state, applies HP regeneration and then advances the duration counters.
	public void setStartOfTurn() {
		// The check comes before handleDurationCounters decrements the cooldown. Detected at turn
		// T (counter 15), the counter reaches 0 at the start of turn T+15, and sneaking restarts
		// at the start of T+16.
		if (hasSkill(SkillType.Sneak) && sneakSkillCooldownCounter == 0) {
			if (!isSneaking()) {
				startSneaking();
			}
		}
		doEnemyCreaturesSneakCheck();
		charging = false;
		freezeTimeActive = false;
		turnEndedFromPerformedAction = false;
		criticalHitFactor = 0;
		attackedThisTurn = false;
		// Moves are refilled before handleSpeedEffect can expire the speed boost, so the boost
		// still counts on its last turn.
		resetRemainingMoves();
		// Regeneration is applied before this turn's DoT damage, and setHP caps it at getMaxHP.
		setHP(currentHP + getHpRegen());
		handleDurationCounters();
	}
	
	// Ends FreezeTime and the current turn together by zeroing the remaining moves; every action
	// that cannot run during frozen time calls it.
	private void setTurnEndedFromActionAndFreezeTimeExpired() {
		freezeTimeActive = false;
		turnEndedFromPerformedAction = true;
		remainingMoves = 0;
	}
	
	// A stun lasts until the stunned creature's own end of turn. Any Bow, subclasses included, is
	// destroyed here once out of ammo.
	public void setEndOfTurn() {
		stunned = false;
		Weapon weapon = getWeapon();
		if (weapon != null && (Bow.class.isAssignableFrom(weapon.getClass()))) {
			if (((Bow)weapon).outOfAmmo()) {
				destroyItemInEquipmentSlot(EquipmentSlotType.Weapon);
				getController().displayText("Your bow is out of arrows. It is worn out and destroyed.\n");
			}
		}
	}
	
	public boolean isAffectedByDot(EffectType effectType) {
		return getActiveDotEffect(effectType) != null;
	}
	
	// A direct ordinal lookup; null means the effect is not active.
	public DoT getActiveDotEffect(EffectType effectType) {
		return activeDotEffects[effectType.ordinal()];
	}
	
	public boolean isAffectedByAnyDoT() {
		for (EffectType effectType : EffectType.values()) {
			if (activeDotEffects[effectType.ordinal()] != null) {
				return true;
			}
		}
		return false;
	}
	
	public int getNumActiveDoTs() {
		int numActiveDoTs = 0;
		
		for (EffectType effectType : EffectType.values()) {
			if (activeDotEffects[effectType.ordinal()] != null) {
				numActiveDoTs++;
			}
		}
		
		return numActiveDoTs;
	}

	// Regeneration reports any positive HP regen, including items and racial skills, not only the
	// enchantment; Flying comes from the skill; any other type is false.
	public boolean hasEnchantment(EnchantmentType enchantment) {
		if (enchantment == EnchantmentType.Invisible) {
			return invisibleEffect != null;
		} 
		if (enchantment == EnchantmentType.Speed) {
			return speedEffect != null;
		} 
		if (enchantment == EnchantmentType.Regeneration) {
			return getHpRegen() > 0;
		}
		if (enchantment == EnchantmentType.Flying) {
			return hasSkill(SkillType.Flying);
		}
		
		return false;
	}

	// Unlike hasEnchantment this also counts an active FreezeTime and a Regeneration enchantment
	// object even while its regen is 0.
	public boolean hasAnyEnchantment() {
		return invisibleEffect != null ||
				speedEffect != null ||
				regenerationEffect != null ||
				freezeTimeActive ||
				getHpRegen() > 0;
	}
	
	// Base speed plus the Speed enchantment boost while one is active.
	public final int getSpeed() {
		return (speedEffect != null) ? speed + speedEffect.getBoost() : speed;
	}
	
	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getRemainingMoves() {
		return remainingMoves;
	}

	public void setRemainingMoves(int moves) {
		remainingMoves = moves;
	}
	
	public void resetRemainingMoves() {
		remainingMoves = this.getSpeed();
	}

	public abstract int getCreatureSubclassImageIndex();
	
	// ANDs the requested flag with the creature's own immunities and with those of shield, armor
	// and hand item; any overlapping bit means immune. Other equipment slots are ignored.
	public boolean isImmuneTo(int immunityFlag) {
		int allImmunities = immunities & immunityFlag;
		if (getShield() != null) {
			allImmunities |= getShield().immunities & immunityFlag;
		}
		if (getArmor() != null) {
			allImmunities |= getArmor().immunities & immunityFlag;
		}
		if (getHandItem() != null) {
			allImmunities |= getHandItem().immunities & immunityFlag;
		}
		return allImmunities > 0;
	}

	// Called every start of turn. It burns one unit of light duration; when it runs out the light
	// is removed through the GUI-updating path (which also ends FreezeTime) and the overlay
	// shrinks to the new sight range.
	public void handleLightSources() {
		LightSource lightSource = getLightSource();
		if (lightSource != null) {
			if (lightSource.getAndReduceDuration() <= 0) {
				getController().displayText("Your " + getLightSource().getName() + " has burned out.\n");
				removeItemAtInventorySlotAndUpdateGui(getLightSource());
				getController().updateLightSourceOverlay(getViewDistanceNumSquares(null));
			}
		}
	}
	
	public void initHP(int HP) {
		this.setMaxHP(HP);
		this.currentHP = HP;
	}
	
	// Caps at getMaxHP, so GiantsHealth counts, but sets no lower bound; damage goes through
	// addIsHitForDamage instead.
	public void setHP(int newHP) {
		currentHP = newHP;
		if (currentHP > getMaxHP()) {
			currentHP = getMaxHP();
		}
	}
	
	public void setName(String name) {
        this.name = name;
    }
 
	// Strips the package prefix from the class name, so creatures.Skeleton gives "Skeleton".
	public void setNameFromClass() {
        setName(getClass().getName().replace("creatures.", ""));
    }

	public int getMinDamageIncludingBaseAndWeapon() {
		return baseMinDamage + ((getWeapon() != null) ? getWeapon().getMinDamage() : 0);
	}
	
	public int getMaxDamageIncludingBaseAndWeapon() {
		return baseMaxDamage + ((getWeapon() != null) ? getWeapon().getMaxDamage() : 0);
	}
	
	// Uniform in [baseMinDamage, baseMaxDamage]: 2 and 5 give nextInt(4) + 2, which is 2 to 5.
	// Requires baseMaxDamage >= baseMinDamage, or Random.nextInt throws IllegalArgumentException.
	public int getBaseDamageDone() {
		return diceRoller.nextInt(1 + baseMaxDamage - baseMinDamage) + baseMinDamage;
	}
	
	// With the dualWielding field set and a passed DualWield check, the main weapon's damage is
	// rolled twice and summed; otherwise one roll, and 0 without a weapon.
	public int getWeaponDamageDone() {
		if (getWeapon() == null) {
			return 0;
		} else { // weapon != null
			if (dualWielding) {
				int damageWeapon1 = getWeapon().getDamage();
				int damageWeapon2 = 0;
				if (getWeapon().skillCheck(hasSkill(SkillType.SwordMaster), SkillType.DualWield)) {
					damageWeapon2 = getWeapon().getDamage();
					System.out.printf("%s dual wields %s, w1 damage %d, w2 damage %d\n", getName(), getWeapon().getName(), damageWeapon1, damageWeapon2);
				}
				
				return damageWeapon1 + damageWeapon2;					
			} else {
				return getWeapon().getDamage();
			}
		}
	}
	
	// Clears both the GUI condition and the effect slot; it works the same whether or not the
	// effect was active.
	private void clearEffect(EffectType type) {
		getController().setCondition(type, false);
		activeDotEffects[type.ordinal()] = null;
	}
	
	// Each active effect deals its tick damage through sufferDamage, so a DoT can land the death
	// blow and be named as the cause. Expiry is checked after the damage, so the last tick still
	// hurts.
	private void handleActiveDotEffects() {
		for (EffectType effectType : EffectType.values()) {
			DoT effect = activeDotEffects[effectType.ordinal()];
			if (effect != null) {
				
				int damage = effect.getDamageAndReduceCounter();
				if (damage > 0) {
					getController().displayText(getName() + " is " + effect.getAffectionMessage() + "\n");
					sufferDamage(damage, effect, false);
					effect.doDotSpecificActions(this);
				}

				if (effect.hasExpired(this)) {
					getController().displayText(getName() + effect.getExpireMessage() + "\n");
					clearEffect(effect.getType());
				}
			}
		}
	}
	
	private void handleSpeedEffect() {
		if (speedEffect != null) {
			if (speedEffect.getDurationAndHandleCounters() <= 0) {
				speedEffect = null;
			}
		}
	}
	
	private void handleInvisEffect() {
		if (invisibleEffect != null) {
			if (invisibleEffect.getDurationAndHandleCounters() <= 0) {
				invisibleEffect = null;
			}
		}
	}
	
	private void handleRegenEffect() {
		if (regenerationEffect != null) {
			if (regenerationEffect.getDurationAndHandleCounters() <= 0) {
				regenerationEffect = null;
			}
		}
	}
	
	// Order per start of turn: sneak cooldown, DoT ticks, light burn, then the Speed, Invisibility
	// and Regeneration durations.
	private void handleDurationCounters() {
		if (sneakSkillCooldownCounter > 0) {
			sneakSkillCooldownCounter--;
		}
		
		handleActiveDotEffects();
		handleLightSources();
		handleSpeedEffect();
		handleInvisEffect();
		handleRegenEffect();
	}
	
	public void setStartOfNewAction() {
		// Spends one move per action; nothing here stops it going below zero.
		remainingMoves--;
	}
	
	// Fear and Web deal no damage, so they are cleared here in addition to the damage effects.
	public void removeAllNegativeEffects() {
		clearAllDamageEffects();
		clearEffect(EffectType.Fear);
		clearEffect(EffectType.Web);
	}
	
	public void clearAllDamageEffects() {
		clearEffect(EffectType.Fire);
		clearEffect(EffectType.Cold);
		clearEffect(EffectType.Poison);
		clearEffect(EffectType.Disease);
		clearEffect(EffectType.LifeDrain);
	}
	
	// Destroying removes the item for good and redraws the inventory; unlike
	// removeItemAtInventorySlotAndUpdateGui it does not end FreezeTime.
	public void destroyItemInEquipmentSlot(EquipmentSlotType slot) {
		equipment.clearItemAtSlot(slot);
		getController().removeFromEquipmentOrBackpack();
	}
	public void destroyItemInBackpack(BackpackSlotType slot) {
		backpack.removeItemInSlot(slot);
		getController().removeFromEquipmentOrBackpack();
	}

	// Falls back in order: own square if it can take an item, then a random item-free neighbour,
	// then a chest holding the item on a random empty square of the labyrinth. Requires square to
	// be set; die calls this before clearing it.
	public void dropLoot(Item item) {
		if (square.canPutItem()) {
			getController().displayText(item.getName() + " was dropped on the floor.\n");
			square.addItem(item);
		} else {
			ArrayList<Square> freeSquares = GameUtils.getAdjacentItemFreeSquares(Game.getInstance().getLabyrinth(), square);
			if (freeSquares != null && freeSquares.size() > 0) {
				getController().displayText(item.getName() + " was dropped nearby.\n");
				freeSquares.get(Game.randomRoll(freeSquares.size())).addItem(item);
			} else {
				getController().displayText(item.getName() + " has been hidden in a chest somewhere close.\n");
				Game.getInstance().getLabyrinth().getRandomEmtpySquare().addItem(new ChestContainer(item, 0));
			}
		}
	}
	
	// Dropping needs an empty floor square; the removal counts as an action and ends FreezeTime.
	public void putItemOnFloor(Item item) {
		if (square.getItem() == null) {
			removeItemAtInventorySlotAndUpdateGui(item);
			square.addItem(item);
			getController().displayText("Dropped " + item.getName() + "\n");
			
			if (item.getEquipmentSlotType() == EquipmentSlotType.Light) {
				getController().updateLightSourceOverlay(getViewDistanceNumSquares(null));
			}

		} else {
			getController().displayText("Space not empty - cannot drop item here!\n");
		}
	}

	// Pays half the value with integer division: value 75 gives 37 gold. The light overlay is
	// refreshed when the converted item was a light source.
	public void convertToGold(Item item) {
		if (item != null) {
			gold += item.getValue() / 2;
			removeItemAtInventorySlotAndUpdateGui(item);
			getController().displayText("Skill[Alchemist] You converted " + item.getName() + " to " + Integer.toString(item.getValue() / 2) + " gold!\n");

			if (item.getEquipmentSlotType() == EquipmentSlotType.Light) {
				getController().updateLightSourceOverlay(getViewDistanceNumSquares(null));
			}
		}
	}
	
	// check if there was a possible key drop for this particular creature
	public void dropPossibleKey() {
		Key key = keyRing.getRandomKeyToDrop();
		if (key != null) {
			dropLoot(key);
		}
	}

	// drop a possible key, with a 33% chance a random inventory item, and any gold
	public void dropItemsWhenDead() {
		// Key first, then the random item. The gold pile is placed only if the own square is still
		// empty, so a key or item dropped here leaves the gold undropped.
		dropPossibleKey();
		if (Game.randomRoll(100) < 33) {
			Item item = getRandomInventoryItem(true);
			if (item != null) {
				dropLoot(item);
				// Dropped before it is removed from the inventory; both calls use the same item
				// reference.
				removeItemAtInventorySlotNoGuiUpdate(item);
			}
		}
		if (gold > 0 && !square.hasItem()) {
			square.addItem(GeneralItem.getNewGoldTreasure(gold));
		}
	}
	

	// Order matters: the creature leaves its square and drops loot while square is still set, and
	// only then is square nulled.
	public void die() {
		Game.getInstance().getSoundEffectQueue().addToQueue(getDieSound());
		Game.getInstance().displayText(getName() + " has been slain.\n");
		
		square.removeCreature();
		
		clearAllDamageEffects();
		
		dropItemsWhenDead();

		square = null;
		
		// Experience goes to the killer recorded with the death blow, or else to the last
		// attacker; heroes get no such handling here.
		if (isMonster()) {
			Game.getInstance().monsterDied((Monster)this);
			
			if (deatBlowStats != null && deatBlowStats.killer != null) {
				deatBlowStats.killer.addExperiencePoints(getExperienceValue());
			}
			else if (lastAttackingCreature != null) {
				lastAttackingCreature.addExperiencePoints(getExperienceValue());
				
			} else {
				System.out.println("Weird... no killer!!?");
			}
			
			// Clears focus so the GUI does not keep showing a dead monster.
			if (Game.getInstance().getCreatureInFocus() == this) {
				Game.getInstance().clearAndSetHeroSoftFocus();
			}
		}
	}
	
	public void checkLevelUp() {}
	
	public void addExperiencePoints(int experience) {
		Game.getInstance().displayText(getName() + " gained " + experience + " Experience Points.\n");
		experiencePoints += experience;

		checkLevelUp();
	}
	
	// Example: 40 max HP and 8 max base damage give (40 + 8) / 10 = 4, which getExperienceValue
	// also awards.
	public int getRank() {
		return (getMaxHP() + baseMaxDamage) / 10;
	}
	
	public float getHitPointsPercentage() {
		return (float)currentHP / (float)maxHP;
	}
	
	public int getExperienceValue() {
		return getRank();
	}
	
	public void playSufferedDamageSound(int sufferedDamage) {
		// can be overridden
	}
	
	// Called after a fight: it plays one hurt sound for the summed damage, clears the hit
	// accumulator and calls die if HP is 0 or less. A creature already off the map is skipped.
	public void resolveFight() {
		hitDir = 0;
		if (square != null) {
			if (isHit) {
				playSufferedDamageSound(isHitForDamage);
				
				isHit = false;
				isHitForDamage = 0;
				if (currentHP <= 0) {
					die();
				}
			}
		}
	}

	public boolean isAffordable(Item item) {
		return gold >= item.getCost();
	}
	
	// False here, so a creature of this base class never picks items up in moveToSquare or targets
	// them in pickGoal.
	public boolean canPickUp(Item item) {
		return false;
	}
	public void checkPickUpAction() {
		if (square != null) {
			pickUpFromFloor(square.getItem());
		}
	}
	
	public void move(Square toSquare) {
		moveToSquare(toSquare, TypeOfMove.Standard);
	}
	
	// Knockback always animates, even for the hero, and the controller is told the creature was
	// moved by force.
	public void knockToSquare(Square toSquare) {
		System.out.printf("%s on square (%d,%d) knocked over to square (%d,%d).\n", name, square.x, square.y, toSquare.x, toSquare.y);
		moveToSquare(toSquare, TypeOfMove.Knockback);
		getController().creatureKnockedOrTeleported(this);
	}
	
	// Lands on a random empty square anywhere on the map; teleports are never animated.
	public void teleport() {
		Square toSquare = Game.getInstance().getLabyrinth().getRandomEmtpySquare();
		moveToSquare(toSquare, TypeOfMove.Teleport);
		getController().displayText(name + " teleports to another square!\n");
		getController().creatureKnockedOrTeleported(this);
	}
	
	enum TypeOfMove { Standard, Knockback, Teleport };
	
	
	// Animates only when the monster-animation setting is on or the move is a knockback. Creatures
	// invisible to the hero are skipped, and the hero animates only when knocked.
	public void addAnimatedMove(Square fromSquare, Square toSquare, boolean knocked) {
		if (Game.getInstance().getGameSetting(SettingType.enable_monster_animations).isEnabled() || knocked) {

			// do not animate creatures invisible to the hero
			if (isInvisible(getController().getHero())) {
				return;
			}
			if (isHero() && !knocked) {
				return; // do not animate for hero units
			}
	
			// toSquare is passed before fromSquare, in the order addMovementAnimation takes them.
			Game.getInstance().addMovementAnimation(this, toSquare, fromSquare, knocked);
		}
	}

	// A passed Steal check leads to a further roll: Game.randomRoll(100) below 50 takes the chosen
	// item unseen; otherwise thievery grabs a random item and the thief is revealed. A failed
	// Steal check only reveals. Either way the turn ends and focus resets.
	public void steal(Item itemToSteal, Creature targetCreatureItemOwner) {
		getController().displayText("You try to steal " + itemToSteal.getName() + " from " + targetCreatureItemOwner.getName() + "...\n");
		if (skillCheck(SkillType.Steal)) {
			if (Game.randomRoll(100) < 50) {
				targetCreatureItemOwner.removeItemAtInventorySlotNoGuiUpdate(itemToSteal);
				giveItem(itemToSteal);
				getController().displayText("Perfect Steal! You stole " + itemToSteal.getName() + " while remaining undetected!\n");
				getController().displayText(getName() + " steals " + itemToSteal.getName() + " from " +  targetCreatureItemOwner.getName() + ".\n");
				getController().displayText(targetCreatureItemOwner.getName() + " did not detect you. Well done!\n");
			} else {
				Item item = thievery(targetCreatureItemOwner);
				if (item != null) {
					getController().displayText("Caught in the act, but you snatched a random item: " + item.getName() + "\n");
				}
				clearInvisAndSneakEffects();
			}

			// Counts every attempt that passed the Steal check, clean or caught.
			if (isHero()) {
				Game.getPlayingState().stats.itemsStolen++;
			}
			
		} else { // failed steal attempt
			getController().displayText("Ouch! You were detected before you could steal something!\n");
			clearInvisAndSneakEffects();
		}
		
		turnEndedFromPerformedAction = true;
		
		Game.getInstance().clearAndSetHeroSoftFocus();
	}
	
	// A charge spends the whole path as this turn's moves; meleeAttack zeroes them when the charge
	// ends in an attack, and setStartOfTurn clears charging.
	public void charge(Path path) {
		setRemainingMoves(path.getLength());
		setPath(path);
		charging = true;
	}
	
	// Requires the creature to be on a square.
	private void moveToSquare(Square toSquare, TypeOfMove typeOfMove) {
		Square fromSquare = square;
		
		// square is updated first so reaching the goal square clears the goal; getGoalSquare may
		// also drop a goal whose target has turned invisible.
		square = toSquare;
		if (square == getGoalSquare()) {
			setCurrentGoal(null);
		}
		
		fromSquare.removeCreature();
		toSquare.addCreature(this);
		
		// Teleports skip animation; knockbacks animate with the knocked flag.
		if (typeOfMove != TypeOfMove.Teleport) {
			addAnimatedMove(fromSquare, toSquare, typeOfMove == TypeOfMove.Knockback);
		}
		
		// Only standard moves outside a charge pick up items, and guards never do. A hero stepping
		// onto an empty square clears the pick-up button and focus, then refocuses itself unless
		// nothing or an inventory item was clicked.
		if (typeOfMove == TypeOfMove.Standard) {
			if (!isCharging()) {
				if (square.getItem() != null) {
					if (canPickUp(square.getItem()) && !isGuard()) {
						checkPickUpAction();
					}
				} else {
					// no item/trap/treasure on this square
					if (isHero()) {
						getController().clearPickUpButton();
						Game.getInstance().clearFocus();
						if (Game.getInstance().clickedFocus == null || Game.getInstance().clickedFocus.isInventoryItem) {
							// leave focus
						} else {
							Game.getInstance().setCreatureInFocus(this, false);						
						}
					}
				}
			}
		}
	}

	public boolean isBothHandsFull() {
		return getItemAtEquipmentSlot(EquipmentSlotType.Weapon) != null && getItemAtEquipmentSlot(EquipmentSlotType.Shield) != null;
	}

	public boolean isBothHandsFree() {
		return getItemAtEquipmentSlot(EquipmentSlotType.Weapon) == null && getItemAtEquipmentSlot(EquipmentSlotType.Shield) == null;
	}

	
	// With both hands full a two-hander needs 2 free backpack slots, one for each hand item. This
	// moves only the shield; pickUpWearableItem then displaces the old weapon. With a hand free it
	// changes nothing and returns true.
	public boolean equipTwoHanderInternalSwap(Item newWearableItem, EquipmentSlotType newItemSlotType) {
		if (isBothHandsFull()) {
			if (getNumberOfFreeBackpackSlots() < 2) {
				getController().displayText("2-handed weapon needs an extra backpack space to put right+left hand items.\n");
				getController().displayText("Drop something from the backpack to the ground.\n");
				return false;
			} else {
				toBackpackFromEquipment(getItemAtEquipmentSlot(EquipmentSlotType.Shield), EquipmentSlotType.Shield);
			}
		}
		
		return true;
	}
	
	// The item leaves the equipment only after the backpack accepted it, so a full backpack leaves
	// everything in place.
	public void toBackpackFromEquipment(Item item, EquipmentSlotType slot) {
		if (putInBackpack(item)) {
			removeItemAtEquipmentSlot(slot);
			if (item.getEquipmentSlotType() == EquipmentSlotType.Light) {
				getController().updateLightSourceOverlay(getViewDistanceNumSquares(null));
			}
		}

	}
	
	// The backpack slot is emptied first so pickUpWearableItem can use it for a displaced item; if
	// equipping fails the item goes back to its original slot.
	public void toEquipmentFromBackpack(Item item, BackpackSlotType backpackSlot) {
		removeItemAtBackpackSlot(backpackSlot);
		if (!pickUpWearableItem(item, true))
			backpack.storeItemInSlot(getName(), backpackSlot, item);
	}
	
	public boolean hasTwoHandedWeaponEquipped() {
		Weapon weapon = (Weapon)getItemAtEquipmentSlot(EquipmentSlotType.Weapon);
		return (weapon != null && weapon.isTwoHanded());
	}
	
	public boolean hasDualWielderEquipped() {
		Weapon weapon = (Weapon)getItemAtEquipmentSlot(EquipmentSlotType.Weapon);
		return weapon != null && weapon.hasSkill(SkillType.DualWield);
	}
	
	// A free backpack slot is enough. Otherwise: a two-hander needs both hands free; a shield
	// cannot join a two-hander; a ring fits if Ring2 is empty; a Sword fits in an empty left hand
	// beside a one-hander; and any wearable fits when its own slot is empty.
	public boolean hasSpaceForEquipment(Item item) {
		
		if (hasFreePackSlot(item)) {
			return true;
		} else {
			if (item.isTwoHandedWeapon()) {
				return isBothHandsFree();
			} else if (item.getEquipmentSlotType() == EquipmentSlotType.Shield &&
					hasTwoHandedWeaponEquipped()) {
				return false;
			} else if (item.getEquipmentSlotType() == EquipmentSlotType.Ring1 &&
					getItemAtEquipmentSlot(EquipmentSlotType.Ring2) == null) {
				return true;
			} else if (Sword.class.isAssignableFrom(item.getClass()) &&
					(getItemAtEquipmentSlot(EquipmentSlotType.Shield) == null) &&
					!hasTwoHandedWeaponEquipped()) { // left hand has free space
				return true;
			} else if (item.isWearable()) {
				if (getItemAtEquipmentSlot(item.getEquipmentSlotType()) == null) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	// returns false if there was not enough space.  isInternalSwap=true if need to swap slots. 
	public boolean pickUpWearableItem(Item newWearableItem, boolean isInternalSwap) {
		Item oldItem;
		EquipmentSlotType newItemSlotType = newWearableItem.getEquipmentSlotType();
		EquipmentSlotType oldItemSlotType = newItemSlotType; // where oldItem was worn

		// BowMaster crafts extra ammo whenever a bow arrives, even when it ends up in the
		// backpack.
		if (newWearableItem.isTwoHandedWeapon()) {
			if (newWearableItem instanceof Bow && hasSkill(SkillType.BowMaster)) {
				((Bow)newWearableItem).craftExtraAmmo();
			}
			
			if (isInternalSwap) {
				if (!equipTwoHanderInternalSwap(newWearableItem, newItemSlotType)) {
					return false;
				}
			} else {
				// From the floor, a two-hander is worn only if both hands are free; otherwise it
				// goes to the backpack while any slot is free, or is refused.
				if (isBothHandsFree()) {
					// resume
				} else if (getNumberOfFreeBackpackSlots() >= 1) {
					// put the new weapon in the backpack
					putInBackpack(newWearableItem);
					return true;
				} else if (!isBothHandsFree()) {
					getController().displayText("Backpack full and hands occupied! You need more space for a 2-handed weapon!\n");
					return false;
				}
			}
		}

		// A shield cannot sit beside a two-hander. Picked up from the floor it goes to the
		// backpack; in a swap the shield is worn and the two-hander becomes the displaced item.
		if (newItemSlotType == EquipmentSlotType.Shield && hasTwoHandedWeaponEquipped()) { // move shield to backpack, left hand is occupied
			if (!isInternalSwap) { // user interaction pickup
				return putInBackpack(newWearableItem);
			} else { // move old two-hander from right to backpack. New shield into left hand
				equipment.storeItemInSlot(getName(), newItemSlotType, newWearableItem); // shield into left.
				oldItem = getItemAtEquipmentSlot(EquipmentSlotType.Weapon); // two-hander to backpack
				oldItemSlotType = EquipmentSlotType.Weapon;
				removeItemAtEquipmentSlot(EquipmentSlotType.Weapon);
			}
		} else if (newItemSlotType == EquipmentSlotType.Weapon && ((Weapon)newWearableItem).isTwoHanded() &&
		          getItemAtEquipmentSlot(EquipmentSlotType.Weapon) == null &&
		          getItemAtEquipmentSlot(EquipmentSlotType.Shield) != null) { // move shield to backpack
			// A two-hander into an empty right hand pushes out the left-hand item, which becomes
			// the displaced item.
			equipment.storeItemInSlot(getName(), newItemSlotType, newWearableItem);
			oldItem = getItemAtEquipmentSlot(EquipmentSlotType.Shield);
			oldItemSlotType = EquipmentSlotType.Shield;
			removeItemAtEquipmentSlot(EquipmentSlotType.Shield);
		} else if (newItemSlotType == EquipmentSlotType.Weapon && newWearableItem.hasSkill(SkillType.DualWield) &&
		           hasDualWielderEquipped()) { // replace DualWield Sword in left hand
			// A second DualWield weapon goes into the left hand, replacing whatever was there.
			oldItem = getItemAtEquipmentSlot(EquipmentSlotType.Shield);
			oldItemSlotType = EquipmentSlotType.Shield;
			equipment.storeItemInSlot(getName(), EquipmentSlotType.Shield, newWearableItem);
		} else if (!isInternalSwap &&
		           newWearableItem.getEquipmentSlotType() == EquipmentSlotType.Light) {
			// A floor light is worn only into an empty Light slot; otherwise it goes to the
			// backpack and nothing is displaced.
			oldItem = getItemAtEquipmentSlot(EquipmentSlotType.Light);
			if (oldItem == null) {
				equipment.storeItemInSlot(getName(), newItemSlotType, newWearableItem);
				getController().updateLightSourceOverlay(getViewDistanceNumSquares(null));
			} else if (!putInBackpack(newWearableItem)) {
				return false;
			} else {
				oldItem = null;
			}
		} else {
			// Plain swap: the new item takes its slot and the previous occupant becomes the
			// displaced item.
			oldItem = equipment.getItemAtSlot(newItemSlotType); // store this item
			equipment.storeItemInSlot(getName(), newItemSlotType, newWearableItem);
			if (newWearableItem.getEquipmentSlotType() == EquipmentSlotType.Light) {
				getController().updateLightSourceOverlay(getViewDistanceNumSquares(null));
			}
		}
			
		if (oldItem != null) {
			// A displaced Ring1 moves into an empty Ring2; any other displaced item must fit in
			// the backpack.
			if (newItemSlotType == EquipmentSlotType.Ring1
					&& equipment.getItemAtSlot(EquipmentSlotType.Ring2) == null) {
				equipment.storeItemInSlot(getName(), EquipmentSlotType.Ring2, oldItem);
			} else {
				// If the displaced item doesn't fit, it goes back to its slot and the new item comes
				// off again before false is returned.
				if (!putInBackpack(oldItem)) { // store rings or any old item in backpack
					removeItemAtEquipmentSlot(equipment.getSlotOfItem(newWearableItem));
					equipment.storeItemInSlot(getName(), oldItemSlotType, oldItem);
					return false;
				}
			}
		}

		// addToInventory plays the pickup sound, refreshes the GUI and may end the hero's turn;
		// soulbinding follows once the item is in place.
		addToInventory(newWearableItem);

		newWearableItem.handleSoulbinding(this);
		
		return true;
	}
	
	// Consumable items are removed first, and that removal already ends any running FreezeTime.
	public void useItemWithSpellEnchantment(Item item) {
		if (item != null) {
			if (item.isUseAndConsume()) {
				removeItemAtInventorySlotAndUpdateGui(item);
			}
			
			// using any enchantment other than Freeze Time ends an active Freeze Time
			invokeEnchantment(item.getSpellEnchantment());
			
			// Runs after invokeEnchantment, so a FreezeTime just invoked keeps its moves while any
			// other enchantment ends it.
			if (!FreezeTime.class.isAssignableFrom(item.getSpellEnchantment().getClass()) &&
					freezeTimeActive) {
				setTurnEndedFromActionAndFreezeTimeExpired();
			}
			
			item.removeSpellEnchantment();
		}
	}
		
	void curePoison(CurePoisonPotion potion) {
		getController().displayText(getName() + " drinks " + potion.getName() + "\n");
		clearEffect(EffectType.Poison);
	}
	
	void cureDisease(CureDiseasePotion potion) {
		getController().displayText(getName() + " drinks " + potion.getName() + "\n");
		clearEffect(EffectType.Disease);
	}

	void cureAll(CureAllPotion potion) {
		getController().displayText(getName() + " drinks " + potion.getName() + "\n");
		clearAllDamageEffects();
	}

	// getWithBestDurationNC keeps the better of the new and current effect. A hero going invisible
	// also makes monsters drop their aggro.
	private void gainEffectInvisibility(Invisibility newEffect) {
		getController().displayText(getName() + " gains " + newEffect.getName() + "\n");
		invisibleEffect = (Invisibility)newEffect.getWithBestDurationNC(invisibleEffect);
		
		if (isHero()) {
			Game.getInstance().clearMonsterAggroAfterHeroGoesInvisible();
		}
	}
	
	private void gainEffectSpeed(Speed newEffect) {
		getController().displayText(getName() + " gains " + newEffect.getName() + "\n");
		speedEffect = (Speed)newEffect.getWithBestDurationNC(speedEffect);
	}
	
	private void gainEffectRegeneration(Regeneration newEffect) {
		getController().displayText(getName() + " gains " + newEffect.getName() + "\n");
		regenerationEffect = (Regeneration)newEffect.getWithBestDurationNC(regenerationEffect);
	}
	
	// An observer with SeeInvisible sees through the effect unless this creature has
	// ImprovedInvis; a null observer only tests the effect.
	public boolean isInvisible(Creature observingCreature) {
		if (observingCreature != null && observingCreature.hasSkill(SkillType.SeeInvisible) && !hasSkill(SkillType.ImprovedInvis)) {
			return false;
		} else {
			return invisibleEffect != null;
		}
	}
	
	// Compares the pixel distance with the observer's sight range, which includes the target's
	// detection modifier; the Tester flag lets the hero see at any distance.
	public boolean isDetectable(Creature targetCreature) {
		if (Tester.TF_IGNORE_VIEW_DISTANCE && isHero()) {
			return true;
		}

		return GameUtils.getDistanceInPixels(square, targetCreature.square) <= getViewDistanceNumPixels(targetCreature);
	}
	
	// Checks distance, sneaking and invisibility but not walls; canSeeCreature below is the
	// line-of-sight check used by pickGoal.
	public boolean canSeeTarget(Creature targetCreature) {
		return !targetCreature.isSneaking() && isDetectable(targetCreature) && !targetCreature.isInvisible(this);
	}
	
	public boolean canSeeCreature(Creature targetCreature) {
		return getController().getLabyrinth().getLosCalculator().checkLosBetweenTwoSquares(square, targetCreature.square, getViewDistanceNumSquares(targetCreature), targetCreature);
	}

	// The exact negation of canSeeTarget, evaluated in a different order.
	public boolean isTargetInvisNonDetectableOrSneaking(Creature targetCreature) {
		return targetCreature.isInvisible(this) || !isDetectable(targetCreature) || targetCreature.isSneaking();
	}
	
	// Starts a 15-turn sneak cooldown and stops sneaking at once.
	public void setDetectedByEnemy() {
		sneakSkillCooldownCounter = 15;
		sneaking = false;
	}
	
	public boolean isSneaking() {
		return sneaking;
	}

	public void startSneaking() {
		if (isHero()) {
			Game.getInstance().displayText("Skill[Sneak]: You start sneaking...\n");
		}
		sneaking = true;
	}
	
	// Rolls only when the creature has Sneak and is off cooldown; true means it stays unseen by
	// this observer. A failed roll starts the cooldown; the sneaking flag is not consulted.
	public boolean checkSneak(Creature observingCreature) {
		if (hasSkill(SkillType.Sneak) && sneakSkillCooldownCounter <= 0) {
			
			if (skillCheck(SkillType.Sneak)) {
				if (isHero()) {
					Game.getInstance().displayText("Skill[Sneak]: Your presence is not yet detected by " + observingCreature.getName() + ".\n");
				}
				return true;
			} else {
				setDetectedByEnemy();
				if (isHero()) {
					Game.getInstance().displayText("Skill[Sneak]: You failed to sneak by " + observingCreature.getName() + ".\n");
				}
			}
		}
		return false;
	}
	
	// The backpack picks the first slot that suits the item, which may be a stack; addToInventory
	// then runs, so a hero's pickup can end the turn.
	public boolean putInBackpack(Item item) {
		boolean freeSpace = true;
		BackpackSlotType slotType = getFirstFreeBackpackSlot(item);
		if (slotType == BackpackSlotType.None) {
			freeSpace = false;
		} else {
			backpack.storeItemInSlot(getName(), slotType, item);
			addToInventory(item);
		}
		return freeSpace;
	}
	
	// Matches exact classes, so a subclass of these potions is drunk without any effect.
	public void consumePotion(Potion potion) {
		if (potion.getClass() == HealingPotion.class) {
			heal((HealingPotion)potion);
		} else if (potion.getClass() == CurePoisonPotion.class) {
			curePoison((CurePoisonPotion)potion);
		} else if (potion.getClass() == CureDiseasePotion.class) { 
			cureDisease((CureDiseasePotion)potion);
		} else if (potion.getClass() == CureAllPotion.class) {
			cureAll((CureAllPotion)potion);
		}
	}
	
	// Removing the potion already ends FreezeTime, so the check after it finds the flag cleared.
	protected void consumePotionInSlot(Potion potion) {
		removeItemAtInventorySlotAndUpdateGui(potion);
		if (freezeTimeActive) {
			setTurnEndedFromActionAndFreezeTimeExpired();
		}
		
		if (potion != null) {
			consumePotion(potion);
			Game.getInstance().getSoundEffectQueue().addToQueue(SoundEffectType.consume_potion);
			
			Game.getInstance().clearAndSetHeroSoftFocus();
			Game.getInstance().updateGuiAll();
		}
	}
	
	// Moves the chosen creature or item from fromSquare to the free square picked by canSummon,
	// then consumes the scroll.
	public boolean tryToSummonRightClickedTargetWithScrollInSelectedSlot(Item item, Square fromSquare) {
		if (canSummon(true, fromSquare)) {

			if (Creature.class.isAssignableFrom(summonTargetObject.getClass())) {
				Creature targetCreature = fromSquare.getCreature();
				fromSquare.removeCreature();
				summonToSquare.addCreature(targetCreature);
			} else if (Item.class.isAssignableFrom(summonTargetObject.getClass())) {
				
				Item targetItem = fromSquare.getItem();
				fromSquare.removeItem();
				summonToSquare.addItem(targetItem);
			}
			
			removeItemAtInventorySlotAndUpdateGui(item);
			return true;
		} else {
			return false;
		}
	}
	
	// A creature other than this one beats an item on the same square. The target field is reset
	// and set even when false is returned, and the destination is a random free square next to
	// this creature.
	public boolean canSummon(boolean showMessages, Square fromSquare) {
		
		Creature targetCreature = fromSquare.getCreature();
		Item targetItem = fromSquare.getItem();
		
		summonTargetObject = null;
		if (targetCreature != null && targetCreature != this) {
			summonTargetObject = targetCreature;
		} else if (targetItem != null) {
			summonTargetObject = targetItem;
		}
		
		if (summonTargetObject != null) {
			ArrayList<Square> freeSquares = GameUtils.getAdjacentFreeSquares(Game.getInstance().getLabyrinth(), square);
			if (freeSquares.size() > 0) {
				summonToSquare = freeSquares.get(Game.randomRoll(freeSquares.size()));
				return true;
			} else {
				if (showMessages) {
					getController().displayText("No free adjacent square to summon your target into.\n");
				}
			}
		} else {
			if (showMessages) {
				getController().displayText("You need to select an item or creature to summon.\n");
			}
		}
		
		return false;
	}
	
	// Replaces the move budget with the spell's moves; the next action that calls
	// setTurnEndedFromActionAndFreezeTimeExpired ends it, and setStartOfTurn clears the flag.
	public void gainEffectFreezeTime(FreezeTime effect) {
		getController().displayText(getName() + " invokes a spell: " + effect.getName() + "\n");
		remainingMoves = effect.getMoves();
		
		turnEndedFromPerformedAction = false;
		freezeTimeActive = true;
	}

	// Dispatches on the enchantment class; Teleport also clears monster engagement. An unmatched
	// type still refreshes the GUI and counts in the hero's stats.
	public void invokeEnchantment(Enchantment enchantment) {

		if (Invisibility.class.isAssignableFrom(enchantment.getClass())) {
			gainEffectInvisibility((Invisibility)enchantment);
		} else if (Speed.class.isAssignableFrom(enchantment.getClass()))  {
			gainEffectSpeed((Speed)enchantment);
		} else if (Regeneration.class.isAssignableFrom(enchantment.getClass())) {
			gainEffectRegeneration((Regeneration)enchantment);
		} else if (Teleport.class.isAssignableFrom(enchantment.getClass())) {
			teleport();
			getController().clearMonsterEngagementFlags();
		} else if (FreezeTime.class.isAssignableFrom(enchantment.getClass())) {
			gainEffectFreezeTime((FreezeTime)enchantment);
		}
		
		Game.getInstance().clearAndSetHeroSoftFocus();
		Game.getInstance().updateGuiAll();
		
		if (isHero()) {
			Game.getPlayingState().stats.invokedEnchantments++;
			Game.getInstance().getSoundEffectQueue().addToQueue(SoundEffectType.invoke_magic);
		}
	}
	
	// Summon scrolls are not consumed here; they need a target picked by right-click, which goes
	// through tryToSummonRightClickedTargetWithScrollInSelectedSlot.
	protected void useScrollInSlot(MagicScroll scroll) {
		if (scroll != null) {

			if (scroll.getClass() == SummonScroll.class) {
				getController().displayText("To summon a item/creature, left-click scroll and right-click item/creature.\n");
			} else {
				removeItemAtInventorySlotAndUpdateGui(scroll);
				invokeEnchantment(scroll.getSpellEnchantment());			
			}
		}
	}
	
	// TreasureHunter adds a percentage with integer division: 120 gold at amount 25 gives 30
	// extra, 150 in all.
	void pickUpTreasure(Treasure treasure) {
		int goldFromChest = treasure.gold;
		if (hasSkill(SkillType.TreasureHunter)) {
			int extraGold = goldFromChest * getSkill(SkillType.TreasureHunter).getAmount() / 100;
			getController().displayText("Skill[Treasure Hunter]: Found " + Integer.toString(extraGold) + " extra gold.\n");
			goldFromChest += extraGold;
		}
		gold += goldFromChest;
		if (isHero()) {
			getController().displayText("You found " + goldFromChest + " gold.\n");
			Game.getPlayingState().stats.goldCollected += goldFromChest;
		}
		System.out.printf("%s has collected %s with %d gold -> total gold %d.\n", getName(), treasure.getName(), treasure.gold, gold);
	}
	
	// A null source square means an internal give: wearables swap internally, no cost is charged,
	// and an item with no space is lost.
	public void giveItem(Item newItem) {
		equipItem(newItem, null);
	}
	
	// Passing the own square makes the reward behave like a floor pickup: cost is charged and an
	// item with no space is dropped nearby.
	public void giveReward(Item newItem) {
		equipItem(newItem, square);
	}
	
	public void handleTriggeredItem(Item item) {
		if (Trap.class.isAssignableFrom(item.getClass())) {
			Trap trap = (Trap)item;

			// DetectTraps neutralises only damage traps. LightningReflexes is rolled only if that
			// fails, and an avoided trap never reaches activateTrigger.
			if (hasSkill(SkillType.DetectTraps) && trap.isDamageTrap()) {
				getController().displayText("Skill[Disarm]: You disarmed a dangerous trap!\n");
			} else if (skillCheck(SkillType.LightningReflexes)) {
				getController().displayText("Skill[Lightning Reflexes]: You avoided a dangerous trap!\n");
			} else {
				// A damage trap deals direct damage and then any DoT, which respects immunities;
				// every trap not avoided, damaging or not, is activated.
				if (trap.isDamageTrap()) {
					getController().addTrapAnimation(square, trap.getEffect());
					
					if (isHero()) {
						Game.getInstance().getSoundEffectQueue().addToQueue(trap.getDefaultSound());
					}
					
					sufferDamage(trap.getDamage(this), null, true);
					
					if (trap.getEffect() != null) {
						handleDotAttack(trap.getEffect(), false);
						getController().displayText(trap.getEffect().getType().toString() + " trap was triggered!\n");
					} else if (trap.isSpikedTrap()) {
						getController().displayText("Spike trap was triggered, causing damage: " + Integer.toString(trap.getDamage(this)) + ".\n");
					}
				}
				getController().activateTrigger(item);
			}
		}
	}
	
	public boolean canOpenContainer(Square containerSquare, Container container) {
		if (!container.isLocked()) {
			return true;
		} else {
			return openLockedItem(containerSquare, container);
		}
	}
	
	// Handles the item on the creature's square: a trigger may stop the pickup, a trap is
	// consumed, a locked item needs a key, and an open item is lifted from the floor. With no
	// square the item is given as an internal swap.
	public void pickUpFromFloor(Item newItem) {
		
		Square fromFloorSquare = null;
		
		if (square != null) {
			fromFloorSquare = square;
			
			if (newItem.hasTrigger()) {
				if (!newItem.getTrigger().checkTriggeredBy(this)) {
					return;
				} else {
					handleTriggeredItem(newItem);
					
					// for traps, remove immediately
					if (Trap.class.isAssignableFrom(newItem.getClass())) {
						square.pickUpItem();
						return;
					}
				}
			}
			
			if (newItem.isLocked()) {
				if (!unlockItemWithKey(newItem)) { 
					getController().displayText("Need correct Key to unlock " + square.getItem().getName() + "\n");
					return;
				} 
				
			} else { // open, not locked or trapped
				newItem = square.pickUpItem(); // from floor
			}
		}
		
		equipItem(newItem, fromFloorSquare);
	}
	
	public void pickUpKey(Key key) {
		keyRing.add(key);

		if (isHero()) {
			Game.getInstance().getSoundEffectQueue().addToQueue(SoundEffectType.keys_long);
		}
	}
	
	// Routes a new item by kind: keys to the key ring, treasure to gold, wearables through
	// pickUpWearableItem, other backpack items into the backpack.
	private void equipItem(Item newItem, Square fromFloorSquare) {
		boolean equipped = true;
		
		// Picking up this orb completes the game instead of storing the item.
		if (newItem.getClass() == MagicalOrbOfCorruption.class) {
			getController().setGameCompleteFinalVictory();
			return;
		}
		
		if (Key.class.isAssignableFrom(newItem.getClass())) {
			pickUpKey((Key) newItem);
		} else if (Treasure.class.isAssignableFrom(newItem.getClass())) {
			if (isHero()) {
				Game.getInstance().getSoundEffectQueue().addToQueue(newItem.getDefaultSound());
			}
			pickUpTreasure((Treasure)newItem);
		} else if (GameUtils.canWearItem(newItem)) {
			// pick up item in equipment first, replace any existing item
			// possibly store still existing item in backpack
			// two-handed items can only be picked up if both hands are empty
			// pickUpWearableItem returns false if there was not enough space
			equipped = pickUpWearableItem(newItem, fromFloorSquare == null); // internal swap if not picked up from the floor
			
			if (isHero() && equipped) {
				if (getProtection(null) > Game.getPlayingState().stats.highestProtection) {
					Game.getPlayingState().stats.highestProtection = getProtection(null);
				}
			}
			
		} else if (newItem.isBackpackItem()) {
			if (!putInBackpack((GeneralItem)newItem)) {
				equipped = false;
			}
		}
		
		// Floor items charge their cost with no affordability check; isAffordable is the separate
		// test.
		if (equipped) {
			if (fromFloorSquare != null) {
				gold -= newItem.getCost();
				
				// Only a hero's floor pickups worth at least 1500 are offered to the artifact
				// stats.
				if (isHero() && newItem.getValue() >= 1500) {
					Game.getPlayingState().stats.checkAddArtifact(newItem);
				}
			}

			// mark it as not for sale anymore
			newItem.setForSale(false);
		} 

		// No space: floor items are dropped again nearby, while given items are lost.
		if (!equipped) {
			if (fromFloorSquare != null) {
				getController().displayText(getName() + " has no space for " + newItem.getName() + ".\n");
				dropLoot(newItem);
			} else {
				getController().displayText(getName() + " has no space for " + newItem.getName() + ". It was lost in the dungeon.\n");
			}
		}
	}
	
	// Only the hero is affected. Pickups before the first turn (turnsPlayed 0) never end a turn.
	public void addToInventory(Item newItem) {
		if (isHero()) {
			Game.getInstance().getSoundEffectQueue().addToQueue(newItem.getDefaultSound());
			getController().refreshInventoryOnGUI();
			
			// a pickup ends the turn unless the Agile check succeeds; it always ends an active Freeze Time
			if (Game.getPlayingState().stats.turnsPlayed > 0) {
				if (!skillCheck(SkillType.Agile) || freezeTimeActive) {
					setTurnEndedFromActionAndFreezeTimeExpired();
				}
			}	
		}
	}
	
	// Heals a percentage of getMaxHP: extraHealth 50 at 40 max HP adds 20, capped at the maximum.
	// An active Disease also runs its specific action on drinking.
	public void heal(HealingPotion potion) {
		int oldCurrent = currentHP;
		setHP(currentHP + (potion.extraHealth * getMaxHP() / 100));
		if (activeDotEffects[EffectType.Disease.ordinal()] != null) {
			activeDotEffects[EffectType.Disease.ordinal()].doDotSpecificActions(this);
		}
		getController().displayText(getName() + " drinks " + potion.getName() + "\n");
		getController().displayText("Healed from " + Integer.toString(oldCurrent) + " -> " + Integer.toString(currentHP) + "\n");
	}
	
	public boolean existOnMap() {
		return square != null;
	}
	
	// For damage without an attacker (DoT ticks, traps); zero or negative damage does nothing.
	public void sufferDamage(int damage, DoT effect, boolean directDamageTrap) {
		if (damage > 0) {
			isHit = true;
			addIsHitForDamage(damage, null, effect, directDamageTrap);
		}
	}
	
	// Requires a non-null weapon. Vampire and Skeleton match exact classes, and for Skeletons
	// blunt is checked before bow and piercing. Humanoid slashing is truncated: 7 gives 10.
	private int getWeaponVsCreatureModifiers(int baseDamage, Weapon attackerWeapon) {
		
			if (Undead.class.isAssignableFrom(getClass())) {
				if (getClass() == Vampire.class) { 	
					
					if (attackerWeapon.getClass() == WoodenSpear.class) {
						System.out.println("Wooden Spear vs Vampire -> 3 x Damage!");
						return baseDamage * 3;
					}
				} else if (getClass() == Skeleton.class) {
					if (WeaponBlunt.class.isAssignableFrom(attackerWeapon.getClass())) {
						System.out.println("Blunt weapon vs Undead -> 2 x Damage!");
						return baseDamage * 2;
					} else if (Bow.class.isAssignableFrom(attackerWeapon.getClass())) {
						getController().displayText("Skeleton is IMMUNE to bows!\n");
						return 0;
					} else if (WeaponPiercing.class.isAssignableFrom(attackerWeapon.getClass())) {
						System.out.println("Piercing weapon vs Skeleton -> 0.5 x damage!");
						return baseDamage / 2;
					}
				}
				
			} else if (Humanoid.class.isAssignableFrom(getClass())) {
				
				if (WeaponSlashing.class.isAssignableFrom(attackerWeapon.getClass())) {
					System.out.println("Slashing weapon vs Humanoid -> 1.5 x damage!");
					return baseDamage * 3 / 2;
				}
				
			} else if (Animal.class.isAssignableFrom(getClass())) {
				
			}
		
		return baseDamage;
	}
	
	// Example: base 3 plus weapon 5 is 8; slashing against a Humanoid gives 12, a critical x2
	// gives 24, and protection 10 leaves 14. A bow used against an adjacent target counts as bare
	// hands, so only base damage applies. The result never goes below 0.
	private int getDamageAfterModifiers(Creature attacker) {
		Weapon attackWeapon = attacker.getWeapon();
		if (attackWeapon != null && attackWeapon.isBow() && attacker.isAdjacent(this)) {
			attackWeapon = null;
			getController().displayText("Cannot use bow in close combat. Attacking with your bare hands...\n");
		} 
		
		int damage = attacker.getBaseDamageDone(); 
		
		if (attackWeapon != null) {
			damage += attacker.getWeaponDamageDone();
		}
		
		if (attackWeapon != null) {
			damage = getWeaponVsCreatureModifiers(damage, attackWeapon);
		}

		
		if (attacker.criticalHitFactor > 0) {
			if (attacker.isHero()) {
				Game.getPlayingState().stats.crits++;
			}
			damage *= attacker.criticalHitFactor;
			getController().displayText("Attacking undetected, critical hit for " + Integer.toString(attacker.criticalHitFactor) + " x Damage!\n");
		} 
		
		damage -= getProtection(attacker);
		
		return (damage > 0) ? damage : 0;
	}
	
	// The shield's avoidance constant is compared with Game.randomRoll(100), so a Tower Shield can
	// block any ranged hit before the hit roll.
	private boolean avoidRangedAttackWithTowerShield() {
		return getItemAtEquipmentSlot(EquipmentSlotType.Shield) != null && 
				TowerShield.class.isAssignableFrom(getItemAtEquipmentSlot(EquipmentSlotType.Shield).getClass()) &&
				Game.randomRoll(100) < TowerShield.RANGED_ATTACK_AVOIDANCE_CHANCE;
	}
	
	private boolean checkRangedHit(Creature targetCreature) {
		if (targetCreature.avoidRangedAttackWithTowerShield()) {
			Game.getInstance().displayText(targetCreature.getName() + " avoided the ranged attack with a huge Tower Shield.\n");
			return false;
		}
		
	    // Chance falls linearly from 100 to 40 over the sight range. Example: 160 px less 19 is
	    // 141; with 320 px sight 60 * 14100 / 320 / 100 = 26, so the chance is 74.
	    int distToTargetPixels = GameUtils.getDistanceInPixels(square, targetCreature.square) - 19;
	    int maxViewPixels = getViewDistanceNumPixels(targetCreature);
		int chanceToHit = 100 - 60 * (100 * distToTargetPixels) / maxViewPixels / 100;
		
		if (hasSkill(SkillType.BowMaster)) {
			chanceToHit += getSkillChance(SkillType.BowMaster);
		}
		
		// The roll is 1 to 100 and must be strictly below the chance: at chance 74, rolls 1 to 73
		// hit. BowMaster adds its chance beforehand.
		if (diceRoller.nextInt(100) + 1 < chanceToHit) {
			return true;
		} else {
			getController().displayText(name + " MISS on ranged attack!\n");
			return false;
		}
	}
	
	// Public entry for counter-attacks. The counter flag stops the target from countering back,
	// and unlike the plain path it does not start the sneak cooldown.
	public void counterAttacked(Creature attacker) {
		// attacker is counter attacking for its attacker
		isAttacked(attacker, true);
	}
	
	// Marks the target as detected (sneak cooldown) before resolving the attack.
	private void isAttacked(Creature attacker) {
		setDetectedByEnemy();
		isAttacked(attacker, false);
	}
	
	// Each attacker DoT is applied as a clone() rather than the attacker's own instance.
	public void checkAttackerDotEffects(Creature attacker) {
		// apply the attacker's DoT attacks
		for (EffectType effectType : EffectType.values()) {
			DoT attackerEffect = attacker.getDotAttack(effectType);
			if (attackerEffect != null) {
				handleDotAttack(attackerEffect.clone(), false);
			}
		}
	}
	
	public Item getRandomInventoryItem(boolean includeEquippedItems) {
		ArrayList<Item> items = getAllInventoryItems(includeEquippedItems);
		if (items.size() > 0) {
			return items.get(Game.randomRoll(items.size()));
		}
		return null;
	}
	
	public ArrayList<Item> getAllInventoryItems(boolean includeEquippedItems) {
		ArrayList<Item> allItems = backpack.getAllItems();
		
		if (includeEquippedItems) {
			ArrayList<Item> equipmentItems = equipment.getAllItems();
			for (Item equipmentItem : equipmentItems) {
				allItems.add(equipmentItem);
			}
		}
		
		return allItems;
	}
	
	// Needs a free backpack slot (null means no stacking). On Gamer difficulty or higher, equipped
	// items can be taken too. The turn ends even if nothing was stolen.
	public Item thievery(Creature targetCreature) {
		Item item = null;
		if (hasFreePackSlot(null)) {
			item = targetCreature.getRandomInventoryItem(Game.getInstance().getDifficulty().ordinal() >= DifficultyType.Gamer.ordinal());
			if (item != null) {
				targetCreature.removeItemAtInventorySlotNoGuiUpdate(item); 
				giveItem(item);
				getController().displayText(getName() + " steals " + item.getName() + " from " +  targetCreature.getName() + ".\n");
			}
		}
		
		turnEndedFromPerformedAction = true;
		return item;
	}
	
	// Weapon, light and key slots are excluded, so only worn armor, jewellery and the left-hand
	// item can be crushed.
	public void destroyRandomExistingArmorPiece(Creature attacker) {
		EquipmentSlotType[] allowedSlotTypes = {EquipmentSlotType.Amulet, EquipmentSlotType.Boots, EquipmentSlotType.Chest, EquipmentSlotType.Hand, 
														EquipmentSlotType.Legs, EquipmentSlotType.Shield, EquipmentSlotType.Head, EquipmentSlotType.Ring1,
														EquipmentSlotType.Ring2};  

		ArrayList<EquipmentSlotType> validSlots = new ArrayList<EquipmentSlotType>();
		for (int i = 0; i < allowedSlotTypes.length; i++) {
			Item item = getItemAtEquipmentSlot(allowedSlotTypes[i]);
			if (item != null) {
				validSlots.add(allowedSlotTypes[i]);
			}
		}
		
		if (validSlots.size() > 0) {
			EquipmentSlotType destroyedSlot = validSlots.get(Game.diceRoller.nextInt(validSlots.size()));
			
			getController().displayText(attacker.getName() + " has crushed " + getName() + "'s " + getItemAtEquipmentSlot(destroyedSlot).getName() + ". Item permanently destroyed.\n");
			destroyItemInEquipmentSlot(destroyedSlot);
			
			if (attacker.isHero()) {
				Game.getPlayingState().stats.destroyedArmorPieces++;
			}
		}
		
	}

	public void clearInvisAndSneakEffects() {
		invisibleEffect = null;
		setDetectedByEnemy();
	}
	
	// The left-hand slot can hold a second weapon when dual wielding, so the item must also report
	// isShield.
	public boolean hasShield() {
		return getItemAtEquipmentSlot(EquipmentSlotType.Shield) != null && getItemAtEquipmentSlot(EquipmentSlotType.Shield).isShield();
	}
	
	// Thief is a passive roll on every attack that gets past LightningReflexes.
	private void trySteal(Creature target) {
		if (skillCheck(SkillType.Thief)) {
			thievery(target);
		}
	}
	
	// A successful LightningReflexes dodge skips everything after it: theft, damage, DoTs and all
	// on-hit skills.
	private void isAttacked(Creature attacker, boolean counterAttack) {
		lastAttackingCreature = attacker;
		setEngagedInFight();
		
		if (skillCheck(SkillType.LightningReflexes)) {
			getController().displayText("Skill[Lightning Reflexes]: Attack avoided!\n");
			return;
		}
		
		attacker.trySteal(this);
		
		isHit = true;
		
		// Any hit breaks invisibility and sneaking and starts the sneak cooldown.
		clearInvisAndSneakEffects();
		
		// Statistics count an instant kill when a hero's hit exceeds the target's whole max HP.
		int damage = getDamageAfterModifiers(attacker);
		if (damage > 0) {
			if (attacker.isHero()) {
				if (damage > Game.getPlayingState().stats.biggestHit) {
					Game.getPlayingState().stats.biggestHit = damage;
				}
				if (damage > getMaxHP()) {
					Game.getPlayingState().stats.instaKills++;
				}
			}
			
			String attacks = counterAttack ? " [Counter Attack] " : " attacks ";
			String loggedText = attacker.getName().replace("creatures.", "") + attacks + getName().replace("creatures.", "") + ", damage: " + damage + "\n";
			getController().displayText(loggedText);
			
			addIsHitForDamage(damage, attacker, null, false);
		} else {
			getController().displayText(attacker.getName() + " attacks " + getName() + ", no damage done.\n");
		}

		// DoTs and the on-hit skills below apply even when armor absorbed all the damage.
		checkAttackerDotEffects(attacker);
		
		if (attacker.skillCheck(SkillType.Crush)) {
			destroyRandomExistingArmorPiece(attacker);
		}
		
		// HolyWrath Fear against Undead ignores immunity; the Fear's first argument is rolled 1 to
		// 10.
		if (attacker.hasSkill(SkillType.HolyWrath) && Undead.class.isAssignableFrom(getClass())) {
			handleDotAttack(new Fear(Game.diceRoller.nextInt(10) + 1, 0, attacker.getSkillChance(SkillType.HolyWrath)), true);
		}
		
		// StingingPoison only triggers with a piercing weapon; its Poison uses a roll of 1 to 15
		// and the attacker's level.
		if (attacker.hasSkill(SkillType.StingingPoison) && attacker.getWeapon() != null && WeaponPiercing.class.isAssignableFrom(attacker.getWeapon().getClass())) {
			handleDotAttack(new Poison(Game.diceRoller.nextInt(15) + 1, attacker.getLevel(), attacker.getSkillChance(SkillType.StingingPoison)), false);
		}
		
		if (attacker.hasShield() && attacker.skillCheck(SkillType.ShieldBash)) {
			stunned = true;
			getController().displayText(attacker.getName() + " has stunned " + getName() + " with a Shield Bash!\n");
		}
		
		// A Staff counters only non-counter attacks, and never once the defender has been stunned
		// by this attack.
		if (!counterAttack && !stunned && getWeapon() != null && Staff.class.isAssignableFrom(getWeapon().getClass()) && 
				getWeapon().skillCheck(hasSkill(SkillType.StaffMaster), SkillType.CounterAttack)) {
			attacker.counterAttacked(this);
		}
	}
	
	// A charge that ends in melee uses up all remaining moves.
	private void meleeAttack(Creature targetCreature) {
		
		if (isCharging()) {
			charging = false;
			setRemainingMoves(0);
		}
		
		Game.getInstance().addBattleAnimation(this, targetCreature);
		targetCreature.isAttacked(this);
		
		// DoubleStrike makes a second full attack, with its own dodge, damage and on-hit rolls.
		if (skillCheck(SkillType.DoubleStrike)) {
			targetCreature.isAttacked(this);
		}
		
		if (hasSkill(SkillType.ReapersBlade)) {
			if (targetCreature.isImmuneTo(Immunities.IM_LIFEDRAIN)) { // life drain immunity flag
				getController().displayText(targetCreature.getName() + " is IMMUNE to life drain effects.\n");
			} else {
				// getLastDamage is the damage summed since the last resolveFight, so it covers
				// both strikes of a DoubleStrike. Example: 20 damage at amount 25 heals 5.
				int lifeStolen = targetCreature.getLastDamage() * getSkill(SkillType.ReapersBlade).getAmount() / 100;
				setHP(currentHP + lifeStolen);
				getController().displayText(name + " steals " + Integer.toString(lifeStolen) + " life with Reaper's Blade.\n");
		
				if (isHero()) {
					Game.getPlayingState().stats.lifeDrained += lifeStolen;
				}
			}
		}		
	}
	
	// Only the hero's bows lose ammo.
	void reduceAmmoAndDurabilityOnRangedWeapon() {
		if (getWeapon() != null && Bow.class.isAssignableFrom(getWeapon().getClass()) && isHero()) {
			((Bow)getWeapon()).removeAmmo();
		}
	}
	
	// DoubleStrike gives two shots, each costing ammo and rolling its own hit.
	private void rangedAttack(Creature targetCreature) {
		int numAttacks = skillCheck(SkillType.DoubleStrike) ? 2 : 1;
		for (int i = 0; i < numAttacks; i++) {
			Game.getInstance().addBattleAnimation(this, targetCreature);
			
			reduceAmmoAndDurabilityOnRangedWeapon();
			
			if (checkRangedHit(targetCreature)) {
				targetCreature.isAttacked(this);
			}
		}
	}
	
	public boolean attackingWithBowInMelee(Creature target) {
		return (getWeapon() != null && getWeapon().isBow() && isAdjacent(target));
	}
	
	// Sets up critical hits, picks ranged or melee, then applies the follow-up hits.
	public void attack(Creature targetCreature, int hitDir, AttackType attackType) {
		if (isHero()) {
			Game.getInstance().setLastEngagedEnemy(targetCreature);
		}

		if (freezeTimeActive) {
			setTurnEndedFromActionAndFreezeTimeExpired();
		}
		
		if (attackType == AttackType.Ranged) hitDir = 0;
		
		setEngagedInFight();
		
		// The critical factor is set before clearInvisAndSneakEffects removes the condition that
		// earned it, and it stays for the rest of the turn. Daggers give x4, anything else x2.
		if (isInvisible(targetCreature) || isSneaking()) {
			if (getWeapon() != null && Dagger.class.isAssignableFrom(getWeapon().getClass())) {
				criticalHitFactor = 4;
			} else {
				criticalHitFactor = 2;
			}
		}
		
		clearInvisAndSneakEffects();
		
		attackedThisTurn = true;
		this.hitDir = hitDir;
		
		if (hasRangedAttack()) {
			rangedAttack(targetCreature);
		} else {
			meleeAttack(targetCreature);
		}

		// Only melee weapons reach the extra hits. An Axe rolls Cleave or MightySwing with
		// AxeMaster, and any weapon may roll MightySwing; the MightySwing skill itself decides
		// which targets are hit.
		if (getWeapon() != null && getWeapon().isMelee()) {
			if ((Axe.class.isAssignableFrom(getWeapon().getClass()) && 
				((skillCheck(hasSkill(SkillType.AxeMaster), SkillType.Cleave) || skillCheck(hasSkill(SkillType.AxeMaster), SkillType.MightySwing))))
				|| skillCheck(SkillType.MightySwing)) {
				handleMultiMeleeHit(targetCreature, hasSkill(SkillType.MightySwing));
			}
		}
		
		if (hasSkill(SkillType.KnockBack)) {
			handleKnockback(targetCreature);
		}
	}
	
	// Double attack on a roll of 1 to 100 at or below the DoubleAttack chance, or always while
	// dual wielding.
	public boolean checkDoubleAttack() {
		return diceRoller.nextInt(100) + 1 <= getSkillChance(SkillType.DoubleAttack) || isDualWielding();
	}
	
	// Rolls 1 to 100 against the KnockBack chance, then moves the target to a random obstacle-free
	// square around it.
	public void handleKnockback(Creature targetCreature) {
		if (diceRoller.nextInt(100) + 1 <= getSkillChance(SkillType.KnockBack)) {
			ArrayList<Square> possibleKnockbackSquares = 
			getController().getLabyrinth().getAllSquaresAround(targetCreature.square, Labyrinth.SquareMatchCriteria.NoObstacle);
			if (possibleKnockbackSquares.size() > 0) {
				Square knockedOverToSquare = possibleKnockbackSquares.get(diceRoller.nextInt(possibleKnockbackSquares.size()));
				if (knockedOverToSquare != null) {
					getController().displayText(targetCreature.name + " was knocked back!\n");
					targetCreature.knockToSquare(knockedOverToSquare);
				}
			}
		}
	}
		
	// Extra hits need at least 2 enemies in the list, the primary target included, and that target
	// is not hit again. MightySwing covers all 8 neighbours; otherwise only the 4 orthogonal
	// enemies that are visible.
	private void handleMultiMeleeHit(Creature excludeCreature, boolean mightySwing) {
		ArrayList<Creature> creatureList;
		
		if (mightySwing) {
			creatureList = getAllSurroundingEnemies(Game.getInstance().getLabyrinth());
		} else {
			creatureList = getAllAdjacentEnemies();
		}
		
		if (creatureList.size() >= 2) {
			getController().displayText("You hit multiple targets!\n");
			for (int i = 0; i < creatureList.size(); i++) {
				Creature otherTargetCreature = creatureList.get(i);
				if (!otherTargetCreature.equals(excludeCreature)) {
					otherTargetCreature.isAttacked(this);
				}
			}
		}
	}
	
	// ignoreImmunity bypasses only the immunity test; resistance from getResistValue is still
	// rolled. An active effect of the same type is renewed from the new one instead of replaced,
	// and the start actions run in both cases.
	public void handleDotAttack(DoT dotAttack, boolean ignoreImmunity) {
		if (!isImmuneTo(dotAttack.getImmunityType()) || ignoreImmunity) {
			EffectType effectType = dotAttack.getType();
			
			if (dotAttack.isAffected(getResistValue(effectType))) {

				if (isAffectedByDot(effectType)) {
					activeDotEffects[effectType.ordinal()].reNew(dotAttack);
					System.out.println(effectType.toString() + " is renewed!");
				} else {
					activeDotEffects[effectType.ordinal()] = dotAttack;
					getController().setCondition(effectType, true);
					getController().displayText(getName() + " is " + dotAttack.getAffectionMessage() + "\n");
				}
				
				// does this dot have any special actions (like Fear movement) ?
				dotAttack.doStartOfEffectActions(this);
				
			} else {
				System.out.println("Not affected by dotAtttack: " + effectType.name() + " " + dotAttack.getDetailedStats());
			}
		}
	}
	
	// Anything not an enemy counts as an ally, including the creature itself and other monsters.
	public boolean isAlly(Creature creature) {
		return !isEnemy(creature);
	}
	
	// The hero's enemies are Monster subclasses; a monster's enemies are anything assignable to
	// Hero.
	public boolean isEnemy(Creature creature) {
		if (isHero()) {
			if (Monster.class.isAssignableFrom(creature.getClass())) {
				return true;
			}
		} else {
			if (Hero.class.isAssignableFrom(creature.getClass())) {
				return true;
			}
		}
		
		return false;
	}
	
	// Only orthogonal, visible enemies count, so a diagonal, invisible or sneaking neighbour is
	// not adjacent; this drives the bow-in-melee rule.
	public boolean isAdjacent(Creature creature) {
		ArrayList<Creature> adjacentCreatures = getAllAdjacentEnemies();
		for (int i = 0; i < adjacentCreatures.size(); i++) {
			if (adjacentCreatures.get(i) == creature) {
				return true;
			}
		}
		return false;
	}
	
	// Directions 1 to 4 are the four orthogonal neighbours.
	public ArrayList<Creature> getAllAdjacentEnemies() {
		ArrayList<Creature> creatureList = new ArrayList<Creature>();
		for (int i = 1; i <= 4; i++) {
			Creature creature = getController().getLabyrinth().getSquareInDirection(square, i).getCreature();
			if (creature != null && isEnemy(creature) && !isTargetInvisNonDetectableOrSneaking(creature)) {
				creatureList.add(creature);
			}
		}
		return creatureList;
	}

	// The enemy test runs from the other creature's side, and no visibility filter is applied.
	public ArrayList<Creature> addPossibleSurroundingCreature(int xOffs, int yOffs, Labyrinth labyrinth, ArrayList<Creature> list) {
		Square otherSquare = labyrinth.getSquareFromXY(square.x + xOffs, square.y + yOffs);
		if (otherSquare.getCreature() != null) {
			if (otherSquare.getCreature().isEnemy(this)) {
				list.add(otherSquare.getCreature());
			}
		}
		return list;
	}
	
	// Checks the four orthogonal neighbours, then the four diagonals.
	public ArrayList<Creature> getAllSurroundingEnemies(Labyrinth labyrinth) {
		
		ArrayList<Creature> creatureList = new ArrayList<Creature>();
		
		creatureList = addPossibleSurroundingCreature(0, -1, labyrinth, creatureList);
		creatureList = addPossibleSurroundingCreature(1, 0, labyrinth, creatureList);
		creatureList = addPossibleSurroundingCreature(0, 1, labyrinth, creatureList);
		creatureList = addPossibleSurroundingCreature(-1, 0, labyrinth, creatureList);
		
		creatureList = addPossibleSurroundingCreature(-1, -1, labyrinth, creatureList);
		creatureList = addPossibleSurroundingCreature(1, -1, labyrinth, creatureList);
		creatureList = addPossibleSurroundingCreature(1, 1, labyrinth, creatureList);
		creatureList = addPossibleSurroundingCreature(-1, 1, labyrinth, creatureList);
		
		return creatureList;
	}
	
	// Returns the direction (1 to 4) of the first visible enemy, or 0 when there is none or the
	// creature is off the map.
	public int lookForAdjacentEnemy() {
		if (square != null) {
			for (int i = 1; i <= 4; i++) {
				Square squareInDir = getController().getLabyrinth().getSquareInDirection(square, i);
				Creature creature = null;
				if (squareInDir != null) {
					creature = squareInDir.getCreature();
					if (creature != null && isEnemy(creature) && !isTargetInvisNonDetectableOrSneaking(creature)) {
						return i;
					}
				}
			}
		}
		return 0;
	}

	// Fails on a square that already holds any item.
	public boolean tryPlaceTrap(Trap trap) {
		if (square.hasItem()) {
			return false;
		}
		
		square.addItem(trap);
		
		return true;
	}
	
	// isDead looks only at HP, while isAlive also needs the creature on the map.
	public boolean isAlive() {
		return currentHP > 0 && square != null;
	}
	
	// An inner class, so each instance keeps its dying creature. The constructor builds only the
	// text, such as "Killed by X armed with Y, damage: 7": a killer wins over an effect, and an
	// effect over a trap.
	public class DeathBlowStats implements Serializable {
		Creature killer = null;
		int damage = 0;
		boolean trap = false;
		DoT effect = null;
		String causeOfDeath = null;
		
		public DeathBlowStats(int damage, Creature killer, DoT effect, boolean trap) {
			causeOfDeath = "Killed by ";
			
			if (killer != null) {
				causeOfDeath += killer.getName();
				if (killer.getWeapon() != null) {
					causeOfDeath += " armed with " + killer.getWeapon().getName();
				}
			} else if (effect != null) {
				causeOfDeath += effect.getName();
			} else if (trap) {
				causeOfDeath += "a nasty Spike Trap";
			}
			causeOfDeath += ", damage: " + Integer.toString(damage);
		}
		
		public String getCauseOfDeath() {
			return causeOfDeath;
		}
	}
	// Set only by the hit that takes HP from positive to 0 or below; die uses its killer for
	// experience.
	public DeathBlowStats deatBlowStats = null;
	
	public String getCauseOfDeath() {
		return deatBlowStats != null ? deatBlowStats.getCauseOfDeath() : "Unknown cause of death.";
	}
	
	public int getLastDamage() {
		return isHitForDamage;
	}
	
	// Example: at 5 HP a hit of 8 is a death blow; a passed Survivor check cancels the whole hit,
	// not just the lethal part.
	public void addIsHitForDamage(int damage, Creature attackingCreature, DoT effect, boolean directDamageTrap) {
		
		boolean deathBlow = (currentHP > 0 && currentHP - damage <= 0);

		if (deathBlow && skillCheck(SkillType.Survivor)) {
			getController().displayText("Skill[Survivor]: Deathblow avoided!\n");
			return;
		}
		
		if (deathBlow) {
			deatBlowStats = new DeathBlowStats(damage, attackingCreature, effect, directDamageTrap);
			// The constructor only builds the text, so the fields are filled in here.
			deatBlowStats.damage = damage;
			deatBlowStats.killer = attackingCreature;
			deatBlowStats.effect = effect;
			deatBlowStats.trap = directDamageTrap;
		}
		
		// Damage accumulates until resolveFight; the timer started below leads there, and there
		// death is handled.
		isHitForDamage += damage;
		currentHP -= damage;
		
		if (currentHP <= 0) {
			System.out.println("Creature[addIsHitForDamage]: " + getName() + " has died...");
		}

        getController().startResolveFightTimer();
	}
	
	public boolean isDead() {
		return currentHP <= 0;
	}
	
	public void setProtection(int protection) {
		this.protection = protection;
	}
	
	public int getProtectionVsArmorPiercing() {
		return protectionVsAP + equipment.getTotalProtectionVsAP();
	}
	
	public int getTotalProtectionNoModifiers() {
		return protection + equipment.getTotalProtection();
	}
	
	// protection against the given attacker, including skill modifiers and armor piercing
	public int getProtection(Creature attacker) {
		
		// Starts from base plus equipment protection, then applies StoneSkin, HeavyHits and armor
		// piercing in that order.
		int totalProtection = getTotalProtectionNoModifiers();
		
		// x4/3 with truncation: 9 becomes 12.
		if (hasSkill(SkillType.StoneSkin)) {
			totalProtection = totalProtection * 4 / 3;
		}
		
		// HeavyHits
		if (attacker != null && attacker.hasSkill(SkillType.HeavyHits)) {
			// Removes the attacker's HeavyHits percentage: 12 at amount 25 becomes 9.
			totalProtection = totalProtection * (100 - attacker.getSkill(SkillType.HeavyHits).getAmount()) / 100;
		}
		
		if (attacker != null && attacker.hasSkill(SkillType.ArmorPiercing)) {
			// The attacker's ArmorPiercing leaves only the defender's AP protection percentage: 40
			// AP protection against 10 protection gives factor 0.6, so 4 remains.
			double armorPiercingReductionFactor = (100 - getProtectionVsArmorPiercing()) / 100.0;
			
			// AP protection of 1 or less gives a factor of at least 0.99, which removes protection
			// entirely.
			if (armorPiercingReductionFactor >= 0.99) {
				totalProtection = 0;
			} else {
				totalProtection = (int)(totalProtection - totalProtection * armorPiercingReductionFactor);
			}	
		}
				
		return totalProtection;
	}
	
	// Per effect type, the creature's own DoT wins over the weapon's.
	@Override
	public DoT getDotAttack(EffectType effectType) {
		DoT dotAtk = super.getDotAttack(effectType); 
		if (dotAtk == null) {
			if (getWeapon() != null) {
				dotAtk = getWeapon().getDotAttack(effectType); 
			}
		}
		
		return dotAtk;
	}

	public abstract void setEngagedInFight();

	public boolean isEngagedInFight() {
		return engagedInFight;
	}
	
	// Only scrolls and potions are used; other items are ignored.
	public void useAndConsumeBackpackItem(Item item) {
		if (MagicScroll.class.isAssignableFrom(item.getClass())) {
			useScrollInSlot((MagicScroll)item);
		} else if (Potion.class.isAssignableFrom(item.getClass())) {
			consumePotionInSlot((Potion)item);
		}
	}
	
	// A looser test than hasSpaceForEquipment: a free backpack slot, or an empty slot of the
	// item's own equipment type.
	public boolean hasSpaceForItem(Item item) {
		if (hasFreePackSlot(item)) {
			return true;
		} else {
			if (item.isWearable() && getItemAtEquipmentSlot(item.getEquipmentSlotType()) == null) {
				return true;
			}
		}
		
		return false;
	}

	public BackpackSlotType getFirstFreeBackpackSlot(Item item) {
		return backpack.getFirstFreeBackpackSlot(item);
	}

	public boolean hasFreePackSlot(Item possibleStackableItem) {
		return backpack.hasFreePackSlot(possibleStackableItem);
	}
	
	// Counts the empty slots among the enum values from Backpack1 to Backpack6, so those values
	// must stay contiguous in BackpackSlotType.
	public int getNumberOfFreeBackpackSlots() {
		int numFree = 0;
		for (int i = BackpackSlotType.Backpack1.ordinal(); i <= BackpackSlotType.Backpack6.ordinal(); i++) {
			if (backpack.getItemAtSlot(BackpackSlotType.values()[i]) == null) {
				numFree++;
			}
		}
		return numFree;
	}

	public BackpackSlotType findGeneralItemInBackpack(GeneralItemType generalItemType) {
		return backpack.findGeneralItemInBackpack(generalItemType);
	}
	
	// The compound assignment truncates the float product back to int: 40 at amount 25 gives 50,
	// and 33 at amount 10 gives 36.
	public int getMaxHP() {
		int hp = maxHP;
		if (hasSkill(SkillType.GiantsHealth)) {
			hp *= (1.0f + getSkill(SkillType.GiantsHealth).getAmount() / 100.0f);
		}
		return hp;
	}

	public int getCurrentHP() {
		return currentHP;
	}
	
	public void setMaxHP(int maxHP) {
		this.maxHP = maxHP;
	}

	public boolean hasItem(Item item) {
		return getItemFromEquipment(item) != EquipmentSlotType.None || getItemFromBackpack(item) != BackpackSlotType.None;
	}
	
	public EquipmentSlotType getItemFromEquipment(Item item) {
		return equipment.getSlotOfItem(item);
	}
	
	public BackpackSlotType getItemFromBackpack(Item item) {
		return backpack.getSlotOfItem(item);
	}
	
	public KeyRing getKeyRing() {
		return keyRing;
	}
	
	public int getKeyRingSize() {
		return keyRing.getSize();
	}
	
	public Creature getGoalCreature() {
        return (currentGoal != null) ? currentGoal.getCreature() : null;
	}
	
	// Priority 0 always wins the comparison in the private addGoal overload.
	public void addGoal(Creature creature) {
		setCurrentGoal(new Goal(creature, 0));
	}
	
	// Replaces the current goal when there is none, or when its priority is at least the new
	// distance, so nearer targets win and ties replace.
	private void addGoal(Square goalSquare, Item item, Creature creature) {
		int distance = GameUtils.getDistanceInPixels(goalSquare, square);
		if ((currentGoal == null) || (currentGoal.getPrio(square) >= distance)) {
			if (creature == null) {
				setCurrentGoal(new Goal(item, goalSquare, distance));
			} else {
				setCurrentGoal(new Goal(creature, distance));
			}
		}
	}
	
	public void checkAndClearInvisibleGoal() {
		if (hasGoalInvisibleCreature()) {
			setCurrentGoal(null);
		}
	}
	
	public boolean hasGoalInvisibleCreature() {
		return currentGoal != null && currentGoal.getCreature() != null && currentGoal.getCreature().isInvisible(this);
	}
	
	// Side effect: a goal whose creature has turned invisible to this creature is dropped and null
	// is returned.
	public Square getGoalSquare() {
		if (currentGoal != null) {
			if (hasGoalInvisibleCreature()) {
				setCurrentGoal(null);
				return null;
			} else {
				return currentGoal.getGoalSquare();
			}
		} else {
			return null;
		}
	}
	
	public abstract Creature getClosestDetectableEnemy();
	
	public boolean detectedEnemyLately = false;
	
	
	public void clearBlankGoal() {
		if (currentGoal != null && currentGoal.isBlank()) {
			setCurrentGoal(null);
		}
	}
	
	// An item is worth chasing when its slot is empty or it is worth more than the item now in
	// that slot.
	private boolean isGoalAddedValue(Item goalItem) {
		
		Item currentItem = equipment.getItemAtSlot(goalItem.getEquipmentSlotType());
		
		if (currentItem == null) {
			return true;
		} else if (goalItem.getValue() > currentItem.getValue()) {
			return true;
		} else {
			return false;
		}
	}
	
	
	// The enemy test runs from the occupant's side.
	public boolean canAttack(Square attackSquare) {
		return attackSquare.hasCreature() && attackSquare.getCreature().isEnemy(this);
	}
	
	public boolean canOpen(Item item) {
		return !item.isLocked() || canUnlockWithOwnedKey(item);
	}
	
	public boolean canUnlockWithOwnedKey(Item itemToUnlock) {
		return keyRing.canUnlock(itemToUnlock); 
	}
	
	public boolean unlockItemWithKey(Item item) {
		if (keyRing.tryUnlock(item)) {
			Game.getInstance().displayText(item.getName() + " unlocked and opened...\n");
			return true;
		} else {
			return false;
		}
	}

	// Replaces the whole ring, dropping every key.
	public void removeAllWorthlessKeys() {
		keyRing = new KeyRing();
	}
	
	public void openDoor(Square square) {
		square.removeItem();
		Game.getInstance().getSoundEffectQueue().addToQueue(SoundEffectType.open_door);
	}
	
	// Any attempt ends FreezeTime. The key is tried before PickLock; only doors are removed here,
	// and containers are left to the caller.
	public boolean openLockedItem(Square square, Item item) {
		
		if (freezeTimeActive) {
			setTurnEndedFromActionAndFreezeTimeExpired();
		}
		
		if (unlockItemWithKey(item)) { 
			if (Door.class.isAssignableFrom(item.getClass())) {
				openDoor(square);
			}
			return true;
		}
		
		if (hasSkill(SkillType.PickLock)) {
			if (skillCheckPickLock(item.getLockDifficulty())) {
				if (Door.class.isAssignableFrom(item.getClass())) {
					openDoor(square);
				}
				
				if (isHero()) {
					Game.getPlayingState().stats.locksPicked++;
				}
				getController().displayText("Skill[Pick Lock]: You picked the lock!\n");
				
				return true;
			} else {
				getController().displayText("Skill[Pick Lock]: You failed to pick the lock!\n");
				return false;
			}
		} else {
			getController().displayText("Locked. You need the Key to open.\n");
			return false;
		}
	}
	
	// Monsters never pass doors. The hero passes unlocked doors and opens locked ones with a key
	// or PickLock, and any door ends FreezeTime even when it is unlocked.
	public boolean canWalkHere(Square square) {
		if (square.hasDoor() || square.hasMiniDungeonDoor()) {
			if (freezeTimeActive) {
				setTurnEndedFromActionAndFreezeTimeExpired();
			}
			
			if (isHero()) {
				if (square.isLockedDoor()) {
					return openLockedItem(square, square.getItem());
				} else {
					return true;
				}
			} else {
				return false;
			}
		} else {
			return square.validMove(this);
		}
	}
	
	
	private boolean hasCreatureGoal() {
		return currentGoal != null && currentGoal.isCreature();
	}
	
	// Only looks for a new target when the creature has no creature goal and does not ignore
	// enemies.
	public void checkForNewlyDetectedEnemyAfterMove() {
		if (!hasCreatureGoal() && !ignoreEnemy) {
			Creature enemy = getClosestDetectableEnemy();
			if (enemy != null) {
				System.out.println("pickGoal, found enemy!");
				addGoal(enemy);
				enemyLastSeenTurn = Game.getPlayingState().stats.turnsPlayed;
			}
		}
	}
	
	public void pickGoal() {
		// A creature goal survives while it is in line of sight, which also starts the target's
		// sneak cooldown, or while the memory window lasts: lost at turn 10 with a window of 4, it
		// is kept through turn 14.
		if (hasGoalInvisibleCreature()) {
			setCurrentGoal(null);
		}
		
		if (hasCreatureGoal()) {
			Creature creature = currentGoal.getCreature();
			if (canSeeCreature(creature)) {
				creature.setDetectedByEnemy();
				enemyLastSeenTurn = Game.getPlayingState().stats.turnsPlayed;
				return; // keep going if we can see it (!) -> otherwise drop it
			} else if (Game.getPlayingState().stats.turnsPlayed - enemyLastSeenTurn <= numTurnsToKeepFollowingUnseenEnemy) {
				return; // keep going, if we just lost sight (!!) -> otherwise drop it
			} else {
				setCurrentGoal(null);
			}
		}
		
		// The old goal is kept so a blank wander goal can be revisited if nothing better turns up.
		Goal oldGoal = currentGoal;
		setCurrentGoal(null);
		
		if (!ignoreEnemy) {
			Creature enemy = getClosestDetectableEnemy();
			if (enemy != null) {
				addGoal(enemy);
				enemyLastSeenTurn = Game.getPlayingState().stats.turnsPlayed;
				return;
			}
		}

		// Guards only chase enemies; they never wander or seek items.
		if (isGuard()) {
			return;
		}
		
		// Scan box around the creature from the base sight range. At x 3, range 5 and map size 40:
		// xMin 1, xMax 8, and the exclusive loop covers x 1 to 7.
		int xMin = Math.max(1, square.x - viewDistanceNumSquares);
		int xMax = Math.min(getController().getMapSize() - 1, square.x + viewDistanceNumSquares);
		int yMin = Math.max(1, square.y - viewDistanceNumSquares);
		int yMax = Math.min(getController().getMapSize() - 1, square.y + viewDistanceNumSquares);
		
		for (int x = xMin; x < xMax; x++) {
			for (int y = yMin; y < yMax; y++) {
				Square targetSquare = getController().getLabyrinth().getSquareFromXY(x, y);
				if (targetSquare != null && targetSquare.validMove(this) && (x != square.x || y != square.y)) {
					Item goalItem = targetSquare.getItem();
					if (goalItem != null && canPickUp(goalItem) && isGoalAddedValue(goalItem)) {
						addGoal(targetSquare, goalItem, null);
					}
				}
			}
		}
		
		// No enemy or item found: revisit the old blank goal, or pick a fresh one.
		if (currentGoal == null) {
			if (oldGoal != null && oldGoal.isBlank()) { 
				setCurrentGoal(oldGoal); // re-visit square
			} else {
				Square goalSquare = pickBlankGoalSquare();
				if (goalSquare != null) {
					setCurrentGoal(new Goal(goalSquare));
				}
			}
		}
	}
	
	// Up to 10 tries for a preferred direction whose neighbouring square is a valid move. If all
	// fail, the last direction is still used if it is a valid one, and null is returned otherwise.
	public Square pickBlankGoalSquare() {
		int dir = 0;
		for (int i = 0; i < 10; i++) {
			dir = getPreferredWalkingDir();
			Square squareInDir = getController().getLabyrinth().getSquareInDirection(square, dir);
			if (squareInDir != null && squareInDir.validMove(this)) {
				break;
			}
		}
		
		if (!Labyrinth.validMoveDirection(dir)) {
			return null;
		}
		
		int ySteps = 0, xSteps = 0;

		// directions: 1 up, 2 right, 3 down, 4 left
		if (dir == Labyrinth.NORTH) {
			ySteps = -(diceRoller.nextInt(3) + 2);
			xSteps = diceRoller.nextInt(5) - 2;
		} else if (dir == Labyrinth.EAST) {
			xSteps = diceRoller.nextInt(3) + 2;
			ySteps = diceRoller.nextInt(5) - 2;
		} else if (dir == Labyrinth.SOUTH) {
			ySteps = diceRoller.nextInt(3) + 2;
			xSteps = diceRoller.nextInt(5) - 2;
		} else if (dir == Labyrinth.WEST) {
			xSteps = -(diceRoller.nextInt(3) + 2);
			ySteps = diceRoller.nextInt(5) - 2;
		}
		
		return getController().getLabyrinth().getSquareFromXY(square.x + xSteps, square.y + ySteps);
	}
	
	// Must return a Labyrinth direction; any other value makes pickBlankGoalSquare return null.
	public abstract int getPreferredWalkingDir();
}
