/*
 * Tests play on level one through the game's own input methods: key presses, viewport and backpack
 * clicks, and action buttons found in the GUI tree. Each step runs inside onEdt, and callers then
 * wait for the hero's next turn before asserting on the hero, the map, the turn counter or the
 * widgets. Every test starts from a new game with all monsters removed. Tests then place their own
 * rats and items with helpers that add them the way the game does. The static game and the waiting
 * helpers come from GameTestSupport.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import Gui.ActionButtonPanel;
import Gui.BackpackPanel;
import Gui.EventLogPanel;
import Gui.GUI;
import Gui.LevelUpPane;
import Inventory.BackpackSlotType;
import Inventory.EquipmentSlotType;
import Items.Barrel;
import Items.GoldSack;
import Items.HealingPotion;
import Items.Item;
import Items.Weapons.Scythe;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;
import Map.Labyrinth;
import Map.Square;
import Pathfinder.Path;
import Skills.Skill;
import Skills.SkillType;
import creatures.Hero;
import creatures.Monster;
import creatures.MonsterType;

/** Jobs 5, 6, 7, 8 and 19: move and explore, fight, items and inventory, level up, event log. */
public class PlayTest extends GameTestSupport {

	// indexed by direction: north, east, south, west
	private static final int[] KEYS = { 0, KeyEvent.VK_W, KeyEvent.VK_D, KeyEvent.VK_S, KeyEvent.VK_A };

	/**
	 * Runs before each test, so every test begins on a fresh level one where only the monsters it
	 * places can move or attack.
	 */
	@Before
	public void newLevelWithoutMonsters() throws Exception {
		startGameOnLevelOne();
		onEdt(() -> {
			for (Monster monster : game.getMonsters()) {
				// A monster on the list may have no square; only those on the map are taken off
				// it.
				if (monster.square != null) {
					monster.square.removeCreature();
				}
			}
			// The list is cleared after the loop, not inside it, so it is never changed while
			// being iterated.
			game.getMonsters().clear();
			// a new round, so that no removed monster keeps its turn in the current one
			game.initGameTurnEventQueue();
		});
	}

	/**
	 * One key press moves the hero to the neighbouring free square and costs one game turn. A left
	 * click on a square whose path bends around walls then walks there, which makes the square
	 * visible and raises the explored count.
	 */
	@Test
	public void keysMoveTheHeroAndALeftClickWalksAroundWalls() throws Exception {
		int explored = onEdt(() -> GUI.getInstance().getNumberOfExploredSquares());
		int dir = onEdt(PlayTest::freeDirection);
		Square next = onEdt(() -> map().getSquareInDirection(hero().square, dir));
		int turn = game.getGameTurn();
		press(KEYS[dir]);
		assertSame(next, hero().square);
		assertEquals(turn + 1, game.getGameTurn());

		// the first sight may hold no square behind a wall: walk farther until one is in sight
		Square target = onEdt(() -> farSquare(true));
		// At most five extra walks, each to the farthest reachable discovered square, to bring
		// more of the map into sight.
		for (int walks = 0; target == null && walks < 5; walks++) {
			walkTo(onEdt(() -> farSquare(false)));
			target = onEdt(() -> farSquare(true));
		}
		assertNotNull("no discovered square behind a wall", target);
		walkTo(target);
		assertTrue(target.isVisible());
		assertTrue(onEdt(() -> GUI.getInstance().getNumberOfExploredSquares()) > explored);
	}

	/**
	 * The first key press only wounds the rat; the second is made with the rat at 1 HP, so that
	 * hit kills it. The kill removes the rat from the monster list and adds its experience value
	 * to the hero's.
	 */
	@Test
	public void movingIntoAMonsterFightsItUntilItDiesForExperience() throws Exception {
		int dir = onEdt(PlayTest::freeDirection);
		Monster rat = onEdt(() -> placeRat(map().getSquareInDirection(hero().square, dir)));
		int turn = game.getGameTurn();
		// The animation flag is read in the same onEdt call as the input, so it is still set when
		// read.
		assertTrue("battle animation", onEdt(() -> {
			game.userInputKey(KEYS[dir]);
			return GUI.getInstance().isAnimationRunning();
		}));
		waitForHeroTurn();
		assertTrue(rat.currentHP < rat.getMaxHP());
		assertEquals(turn + 1, game.getGameTurn());

		int experience = hero().experiencePoints;
		rat.currentHP = 1;
		// The direction is read again from the two squares rather than reusing dir.
		press(KEYS[map().getDirFromSquare(hero().square, rat.square)]);
		assertTrue(rat.isDead());
		assertFalse(game.getMonsters().contains(rat));
		assertEquals(experience + rat.getExperienceValue(), hero().experiencePoints);
	}

