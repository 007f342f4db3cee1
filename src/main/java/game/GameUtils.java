/*
 * Static helpers used across the game: neighbour queries on the Labyrinth grid, pixel distance and
 * line-of-sight checks for ranged attacks, text builders for resistances and damage-over-time
 * effects, and random rolls for moves, monsters, items and traps. Every random choice draws from
 * the shared Game.diceRoller, so adding or reordering calls shifts all later rolls. The three
 * adjacency methods probe north, east, south, then west, and their results keep that order. The
 * focus lookups and addInvisibleItems read global state through Game.getInstance(), so that
 * instance must already be set up when they are called.
 */
package game;

import Effects.Cold;
import Effects.Disease;
import Effects.DoT;
import Effects.EffectType;
import Effects.Fear;
import Effects.Fire;
import Effects.LifeDrain;
import Effects.Poison;

import Inventory.BackpackSlotType;
import Inventory.EquipmentSlotType;

import Items.GeneralItem;
import Items.GeneralItemType;
import Items.HealingPotion;
import Items.Item;
import Items.Lantern;
import Items.Scrolls.FreezeTimeScroll;
import Items.Scrolls.InvisibilityScroll;
import Items.Scrolls.SpeedScroll;
import Items.Scrolls.SummonScroll;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

import Map.Labyrinth;
import Map.Square;

import creatures.Creature;
import creatures.Monster;
import creatures.MonsterType;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.Arrays;

public class GameUtils
{
	// return true if a monster stands on the given square coordinates
	public static boolean hasMonster(Labyrinth labyrinth, int x, int y)
	{
		Square square = labyrinth.getSquareFromXY(x, y);

		// A null square, which getSquareFromXY can return, is treated the same as an empty square:
		// no monster.
		if (square != null && square.hasCreature())
		{
			// isAssignableFrom also accepts subclasses of Monster, while any creature whose class
			// is not Monster or a subclass of it gives false.
			if (Monster.class.isAssignableFrom(square.getCreature().getClass()))
			{
				return true;
			}
		}

		return false;
	}

	public static Monster getMonsterInDirection(Labyrinth labyrinth, Square mySquare, int direction)
	{
		// The creature standing on the neighbouring square is returned cast to Monster; null comes
		// back when getSquareInDirection gives no square.
		Square square = labyrinth.getSquareInDirection(mySquare, direction);

		if (square != null)
		{
			return (Monster) square.getCreature();
		}

		return null;
	}

	public static ArrayList<Square> getAdjacentFreeSquares(Labyrinth labyrinth, Square centerSquare)
	{
		// Collects only those of the four orthogonal neighbours that pass freeToSpawn, in north,
		// east, south, west order; if none qualify the list is empty, never null.
		ArrayList<Square> freeAdjacentSquares = new ArrayList<Square>();
		Square otherSquare = labyrinth.getSquareFromXY(centerSquare.x, centerSquare.y - 1);

		if (otherSquare.freeToSpawn())
		{
			freeAdjacentSquares.add(otherSquare);
		}

		otherSquare = labyrinth.getSquareFromXY(centerSquare.x + 1, centerSquare.y);

		if (otherSquare.freeToSpawn())
		{
			freeAdjacentSquares.add(otherSquare);
		}

		otherSquare = labyrinth.getSquareFromXY(centerSquare.x, centerSquare.y + 1);

		if (otherSquare.freeToSpawn())
		{
			freeAdjacentSquares.add(otherSquare);
		}

		otherSquare = labyrinth.getSquareFromXY(centerSquare.x - 1, centerSquare.y);

		if (otherSquare.freeToSpawn())
		{
			freeAdjacentSquares.add(otherSquare);
		}

		return freeAdjacentSquares;
	}

