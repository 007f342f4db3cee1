/*
 * Holds the hero class and difficulty chosen in the menu, together with fixed starting gold and
 * hit points for each difficulty tier, which are used to describe the start conditions. The class
 * is Serializable, so it is saved and loaded along with the game state, and restore copies the two
 * settings from another instance.
 */
package game;

import java.io.Serializable;

/**
 * Just a simple container class for the various play settings that can be toggled in the menu.
 *
 */
public class PlaySettings implements Serializable
{
	public static final int EASY_GOLD = 750;
	public static final int NORMAL_GOLD = 500;
	public static final int HARD_GOLD = 350;
	public static final int GEEK_GOLD = 0;
	
	/**
	 * The hit point tiers are derived from Game.HERO_START_HP and cut down to an int; a base of 50
	 * would give 75 for EASY_HP and 62 for NORMAL_HP.
	 */
	public static final int EASY_HP = (int) (Game.HERO_START_HP * 1.5);
	public static final int NORMAL_HP = (int) (Game.HERO_START_HP * 1.25);
	public static final int HARD_HP = Game.HERO_START_HP;
	public static final int GEEK_HP = Game.HERO_START_HP;
	
	
	public int selectedCharacter; // selected hero class
	
	public DifficultyType difficulty = DifficultyType.Gamer;
	
	
	public static String getStartConditionsForDifficulty(DifficultyType difficulty)
	{
		// Geek is handled before the switch, and the default branch gives the same text. Children
		// uses the EASY constants, Easy the NORMAL ones and Gamer the HARD ones.
		if (difficulty == DifficultyType.Geek)
		{
			return "Start in the wilderness with " + GEEK_HP + " hitpoints and a torch.";
		}
		
		switch (difficulty) 
		{
		case Children:
			return "Start Conditions: " + EASY_HP +  " HitPoints and " + EASY_GOLD + " gold in the shop.";
		case Easy:
			return "Start Conditions: " + NORMAL_HP +  " HitPoints and " + NORMAL_GOLD + " gold in the shop.";
		case Gamer:
			return "Start Conditions: " + HARD_HP +  " HitPoints and " + HARD_GOLD + " gold in the shop.";
		default:
			return "Start in the wilderness with " + GEEK_HP + " hitpoints and a torch.";
		}
	}
	
	public PlaySettings()
	{
		selectedCharacter = 1;
	}
	
	public void restore(PlaySettings copy)
	{
		// Only selectedCharacter and difficulty are copied; the playSettings field is left as it
		// was.
		this.selectedCharacter = copy.selectedCharacter;
		this.difficulty = copy.difficulty;
	}
	
	public PlaySettings playSettings;

	
	public int getSelectedCharater() {
		return selectedCharacter;
	}
	
	public void setSelectedCharater(int selectedCharacter) {
		this.selectedCharacter = selectedCharacter;
	}
	
	
}
