package game;

/**
 * Names the screens the game can be on; the comments group them by role.
 */
public enum GameState
{
	// beta-test screen
	betaTestOutdatedScreen,
	
	// menu screens
	title, newGameOptions, instructions, hiscores, achievements, credits, settings,
	
	// form screens
	playing, levelUpScreen, enterNewDungeonLevel, miniDungeonDoor, eventScreen,
	
	// end of game screens
	gameOver, victory,
	
}