	// return adjacent squares that can have an item placed
	public static ArrayList<Square> getAdjacentItemFreeSquares(Labyrinth labyrinth, Square centerSquare)
	{
		// Works like getAdjacentFreeSquares, in the same north, east, south, west order, but each
		// neighbour is tested with canPutItem instead of freeToSpawn.
		ArrayList<Square> freeAdjacentSquares = new ArrayList<Square>();
		Square otherSquare = labyrinth.getSquareFromXY(centerSquare.x, centerSquare.y - 1);

		if (otherSquare.canPutItem())
		{
			freeAdjacentSquares.add(otherSquare);
		}

		otherSquare = labyrinth.getSquareFromXY(centerSquare.x + 1, centerSquare.y);

		if (otherSquare.canPutItem())
		{
			freeAdjacentSquares.add(otherSquare);
		}

		otherSquare = labyrinth.getSquareFromXY(centerSquare.x, centerSquare.y + 1);

		if (otherSquare.canPutItem())
		{
			freeAdjacentSquares.add(otherSquare);
		}

		otherSquare = labyrinth.getSquareFromXY(centerSquare.x - 1, centerSquare.y);

		if (otherSquare.canPutItem())
		{
			freeAdjacentSquares.add(otherSquare);
		}

		return freeAdjacentSquares;
	}

	// get array of directions for adjacent squares with monsters around the given square
	public static int[] getAdjacentMonsterDirections(Labyrinth labyrinth, Square square)
	{
		// This buffer has one slot per direction, and i counts how many slots have been filled so
		// far.
		int[] directions = new int[4];
		int i = 0;

		if (hasMonster(labyrinth, square.x, square.y - 1))
		{
			directions[i++] = Labyrinth.NORTH;
		}

		if (hasMonster(labyrinth, square.x + 1, square.y))
		{
			directions[i++] = Labyrinth.EAST;
		}

		if (hasMonster(labyrinth, square.x, square.y + 1))
		{
			directions[i++] = Labyrinth.SOUTH;
		}

		if (hasMonster(labyrinth, square.x - 1, square.y))
		{
			directions[i++] = Labyrinth.WEST;
		}

		// Only the filled prefix is copied into an exact-size array, so monsters east and west
		// give {EAST, WEST}; with no monster next to the square the method returns null, not an
		// empty array.
		if (i > 0)
		{
			int[] result = new int[i];
			System.arraycopy(directions, 0, result, 0, i);

			return result;
		}

		return null;
	}

	public static int getDistanceInPixels(Square s1, Square s2)
	{
		int distance = 0;

		if (s1 != null && s2 != null)
		{
			int squareSize = Game.squareSize;

			if (s1 != s2)
			{
				int dX = Math.abs(s1.x * squareSize - s2.x * squareSize);
				int dY = Math.abs(s1.y * squareSize - s2.y * squareSize);
				// The result is the Euclidean distance between the two squares' pixel origins, cut
				// down to an int. Squares 3 columns and 4 rows apart are 5 * squareSize apart, and
				// a diagonal neighbour gives about 1.41 * squareSize, rounded down. A null square,
				// or the same square twice, gives 0.
				distance = (int) Math.sqrt(dX * dX + dY * dY);
			}

		}

		return distance;
	}

