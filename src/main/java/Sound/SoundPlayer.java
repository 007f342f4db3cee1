/*
 * Chooses and plays background music as OggClip tracks loaded from resources/music. Levels one to
 * seven, mini dungeons and the starting shop each have a playlist, and currentTracks with
 * currentTrackIndex mark the position in the active one. playTrackFromGameState is the entry
 * point: in the playing state it moves to the next track once the clip has stopped, and entering a
 * level or mini dungeon switches playlists. The title, victory, game over and level-up screens get
 * a single dedicated track, and the saved list and index let the level playlist resume after a
 * mini dungeon.
 */
package Sound;

import Settings.SettingType;

import game.Game;
import game.GameState;

import java.io.IOException;

public class SoundPlayer {
	boolean playing = false;
	OggClip ogg = null;
	String[] level1Tracks = {"Mellow_Majesty__15s_Strings_Intro.ogg", "Jungle_Village__5_Min.ogg", 
			"Cavemen__Flute_Didgeridoo.ogg", "Sad_Little_Girl__Spooky_Voices_Long.ogg"};
	String[] level2Tracks = {"Mellow_Majesty__15s_Horns_Intro.ogg", "Bright_Adventure_of_Dreamy_Majesty__6_Min.ogg", 
			"Undiscovered_Realms_of_Silent_Majesty__Major.ogg", "Adventurous_Beautiful_Majesty__2_Min.ogg"};
	String[] level3Tracks = {"Age_of_Darkness__10s_Intro_Choir.ogg", "Catacombs_of_Unrest__No_Majestic_Part.ogg", 
			"Entering_the_Depths_of_Doom__2_Min_Dark_Piano.ogg", "Cavemen__Drums_Choir.ogg"};
	String[] level4Tracks = {"The_Ghastly_Crypt_Intro.ogg", "Discoveries_in_the_Dark.ogg", 
			"Gloomy_Dungeon__Choirs_Long.ogg", "In_the_Halls_of_the_Dead__2_Min.ogg"};
	String[] level5Tracks = {"Magical_Dreams_of_Ancient_Mysteries__25s.ogg", "Journey_to_the_Mysterious_East__3_Min_Duduk_Santoor.ogg", 
			"Eastern_Mysteries__2_Min.ogg"};
	String[] level6Tracks = {"Peaceful_Heights_of_Tranquil_Beauty.ogg", "Undiscovered_Realms_of_Silent_Majesty.ogg", 
			"Serene_Majestic_Beauty__4_Min.ogg"};
	String[] level7Tracks = {"Mysterious_and_Spooky.ogg", "Sneaky_Tension_in_the_Dark.ogg", 
			"Gloomy_Dungeon__Choirs_Long.ogg"};
	String[] miniDungeonTracks = {"Sneaky_Tension_in_the_Dark.ogg", "Discoveries_in_the_Dark.ogg", 
			"The_Ghastly_Crypt.ogg"};
	String[] startingShopTracks = {"Bards_Solo__1_Min_Lute.ogg"};	
	int currentTrackIndex = 0;
	int savedLevelTrackIndex;
	String[] savedLevelTracks = null;
	String[] currentTracks = level1Tracks;
	
	/**
	 * Gain is indexed by the music setting's numeric value, so that value must be 0 to 5; 0 means
	 * silent.
	 */
	static final float[] VOLUME_SETTING_TABLE = {0.0f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f};
	
	private void randomizeTracksForLevels ()
	{
		
	}
	
