/*
 * Runs whole game flows on the shared Game through menu actions and input calls: a new game
 * through the shop, quick start, save and load, restart, and death. Each test resets what it
 * needs: it deletes QuickStart.inf or SaveGame.inf, or starts a fresh level through
 * startGameOnLevelOne. Results are read from Game, Hero and the files on disk. walkTo clicks a
 * square and waits for the hero to arrive, and screenText reads the splash screen's private lines
 * by reflection.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.Test;

import Gui.CharacterSelectionPanel;
import Gui.EventLogPanel;
import Gui.GUI;
import Gui.MenuOrEventScreen;
import Hiscores.HiscoreList;
import Items.Item;
import Items.MysteriousPortal;
import Map.Labyrinth;
import Map.Square;
import creatures.Hero;

/** Jobs 3 (new game), 4 (quick start), 11 (game over and hiscores), 12 (save and load), 13 (restart). */
public class NewGameTest extends GameTestSupport {

	@Test
	public void newGameGoesThroughCharacterSelectionAndTheShopToLevelOne() throws Exception {
		onEdt(() -> game.setNewGameState(GameState.title));
		pressMenuButton(MenuAction.NewGame);
		// The buttons under the character selection panel; there must be three heroes.
		List<AbstractButton> heroes = onEdt(() -> findAll(findAll(GUI.getInstance(), CharacterSelectionPanel.class).get(0), AbstractButton.class));
		assertEquals(3, heroes.size());
		// The third hero's index 2 must be recorded in the global settings.
		onEdt(() -> heroes.get(2).doClick());
		assertEquals(2, Game.getPlayingState().globalSettings.getSelectedCharater());
		pressMenuButton(MenuAction.Normal);
		// The Normal choice leads into the shop, which opens with the mini-dungeon door state.
		assertEquals(GameState.miniDungeonDoor, game.getGameState());
		pressMenuButton(MenuAction.Continue);
		waitForHeroTurn();

		assertTrue(game.inShop());
		Hero hero = game.getHero();
		// The expected gold is the shop gold for DifficultyType.Easy plus the achievement bonus.
		int gold = Difficulty.getGoldInShop(DifficultyType.Easy) + Achievements.getInstance().getBonusGold();
		assertEquals(gold, hero.gold);
		// Picks the nearest priced ware the hero can afford, by steps along rows and columns, so
		// free items and wares out of reach of the hero's gold are skipped.
		Square wareSquare = onEdt(() -> game.getLabyrinth().getSquaresWithItems().stream()
				.filter(s -> s.getItem().getCost() > 0 && hero.isAffordable(s.getItem()))
				.min(Comparator.comparingInt(s -> distance(s, hero.square))).get());
		Item ware = wareSquare.getItem();
		int price = ware.getCost();
		walkTo(wareSquare);
		// Buying on the ware's square takes exactly its cost from the hero's gold.
		onEdt(() -> game.userInputActionButton(PlayAction.BuyItem));
		assertEquals(gold - price, hero.gold);
		assertTrue(hero.hasItem(ware));

		// The shop's exit portal leads to level 1.
		Square exit = onEdt(() -> findSquare(s -> s.isPortal() && ((MysteriousPortal) s.getItem()).isMiniDungeonExit()));
		assertNotNull("the exit portal", exit);
		walkTo(exit);
		assertEquals(GameState.enterNewDungeonLevel, game.getGameState());
		pressMenuButton(MenuAction.Continue);
		waitForHeroTurn();
		assertEquals(GameState.playing, game.getGameState());
		assertFalse(game.isInMiniDungeon());
		assertEquals(1, game.getDungeonLevel());
		// The same Hero object, still holding the ware, carries into the dungeon.
		assertSame(hero, game.getHero());
		assertTrue(hero.existOnMap() && hero.hasItem(ware));
	}

	@Test
	public void quickStartPlaysLevelOneWithTheSavedHero() throws Exception {
		// Deleted, so the file loaded below is the one this run wrote.
		new File("QuickStart.inf").delete();
		startGameOnLevelOne();
		// the first level of a new game writes the quick start file; give its hero a mark
		QuickStartGameState saved = QuickStartFile.load();
		assertNotNull(saved);
		// A gold value of 4321 marks the saved hero, so it can be recognised after the quick
		// start.
		saved.hero.gold = 4321;
		QuickStartFile.save(saved);

		onEdt(() -> game.setNewGameState(GameState.title));
		// looking at another difficulty's hiscores changes the current difficulty
		pressMenuButton(MenuAction.Hiscores);
		pressMenuButton(MenuAction.Easy);
		pressMenuButton(MenuAction.Continue);
		pressMenuButton(MenuAction.QuickStart);
		pressMenuButton(MenuAction.Continue);
		waitForHeroTurn();
		assertEquals(GameState.playing, game.getGameState());
		assertEquals(1, game.getDungeonLevel());
		// The quick start plays on Geek, the difficulty startGameOnLevelOne chose, not the Easy
		// just selected.
		assertEquals(DifficultyType.Geek, game.getDifficulty());
		assertEquals(4321, game.getHero().gold);
		assertTrue(game.getHero().existOnMap());
	}

