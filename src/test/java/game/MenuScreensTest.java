/*
 * Drives the title menu and its screens through the real Swing buttons and text fields, found
 * under the GUI's content pane. Its own startGame writes the files the game reads before calling
 * the support's start. Those files are a settings file deleted for defaults, one hiscore entry per
 * difficulty named after it, and an achievements file with two entries set and one entry short.
 * find keeps only showing components, click presses a button by its text, and valuesInFile reads
 * the settings back through a new Settings. After the class, the settings file is restored and the
 * achievement and hiscore files are deleted.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import Gui.AchievementsPane;
import Gui.GUI;
import Gui.MenuButtonPanel;
import Gui.MenuOrEventScreen;
import Hiscores.HiscoreList;
import Settings.SettingType;
import Settings.Settings;

/** Jobs 2, 14, 15, 16 and 17: the title menu and the screens it opens. */
public class MenuScreensTest extends GameTestSupport {

	/**
	 * null when no settings file existed before the class.
	 */
	private static byte[] settingsBefore;

	/** Shadows the support's start: the files the game reads when it starts are written first. */
	@BeforeClass
	public static void startGame() throws Exception {
		File settings = new File("settings.txt");
		settingsBefore = settings.exists() ? Files.readAllBytes(settings.toPath()) : null;
		// With no file, the game writes the defaults, and the settings test below expects those.
		settings.delete();
		for (DifficultyType difficulty : DifficultyType.values()) {
			new File("Hiscores_" + difficulty.name() + ".inf").delete();
			// Each list starts empty and gets one entry whose name is the difficulty's, which the
			// hiscores test checks by name and count.
			new HiscoreList(difficulty).addSortAndSave(difficulty.name(), 100, 10, 50, 1, 20, 3);
		}
		// The constructor is reached by reflection and made accessible before use.
		Constructor<Achievements> constructor = Achievements.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		Achievements unlocked = constructor.newInstance();
		unlocked.achievements[Achievements.Achievement.WindRunner.ordinal()] = true;
		unlocked.achievements[Achievements.Achievement.MonsterKiller.ordinal()] = true;
		// as an older version saved it, before the last achievement was added
		unlocked.achievements = Arrays.copyOf(unlocked.achievements, unlocked.achievements.length - 1);
		Achievements.save(unlocked);
		// A subclass method with the same name shadows the parent's, so JUnit runs only this one
		// and the parent start must be called here.
		GameTestSupport.startGame();
	}

	@AfterClass
	public static void removeWrittenFiles() throws Exception {
		if (settingsBefore != null) {
			// The file is written back only when one existed before the class.
			Files.write(new File("settings.txt").toPath(), settingsBefore);
		}
		new File("Achievements.inf").delete();
		for (DifficultyType difficulty : DifficultyType.values()) {
			new File("Hiscores_" + difficulty.name() + ".inf").delete();
		}
	}

