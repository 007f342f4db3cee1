package Hiscores;

import game.DifficultyType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The hiscore table of one difficulty, kept in Hiscores_<difficulty>.inf in the working directory:
 * at most MAX_ENTRIES entries, best score first.
 */
public class HiscoreList {

	private static final int MAX_ENTRIES = 10;

	public static class HiscoreEntry implements Serializable {
		/**
		 * Changing this or the fields makes existing files fail to read, which gives an empty
		 * table.
		 */
		private static final long serialVersionUID = 1L;

		public String name;
		public int score, heroExperience, turnsPlayed, dungeonLevel, totalGoldCollected, monstersKilled;
	}

	private final String fileName;
	private ArrayList<HiscoreEntry> entries = new ArrayList<HiscoreEntry>();
	private HiscoreEntry lastEntry = null;

	// A missing or unreadable file gives an empty table.
	@SuppressWarnings("unchecked")
	public HiscoreList(DifficultyType difficulty) {
		// The file name comes from the enum constant name, so renaming a constant leaves its old
		// file unread.
		fileName = "Hiscores_" + difficulty.name() + ".inf";
		if (!new File(fileName).exists()) {
			return;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName))) {
			Object obj = in.readObject();
			// Any other object leaves the table empty. The element types are not checked here.
			if (obj instanceof ArrayList) {
				entries = (ArrayList<HiscoreEntry>) obj;
			}
		} catch (IOException | ClassNotFoundException ex) {
			Logger.getLogger(HiscoreList.class.getName()).log(Level.WARNING, "Hiscores not read from " + fileName, ex);
		}
	}

	// The new entry stays the last entry even when its score is too low to be kept.
	public void addSortAndSave(String name, int score, int heroExperience, int turnsPlayed, int dungeonLevel, int totalGoldCollected, int monstersKilled) {
		HiscoreEntry entry = new HiscoreEntry();
		entry.name = name;
		entry.score = score;
		entry.heroExperience = heroExperience;
		entry.turnsPlayed = turnsPlayed;
		entry.dungeonLevel = dungeonLevel;
		entry.totalGoldCollected = totalGoldCollected;
		entry.monstersKilled = monstersKilled;
		lastEntry = entry;

		// The entry is added before trimming. A score below the tenth entry, or equal to it, is
		// dropped at once because the older entry sorts first.
		entries.add(entry);
		// A stable sort, so on equal scores the older entry stays first.
		entries.sort((a, b) -> Integer.compare(b.score, a.score));
		while (entries.size() > MAX_ENTRIES) {
			entries.remove(entries.size() - 1);
		}

		// The whole list is rewritten each time. On failure the table in memory still holds the
		// new entry.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName))) {
			out.writeObject(entries);
		} catch (IOException ex) {
			Logger.getLogger(HiscoreList.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Null until addSortAndSave has been called on this instance.
	 */
	public HiscoreEntry getLastEntry() {
		return lastEntry;
	}

	// A copy of the entries, best score first.
	public ArrayList<HiscoreEntry> getEntries() {
		// Only the list is new. The entries are the same objects, and their public fields change
		// the table.
		return new ArrayList<HiscoreEntry>(entries);
	}
}