	@Test
	public void savingTheQuickStartAndTheAchievementsClosesTheirFiles() throws Exception {
		startGameOnLevelOne();
		QuickStartFile.save(QuickStartFile.load());
		Achievements.save(Achievements.getInstance());
		// Lists this process's open file descriptors, which exist on Linux.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			String open = fd.getCanonicalPath(); // the file this descriptor has open
			assertFalse(open, open.endsWith("QuickStart.inf") || open.endsWith("Achievements.inf"));
		}
	}

	@Test
	public void exitToMenuSavesAndLoadContinuesThere() throws Exception {
		new File("SaveGame.inf").delete();
		startGameOnLevelOne();
		// Ending a turn first gives the save a turn count to check.
		onEdt(() -> game.userInputActionButton(PlayAction.EndTurn));
		waitForHeroTurn();
		Hero hero = game.getHero();
		onEdt(() -> {
			// Lowered HP and changed gold let the loaded hero be told apart from a fresh one.
			hero.setHP(hero.getMaxHP() - 5);
			hero.gold = 123;
		});
		int x = hero.square.x, y = hero.square.y, turn = game.getGameTurn();

		// Leaving for the menu writes the save game.
		pressMenuButton(MenuAction.ExitToMenu);
		assertEquals(GameState.title, game.getGameState());
		assertTrue(FullGameStateSaveAndLoad.isAvailable());
		pressMenuButton(MenuAction.Load);
		waitForHeroTurn();
		assertEquals(GameState.playing, game.getGameState());
		assertEquals(1, game.getDungeonLevel());
		assertEquals(x, game.getHero().square.x);
		assertEquals(y, game.getHero().square.y);
		assertEquals(hero.getMaxHP() - 5, game.getHero().getCurrentHP());
		assertEquals(123, game.getHero().gold);
		// Game.loadGame rebuilds the turn queue, which counts the next turn
		assertEquals(turn + 1, game.getGameTurn());
		assertFalse("a save is loaded only once", FullGameStateSaveAndLoad.isAvailable());
	}

	@Test
	public void restartStartsANewGame() throws Exception {
		startGameOnLevelOne();
		onEdt(() -> game.userInputActionButton(PlayAction.EndTurn));
		waitForHeroTurn();
		Labyrinth labyrinth = game.getLabyrinth();
		Hero hero = game.getHero();
		// A turn above zero shows that Restart reset the counter.
		assertTrue(game.getGameTurn() > 0);

		pressMenuButton(MenuAction.Restart);
		waitForHeroTurn();
		assertEquals(GameState.playing, game.getGameState());
		assertNotSame(labyrinth, game.getLabyrinth());
		assertNotSame(hero, game.getHero());
		assertTrue(game.getHero().existOnMap());
		assertEquals(0, game.getGameTurn());
	}

	@Test
	public void theHerosDeathEndsTheGameAndEntersTheHiscoreList() throws Exception {
		startGameOnLevelOne();
		Hero hero = game.getHero();
		// a score the list keeps even when earlier runs filled it
		int score = onEdt(() -> game.getHiscoreList().getEntries().stream().mapToInt(e -> e.score).max().orElse(0)) + 1;
		onEdt(() -> {
			hero.experiencePoints = score;
			hero.sufferDamage(hero.getCurrentHP(), null, true); // as a spike trap does
		});
		// Game over arrives through the game's timers, so the state is polled.
		waitFor("game over", () -> game.getGameState() == GameState.gameOver);

		assertEquals(score, game.finalScore);
		assertTrue(onEdt(() -> screenText()).contains("Final Score: " + score));
		// A new HiscoreList reads the file again, and the new top score is expected as the first
		// entry.
		HiscoreList.HiscoreEntry entry = new HiscoreList(DifficultyType.Geek).getEntries().get(0);
		assertEquals(score, entry.score);
		assertEquals(1, entry.dungeonLevel);
	}

	@Test
	public void noSaveFromTheShopAndLoadWithoutASaveStaysOnTheTitle() throws Exception {
		new File("SaveGame.inf").delete();
		onEdt(() -> game.setNewGameState(GameState.title));
		pressMenuButton(MenuAction.NewGame);
		// Normal leads into the shop, where leaving for the menu must write no save.
		pressMenuButton(MenuAction.Normal);
		pressMenuButton(MenuAction.Continue);
		waitForHeroTurn();
		assertTrue(game.inShop());
		pressMenuButton(MenuAction.ExitToMenu);
		assertFalse(FullGameStateSaveAndLoad.isAvailable());

		pressMenuButton(MenuAction.Load);
		assertEquals(GameState.title, game.getGameState());
		// The refusal appears as text in the event log panel.
		assertTrue(onEdt(() -> findAll(findAll(GUI.getInstance(), EventLogPanel.class).get(0), JTextArea.class).get(0).getText())
				.contains("No save game exists"));
	}

	/** Left-clicks the square and waits until the hero has walked there (or left the map). */
	private static void walkTo(Square target) throws Exception {
		onEdt(() -> game.userInputLeftClickViewPort(target.x, target.y));
		// Also ends when the state leaves playing, for example when the target is a portal.
		waitFor("the hero on " + target.x + "," + target.y, () -> game.getGameState() != GameState.playing
				|| (game.getHero().square == target && game.isHeroActionAllowed()));
	}

	private static int distance(Square a, Square b) {
		// Steps along rows and columns, as the shop ware search uses it.
		return Math.abs(a.x - b.x) + Math.abs(a.y - b.y);
	}

	/** The text lines of the splash screen shown. */
	private static String screenText() throws Exception {
		Field lines = MenuOrEventScreen.class.getDeclaredField("textLines");
		lines.setAccessible(true);
		// The first MenuOrEventScreen's private textLines, joined by newlines.
		return String.join("\n", (String[]) lines.get(findAll(GUI.getInstance(), MenuOrEventScreen.class).get(0)));
	}
}
