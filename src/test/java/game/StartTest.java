/*
 * Checks the start of the game: stateAtStart is the expired screen, BetaTestHandler.failedInfo is
 * set, and settings.txt and the manual are written. It also checks the expiry check alone and that
 * Continue on the expired screen calls System.exit(0).
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;

/** Job 1: the start, and the expiry check that holds it. */
public class StartTest extends GameTestSupport {

	@Test
	public void startWritesTheManualAndSettingsAndOpensOnTheExpiredScreen() throws Exception {
		assertEquals(GameState.betaTestOutdatedScreen, stateAtStart);
		assertNotNull(BetaTestHandler.failedInfo);
		assertTrue(new File("settings.txt").exists());

		String manual = new String(Files.readAllBytes(new File("Game_Manual_Full.htm").toPath()));
		for (String marker : new String[] { "DIFFICULTY LIST", "WEAPON LIST", "MONSTER LIST", "ARMOR LIST",
				"SKILL LIST", "POTION LIST", "ENCHANTMENT LIST", "GENERAL ITEM LIST" }) {
			// The list markers must be replaced; any left in the manual fails the test.
			assertFalse("marker left in the manual: " + marker, manual.contains(marker));
		}
		// Splitting with limit -1 gives one piece more than the number of "<table" matches, so
		// more than 8 pieces means at least 8 tables.
		assertTrue(manual.split("<table", -1).length > 8);
	}

	@Test
	public void expiryCheckFailsClosedOffline() {
		// failedInfo is cleared first, so the last assertion shows this call set it.
		BetaTestHandler.failedInfo = null;
		assertFalse(BetaTestHandler.isDateLimitOK());
		assertNotNull(BetaTestHandler.failedInfo);
	}

	@SuppressWarnings("removal")
	@Test
	public void continueOnTheExpiredScreenExits() throws Exception {
		onEdt(() -> game.setNewGameState(GameState.betaTestOutdatedScreen));
		SecurityManager previous = System.getSecurityManager();
		// This manager allows everything except exit, which it turns into an exception carrying
		// the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			pressMenuButton(MenuAction.Continue);
			fail("Continue did not exit");
		} catch (InvocationTargetException expected) {
			// The exit exception arrives wrapped, so its cause carries the status message.
			assertEquals("exit 0", expected.getCause().getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
	}
}
