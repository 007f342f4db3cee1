package game;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;

import Map.Square;

/**
 * Starts the game once per test JVM as the start command does, then goes behind the expiry check
 * to the title state. Every call into the game runs on the Swing thread, as a player's input does.
 */
public abstract class GameTestSupport {

	/**
	 * Shared by every test class in the JVM; it stays null until the first start, and the guard
	 * below relies on that.
	 */
	protected static Game game;
	/** The state the game opened on, before the tests went behind the expiry check. */
	protected static GameState stateAtStart;

	@BeforeClass
	public static void startGame() throws Exception {
		// Each subclass's @BeforeClass ends up here, so the game starts only once and later test
		// classes reuse the running instance and whatever state earlier tests left.
		if (game != null) {
			return;
		}
		// Set before start, so the game's first rolls already come from this seed.
		Game.diceRoller.setSeed(20201230);
		onEdt(() -> Game.getInstance().start());
		// Read before the switch to title below, which would overwrite it.
		stateAtStart = Game.getInstance().getGameState();
		game = Game.getInstance();
		onEdt(() -> game.setNewGameState(GameState.title));
	}

	protected static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/**
	 * An exception from the query is wrapped, so invokeAndWait throws it back to the test as an
	 * InvocationTargetException.
	 */
	protected static <T> T onEdt(Callable<T> query) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(query.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/** Waits, letting the game's timers run, until the condition (checked on the Swing thread) holds. */
	protected static void waitFor(String what, BooleanSupplier condition) throws Exception {
		// A 20 s limit polled every 50 ms, so about 400 checks. Sleeping off the Swing thread lets
		// the game's timers fire in between.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (onEdt(() -> condition.getAsBoolean())) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until animations and monster turns are over and the hero may act again. */
	protected static void waitForHeroTurn() throws Exception {
		// Also ends when the state leaves playing (level-up, game over, level intro), so callers
		// don't wait out the full 20 s.
		waitFor("the hero's turn", () -> game.getGameState() != GameState.playing || game.isHeroActionAllowed());
	}

	protected static void pressMenuButton(MenuAction action) throws Exception {
		onEdt(() -> game.userInputMenuButton(action));
	}

	/** Title → New Game → Gamer Geek (no shop) → level intro → Continue: a generated level 1. */
	protected static void startGameOnLevelOne() throws Exception {
		onEdt(() -> game.setNewGameState(GameState.title));
		pressMenuButton(MenuAction.NewGame);
		pressMenuButton(MenuAction.GamerGeek);
		pressMenuButton(MenuAction.Continue);
		waitForHeroTurn();
	}

	/** The first square of the current labyrinth that meets the condition, or null. */
	protected static Square findSquare(Predicate<Square> condition) {
		// The map may hold null entries; they are skipped.
		for (Square square : game.getLabyrinth().map) {
			if (square != null && condition.test(square)) {
				return square;
			}
		}
		return null;
	}

	/** The components of the type under root, in the order they were added. */
	protected static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		// Depth first: a matching container comes before the matches inside it.
		List<T> found = new ArrayList<T>();
		for (Component component : root.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(findAll((Container) component, type));
			}
		}
		return found;
	}
}