	private void loadAndStartTrack (String trackFileName)
	{
		System.out.println ("Trying to play: " + trackFileName);
		ogg = null;
		try {
			// On IOException ogg stays null, so nothing plays and playing keeps its previous
			// value.
			ogg = new OggClip(this.getClass().getClassLoader().getResourceAsStream("resources/music/"+trackFileName));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (ogg != null)
		{
			float volumeSetting = VOLUME_SETTING_TABLE[Game.getInstance().getGameSetting(SettingType.music).getNumericValue()];
			GameState state = Game.getInstance().getGameState();
			if (state == GameState.title || state == GameState.victory 
					|| state == GameState.betaTestOutdatedScreen
					)
			{	//Increase the volume level for these game screens.
				// Example: setting 5 gives 0.9 + 0.1 = 1.0, and setting 0 still plays at 0.1 on
				// these screens.
				volumeSetting += 0.1;
			}
			ogg.setGain(volumeSetting);
			// Title and shop music repeats; level tracks play once so continueIfStopped can move
			// on to the next one.
			if (state == GameState.title 
				|| (state != GameState.enterNewDungeonLevel && Game.getInstance().inShop())
				)
			{
				ogg.loop();
			}
			else
			{
				ogg.play();
			}
			playing = true;
		}
	}

	public void stop ()
	{
		if (playing)
		{
			if (ogg != null)
			{
				ogg.stop();
				playing = false;
			}
		}
	}
	
	public void stopAndContinueAfterMiniDungeon ()
	{
		// Only acts when a level playlist was saved on entering a mini dungeon; continueIfStopped
		// advances the restored index, so a saved index of 1 resumes at index 2.
		if (playing)
		{
			if (ogg != null && savedLevelTracks != null)
			{
				ogg.stop();
				playing = false;
				currentTrackIndex = savedLevelTrackIndex;
				currentTracks = savedLevelTracks;
				continueIfStopped();
			}
		}		
	}
	
	private void continueIfStopped ()
	{
		if (ogg != null && ogg.stopped())
		{
			// In a shop the single shop track replaces the current playlist instead of advancing
			// it.
			if (Game.getInstance().inShop())
			{
				currentTrackIndex = 0;
				currentTracks = startingShopTracks;
			}
			else
			{
				currentTrackIndex++;
				// Wraps around: in a four-track list index 3 goes to 4, which equals the length,
				// so it becomes 0.
				if (currentTrackIndex == currentTracks.length)
					currentTrackIndex = 0;
			}
			loadAndStartTrack(currentTracks[currentTrackIndex]);
		}
	}
	
	private void enterNewDungeon (int level, boolean isMiniDungeonDoor)
	{
		if (playing)
		{
			if (ogg != null)
			{
				ogg.stop();
				playing = false;
			}
		}
		// The index is saved before the reset so a mini dungeon exit can resume the level
		// playlist; every new playlist starts at index 0.
		savedLevelTrackIndex = currentTrackIndex;
		currentTrackIndex = 0;
		if (isMiniDungeonDoor)
		{
			// A mini dungeon door reached from a shop switches to shop music without saving the
			// level playlist.
			if (Game.getInstance().isInAnyShop())
			{
				currentTracks = startingShopTracks;
			}
			else
			{
				savedLevelTracks = currentTracks;
				currentTracks = miniDungeonTracks;
			}
		}
		else
		{
			switch (level)
			{
			case 1: currentTracks = level1Tracks; break;
			case 2: currentTracks = level2Tracks; break;
			case 3: currentTracks = level3Tracks; break;
			case 4: currentTracks = level4Tracks; break;
			case 5: currentTracks = level5Tracks; break;
			case 6: currentTracks = level6Tracks; break;
			case 7: currentTracks = level7Tracks; break;
			//Mini dungeon tracks handled elsewhere.
			default: break;
			}
		}
		// A track starts here only if some clip was loaded earlier.
		if (ogg != null)
		{
			loadAndStartTrack(currentTracks[currentTrackIndex]);
		}
	}
	
	public void playTrackFromGameState (GameState state, int level)
	{
		if (Game.getInstance().isMusicEnabled() != true)
			return;
		if (state == GameState.playing)
		{
			//Continue to play the next song when the previous one finishes.
			continueIfStopped();
		}
		else if (state == GameState.enterNewDungeonLevel || state == GameState.miniDungeonDoor)
		{
			enterNewDungeon (level, (state == GameState.miniDungeonDoor));
		}
		else if (state == GameState.title || state == GameState.betaTestOutdatedScreen
				|| state == GameState.victory
				|| state == GameState.gameOver
				|| state == GameState.levelUpScreen)
		{	//Play a simple melody during these scenes.
			// The old clip is stopped but playing stays true; betaTestOutdatedScreen has no mapped
			// track, so for it the music simply stops.
			if (playing)
			{
				if (ogg != null)
				{
					ogg.stop();
				}
			}
			String trackFileName = getTrackFromGameState (state, level);
			if (trackFileName == null)
				return;
			loadAndStartTrack (trackFileName);
		}
	}
	
	/**
	 * Maps the title, game over, victory and level-up screens to a fixed track file and returns
	 * null for every other state.
	 */
	public String getTrackFromGameState (GameState state, int level)
	{
		if (state == GameState.title)
		{
			return "Rise_of_an_Empire__Soft_Choirs_Ending.ogg";
		}
		if (state == GameState.gameOver)
		{
			return "GameOver_BattleTensionCrescendo_B01_8s.ogg";
		}
		if (state == GameState.victory)
		{
			return "Victory_30s_Ending.ogg";
		}
		if (state == GameState.levelUpScreen)
		{
			return "Exit_March_of_Honor__15s.ogg";
		}
		return null;
	}
}
