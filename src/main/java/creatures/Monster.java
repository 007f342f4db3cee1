package creatures;

import AI.AI;

import Effects.EffectType;

import Inventory.BackpackSlotType;
import Inventory.EquipmentSlotType;

import Items.GeneralItem;
import Items.GeneralItemType;
import Items.Item;
import Items.Key;
import Items.Potion;
import Items.Scrolls.InvisibilityScroll;
import Items.Scrolls.MagicScroll;
import Items.Trap;
import Items.Treasure;
import Items.WornItems.ArmorMaterial;
import Items.WornItems.Ring;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

import Map.Labyrinth;
import Map.Square;

import Skills.SkillType;

import Sound.SoundEffectType;

import game.Game;
import game.GameState;
import game.GameUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base for all monsters: applies level scaling to HP, damage and protection, and drives the
 * per-turn AI loop. Elite status is a flag plus a paired MonsterType value.
 */
public abstract class Monster extends Creature
{

	
	public static final int ARMOR_AMOUNT_MODIFIER_NORMAL = 0;
	public static final int ARMOR_AMOUNT_MODIFIER_MEDIUM = -1;
	public static final int ARMOR_AMOUNT_MODIFIER_LIGHT = -2;
	public static final int ARMOR_AMOUNT_MODIFIER_VERY_LIGHT = -3;
	static int counter=0;
	boolean immuneToBows = false;
	protected MonsterType type;
	boolean elite = false;
	ArrayList<Item> activationTriggers = null;
	boolean guardingItem = false;
	Square guardingSquare = null;
	int adjacentEnemyDirection = 0;

	public Monster(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage)
	{
		// Level scaling happens before the subclass sees the values, e.g. a level 3 Bear (35 HP,
		// 2-7) starts with 55 HP and 2-17 damage.
		super(level, maxHP+((level-1) * 10), baseMinDamage, baseMaxDamage+((level-1)*5)); // Every level above 1 adds 10 HP and 5 max damage

		this.type = type;
		// Runs before the subclass constructor body, so subclasses like Ogre add their own gold on
		// top of this.
		giveGold();
		setNameFromClass();
		// Protection is overwritten here rather than added to, so anything the superclass set is
		// replaced; level 1 gives 0.
		protection = level-1; // Each level gives +1 protection ! Think of it as monsters themselves having a bit of basic armor God gave them
	}
	
	public boolean isElite()
	{
		return elite;
	}
	
	
	@Override
	public int getRank()
	{
		if (elite)
			return super.getRank()*2; // Elites are worth twice as much in points/rank
		
		return super.getRank();
	}


	
	@Override
	public SoundEffectType getDieSound()
	{
		return getAttackSound(); // Same sound
	}


	public static void giveResistAllRing(Monster monster, int resistAllValue) 
	{
		Ring ring = (Ring)WornItem.createWornItem(WornItemType.Ring);
		ring.resistPoison+=resistAllValue;
		ring.resistFire+=resistAllValue;
		ring.resistCold+=resistAllValue;
		ring.resistDisease+=resistAllValue;
		monster.giveItem(ring);
	}



	public void evaluteItemAndPotionUsage()
	{
		AI.evaluatePotionUsage(this); // See if we have a potion we want to drink
		AI.evaluateItemUsage(this); // See if we can change a weapon or armor to something better we found
	}
	
	/// If the first backpack slot is empty, put the picked up item there
		// and let the AI decide whether to use it
	@Override
	public boolean putInBackpack(Item item)
	{
		// The slot check below runs even when the pickup failed, and it stores the item into
		// Backpack1 a second time on top of the superclass placement.
		boolean couldPickup = super.putInBackpack(item);
		
		Item itemInFirstSlot = backpack.getItemAtSlot(BackpackSlotType.Backpack1);
		if (itemInFirstSlot == null)
		{
			backpack.storeItemInSlot(getName(), BackpackSlotType.Backpack1, item);
			this.evaluteItemAndPotionUsage();
		}
		
		return couldPickup;
	}

	public boolean checkAndSetEliteVersion()
	{
		// Roughly 10% chance per level to become elite
		int diceRoll = diceRoller.nextInt(100) + 1;
		if (diceRoll < 10*level)
		{
			setEliteVersion(); // Will also add level to max base damage and extra HP
			return true;
		}
		
		return false;
	}

