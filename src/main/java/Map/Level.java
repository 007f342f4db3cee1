package Map;

/**
 * Properties of each dungeon level (1..7): intro text, walking sound and floor tiles.
 */
public class Level {

	/** Number of level specific floor tiles 2-<level>-<1..n>_w_bkg.png for every level */
	private static final int NUM_BASE_TILES = 6;

	/**
	 * Text shown on the splash when entering a level
	 * @param level dungeon level that is entered
	 * @return text lines
	 */
	public static String[] getIntroText(int level) {
		// Any level outside 1..7, 0 included, gets the generic line.
		switch (level) {
		case 1:
			// Each entry is one line of the splash; a single space stands for a blank line.
			return new String[] {
				"The Dark Castle lies beyond the wild forests.",
				"Somewhere in its depths the Black Magic Orb of Corruption",
				"spreads its evil over the land.",
				" ",
				"Find the stairs down, and beware of what lurks in the wilds."};
		case 2:
			return new String[] {
				"The walls of the Dark Castle rise before you.",
				"Its guards and beasts watch over the castle gate.",
				" ",
				"Once down the stairs there is no turning back."};
		case 3:
			return new String[] {
				"Beneath the castle the dungeon stretches into darkness.",
				"The air is damp, and something moves in the shadows.",
				" ",
				"Keep your light burning."};
		case 4:
			return new String[] {
				"A graveyard where the dusk never ends.",
				"The dead do not rest here, and they do not like visitors.",
				" ",
				"Cure potions may save your life."};
		case 5:
			return new String[] {
				"The library of the mad wizard.",
				"Ancient books and scrolls hold great power,",
				"but their guardians are not friendly.",
				" ",
				"Search well, old books may teach you new skills."};
		case 6:
			return new String[] {
				"A cave of ice deep under the castle.",
				"The cold bites through armor and bone.",
				" ",
				"The Orb is near, you can feel its power."};
		case 7:
			return new String[] {
				"The Plains of Fire.",
				"Here the Black Magic Orb of Corruption is kept,",
				"guarded by a mighty beast.",
				" ",
				"Destroy the Orb and free the land!"};
		default:
			return new String[] {
				"You go deeper into the darkness."};
		}
	}

	/**
	 * Walking sound name, the sound files are walking/<name>_1..6
	 * @param level dungeon level, 0 is the starting shop
	 * @return sound name
	 */
	public static String getWalkSound(int level) {
		// Level 0, the starting shop, and any level beyond 7 share the wood sound with level 5.
		switch (level) {
		case 1: return "Grass_Step";
		case 2: return "Gravel_Step";
		case 3: return "Stone_Step";
		case 4: return "Gravel_Step";
		case 5: return "Wood_Step";
		case 6: return "Snow_Step";
		case 7: return "Stone_Step";
		default: return "Wood_Step";
		}
	}

	/**
	 * Number of level specific floor tiles
	 * @param level dungeon level
	 * @return number of tiles
	 */
	public static int getNumberOfBaseTilesForLevel(int level) {
		// The level is ignored, so every level has six tiles, the same 1..6 range Builder picks
		// obstacle tiles from.
		return NUM_BASE_TILES;
	}
}