	/**
	 * Places a rat on a visible empty square beyond the minimum charge distance, within the hero's
	 * view distance and with an item-free path. Charging it must end next to the rat with the rat
	 * wounded, all within one game turn.
	 */
	@Test
	public void chargeRunsTheWholePathAndAttacksInOneTurn() throws Exception {
		Monster rat = onEdt(() -> {
			Monster monster = Monster.getNewMonsterOfType(MonsterType.Rat, 1);
			for (Square square : map().map) {
				int distance = GameUtils.getDistanceInPixels(hero().square, square);
				if (square != null && square.isVisible() && square.emptyPlainFloor()
						&& distance > Skill.getMinimumChargeDistance()
						&& distance <= hero().getViewDistanceNumPixels(monster) && freePath(square) != null) {
					return placeRat(square);
				}
			}
			return null;
		});
		assertNotNull("no square to charge to", rat);
		// The right-click on the rat comes first; clickActionButton then requires the Charge
		// button to be shown.
		onEdt(() -> game.userInputRightClickViewPort(rat.square.x, rat.square.y));
		int turn = game.getGameTurn();
		clickActionButton(PlayAction.Charge);
		waitFor("the charge to hit", () -> rat.currentHP < rat.getMaxHP());
		waitForHeroTurn();
		assertTrue(hero().isAdjacent(rat));
		assertEquals(turn + 1, game.getGameTurn());
	}

	@Test
	public void potionsFromABarrelAndTheFloorStackCycleDrinkAndTurnToGold() throws Exception {
		HealingPotion first = new HealingPotion(25);
		HealingPotion second = new HealingPotion(50);
		int dir = onEdt(PlayTest::freeDirection);
		// The opposite direction among 1..4: dir 1 gives 3, 2 gives 4, 3 gives 1 and 4 gives 2.
		int back = (dir + 1) % 4 + 1;
		Square next = onEdt(() -> map().getSquareInDirection(hero().square, dir));
		onEdt(() -> putOnFloor(new Barrel(first, 0), next));
		// The first press into the barrel leaves the potion on that square; the second press steps
		// onto it.
		press(KEYS[dir]);
		assertSame("walking into the barrel opens it", first, next.getItem());
		press(KEYS[dir]);
		clickActionButton(PlayAction.PickUp);
		waitForHeroTurn();
		BackpackSlotType slot = hero().getItemFromBackpack(first);
		assertNotEquals(BackpackSlotType.None, slot);

		// After the step, the square in the back direction is the one the hero started on, which
		// freeDirection found free.
		onEdt(() -> putOnFloor(second, map().getSquareInDirection(hero().square, back)));
		press(KEYS[back]);
		clickActionButton(PlayAction.PickUp);
		waitForHeroTurn();
		// The second potion is stacked onto the first one's slot and becomes the top of the stack.
		assertEquals(2, hero().getStackSizeAtBackpackSlot(slot));
		assertSame(second, hero().getItemAtBackpackSlot(slot));

		onEdt(() -> game.userInputCycleItemsInStack(slot));
		assertSame(first, hero().getItemAtBackpackSlot(slot));
		onEdt(() -> {
			hero().setHP(50);
			game.userInputRightClickBackpack(slot);
		});
		// The 25 potion heals 25 percent of max HP, with integer division: with max HP 120 the
		// hero goes from 50 to 50 + 30 = 80.
		assertEquals(50 + 25 * hero().getMaxHP() / 100, hero().getCurrentHP());
		assertSame(second, hero().getItemAtBackpackSlot(slot));

		int gold = hero().gold;
		onEdt(() -> {
			hero().addRacialSkill(SkillType.Alchemist);
			game.userInputLeftClickBackpack(slot);
		});
		clickActionButton(PlayAction.ConvertToGold);
		waitForHeroTurn();
		// Converting gives half the item's value, rounded down, and leaves the slot empty.
		assertEquals(gold + second.getValue() / 2, hero().gold);
		assertEquals(0, hero().getStackSizeAtBackpackSlot(slot));
	}