	public void setEliteVersion()
	{
		// Not idempotent: each call adds level to max damage and level*10 HP again, so calling it
		// twice stacks the bonus.
		elite = true;
		
		this.baseMaxDamage+=level;
		// Uses the already level-scaled max HP, e.g. a level 3 Bear goes from 55 to 85.
		initializeHP( getMaxHP() + (level * 10) );
	}
	
	@Override
	public void doEnemyCreaturesSneakCheck() 
	{
		Creature enemy = getController().getHero();
		
		// The condition is short-circuit ordered so the cheap checks run before the line-of-sight
		// calculation; the large range value lets sight cover the whole map.
		if (enemy.existOnMap() && enemy.isAlive()==true && !enemy.isInvisible(this) && isDetectable(enemy) && getController().getLabyrinth().getLosCalculator().checkLosBetweenTwoSquares(this.square, enemy.square, 10000, this) == true && enemy.checkSneak(this) == true)
		{
			detectedEnemyLately = true; // ...we spotted you!
		}
	}
	
	@Override
	public Creature getClosestDetectableEnemy() 
	{
		Creature enemy = getController().getHero();
		if (canSeeTarget(enemy))
		{
			if (getController().getLabyrinth().getLosCalculator().checkLosBetweenTwoSquares(this.square, enemy.square, 10000, this) == true)
			{
				detectedEnemyLately = true; // ...we spotted you!
				return enemy; // encountered us, so discovered us
			}
		}
		// Losing sight resets detection, so a monster that saw the hero last turn forgets him at
		// once.
		detectedEnemyLately = false;
		return null;
	}
	
	@Override
	public int getCreatureSubclassImageIndex()
	{
		// The image index is tied to enum order, so reordering MonsterType changes which sprite
		// each monster gets.
		return getType().ordinal();
	}
	
	

	public static Monster getRandomMonsterWeightedSpawn() 
	{
		return MonsterLevelSpawner.getRandomMonsterWeightedSpawn_v1();
	}
	public static Monster getRandomMonster()
	{
		// By enum
		return getNewMonsterOfType(MonsterType.values()[diceRoller.nextInt(MonsterType.values().length)] );
	}

	public static Monster getRandomMonsterOfTypes(MonsterType[] allowedMonsterTypes)
	{
		// Throws if the array is empty.
		int diceRoll = diceRoller.nextInt(allowedMonsterTypes.length);
		return getNewMonsterOfType(allowedMonsterTypes[diceRoll]);
	}

	public static Monster getNewMonsterOfType(MonsterType type)
	{
		return getNewMonsterOfType(type, Game.getInstance().getDungeonLevel());
	}
	
	public static Monster getNewMonsterOfType(MonsterType type, int level)
	{
		Monster newMonster=null;
		
		// Elite variants reach the same class; the subclass constructor checks the type to apply
		// elite changes. An unlisted type returns null.
		switch(type)
		{
			case Bear:
			case BearElite:
				newMonster = new Bear(type, level,35,2,7);
				break;
			case Bat:
			case BatElite:
				newMonster = new Bat(type, level,15,1,6);
				break;
			case Rat:
			case RatElite:
				newMonster = new Rat(type, level,15,1,5);
				break;
			case Spider:
			case SpiderElite:
				newMonster = new Spider(type, level,25,1,9);
				break;
			case Vampire:
			case VampireElite:
				newMonster = new Vampire(type, level,40,2,12);
				break;
			case GhastlyAvenger:
			case GhastlyAvengerElite:
				// Ghastly Avenger stats grow with level directly, on top of the constructor
				// scaling, e.g. level 2 gives 100+10 HP and 2-(16+5) damage.
				newMonster = new GhastlyAvenger(type, level,level*50,level,10+(level*3));
				break;
			case Skeleton:
			case SkeletonArcher: 
			case SkeletonElite:
				newMonster = new Skeleton(type, level,20,1,7);
				break;
			case Zombie:
			case ZombieElite:
				newMonster = new Zombie(type, level,25,2,6);
				break;
			case Orc:
			case OrcElite:
				newMonster = new Orc(type, level,35,3,8);
				break;
			case Troll:
			case TrollElite:
				newMonster = new Troll(type, level,55,3,8);
				break;
			case Ogre: // Extra big brute
			case OgreElite:
				newMonster = new Ogre(type, level,65,3,8);
				break;
			case Goblin:
			case GoblinElite:
				newMonster = new Goblin(type, level,25,2,7);
				break;
			case Wizard:
			case WizardElite:
				newMonster = new Wizard(type, level,30,2,7);
				break;
			case Kobold:
			case KoboldElite:
				newMonster = new Kobold(type, level,20,1,6);
				break;
			case Hydra: // multiple heads
			case HydraElite:
				newMonster = new Hydra(type, level, 75, 3, 13);
				break;
			case FrostDragon:
			case FrostDragonElite:
				newMonster = new FrostDragon(type, level, 85, 4, 14);
				break;
			case FireDragon:
			case FireDragonElite:
				newMonster = new FireDragon(type, level, 100, 5, 15);
				break;
		}
		
		return newMonster;
	}
	
	
	
