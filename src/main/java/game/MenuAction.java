/*
 * Menu choices covering game start, difficulty, screen navigation and quitting.
 */
package game;

public enum MenuAction 
{
	NewGame, QuickStart, Load, Easy, Normal, Hard, GamerGeek, Restart, Instructions, Continue, Quit, ExitToMenu, Hiscores, Achievements, Credits, Settings, TestTrigger
}
