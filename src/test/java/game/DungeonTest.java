/*
 * Plays whole game scenes on the one shared Game started by GameTestSupport, making every call
 * through onEdt. Tests run in name order, so the hero-AI test comes last. A class rule deletes
 * settings.txt before the inherited start, so the default settings apply. stepOnto moves the hero
 * through the normal arrow-key input, so stairs, portals and the Orb react as they do in play.
 * field reads private state from SoundPlayer and SoundEffectQueue by reflection.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runners.MethodSorters;

import Inventory.EquipmentSlotType;
import Items.GeneralItem;
import Items.GeneralItemType;
import Items.Item;
import Items.Key;
import Items.MagicalOrbOfCorruption;
import Items.MysteriousPortal;
import Map.Builder.ItemPlacement;
import Map.Labyrinth;
import Map.Square;
import Sound.SoundEffect;
import Sound.SoundEffectType;
import creatures.Hero;
import creatures.Monster;
import creatures.MonsterType;

/** Jobs 9 (next level and victory), 10 (mini dungeons), 18 (music and sound effects), 20 (hero AI). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the hero AI's timer never stops: its test runs last
public class DungeonTest extends GameTestSupport {

	/** Music must be on as the defaults have it; another class may have left settings.txt with it off. */
	@ClassRule
	public static final ExternalResource defaultSettings = new ExternalResource() {
		@Override
		protected void before() {
			// Class rules wrap @BeforeClass methods, so the file is gone before
			// GameTestSupport.startGame runs.
			new File("settings.txt").delete();
		}
	};

	/**
	 * Indexed by the direction numbers 1 to 4 that stepOnto loops over and that getDirFromSquare
	 * returns.
	 */
	private static final int[] KEY_FOR_DIRECTION = { 0, KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN,
			KeyEvent.VK_LEFT };

	@Test
	public void job09_everyLevelHasReachableStairsButTheLastTheGuardedOrb() throws Exception {
		startGameOnLevelOne();
		for (int level = 1; level <= Game.MAX_DUNGEON_LEVELS; level++) {
			// A copy of the loop variable, so the lambda can capture it.
			int dungeonLevel = level;
			onEdt(() -> {
				game.setDungeonLevel(dungeonLevel);
				// Generates the level for the number just set, with no menu screens in between.
				game.prepareNewDungeon(false);
				Hero hero = game.getHero();
				Square exit = game.getLabyrinth().getExitSquare();
				if (dungeonLevel < Game.MAX_DUNGEON_LEVELS) {
					assertNotNull("stairs on level " + dungeonLevel, exit);
					assertNotNull("path to the stairs on level " + dungeonLevel,
							game.pathFinder.findPath(hero, hero.square.x, hero.square.y, exit.x, exit.y));
				} else {
					assertNull(exit);
					Square orb = findSquare(s -> s.getItem() instanceof MagicalOrbOfCorruption);
					assertNotNull("the Orb", orb);
					assertTrue("a boss guards the Orb",
							orb.getCreature() instanceof Monster && orb.getCreature().isGuard());
				}
			});
		}
	}

	@Test
	public void job09_stairsLeadToTheNextLevelAndTheOrbGivesVictory() throws Exception {
		startGameOnLevelOne();
		// One below the maximum, so the stairs lead into the last level.
		onEdt(() -> game.setDungeonLevel(Game.MAX_DUNGEON_LEVELS - 1));
		Labyrinth before = onEdt(() -> game.getLabyrinth());
		stepOnto(onEdt(() -> game.getLabyrinth().getExitSquare()));
		assertEquals(GameState.enterNewDungeonLevel, onEdt(() -> game.getGameState()));
		assertEquals(Game.MAX_DUNGEON_LEVELS, (int) onEdt(() -> game.getDungeonLevel()));

		pressMenuButton(MenuAction.Continue);
		waitForHeroTurn();
		assertEquals(GameState.playing, onEdt(() -> game.getGameState()));
		// A different Labyrinth object shows that a new level was generated.
		assertNotSame(before, onEdt(() -> game.getLabyrinth()));

		// the boss guarding the Orb falls and drops the Orb's key; the hero picks it up and unlocks the Orb
		Square orb = onEdt(() -> findSquare(s -> s.getItem() instanceof MagicalOrbOfCorruption));
		// The guard standing on the Orb's square is killed, which drops the key.
		onEdt(() -> orb.getCreature().die());
		// Only a key that the Orb item accepts through canUnlock is searched for.
		Square key = onEdt(
				() -> findSquare(s -> s.getItem() instanceof Key && orb.getItem().canUnlock((Key) s.getItem())));
		onEdt(() -> {
			// The hero is placed on the key directly, then picks it up through the normal action
			// button.
			game.moveCreature(game.getHero(), key);
			game.userInputActionButton(PlayAction.PickUp);
		});
		waitForHeroTurn();
		// Stepping onto the Orb while carrying its key must end the game in victory.
		stepOnto(orb);
		assertEquals(GameState.victory, onEdt(() -> game.getGameState()));
	}

	@Test
	public void job10_portalLeadsToTheThievesDenAndItsExitBackToTheSameSquare() throws Exception {
		startGameOnLevelOne();
		Labyrinth level = onEdt(() -> game.getLabyrinth());
		Square portal = onEdt(() -> {
			// Uses the first portal square if the level has one.
			Square found = findSquare(Square::isPortal);
			// levels get 0-2 portals; add one the way Game.addItems does when there is none
			return found != null ? found
					: level.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.MysteriousPortal),
							ItemPlacement.NoShop);
		});
		stepOnto(portal);
		assertEquals(GameState.miniDungeonDoor, onEdt(() -> game.getGameState()));
		assertEquals("The Thieves' Den", onEdt(() -> game.getMiniDungeonName()));

		pressMenuButton(MenuAction.Continue);
		waitForHeroTurn();
		// The mini dungeon must hold at least one monster, and every monster must be a goblin
		// type.
		assertTrue(onEdt(() -> game.isInMiniDungeon() && !game.getMonsters().isEmpty() && game.getMonsters().stream()
				.allMatch(m -> m.getType() == MonsterType.Goblin || m.getType() == MonsterType.GoblinElite)));

		// The exit is told apart from other portals by isMiniDungeonExit.
		stepOnto(onEdt(() -> findSquare(
				s -> s.getItem() instanceof MysteriousPortal && ((MysteriousPortal) s.getItem()).isMiniDungeonExit())));
		assertEquals(GameState.playing, onEdt(() -> game.getGameState()));
		assertFalse(onEdt(() -> game.isInMiniDungeon()));
		// The same labyrinth object returns, and the hero stands on the portal square it left
		// from.
		assertSame(level, onEdt(() -> game.getLabyrinth()));
		assertSame(portal, onEdt(() -> game.getHero().square));
	}

	@Test
	public void job18_musicFollowsTheGameStateAndActionsQueueTheirEffects() throws Exception {
		onEdt(() -> game.setNewGameState(GameState.title));
		// The title state loads the title track into the private field ogg.
		Object titleTrack = onEdt(() -> field(Game.soundPlayer, "ogg"));
		assertNotNull("title track", titleTrack);

		// going down to level 3, as setFoundExit does, starts a track from the level 3 list
		onEdt(() -> {
			game.setDungeonLevel(3);
			// Entering a level picks the level's track list, and the identity check below compares
			// the list objects themselves.
			game.setNewGameState(GameState.enterNewDungeonLevel);
		});
		assertTrue("level 3 tracks",
				onEdt(() -> field(Game.soundPlayer, "currentTracks") == field(Game.soundPlayer, "level3Tracks")));
		// A different ogg object shows that a new track replaced the title one.
		assertNotSame("level track", titleTrack, onEdt(() -> field(Game.soundPlayer, "ogg")));
		pressMenuButton(MenuAction.Continue);
		waitForHeroTurn();

		// clicking an equipped item plays its sound: queued through SoundEffect, silent without a device
		onEdt(() -> {
			for (EquipmentSlotType slot : EquipmentSlotType.values()) {
				// The None slot is never asked for an item.
				Item item = slot == EquipmentSlotType.None ? null : game.getHero().getItemAtEquipmentSlot(slot);
				if (item != null && item.getDefaultSound() != SoundEffectType.none) {
					game.userInputLeftClickEquipment(slot);
					@SuppressWarnings("unchecked")
					List<SoundEffect> queue = (List<SoundEffect>) field(game.getSoundEffectQueue(), "soundEffectQueue");
					SoundEffect effect = queue.stream().filter(e -> e.getType() == item.getDefaultSound()).findFirst()
							.orElse(null);
					assertNotNull("queued " + item.getDefaultSound(), effect);
					// A non-null audioData shows that the effect's sound data was loaded.
					assertNotNull("sound loaded", field(effect, "audioData"));
					// Ends the lambda at the first item with a sound, so fail runs only when no
					// slot had one.
					return;
				}
			}
			fail("the hero wears nothing with a sound");
		});
	}

	@Test
	public void job20_heroAIPlaysTheHero() throws Exception {
		// The flag is read while the game starts, and it is reset in finally even if the start
		// fails, so later starts run without the AI.
		Tester.TF_HERO_AI_ENABLED = true;
		try {
			startGameOnLevelOne();
		} finally {
			Tester.TF_HERO_AI_ENABLED = false;
		}
		Square start = onEdt(() -> game.getHero().square);
		int turn = onEdt(() -> game.getGameTurn());
		// Either a new square or a new turn counts as the AI acting, and the hero may be null
		// while the level is being built.
		waitFor("the AI to move the hero", () -> game.getHero() != null
				&& (game.getHero().square != start || game.getGameTurn() != turn));
		onEdt(() -> game.setNewGameState(GameState.title)); // the AI idles on the title
	}

	/** Puts the hero next to the target (unless it is there) as Game moves a creature; an arrow key walks it on. */
	private static void stepOnto(Square target) throws Exception {
		onEdt(() -> {
			Labyrinth labyrinth = game.getLabyrinth();
			Hero hero = game.getHero();
			for (int dir = 1; dir <= 4; dir++) {
				Square next = labyrinth.getSquareInDirection(target, dir);
				// A neighbour qualifies if it is the hero's own square or a free square without an
				// item, so the hero is never placed onto an item.
				if (next == hero.square || (next != null && next.validMove(hero) && !next.hasItem())) {
					if (next != hero.square) {
						game.moveCreature(hero, next);
					}
					// The arrow key pointing from that neighbour to the target makes the final
					// move through normal input.
					game.userInputKey(KEY_FOR_DIRECTION[labyrinth.getDirFromSquare(next, target)]);
					return;
				}
			}
			// Reached only when none of the four neighbours qualifies.
			fail("no free square next to " + target.x + "," + target.y);
		});
	}

	/** SoundPlayer and SoundEffectQueue show their state only in their fields. */
	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the runtime class itself, and any lookup failure
			// fails the test as an AssertionError.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