	@Override
	public int getBonusViewModifier() 
	{
		if (engagedInFight)
			return 2; // +2 if engaged...so you don't back off from Orcs
		
		return 0;
	}
	
	@Override
	public void setEngagedInFight()
	{
		clearTrigger(); // Woke up and engaged in combat
		engagedInFight = true;
	}

	public void clearEngagedInFight()
	{
		engagedInFight = false;
	}
	
	/**
	 * Directions: 1 = up (y-1), 2 = right (x+1), 3 = down (y+1), 4 = left (x-1), 0 = no move
	 * possible.
	 */
	private int getXMoveDir(Square targetSquare)
	{
		if (targetSquare.x > square.x && getController().canMoveInDirection(this,Labyrinth.EAST))
		{
			return Labyrinth.EAST;
		}
		else if (targetSquare.x < square.x && getController().canMoveInDirection(this,Labyrinth.WEST))
		{
			return Labyrinth.WEST;
		}
		
		return 0;
	}
	
	private int getYMoveDir(Square targetSquare)
	{
		if (targetSquare.y > square.y && getController().canMoveInDirection(this,Labyrinth.SOUTH))
		{
			return Labyrinth.SOUTH;
		}
		else if (targetSquare.y < square.y && getController().canMoveInDirection(this,Labyrinth.NORTH))
		{
			return Labyrinth.NORTH;
		}
		
		return 0;
	}
	
	public int getMoveTowardsTargetSquare(Square targetSquare)
	{
		int dir=0;
		int deltaX = Math.abs(square.x - targetSquare.x);
		int deltaY = Math.abs(square.y - targetSquare.y);
		
		// When both deltas are zero the monster is on the target, both helpers return 0 and the
		// fallback below gives a random move.
		if (deltaX == 0) // targetSquare.x == square.x
		{
			// we have to move up or down
			dir = getYMoveDir(targetSquare);
		}
		else if (deltaY == 0) // targetSquare.y == square.y
		{
			// we have to move left or right
			dir = getXMoveDir(targetSquare);
		}
		else
		{
			// The larger axis is tried first, with a fallback to the other axis, so a single
			// blocked square does not stop the approach.
			if (deltaX > deltaY) // x larger than y, prefer X
			{
				dir = getXMoveDir(targetSquare); // first X, then Y
				if (dir == 0)
					dir = getYMoveDir(targetSquare);
			}
			else if (deltaY > deltaX) // Y much larger than X...prefer Y
			{
				dir = getYMoveDir(targetSquare); // first Y, then X
				if (dir == 0)
					dir = getXMoveDir(targetSquare);
			}
			else // deltaX == deltaY
			{
				// same distance on both axes, pick one at random
				int roll = diceRoller.nextInt(2); // 0-1
				// On a tie only the chosen axis is tried; if that is blocked the random fallback
				// below is used.
				if (roll==0)
					dir = getXMoveDir(targetSquare);
				else
					dir = getYMoveDir(targetSquare);
			}			
		}
		
		if (dir == 0) // we could not walk towards the square, clear the goal so the AI picks a new one. Probably blocked by another monster
		{
			clearBlankGoal();
			// Returns 1-4 whether or not that square is free; the mover handles a blocked move.
			return Game.diceRoller.nextInt(4)+1; // Roll random
		}
		else // we actually have a valid direction
			return dir;
	}


	public void tryPlaceTrap()
	{
		if ( skillCheck(SkillType.LayTraps) )
		{
			if (placeCreatureSpecificTrap())
				getSkill(SkillType.LayTraps);
			
		}
	}
	
	public boolean placeCreatureSpecificTrap() 
	{
		return false; // not implemented by creature
	}

