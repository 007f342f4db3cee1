/*
 * Tests HiscoreList against real files in the working directory, one per difficulty. Before each
 * test any existing hiscore files are kept in memory and deleted. After it, the files the test
 * wrote are deleted and the kept bytes are written back. Entries are added through a helper with
 * fixed stats and compared by their names joined with spaces. The tests check the sort order, the
 * ten-entry cut, read-back per difficulty and how a missing or unreadable file is handled.
 */
package Hiscores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import game.DifficultyType;

/** Jobs 11, 15: the hiscore table of each difficulty, kept in Hiscores_<difficulty>.inf. */
public class HiscoreListTest {

	/**
	 * Bytes of the hiscore files that existed before the test, keyed by path, so the after step
	 * can write them back unchanged.
	 */
	private final Map<Path, byte[]> saved = new HashMap<Path, byte[]>();

	private static Path fileOf(DifficultyType difficulty) {
		return Paths.get("Hiscores_" + difficulty.name() + ".inf");
	}

	// Other test classes share the working dir: start without the files, put theirs back after.
	@Before
	public void setAsideHiscoreFiles() throws IOException {
		for (DifficultyType difficulty : DifficultyType.values()) {
			Path file = fileOf(difficulty);
			if (Files.exists(file))
				saved.put(file, Files.readAllBytes(file));
			// Each test then starts on a missing file, which the constructor has to treat as an
			// empty table.
			Files.deleteIfExists(file);
		}
	}

	@After
	public void restoreHiscoreFiles() throws IOException {
		// Deleting first means a difficulty that had no file before the test ends with none again.
		for (DifficultyType difficulty : DifficultyType.values())
			Files.deleteIfExists(fileOf(difficulty));
		for (Map.Entry<Path, byte[]> entry : saved.entrySet())
			Files.write(entry.getKey(), entry.getValue());
	}

	private static void add(HiscoreList list, String name, int score) {
		// Fixed stats that the read-back test expects back as "100 200 3 50 7".
		list.addSortAndSave(name, score, 100, 200, 3, 50, 7);
	}

	private static String names(HiscoreList list) {
		StringBuilder names = new StringBuilder();
		for (HiscoreList.HiscoreEntry entry : list.getEntries())
			names.append(entry.name).append(' ');
		return names.toString().trim();
	}

	@Test
	public void bestScoreFirstOlderFirstOnTiesAndCutAtTen() {
		HiscoreList list = new HiscoreList(DifficultyType.Easy);
		add(list, "a", 50);
		add(list, "b", 80);
		add(list, "c", 50);
		// b (80) sorts first; a and c tie at 50, and a was added earlier, so it stays ahead of c.
		assertEquals("b a c", names(list));

		for (int i = 0; i < 8; i++)
			add(list, "x" + i, 1000 + i);
		// Twelve entries in all: the eight x scores go above b, so c becomes 11th and low 12th,
		// and both fall off.
		add(list, "low", 10);
		ArrayList<HiscoreList.HiscoreEntry> entries = list.getEntries();
		assertEquals(10, entries.size());
		assertEquals("x7", entries.get(0).name);
		assertEquals("b", entries.get(8).name);
		assertEquals("a", entries.get(9).name);
		// the game-over screen shows the entry just added, kept or not
		assertEquals("low", list.getLastEntry().name);
		assertEquals(10, list.getLastEntry().score);
	}

	@Test
	public void savedEntriesAreReadBackForTheSameDifficultyOnly() {
		HiscoreList list = new HiscoreList(DifficultyType.Gamer);
		add(list, "a", 50);
		add(list, "b", 80);

		HiscoreList reread = new HiscoreList(DifficultyType.Gamer);
		assertEquals("b a", names(reread));
		// Index 1 is a, which was saved with the helper's fixed stats.
		HiscoreList.HiscoreEntry entry = reread.getEntries().get(1);
		assertEquals("100 200 3 50 7", entry.heroExperience + " " + entry.turnsPlayed + " " + entry.dungeonLevel + " "
				+ entry.totalGoldCollected + " " + entry.monstersKilled);
		// Nothing was written for Geek, so its table stays empty.
		assertTrue(new HiscoreList(DifficultyType.Geek).getEntries().isEmpty());
	}

	@Test
	public void missingOrCorruptFileGivesAnEmptyTableThatStillSaves() throws IOException {
		assertTrue(new HiscoreList(DifficultyType.Children).getEntries().isEmpty());

		Files.write(fileOf(DifficultyType.Children), "not a hiscore table".getBytes());
		HiscoreList list = new HiscoreList(DifficultyType.Children);
		assertTrue(list.getEntries().isEmpty());
		add(list, "a", 50);
		assertEquals("a", names(new HiscoreList(DifficultyType.Children)));
	}
}