	/**
	 * giveItem equips the axe. A right-click moves it to the backpack, a right-click there equips
	 * it again, and a left-click select followed by DropItem puts it on the hero's square.
	 */
	@Test
	public void rightClicksSwapAWeaponBetweenEquipmentAndBackpackAndDropPutsItOnTheFloor() throws Exception {
		Weapon axe = Weapon.createWeapon(WeaponType.AxeOneH, false);
		onEdt(() -> hero().giveItem(axe));
		assertSame(axe, hero().getItemAtEquipmentSlot(EquipmentSlotType.Weapon));

		onEdt(() -> game.userInpuRightClickEquipment(EquipmentSlotType.Weapon));
		waitForHeroTurn();
		BackpackSlotType slot = hero().getItemFromBackpack(axe);
		assertNotEquals(BackpackSlotType.None, slot);
		assertNull(hero().getItemAtEquipmentSlot(EquipmentSlotType.Weapon));

		onEdt(() -> game.userInputRightClickBackpack(slot));
		waitForHeroTurn();
		assertSame(axe, hero().getItemAtEquipmentSlot(EquipmentSlotType.Weapon));

		onEdt(() -> game.userInputLeftClickEquipment(EquipmentSlotType.Weapon));
		clickActionButton(PlayAction.DropItem);
		waitForHeroTurn();
		assertSame(axe, hero().square.getItem());
		assertFalse(hero().hasItem(axe));
	}

	/**
	 * Killing a 1 HP rat with experience one short of the limit crosses it. This opens the
	 * level-up screen at level 2.
	 */
	@Test
	public void aKillPastTheLimitOpensTheLevelUpScreenAndAPickedSkillApplies() throws Exception {
		int dir = onEdt(PlayTest::freeDirection);
		onEdt(() -> {
			placeRat(map().getSquareInDirection(hero().square, dir)).currentHP = 1;
			hero().experiencePoints = hero().getExpToReachNextLevel() - 1;
			game.userInputKey(KEYS[dir]);
		});
		waitFor("the level-up screen", () -> game.getGameState() == GameState.levelUpScreen);
		assertEquals(2, hero().getLevel());

		List<JButton> rewards = onEdt(() -> findAll(findAll(GUI.getInstance(), LevelUpPane.class).get(0), JButton.class));
		int skills = Skill.offensiveStyleLevelUpSkills.length + Skill.rogueStyleLevelUpSkills.length
				+ Skill.defensiveStyleLevelUpSkills.length;
		// More buttons than all three styles' skills together means item rewards are shown as
		// well.
		assertTrue("item rewards shown", rewards.size() > skills);
		// The first button is taken to be the first offensive-style skill, which the next
		// assertion checks.
		onEdt(() -> rewards.get(0).doClick(0));
		assertEquals(GameState.playing, game.getGameState());
		assertTrue(hero().hasRacialSkill(Skill.offensiveStyleLevelUpSkills[0]));
		waitForHeroTurn();
	}

	/**
	 * Starting at level 13 with experience far past the limit, one kill raises the hero to 14 and
	 * no higher. A further checkLevelUp leaves it at 14, with a fixed limit text and a full
	 * experience bar.
	 */
	@Test
	public void levelFourteenIsTheLastLevel() throws Exception {
		int dir = onEdt(PlayTest::freeDirection);
		onEdt(() -> {
			placeRat(map().getSquareInDirection(hero().square, dir)).currentHP = 1;
			hero().setLevel(13);
			hero().experiencePoints = hero().getExpToReachNextLevel() + 1000;
			game.userInputKey(KEYS[dir]);
		});
		waitFor("the level-up screen", () -> game.getGameState() == GameState.levelUpScreen);
		assertEquals(14, hero().getLevel());
		onEdt(() -> findAll(findAll(GUI.getInstance(), LevelUpPane.class).get(0), JButton.class).get(0).doClick(0));
		waitForHeroTurn();
		onEdt(() -> hero().checkLevelUp());
		assertEquals(14, hero().getLevel());
		assertEquals("(Level up at 5000)", hero().getNextLevelLimit());
		assertEquals(1.0, hero().getExperiencePercentIntoNextLevel(), 0);
	}