	public void guardItem(Item item, Square itemSquare) 
	{
		// Guard treasure
		Key key = (Key)GeneralItem.getNewGeneralItemOfType((GeneralItemType.Key));
		// Every guarded item gets a new key of its own, and the guard carries it, so killing the
		// guard is the way to unlock the item.
		item.lockWithKey(key, 0); 
		setGuard(key,itemSquare);
	}
	
	public void setGuard(Key key,Square targetSquare)
	{
		guardingItem = true;
		guardingSquare = targetSquare;
		giveItem(key); // The guard carries the key
		// Guards are given a fixed speed of 2 whatever their type.
		speed = 2;
	}
	
	@Override
	public boolean isGuard()
	{
		return guardingItem;
	}
	
	
	public boolean isGuardingSquare()
	{
		return guardingSquare!=null;
	}

	public int getMove()
	{
		Hero hero = getController().getHero();
		
		// Stored in the field, since executeAllActionsInLoop reads it right after calling getMove
		// to choose melee over moving.
		adjacentEnemyDirection = lookForAdjacentEnemy();
		if (adjacentEnemyDirection!=0)
			return adjacentEnemyDirection; // found adjacent, attack!

		
		if (hero.isInvisible(this))
			engagedInFight=false; // Can no longer see your target, so no longer engaged!
		
		
		// A fixed goal beats chasing and guarding, so a guard with a goal leaves its square.
		if (getGoalSquare() != null) // Fixed goal?
		{
			return getMoveTowardsTargetSquare(getGoalSquare());
		}
		else if (!hero.isInvisible(this) && engagedInFight) // engaged and visible?
		{
			return getMoveTowardsTargetSquare(hero.square);
		}
		else if (isGuardingSquare())
		{
			// -1 is the stay-in-place value; it fails validMoveDirection, so the turn loop neither
			// moves nor attacks.
			return -1; // We are a guard that stays on a square
		}
		else // for all others try looking for hero
		{
			return getPreferredWalkingDir(); // Otherwise random walking
		}
	}
	
	/// Monsters will prefer to walk towards Hero, when they spot him
	@Override
	public int getPreferredWalkingDir()
	{
		if (isTargetInvisNonDetectableOrSneaking(getController().getHero()))
			return GameUtils.getRandomMove();
		else
		{
			int diceRoll = Game.diceRoller.nextInt(100)+1;
			// Global aggressiveness is a percentage: 0 never hunts, 100 or more always heads for
			// the hero.
			if (diceRoll<=getController().getGlobalMonsterAggressiveness())
			{ // ... if there is X% monsters will look for the Hero
				return getMoveTowardsTargetSquare(getController().getHero().square); 
			}
			else // roll around randomly
			{
				return GameUtils.getRandomMove();
			}
		}
	}


	@Override
	public boolean canPickUp(Item item)
	{
		if (isAffordable(item)==false)
			return false; // Cannot even afford this, cannot pick up!
		
		// Traps are picked up only when their trigger check passes, ahead of the
		// affordability-free type rules below.
		if (Trap.class.isAssignableFrom(item.getClass()) && item.checkTriggerItem(this) == true)
		{
			// Trap and we got it correctly picked
			return true;
		}
		else if (Humanoid.class.isAssignableFrom(this.getClass()) || Undead.class.isAssignableFrom(this.getClass()))
		{
			// Monsters with a brain
			if (item.isWeapon() || WornItem.class.isAssignableFrom(item.getClass()) || Potion.class.isAssignableFrom(item.getClass()) 
					|| (Key.class.isAssignableFrom(item.getClass()) && keyRing.getSize()==0) || MagicScroll.class.isAssignableFrom(item.getClass()))
			{
				return AI.isItemBetterThanEquipped(this, item);
			}
		}
		
		if (Vampire.class.isAssignableFrom(this.getClass()) && InvisibilityScroll.class.isAssignableFrom(item.getClass()))
			return true;
		else if (Goblin.class.isAssignableFrom(this.getClass()) && Treasure.class.isAssignableFrom(item.getClass()))
			return true; // Grab treasure everywhere you go!
		
		return false;
	}
	
	private void giveGold()
	{
		// Orcs and Greater Ones
		if (Orc.class.isAssignableFrom(this.getClass()) || Vampire.class.isAssignableFrom(this.getClass())
				|| Dragon.class.isAssignableFrom(this.getClass()))
		{
			// nextInt needs level*50 > 0, so level must be at least 1; a level 2 Orc gets 1-100.
			gold+=diceRoller.nextInt(level*50) + 1; // Up to 50 per level
		}
	}

