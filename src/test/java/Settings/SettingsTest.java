/*
 * Tests Settings against settings.txt in the working directory. Before each test the file is read
 * into memory and deleted, and after the test it is put back, so every test starts with no file. A
 * new Settings then writes the defaults, and values() renders the settings in SettingType order as
 * one space-separated line. Reading back through a second Settings shows what actually reached the
 * file.
 */
package Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 1, 14: settings.txt made with the defaults, and edited values written and read back. */
public class SettingsTest {

	private static final Path FILE = Paths.get("settings.txt");
	/**
	 * null when no file existed before the test.
	 */
	private byte[] saved;

	// Other test classes share the working dir: start without the file, put theirs back after.
	@Before
	public void setAsideSettingsFile() throws IOException {
		// The file is read before it is deleted, so its bytes can be restored later.
		saved = Files.exists(FILE) ? Files.readAllBytes(FILE) : null;
		Files.deleteIfExists(FILE);
	}

	@After
	public void restoreSettingsFile() throws IOException {
		// Deleted first, so the file left by the test is replaced by the saved one or simply
		// removed.
		Files.deleteIfExists(FILE);
		if (saved != null)
			Files.write(FILE, saved);
	}

	// the seven values in SettingType order, as the settings screen shows them
	private static String values(Settings settings) {
		StringBuilder values = new StringBuilder();
		for (SettingType type : SettingType.values()) {
			GameSetting setting = settings.getGameSetting(type);
			// These two types are read as flags and every other type as a number.
			boolean bool = type == SettingType.true_fullscreen || type == SettingType.enable_monster_animations;
			values.append(bool ? String.valueOf(setting.isEnabled()) : String.valueOf(setting.getNumericValue())).append(' ');
		}
		// trim drops the space appended after the last value.
		return values.toString().trim();
	}

	@Test
	public void missingFileIsCreatedWithTheDefaults() {
		Settings settings = new Settings();
		assertTrue(Files.exists(FILE));
		assertEquals("4 3 true true 7 5 8", values(settings));
	}

	@Test
	public void anEmptyValueIsReadAsEmpty() throws IOException {
		new Settings();
		// Only the text after '=' is blanked, and the third value then reads as false.
		Files.write(FILE, new String(Files.readAllBytes(FILE)).replace("true_fullscreen=true", "true_fullscreen=").getBytes());
		assertEquals("4 3 false true 7 5 8", values(new Settings()));
	}

	@Test
	public void updatedValuesAreReadBackByANewSettings() {
		Settings settings = new Settings();
		settings.updateSettings(new String[] { "0", "9", "false", "false", "3", "2", "12" });
		assertEquals("0 9 false false 3 2 12", values(settings));
		// A fresh Settings reads only the file, so the same line shows that updateSettings wrote
		// it.
		assertEquals("0 9 false false 3 2 12", values(new Settings()));
	}
}