	@Test
	public void aScytheFromADeeperLevelRollsItsRaisedDamage() throws Exception {
		Scythe scythe = onEdt(() -> {
			// The dungeon level is raised only while the scythe is built and then set back to 1,
			// so the rest of the game is unaffected.
			game.setDungeonLevel(6);
			Scythe deadly = new Scythe(false);
			game.setDungeonLevel(1);
			return deadly;
		});
		assertTrue(scythe.getName().startsWith("Deadly Scythe"));
		// A hundred rolls, each checked against the scythe's own minimum and maximum.
		for (int roll = 0; roll < 100; roll++) {
			int damage = scythe.getDamage();
			assertTrue(damage + " not in " + scythe.getMinDamage() + "-" + scythe.getMaxDamage(),
					damage >= scythe.getMinDamage() && damage <= scythe.getMaxDamage());
		}
	}

	/**
	 * A race bonus of 50 and an item bonus of 10 on a 100 gold sack give 150: the larger bonus is
	 * used, not the sum, which would give 160.
	 */
	@Test
	public void treasureHunterTakesTheBiggerAmountOfRaceAndItem() throws Exception {
		int dir = onEdt(PlayTest::freeDirection);
		Square next = onEdt(() -> map().getSquareInDirection(hero().square, dir));
		onEdt(() -> {
			hero().addRacialSkill(SkillType.TreasureHunter, 50);
			WornItem helm = WornItem.createWornItem(WornItemType.LeatherHelm, false);
			helm.addItemSkillWithValue(SkillType.TreasureHunter, 10, false);
			hero().giveItem(helm);
			putOnFloor(new GoldSack(100), next);
		});
		int gold = hero().gold;
		press(KEYS[dir]);
		assertEquals(gold + 150, hero().gold);
	}

	@Test
	public void aWornItemPickedUpWithAFullBackpackStaysOnTheFloor() throws Exception {
		WornItem worn = WornItem.createWornItem(WornItemType.LeatherChest, false);
		WornItem onFloor = WornItem.createWornItem(WornItemType.PlateChest, false);
		onEdt(() -> {
			hero().giveItem(worn);
			// Daggers fill every free backpack slot, so the later pick-up has nowhere to go.
			while (hero().getNumberOfFreeBackpackSlots() > 0) {
				hero().putInBackpack(Weapon.createWeapon(WeaponType.Dagger, false));
			}
			putOnFloor(onFloor, hero().square);
			hero().pickUpFromFloor(hero().square.getItem()); // as the hero AI picks up
		});
		assertSame(worn, hero().getItemAtEquipmentSlot(EquipmentSlotType.Chest));
		assertFalse(hero().hasItem(onFloor));
		assertSame(onFloor, hero().square.getItem());
	}