	public static <T> T[] concat(T[] first, T[] second)
	{
		// When one array is null the other is returned as is, not copied, and two nulls give null.
		// Otherwise the result keeps first's runtime type with second appended, so {a, b} and {c}
		// give {a, b, c}.
		if (first == null)
		{
			return second;
		}

		if (second == null)
		{
			return first;
		}

		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	public static String getResistanceString(int resistPoison, int resistDisease, int resistFire, int resistCold)
	{
		String poisonResist = "";
		String diseaseResist = "";
		String fireResist = "";
		String coldResist = "";

		// Only positive values are listed, each as Name(value), in poison, disease, fire, cold
		// order. For example 5, 0, 10, 0 gives "Resistances: Poison(5) Fire(10) " with a trailing
		// space.
		if (resistPoison > 0)
		{
			poisonResist = "Poison(" + Integer.toString(resistPoison) + ") ";
		}
		if (resistDisease > 0)
		{
			diseaseResist = "Disease(" + Integer.toString(resistDisease) + ") ";
		}

		if (resistFire > 0)
		{
			fireResist = "Fire(" + Integer.toString(resistFire) + ") ";
		}

		if (resistCold > 0)
		{
			coldResist = "Cold(" + Integer.toString(resistCold) + ")";
		}

		if (poisonResist == "" && diseaseResist == "" && fireResist == "" && coldResist == "")
		{
			return "Resistances: None";
		}

		return "Resistances: " + poisonResist + diseaseResist + fireResist + coldResist;
	}

	public static String[] getWeaponDotEffectsString(DoT[] dotAttack)
	{
		String[] effectLines = null;
		String[] effectName = new String[1];
		boolean validContent = false;

		// The one-element effectName array is reused on every pass, but concat copies its current
		// element into a new array, so lines already added keep their text.
		for (int i = 0; i < dotAttack.length; i++)
		{
			if (dotAttack[i] != null)
			{
				validContent = true;
				// Each line is labelled with the effect's class name minus its Effects package
				// prefix, followed by getDetailedStats().
				effectName[0] = dotAttack[i].getClass().toString().replaceAll("class Effects.", "") + ": "
						+ dotAttack[i].getDetailedStats();

				effectLines = GameUtils.concat(effectLines, effectName);
			}
		}

		// An empty array, or one holding only nulls, gives null rather than an empty array.
		if (!validContent)
		{
			return null;
		}

		return effectLines;
	}
	
	public static String[] getWeaponDotEffectsString_v2(DoT[] dotAttack)
	{
		boolean validContent = false;
		String[] effectLines = null;
		String[] effectName = new String[1];

		for (int i = 0; i < dotAttack.length; i++)
		{
			if (dotAttack[i] != null)
			{
				validContent = true;
				// Differs from getWeaponDotEffectsString only in the label: each line starts with
				// the effect's getName() instead of its class name.
				effectName[0] = dotAttack[i].getName() + ": " + dotAttack[i].getDetailedStats();

				effectLines = GameUtils.concat(effectLines, effectName);
			}
		}

		if (!validContent)
		{
			return null;
		}

		return effectLines;
	}

	public static String getSpecialAttackString(Creature creature)
	{
		String dotAttacksString = "";

		for (EffectType effectType : EffectType.values()) // traverse effect types
		{
			if (creature.getDotAttack(effectType) != null)
			{
				dotAttacksString += effectType.toString();

				// Entries follow EffectType declaration order, and a range is appended only when
				// it is 2 or more. So an effect with range 3 adds its type text, then "(3) ".
				if (creature.getDotAttack(effectType).range >= 2)
				{
					dotAttacksString += "(" + Integer.toString(creature.getDotAttack(effectType).range) + ")";
				}

				dotAttacksString += " ";
			}
		}

		// Nothing appended means the creature has no dot attack of any type, and callers get null.
		if (dotAttacksString.length() == 0)
		{
			return null;
		}

		return dotAttacksString;
	}

	// generate random move for a creature (basically return random number 1-4)
	public static int getRandomMove()
	{
		return Game.diceRoller.nextInt(4) + 1;
	}

	public static InputControlAction getInputControlActionFromDirection(int dir)
	{
		// Any value other than NORTH, EAST or SOUTH falls through to MoveLeft, not only WEST.
		switch (dir)
		{
		case Labyrinth.NORTH:
			return InputControlAction.MoveUp;

		case Labyrinth.EAST:
			return InputControlAction.MoveRight;

		case Labyrinth.SOUTH:
			return InputControlAction.MoveDown;

		case Labyrinth.WEST:
		default:
			return InputControlAction.MoveLeft;
		}
	}

	public static int getMoveDirFromInputControlAction(InputControlAction action)
	{
		// Does the reverse of getInputControlActionFromDirection. Actions other than the four Move
		// values, such as Attack or MoveToSquare, leave INVALID_DIRECTION.
		int heroMoveDirection = Labyrinth.INVALID_DIRECTION;

		if (action == InputControlAction.MoveLeft)
		{
			heroMoveDirection = Labyrinth.WEST;
		}
		else if (action == InputControlAction.MoveRight)
		{
			heroMoveDirection = Labyrinth.EAST;
		}
		else if (action == InputControlAction.MoveUp)
		{
			heroMoveDirection = Labyrinth.NORTH;
		}
		else if (action == InputControlAction.MoveDown)
		{
			heroMoveDirection = Labyrinth.SOUTH;
		}

		return heroMoveDirection;
	}

	public static Monster getRandomMonsterAllowNone(MonsterType[] types, int chanceForNone)
	{
		if (chanceForNone > 0)
		{
			// The roll runs from 1 to 100 and must be strictly below chanceForNone. So
			// chanceForNone 30 returns null on 29 of 100 rolls, and a value of 0 or less never
			// returns null.
			if (Game.diceRoller.nextInt(100) + 1 < chanceForNone)
			{
				return null;
			}
		}

		return Monster.getRandomMonsterOfTypes(types);
	}

	public static Item getRandomItemAllowNone(int chanceForNone)
	{	
		if (chanceForNone > 0)
		{
			// The none check uses the same strictly-below test as getRandomMonsterAllowNone.
			if (Game.diceRoller.nextInt(100) + 1 < chanceForNone)
			{
				return null;
			}
		}

		Item item = null;
		// The four item categories are equally likely; the gold case gives 25 to 774 pieces, from
		// nextInt(750) + 25.
		int roll = Game.diceRoller.nextInt(4) + 1;

		switch (roll)
		{
		case 1:
			item = GeneralItem.getNewPotionOfRandomType();
			break;

		case 2:
			item = Weapon.createWeaponOfRandomType(true);
			break;

		case 3:
			item = WornItem.getNewWornItemOfRandomType();
			break;

		case 4:
			item = GeneralItem.getNewGoldTreasure(Game.diceRoller.nextInt(750) + 25);
			break;
		}

		return item;
	}

	/**
	 * select randomly between trap effects
	 * 
	 * @param sourceCreature - if creature is null then skip LifeDrain effect class
	 */
	public static DoT getRandomTrapEffect(Creature sourceCreature)
	{
		int maxRoll = 6;

		if (sourceCreature == null)
		{
			maxRoll = 5;
		}

		// With a source creature the roll spans 0 to 5, so each of the six effects has a 1 in 6
		// chance. Without one it spans 0 to 4, so LifeDrain, which is built from the source, is
		// never chosen.
		int roll = Game.diceRoller.nextInt(maxRoll);

		switch (roll)
		{
		case 0:
			return Poison.createPoisonTrapEffect();

		case 1:
			return Disease.createDiseaseTrapEffect();

		case 2:
			return Cold.createColdTrapEffect();

		case 3:
			return Fire.createFireTrapEffect();

		case 4:
			return Fear.createFearTrapEffect();

		case 5:
			return LifeDrain.createLifeDrainTrapEffect(sourceCreature);

		default:
			return null;
		}
	}

	public static ArrayList<Item> getItemRewardsList() 
	{
		// A fresh list of ten reward items is built on every call: two potions, five scrolls, a
		// gold chest, a lantern set to 500 turns and one random weapon.
		ArrayList<Item> itemRewardsList = new ArrayList<Item>();

		Item item;
		// The cast depends on the factory returning a Lantern for this type. The lantern is
		// created first so its turns can be set, but it is added ninth.
		Lantern lantern = (Lantern)GeneralItem.getNewGeneralItemOfType(GeneralItemType.Lantern);
		lantern.turnsLeft = 500;

		item = new HealingPotion(100);
		itemRewardsList.add(item);

		item = GeneralItem.getNewGeneralItemOfType(GeneralItemType.CureAllPotion);				
		itemRewardsList.add(item);

		item = new InvisibilityScroll(50);
		itemRewardsList.add(item);

		item = new SpeedScroll();
		itemRewardsList.add(item);

		item = new FreezeTimeScroll();
		itemRewardsList.add(item);

		item = new SummonScroll();
		itemRewardsList.add(item);	

		item = GeneralItem.getNewGeneralItemOfType(GeneralItemType.TeleportScroll);
		itemRewardsList.add(item);

		item = GeneralItem.getNewGeneralItemOfType(GeneralItemType.GoldChest);
		itemRewardsList.add(item);

		itemRewardsList.add(lantern);

		Weapon weapon = Weapon.createWeaponOfRandomType(true);
		itemRewardsList.add(weapon);


		// make sure items are not in 'shop' mode
		for (int i = 0; i < itemRewardsList.size(); i++)
		{
			itemRewardsList.get(i).setForSale(false);
		}

		return itemRewardsList;
	}

	public static DoT getDominantAttackEffect(Creature creature, Creature target) 
	{
		// Web is chosen only while the target is not already webbed. After that, the first effect
		// present in the order Cold, Fear, Fire, LifeDrain, Poison, Disease wins, and any other
		// type gives null.
		if(creature.getDotAttack(EffectType.Web) != null && target.isAffectedByDot(EffectType.Web) == false)
		{
			return creature.getDotAttack(EffectType.Web);
		}
		if (creature.getDotAttack(EffectType.Cold) != null)
		{
			return creature.getDotAttack(EffectType.Cold);
		}
		else if (creature.getDotAttack(EffectType.Fear) != null)
		{
			return creature.getDotAttack(EffectType.Fear);
		}
		else if (creature.getDotAttack(EffectType.Fire) != null)
		{
			return creature.getDotAttack(EffectType.Fire);
		}
		else if (creature.getDotAttack(EffectType.LifeDrain) != null)
		{
			return creature.getDotAttack(EffectType.LifeDrain);
		}
		else if (creature.getDotAttack(EffectType.Poison) != null)
		{
			return creature.getDotAttack(EffectType.Poison);
		}
		else if (creature.getDotAttack(EffectType.Disease) != null)
		{
			return creature.getDotAttack(EffectType.Disease);
		}


		return null;
	}

	public static BufferedImage deepCopy(BufferedImage bi) 
	{
		ColorModel cm = bi.getColorModel();
		boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
		// copyData(null) allocates a new raster holding the pixels, so later edits to the copy
		// leave bi unchanged. The ColorModel object is shared, and image properties are not
		// carried over.
		WritableRaster raster = bi.copyData(null);
		return new BufferedImage(cm, raster, isAlphaPremultiplied, null);
	}

	public static BufferedImage rotate(BufferedImage bufferedImage, double radians) 
	{
		AffineTransform tx = new AffineTransform();
		// The pivot is the image centre computed with integer division, so a width of 33 pivots at
		// 16. filter with a null destination makes the op create the output image.
		tx.rotate(radians, bufferedImage.getWidth() / 2, bufferedImage.getHeight() /2);
		AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
		return op.filter(bufferedImage, null);
	}

	public static boolean canAttackRanged(Labyrinth labyrinth, Creature self, Creature targetEnemy) 
	{
		// target must be in line of sight and within the attack range
		int range = self.getAttackMaxRange();
		
		// A maximum range below 2 rules out a ranged attack at once, before any line-of-sight
		// work.
		if(range < 2)
		{
			return false;
		}
				
		if (labyrinth.getLosCalculator().checkLosBetweenTwoSquares(self.square, targetEnemy.square, self.getViewDistanceNumSquares(targetEnemy), null) == false)
		{
			return false;
		}
		
		// Range is compared in pixels. With range 3, a target 2 columns and 2 rows away is about
		// 2.83 squares off and passes, while one 3 columns and 1 row away is about 3.16 and fails.
		if(GameUtils.getDistanceInPixels(self.square, targetEnemy.square) > range * Game.squareSize)
		{
			return false;
		}

		return true;
	}

	public static void addInvisibleItems(Labyrinth labyrinth)
	{
		GeneralItemType[] generalItems = {GeneralItemType.TeleportScroll, GeneralItemType.GoldChest, GeneralItemType.SpeedScroll, GeneralItemType.HealingPotion};
		int dungeonLevel = Game.getInstance().getDungeonLevel();
		int roll;

		// On a 1 to 100 roll the chance is 2 + 3 * dungeonLevel percent: 5% on level 1, 32% on
		// level 10, and certain from level 33 on. Each of the three groups makes three independent
		// rolls, so one call places up to nine hidden items.
		for(int i = 0; i < 3; i++)
		{	// 2% + 3% per dungeon level chance for three general items
			roll = Game.diceRoller.nextInt(100) + 1;

			if(roll <= 2 + (dungeonLevel * 3))
			{
				// Each of the four listed general item types is equally likely.
				roll = Game.diceRoller.nextInt(generalItems.length);
				GeneralItem item = GeneralItem.getNewGeneralItemOfType(generalItems[roll]);
				item.setInvisible();
				item.setForSale(false);
				labyrinth.addItemToRandomSquare(item);
			}
		}

		for(int i = 0; i < 3; i++)
		{	//  2% + 3% per dungeon level chance for three weapons
			roll = Game.diceRoller.nextInt(100) + 1;

			if(roll <= 2 + (dungeonLevel * 3))
			{
				// Weapon and worn item types are picked evenly from all values of their enums.
				roll = Game.diceRoller.nextInt(WeaponType.values().length);
				Weapon weapon = Weapon.createWeapon(WeaponType.values()[roll], true);
				weapon.setInvisible();
				weapon.setForSale(false);
				labyrinth.addItemToRandomSquare(weapon);
			}
		}	

		for(int i = 0; i < 3; i++)
		{	//  2% + 3% per dungeon level chance for three worn items
			roll = Game.diceRoller.nextInt(100) + 1;

			if(roll <= 2 + (dungeonLevel * 3))
			{
				roll = Game.diceRoller.nextInt(WornItemType.values().length);
				WornItem wornItem = WornItem.createWornItem(WornItemType.values()[roll]);
				wornItem.setInvisible();
				wornItem.setForSale(false);
				labyrinth.addItemToRandomSquare(wornItem);
			}
		}	
	}

	public static Item getInventoryItemFromSlotTypeAndCreatureInFocus(EquipmentSlotType slotType)
	{
		Item item;
		// The slot is looked up on the creature in focus first, then on the last creature in
		// focus, and only then on the hero.
		Creature creatureInFocus = Game.getInstance().getCreatureInFocus();
		
		if(creatureInFocus != null)
		{
			item = creatureInFocus.getItemAtEquipmentSlot(slotType);
		}
		else if (Game.getInstance().lastCreatureInFocus != null) 
		{
			item = Game.getInstance().lastCreatureInFocus.getItemAtEquipmentSlot(slotType);				
		}
		else
		{
			item = Game.getInstance().getHero().getItemAtEquipmentSlot(slotType);
		}
		
		return item;
	}	
	
	public static Item getInventoryItemFromSlotTypeAndCreatureInFocus(BackpackSlotType slotType)
	{
		Item item;
		// Uses the same fallback chain as the EquipmentSlotType overload, but reads backpack
		// slots.
		Creature creatureInFocus = Game.getInstance().getCreatureInFocus();
		
		if(creatureInFocus != null)
		{
			item = creatureInFocus.getItemAtBackpackSlot(slotType);
		}
		else if (Game.getInstance().lastCreatureInFocus != null) 
		{
			item = Game.getInstance().lastCreatureInFocus.getItemAtBackpackSlot(slotType);				
		}
		else
		{
			item = Game.getInstance().getHero().getItemAtBackpackSlot(slotType);
		}
		
		return item;
	}

	public static boolean canWearItem(Item item) 
	{
		// Any item whose equipment slot is not None counts as wearable.
		return !(item.getEquipmentSlotType() == EquipmentSlotType.None);
	}

}
