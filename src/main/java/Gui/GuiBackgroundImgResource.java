package Gui;

/**
 * Identifiers for background images, covering menu and event screens, the playing HUD and one
 * backdrop for each dungeon level theme.
 */
public enum GuiBackgroundImgResource {
    LordOfTheDarkCastleHeader,
    BackgroundMainScreen,
    BackgroundGameOver,
    BackgroundVictory,
    BackgroundInstructions,
    BackgroundHiscores,
    BackgroundMinidungeonDoor,
    BackgroundPlayingHUD,
    BackgroundLevelWilderness,
    BackgroundLevelCastleGate,
    BackgroundLevelDungeon,
    BackgroundLevelGraveyard,
    BackgroundLevelWizardsLibrary,
    BackgroundLevelIceCave,
    BackgroundLevelLavaCave,
}