	public void attackHero(Hero hero, int dir, AttackType attackType)
	{
		attack(hero,dir,attackType);
		if (checkDoubleAttack() == true)
		{
			getController().displayText(getName()+" does a Double Attack!\n");
			attack(hero,dir,attackType);
		}
	}
	
	public void checkTrigger(Item item)
	{
		if (activationTriggers != null)
		{
			for (int i=0;i<activationTriggers.size();i++)
			{
				// Matches by equals, so any equal item wakes the monster, not only the very same
				// instance.
				if (activationTriggers.get(i).equals(item) == true)
				{
					clearTrigger();
					break;
				}
			}
		}
	}
	
	public void clearTrigger()
	{
		activationTriggers = null;
	}
	
	// Sleeping an thus waiting
	public void setTriggerItemList(ArrayList<Item> items)
	{
		activationTriggers = items;
	}
	
	public void addTriggerItem(Item item)
	{
		// This thing is sleeping and can only be woken up by this item
		if (activationTriggers == null)
			activationTriggers = new ArrayList<Item>();
		
		activationTriggers.add(item);
	}
	
	public boolean waitForActivationTrigger()
	{
		// An empty list still counts as waiting: nothing in it can match, so such a monster wakes
		// only through clearTrigger.
		return activationTriggers != null; // Null means no item triggers it, else there are items that can activate us
	}
	

	public void executeAllActionsInLoop()
	{
		Game game = Game.getInstance();
		
		Hero hero = game.getHero();
		
		// Check for goal first
		pickGoal();
	
		// Run once before moving, so gear swaps do not use up moves.
		evaluteItemAndPotionUsage(); // Check stuff, like taking off or putting on armor
		
		while ( getRemainingMoves()>0 )
		{
			setStartOfNewAction();
			
	        // With DoubleStrike, the skill check is rolled again each pass, so extra attacks in a
	        // turn stay random.
	        if ( attackedThisTurn && skillCheck(SkillType.DoubleStrike) == false) // If we already attacked, end now if we do not have double strike as a skill
	        	break; 
	        
			int moveDirection=0; // So no move!
			adjacentEnemyDirection = 0;

			if (cannotTakeAction())
			{
				break;
			}
			
			if ( isAffectedByDot(EffectType.Fear) )
			{
				// We cannot attack if we flee!
				engagedInFight = false;
				moveDirection = game.getLabyrinth().getRandomAdjacentFreeDirection(this.square);
			}
			else if ( diceRoller.nextInt(100)<10 ) // chaos or something, try walking out of a corner, so we can continue
			{
				moveDirection = game.getLabyrinth().getRandomAdjacentFreeDirection(this.square);
			}
			
			// The random step from fear or chaos skips both the ranged attack and getMove; only an
			// invalid result falls through to normal behaviour.
			if ( Labyrinth.invalidMoveDirection( moveDirection ) )
			{
				// No move, may attack normally
				if (getGoalCreature() == hero && GameUtils.canAttackRanged(game.getLabyrinth(), this, hero)) // first check!
				{
					// adjacentEnemyDirection was just reset to 0, so the ranged attack is passed
					// direction 0.
					attackHero(hero, this.adjacentEnemyDirection, AttackType.Ranged);
				}
				else
				{
					/// Laying traps!
					if (hasSkill(SkillType.LayTraps) == true)
						tryPlaceTrap();
					
					moveDirection = getMove(); // get intended direction possibly towards the creature. -1 means 'stay in place'
				}				
			}
			
			// Do we really want to move?
			if ( Labyrinth.validMoveDirection( moveDirection ) )
			{
				// If we can attack, attack, forget about moving
				if (Labyrinth.validMoveDirection( adjacentEnemyDirection ))
				{
					attackHero(hero, this.adjacentEnemyDirection, AttackType.Melee);
				}
				else // Wanna go to a free square
				{
					game.moveInDirection(this,moveDirection);
					
					if (hasSkill(SkillType.FirstStrike) && attackedThisTurn == false) // May attack immediately once, if we moved
					{
						adjacentEnemyDirection = lookForAdjacentEnemy();
						if (adjacentEnemyDirection!=0)
						{
							attackHero(hero,adjacentEnemyDirection,AttackType.Melee);
						}
					}

				}
			}
			
			// Stops the loop as soon as an attack or move ends the game, so no further actions run
			// against a dead hero.
			if (game.getGameState() != GameState.playing)
			{
				System.out.println("Game ended while monster moved! Skip rest of monster turns!");
				
				return;
			}
		}
		
	}
	