	@Test
	public void aLeftClickOnASingleItemSelectsItAndDoesNotCycle() throws Exception {
		HealingPotion potion = new HealingPotion(25);
		onEdt(() -> {
			// clickedFocus is cleared first, so the assertions below show that the click set it.
			game.clickedFocus = null;
			hero().putInBackpack(potion);
		});
		BackpackSlotType slot = hero().getItemFromBackpack(potion);
		onEdt(() -> {
			for (JButton button : findAll(findAll(GUI.getInstance(), BackpackPanel.class).get(0), JButton.class)) {
				if (button.getActionCommand().equals(slot.toString())) {
					// the top-left corner, where a stack shows its count
					button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
		// A single press with button 1 and a click count of 1 is enough to set the focus to the
		// potion.
		assertNotNull(game.clickedFocus);
		assertSame(potion, game.clickedFocus.item);
	}

	@Test
	public void displayedTextAppearsInTheEventLog() throws Exception {
		onEdt(() -> game.displayText("A cold wind blows through the corridor."));
		String log = onEdt(() -> findAll(findAll(GUI.getInstance(), EventLogPanel.class).get(0), JTextArea.class).get(0).getText());
		assertTrue(log, log.contains("A cold wind blows through the corridor."));
	}

	private static Hero hero() {
		return game.getHero();
	}

	private static Labyrinth map() {
		return game.getLabyrinth();
	}

	/**
	 * Waiting for the hero's turn after the key lets callers read the game state straight away.
	 */
	private static void press(int key) throws Exception {
		onEdt(() -> game.userInputKey(key));
		waitForHeroTurn();
	}

	/** A free plain floor square next to the hero, as a direction 1..4 (north, east, south, west). */
	private static int freeDirection() {
		// Directions are tried from north to west; the first free plain floor square wins.
		for (int dir = Labyrinth.NORTH; dir <= Labyrinth.WEST; dir++) {
			Square square = map().getSquareInDirection(hero().square, dir);
			if (square != null && square.emptyPlainFloor()) {
				return dir;
			}
		}
		// Failing here gives the test a clear message instead of a bad direction.
		throw new AssertionError("no free square next to the hero");
	}

	/** The game's own A* path to the square, when no item lies on the way. */
	private static Path freePath(Square target) {
		// A square is reachable only when this path exists and no square on it holds an item.
		Path path = game.pathFinder.findPath(hero(), hero().square.x, hero().square.y, target.x, target.y);
		// The path != null check in the loop condition lets a missing path fall through to return
		// null.
		for (int i = 0; path != null && i < path.getLength(); i++) {
			if (map().getSquareFromXY(path.getStep(i).getX(), path.getStep(i).getY()).hasItem()) {
				return null;
			}
		}
		return path;
	}

	/** The discovered square with the longest free path, if asked one longer than the straight way. */
	private static Square farSquare(boolean aroundWalls) {
		// Keeps the reachable square with the longest path; on equal lengths the first one found
		// stays.
		Square best = null;
		int bestLength = 0;
		for (Square square : map().map) {
			if (square != null && square.isDiscovered() && square.emptyPlainFloor()) {
				Path path = freePath(square);
				// Manhattan distance from the hero, the shortest possible number of moves.
				int straight = Math.abs(square.x - hero().square.x) + Math.abs(square.y - hero().square.y);
				// A path length of 8 is counted as 7 moves, so a square 3 east and 2 north, with 5
				// straight moves, counts as around walls.
				if (path != null && (!aroundWalls || path.getLength() - 1 > straight) && path.getLength() > bestLength) {
					best = square;
					bestLength = path.getLength();
				}
			}
		}
		return best;
	}

	/** A left click on the square, then the auto-move over several turns. */
	private static void walkTo(Square square) throws Exception {
		onEdt(() -> game.userInputLeftClickViewPort(square.x, square.y));
		// The left click starts an auto-move over several turns, so the wait is on the hero's
		// square, then on its turn.
		waitFor("the hero to walk to the clicked square", () -> hero().square == square);
		waitForHeroTurn();
	}

	/** As the game's spawning code adds a monster: to the level's list and onto its square. */
	private static Monster placeRat(Square square) {
		Monster rat = Monster.getNewMonsterOfType(MonsterType.Rat, 1);
		game.getMonsters().add(rat);
		// The monster goes on both the list and the square, so the game both runs its turns and
		// finds it on the map.
		map().addCreatureToSquare(rat, square.x, square.y);
		return rat;
	}

	private static void putOnFloor(Item item, Square square) {
		// The item is marked not for sale before it is laid on the square.
		item.setForSale(false);
		map().addItemToSquare(item, square.x, square.y);
	}

	private static void clickActionButton(PlayAction action) throws Exception {
		JButton button = onEdt(() -> {
			// The button is matched by its action command against the PlayAction name.
			for (JButton candidate : findAll(findAll(GUI.getInstance(), ActionButtonPanel.class).get(0), JButton.class)) {
				if (candidate.getActionCommand().equals(action.toString())) {
					return candidate;
				}
			}
			return null;
		});
		assertTrue(action + " button shown", button.isVisible());
		// doClick(0) presses the button with no hold time.
		onEdt(() -> button.doClick(0));
	}
}