	@Test
	public void titleMenuShowsItsButtonsAndItsScreensReturnToIt() throws Exception {
		File quickStart = new File("QuickStart.inf");
		File saveGame = new File("SaveGame.inf");
		// With both files absent, the title shows seven buttons.
		quickStart.delete();
		saveGame.delete();
		// The title buttons are checked after each state change, so the state is set again once
		// the files exist.
		onEdt(() -> game.setNewGameState(GameState.title));
		assertEquals(Arrays.asList("Start a New Game", "Instructions", "High Scores", "Achievements", "Credits",
				"Settings", "Quit"), onEdt(() -> texts(find(menu(), JButton.class))));
		try {
			// Empty files are enough for Quick Start and Continue (Saved Game) to appear.
			quickStart.createNewFile();
			saveGame.createNewFile();
			onEdt(() -> game.setNewGameState(GameState.title));
			assertEquals(Arrays.asList("Start a New Game", "Quick Start", "Continue (Saved Game)", "Instructions",
					"High Scores", "Achievements", "Credits", "Settings", "Quit"),
					onEdt(() -> texts(find(menu(), JButton.class))));
		} finally {
			// Removed in finally, so later tests see no save even if an assertion fails.
			quickStart.delete();
			saveGame.delete();
		}

		String[] buttons = { "Instructions", "High Scores", "Achievements", "Credits", "Settings" };
		GameState[] screens = { GameState.instructions, GameState.hiscores, GameState.achievements,
				GameState.credits, GameState.settings };
		// Each screen must offer Continue, and Continue must return to the title.
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			assertEquals(screens[i], game.getGameState());
			assertTrue(onEdt(() -> texts(find(menu(), JButton.class)).contains("Continue")));
			click("Continue");
			assertEquals(GameState.title, game.getGameState());
		}
	}

	@Test
	public void settingsAreShownWrittenAndSwitchTheMusic() throws Exception {
		onEdt(() -> game.setNewGameState(GameState.title));
		click("Settings");
		// The screen shows the default values in SettingType order.
		assertEquals(Arrays.asList("4", "3", "true", "true", "7", "5", "8"), onEdt(() -> texts(find(screen(), JTextField.class))));
		// Music is on by default, so the OggClip thread is running.
		assertTrue(onEdt(MenuScreensTest::musicPlaying));

		typeSetting(SettingType.music, "0");
		click("Continue");
		assertEquals("0", valuesInFile().get(SettingType.music.ordinal()));
		// Polled, because the playing thread stops on its own time.
		waitFor("the music to stop", () -> !musicPlaying());

		click("Settings");
		typeSetting(SettingType.music, "4");
		click("Continue");
		assertEquals("4", valuesInFile().get(SettingType.music.ordinal()));
		// Music that is switched on again plays from the next track change: entering a level.
		click("Start a New Game");
		assertTrue(onEdt(() -> {
			// Geek is clicked and playback checked in the same Swing task, so no later state
			// change runs in between.
			find(menu(), JButton.class).stream().filter(b -> b.getText().equals("Geek")).findFirst().get().doClick(0);
			return musicPlaying();
		}));
	}

	@Test
	public void badSettingValuesAreRefused() throws Exception {
		onEdt(() -> game.setNewGameState(GameState.title));
		click("Settings");
		List<String> before = onEdt(() -> texts(find(screen(), JTextField.class)));
		// One entry per field, in SettingType order.
		String[] bad = { "6", "-1", "yes", "", "11", "x", "2" };
		onEdt(() -> {
			List<JTextField> fields = find(screen(), JTextField.class);
			for (int i = 0; i < bad.length; i++) {
				fields.get(i).setText(bad[i]);
			}
		});
		click("Continue");
		// The file must still hold what the screen showed before, so none of these entries was
		// written.
		assertEquals(before, valuesInFile());
	}

	@Test
	public void hiscoresScreenListsEachDifficulty() throws Exception {
		onEdt(() -> game.setNewGameState(GameState.title));
		click("High Scores");
		for (DifficultyType difficulty : DifficultyType.values()) {
			// The difficulty button's text is difficulty.toString(), and clicking it changes the
			// game's current difficulty.
			click(difficulty.toString());
			assertEquals(difficulty, game.getDifficulty());
			List<HiscoreList.HiscoreEntry> shown = onEdt(() -> game.getHiscoreList().getEntries());
			assertEquals(difficulty.name(), shown.get(0).name);
			assertEquals(1, shown.size());
			// Painting into an offscreen image runs the screen's drawing code, and any exception
			// it throws fails the test.
			onEdt(() -> screen().paint(new BufferedImage(screen().getWidth(), screen().getHeight(),
					BufferedImage.TYPE_INT_RGB).createGraphics()));
		}
	}

	@Test
	public void achievementsScreenShowsTheUnlockedOnesFromTheFile() throws Exception {
		onEdt(() -> game.setNewGameState(GameState.title));
		click("Achievements");
		List<String> complete = onEdt(() -> {
			AchievementsPane pane = find(screen(), AchievementsPane.class).get(0);
			List<String> found = new ArrayList<>();
			List<JButton> icons = find(pane, JButton.class);
			// There must be one icon per Achievement, even though the file saved one entry fewer.
			assertEquals(Achievements.Achievement.values().length, icons.size());
			for (JButton icon : icons) {
				// A synthetic mouse move over an icon makes the pane show that achievement, with
				// its name and status on the first line.
				icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false));
				found.add(pane.getParchmentText()[0]);
			}
			return found;
		});
		assertEquals(Arrays.asList("Wind Runner ( Complete )", "Monster Killer ( Complete )"),
				complete.stream().filter(line -> line.endsWith("( Complete )")).collect(Collectors.toList()));
		// Every icon other than the two unlocked ones must read as not yet accomplished.
		assertEquals(complete.size() - 2, complete.stream().filter(line -> line.endsWith("( Not Yet Accomplished )")).count());
	}

	private static void click(String text) throws Exception {
		// doClick(0) presses the button with no hold time, and get() throws if no showing button
		// has the text.
		onEdt(() -> find(menu(), JButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get().doClick(0));
	}

	private static void typeSetting(SettingType type, String value) throws Exception {
		// Text fields are indexed by SettingType ordinal, the order the screen lays them out.
		onEdt(() -> find(screen(), JTextField.class).get(type.ordinal()).setText(value));
	}

	/** settings.txt read back, in the screen's form. */
	private static List<String> valuesInFile() {
		Settings settings = new Settings();
		List<String> values = new ArrayList<>();
		for (SettingType type : SettingType.values()) {
			// The same two types are flags here, matching the screen's text for comparison.
			boolean flag = type == SettingType.true_fullscreen || type == SettingType.enable_monster_animations;
			values.add(flag ? Boolean.toString(settings.getGameSetting(type).isEnabled())
					: Integer.toString(settings.getGameSetting(type).getNumericValue()));
		}
		return values;
	}

	/** The music plays on a thread of OggClip's own. */
	private static boolean musicPlaying() {
		// Playback is detected only by a live thread with that name.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("OggClip") && t.isAlive());
	}

	private static MenuOrEventScreen screen() {
		// The first MenuOrEventScreen under the content pane.
		return find(GUI.getInstance().getContentPane(), MenuOrEventScreen.class).get(0);
	}

	private static MenuButtonPanel menu() {
		return find(screen(), MenuButtonPanel.class).get(0);
	}

	private static List<String> texts(List<? extends Component> components) {
		List<String> texts = new ArrayList<>();
		for (Component component : components) {
			// Anything that is not a JButton is cast to JTextField, so only those two types may be
			// passed in.
			texts.add(component instanceof JButton ? ((JButton) component).getText() : ((JTextField) component).getText());
		}
		return texts;
	}

	/** The showing components of the type under root, in the order they were added. */
	private static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = findAll(root, type);
		// Hidden components are dropped, so buttons from screens not showing are not found.
		found.removeIf(component -> !component.isShowing());
		return found;
	}
}
