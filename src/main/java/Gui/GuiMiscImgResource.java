package Gui;

/**
 * Identifiers for miscellaneous GUI images; FrameMenuButton is the frame that GameButton draws
 * behind every menu button.
 */
public enum GuiMiscImgResource {
    FrameMenuButton,
    FrameView,
    FrameWorldMap,
    FramePortrait,
    FrameStatusBars,
    FrameInventory,
    FrameBackpack,
    FrameEventLog,
    BackpackEmptySlot,
    StatusBar,
    EmptyCondition,
	NonLosExploredGround,
    AttackWithArrow,
    AttackWithHero,
    AttackWithMonster,
    SpikedTrap,
    TakingDamage,
	AchievementXplorerXtreme,
	AchievementIllusionist
}