	public MonsterType getType()
	{
		return type;
	}

	public void setType(MonsterType type)
	{
		this.type = type;
		
		// Elite values sit straight after their base in MonsterType, so ordinal+1 is the elite.
		// Passing an elite or last value, or SkeletonArcher, points to a different or missing
		// value.
		if (elite)
			this.type = MonsterType.values()[type.ordinal()+1]; // enum # 1 higher is everyone's elite
		else // not elite
			this.type = type;
	}
	
	private final EquipmentSlotType[] allowedSlotsWithJewelry = { 
			EquipmentSlotType.Amulet,EquipmentSlotType.Ring1,EquipmentSlotType.Ring2,
			EquipmentSlotType.Head,EquipmentSlotType.Chest,EquipmentSlotType.Hand,
			EquipmentSlotType.Legs,EquipmentSlotType.Boots };

	private final EquipmentSlotType[] allowedSlotsNoJewelry = { 
			EquipmentSlotType.Head,EquipmentSlotType.Chest,EquipmentSlotType.Hand,
			EquipmentSlotType.Legs,EquipmentSlotType.Boots };
	
	/// Will decide how many slots (random) and which slots (random) to equip
	// And will decide which material... Metal, Leather, Cloth wise!
		//@param chanceForCloth (between 0 and 100)
		//@param chanceForLeather (between 0 and 100)
		//@param chanceForPlate (between 0 and 100)
	protected void giveArmorIncludingJewelryBasedOnLevel(int chanceForCloth, int chanceForLeather, int chanceForPlate, 
			int armorAmountModifier) 
	{
		// Jewelry slots are offered only from level 4 up.
		EquipmentSlotType[] allowedSlots = (level >= 4 ? allowedSlotsWithJewelry : allowedSlotsNoJewelry);
		ArrayList<EquipmentSlotType> armorPieces = new ArrayList<EquipmentSlotType>();
		armorPieces.addAll(Arrays.asList(allowedSlots)); // All eligible armor spots (filtered by level)
		
		// The count may be zero or negative after the modifier, giving no armor. It must not go
		// above the slot count (5 or 8), or the roll on an empty list fails.
		int randomNumberOfArmorItemsBasedOnLevel = getRandomNumberOfArmorItemsBasedOnLevel() + armorAmountModifier;
		for (int i=0;i<randomNumberOfArmorItemsBasedOnLevel;i++)
		{
			int armorPieceIndex = Game.randomRoll(armorPieces.size()); 
			EquipmentSlotType slot = armorPieces.get(armorPieceIndex);
			armorPieces.remove(armorPieceIndex);  // No duplicate pieces

			// We know which spot, now what type? Roll dice and random chance!
			int rollArmorType = Game.randomRoll(100);
			ArmorMaterial material;
			// The chances are upper bounds, not separate weights: (0,50,100) gives 0% cloth, 50%
			// leather, 50% plate, assuming randomRoll(100) gives 0-99.
			if (rollArmorType < chanceForCloth)
				material = ArmorMaterial.Cloth;
			else if (rollArmorType < chanceForLeather)
				material = ArmorMaterial.Leather;
			else // default to plate
				material = ArmorMaterial.Plate;
					
			// Now make it!
			this.giveItem(WornItem.createWornItem(WornItem.getWornItemTypeFromSlotAndMaterial(slot, material)));
		}
	}
	
	
	private int getRandomNumberOfArmorItemsBasedOnLevel() 
	{
		// Level based: each level has its own fixed range, no formula
		switch(level)
		{

		case 1:
			return Game.randomRoll(4)+1;
		case 2:
			return Game.randomRoll(3)+2;
		case 3:
			return Game.randomRoll(2)+3;
		case 4:
			return Game.randomRoll(3)+4; 
		case 5:
			return Game.randomRoll(4)+4;
		case 6:
			return Game.randomRoll(3)+5;
		case 7:
			return Game.randomRoll(3)+6;
		default:
			return Game.randomRoll(6)+3;
		}
	
	
	
	
	
	}
	
	

}
