/*
 * Builds the menu buttons for one panel use case and shows or hides them as the game state
 * changes. createAllButtons creates a button for each action it lists and stores it at that
 * action's ordinal in the inherited button array. It then adds only the subset that the use case
 * needs to the panel. Every button starts hidden, and setButtonVisibilityFromGameState later shows
 * the right ones. A press reaches actionPerformed, which turns the stored ordinal back into a
 * MenuAction for Game. Mouse motion goes through checkMouseMovedOnButton, which records the
 * focused button and triggers a repaint.
 */
package Gui;

import game.DifficultyType;
import game.FullGameStateSaveAndLoad;
import game.Game;
import game.GameState;
import game.MenuAction;
import game.PlayAction;
import game.PlaySettings;
import game.QuickStartFile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseMotionListener;

/**
 * This class contains the utility methods for the menu buttons
 * The class is specialized for the menu button panel
 */
public class MenuButtonPanel extends GameButtonPanel implements ActionListener {

	/**
	 * Constructor - basic initialization
	 * @param listener - the playing screen the panel belongs to
	 * @param Usecase - specifies where the menu is to be placed and what options that should be available (defined by constants in ButtonPanelUseCase)
	 */
	public MenuButtonPanel(PlayingScreen listener, ButtonPanelUseCase Usecase) {
		super(listener, Usecase);
	}	

	@Override
	protected final void createAllButtons(final MouseMotionListener mouseMotionListener) {
		// Buttons for all of these actions are created whatever the use case, so the state-driven
		// methods below can index them. Only the ones added further down appear in the panel.
		createButtonAdvanced(MenuAction.TestTrigger.ordinal(), MenuAction.TestTrigger.toString(), "Test", null, this, mouseMotionListener);
		createButtonAdvanced(MenuAction.QuickStart.ordinal(), MenuAction.QuickStart.toString(), "Quick Start", null, this, mouseMotionListener);
		createButtonAdvanced(MenuAction.Load.ordinal(), MenuAction.Load.toString(), "Continue (Saved Game)", null, this, mouseMotionListener);		
		createButtonAdvanced(MenuAction.NewGame.ordinal(), MenuAction.NewGame.toString(), "Start a New Game", null, this, mouseMotionListener);
		// Difficulty buttons take their tool tip from the PlaySettings start conditions for the
		// matching DifficultyType.
		createButtonAdvanced(MenuAction.Easy.ordinal(), MenuAction.Easy.toString(), DifficultyType.Children.toString(), PlaySettings.getStartConditionsForDifficulty(DifficultyType.Children), this, mouseMotionListener);		
		createButtonAdvanced(MenuAction.Normal.ordinal(), MenuAction.Normal.toString(), DifficultyType.Easy.toString(), PlaySettings.getStartConditionsForDifficulty(DifficultyType.Easy), this, mouseMotionListener);		
		createButtonAdvanced(MenuAction.Hard.ordinal(), MenuAction.Hard.toString(), DifficultyType.Gamer.toString(), PlaySettings.getStartConditionsForDifficulty(DifficultyType.Gamer),  this, mouseMotionListener);		
		createButtonAdvanced(MenuAction.GamerGeek.ordinal(), MenuAction.GamerGeek.toString(), DifficultyType.Geek.toString(), PlaySettings.getStartConditionsForDifficulty(DifficultyType.Geek),  this, mouseMotionListener);		
		createButtonAdvanced(MenuAction.Restart.ordinal(), MenuAction.Restart.toString(), "Restart", "Restart at Level 1 (outside the shop).", this, mouseMotionListener);		
		createButtonAdvanced(MenuAction.Instructions.ordinal(), MenuAction.Instructions.toString(), "Instructions", null, this, mouseMotionListener);		
		createButtonAdvanced(MenuAction.Hiscores.ordinal(), MenuAction.Hiscores.toString(), "High Scores", null, this, mouseMotionListener);	
		createButtonAdvanced(MenuAction.Achievements.ordinal(), MenuAction.Achievements.toString(), "Achievements", null, this, mouseMotionListener);	
		createButtonAdvanced(MenuAction.Credits.ordinal(), MenuAction.Credits.toString(), "Credits", null, this, mouseMotionListener);	
		createButtonAdvanced(MenuAction.Settings.ordinal(), MenuAction.Settings.toString(), "Settings", null, this, mouseMotionListener);	
		createButtonAdvanced(MenuAction.Continue.ordinal(), MenuAction.Continue.toString(), "Continue", null, this, mouseMotionListener);			
		createButtonAdvanced(MenuAction.ExitToMenu.ordinal(), MenuAction.ExitToMenu.toString(), "Exit to Menu", "Exit to Main Menu", this, mouseMotionListener);		
		createButtonAdvanced(MenuAction.Quit.ordinal(), MenuAction.Quit.toString(), "Quit", "Quit to Desktop", this, mouseMotionListener);		

		if (useCase == GameButtonPanel.ButtonPanelUseCase.Title) {
			// Nine rows with 13-pixel gaps: one row per button when both optional buttons are
			// added, leaving empty rows at the bottom otherwise.
			setLayout(new GridLayout(9, 1, 0, 13));			

			add(button[MenuAction.NewGame.ordinal()]);
			
			// The quick start and load buttons are added only if their file reports availability
			// when the panel is built.
			if(QuickStartFile.isAvailable())
				add(button[MenuAction.QuickStart.ordinal()]);

			if (FullGameStateSaveAndLoad.isAvailable())
					add(button[MenuAction.Load.ordinal()]);
			
			add(button[MenuAction.Instructions.ordinal()]);
			add(button[MenuAction.Hiscores.ordinal()]);
			add(button[MenuAction.Achievements.ordinal()]);
			add(button[MenuAction.Credits.ordinal()]);
			add(button[MenuAction.Settings.ordinal()]);
			add(button[MenuAction.Quit.ordinal()]);
		}
		else if(useCase == GameButtonPanel.ButtonPanelUseCase.NewGameOptions) {
			// The difficulty choices stay hidden until the newGameOptions state shows them.
			hideAllButtons();
			setLayout(new FlowLayout());			
			add(button[MenuAction.Easy.ordinal()]);		
			add(button[MenuAction.Normal.ordinal()]);		
			add(button[MenuAction.Hard.ordinal()]);		
			add(button[MenuAction.GamerGeek.ordinal()]);		
		}
		else if(useCase == GameButtonPanel.ButtonPanelUseCase.Continue) {
			setLayout(new FlowLayout());			
			add(button[MenuAction.Continue.ordinal()]);
		}
		else if(useCase == GameButtonPanel.ButtonPanelUseCase.Hiscores) {
			// Replaces the four difficulty buttons made above with new buttons whose tool tips
			// name the high-score tables; this happens before any of them is added, so the
			// replacements are the ones placed in the panel.
			createButtonAdvanced(MenuAction.Easy.ordinal(), MenuAction.Easy.toString(), DifficultyType.Children.toString(), "Hiscores for Easy Mode", this, mouseMotionListener);		
			createButtonAdvanced(MenuAction.Normal.ordinal(), MenuAction.Normal.toString(), DifficultyType.Easy.toString(), "Hiscores for Normal Mode", this, mouseMotionListener);		
			createButtonAdvanced(MenuAction.Hard.ordinal(), MenuAction.Hard.toString(), DifficultyType.Gamer.toString(), "Hiscores for Hard Mode",  this, mouseMotionListener);		
			createButtonAdvanced(MenuAction.GamerGeek.ordinal(), MenuAction.GamerGeek.toString(), DifficultyType.Geek.toString(), "Hiscores for Gamer Geek Mode",  this, mouseMotionListener);		

		
			setLayout(new FlowLayout());			
			add(button[MenuAction.Easy.ordinal()]);		
			add(button[MenuAction.Normal.ordinal()]);		
			add(button[MenuAction.Hard.ordinal()]);		
			add(button[MenuAction.GamerGeek.ordinal()]);	
			add(button[MenuAction.Continue.ordinal()]);
		}
		else if(useCase == GameButtonPanel.ButtonPanelUseCase.Playing){
			// No setLayout call here, so the panel keeps the layout it already had.
			add(button[MenuAction.Restart.ordinal()]);
			add(button[MenuAction.ExitToMenu.ordinal()]);				
			add(button[MenuAction.Quit.ordinal()]);
		}
	}

	/**
	 * Creates the button for the menu given the specified strings
	 * @param ordinal - the ordinal for the button - used to connect it to the MenuAction.values() in the event listener
	 * @param actionCommand - the action command for the button
	 * @param text - the text shown on the button
	 * @param toolTipText - the tool tip for the button
	 * @param buttonListener - the button listener for the button (the listener that performs an action when the button is pressed)
	 * @param mouseMotionListener - the mouse motion listener for the button (the listener that captures the mouse movement to be able to show a tool tip)
	 */
	@Override
	protected void createButtonAdvanced(int ordinal, String actionCommand, String text, String toolTipText, ActionListener buttonListener, MouseMotionListener mouseMotionListener) {
		//setup the button
		button[ordinal] = new GameButton(text);
		// Stores the ordinal on the button so actionPerformed can map the press back through
		// MenuAction.values().
		button[ordinal].setText(text);
		button[ordinal].ordinal = ordinal;

		if (useCase == GameButtonPanel.ButtonPanelUseCase.Title) {
			// Title buttons are 400 by 40 before scaling and all others 173 by 40; with a scale
			// factor of 1.25 a title button is 500 by 50 pixels. The size fields are shared and
			// overwritten on every call.
			buttonWidth = (int)(400*GUI.getInstance().getPlayingScreen().getMenuButtonScaleFactor());
			buttonHeight = (int)(40*GUI.getInstance().getPlayingScreen().getMenuButtonScaleFactor());
		}
		else {
			buttonWidth = (int)(173*GUI.getInstance().getPlayingScreen().getMenuButtonScaleFactor());
			buttonHeight = (int)(40*GUI.getInstance().getPlayingScreen().getMenuButtonScaleFactor());
		}

		button[ordinal].setPreferredSize(new Dimension(buttonWidth, buttonHeight));						
		// Every button starts hidden; its visibility is set later for each game state.
		button[ordinal].setVisible(false);
		button[ordinal].setEnabled(true);
		button[ordinal].addActionListener(buttonListener);
		button[ordinal].addMouseMotionListener(mouseMotionListener);	
		button[ordinal].setActionCommand(actionCommand);
		button[ordinal].setOpaque(false);
		// Not opaque and with no filled content area, so only the border and text are drawn over
		// what lies behind.
		button[ordinal].setContentAreaFilled(false);
		button[ordinal].setBorderPainted(true);

		// The title menu uses its own font; every other use case shares the in-game menu font.
		if (useCase == GameButtonPanel.ButtonPanelUseCase.Title)// set font for the title menu
			button[ordinal].setFont(GuiUtils.titleMenuFont);
		else			
			button[ordinal].setFont(GuiUtils.menuButtonFont);//set font for in-game

		// A null tool tip leaves the button without one.
		button[ordinal].setToolTipText(toolTipText);

	}

	@Override
	public void setButtonVisibilityFromGameState(GameState state) {
		// Colors are applied first, for every state, including states no branch below handles.
		setColorBasedOnGameStateForAllButtons(state);

		// Each branch hides every button and then shows its own set; a state that matches no
		// branch leaves visibility as it was.
		if(state == GameState.eventScreen
				|| state == GameState.enterNewDungeonLevel
				|| state == GameState.miniDungeonDoor
				|| state == GameState.gameOver
				|| state == GameState.betaTestOutdatedScreen
				|| state == GameState.victory
				) {
			hideAllButtons();
			button[MenuAction.Continue.ordinal()].setVisible(true);
		}
		else if(state == GameState.title) {
			hideAllButtons();
			// Availability is checked again on each call rather than only when the panel was
			// built.
			button[MenuAction.QuickStart.ordinal()].setVisible(QuickStartFile.isAvailable());
			button[MenuAction.Load.ordinal()].setVisible(FullGameStateSaveAndLoad.isAvailable());
			button[MenuAction.NewGame.ordinal()].setVisible(true);
			button[MenuAction.Instructions.ordinal()].setVisible(true);
			button[MenuAction.Hiscores.ordinal()].setVisible(true);
			button[MenuAction.Achievements.ordinal()].setVisible(true);
			button[MenuAction.Credits.ordinal()].setVisible(true);
			button[MenuAction.Settings.ordinal()].setVisible(true);
			button[MenuAction.Quit.ordinal()].setVisible(true);
		}
		else if(state == GameState.newGameOptions) {
			hideAllButtons();
			button[MenuAction.Easy.ordinal()].setVisible(true);		
			button[MenuAction.Normal.ordinal()].setVisible(true);		
			button[MenuAction.Hard.ordinal()].setVisible(true);		
			button[MenuAction.GamerGeek.ordinal()].setVisible(true);		
		}

		else if(state == GameState.playing) {
			hideAllButtons();
			// During play only Restart, Exit to Menu and Quit are shown, the same set the Playing
			// use case adds.
			button[MenuAction.Restart.ordinal()].setVisible(true);
			button[MenuAction.ExitToMenu.ordinal()].setVisible(true);	
			button[MenuAction.Quit.ordinal()].setVisible(true);		

		}
		else if(state == GameState.instructions
				|| state == GameState.credits
				|| state == GameState.settings
				){
			hideAllButtons();
			button[MenuAction.Continue.ordinal()].setVisible(true);		
		}
		else if(state == GameState.hiscores) {
			hideAllButtons();
			// High scores show the four difficulty buttons plus Continue, the same five the
			// Hiscores use case adds.
			button[MenuAction.Easy.ordinal()].setVisible(true);		
			button[MenuAction.Normal.ordinal()].setVisible(true);		
			button[MenuAction.Hard.ordinal()].setVisible(true);		
			button[MenuAction.GamerGeek.ordinal()].setVisible(true);		
			button[MenuAction.Continue.ordinal()].setVisible(true);					
		}
		else if(state == GameState.achievements) {
			hideAllButtons();
			button[MenuAction.Continue.ordinal()].setVisible(true);					
		}
	}

	@Override
	public void setColorBasedOnGameStateForAllButtons(GameState state) {
		
		
		Color color;
		// The switch has only a default branch, so every state gets the same dark red. The loop
		// expects a button stored at every MenuAction ordinal, or it fails on a null entry.
		switch(state) {	
		default:
			color = new Color(50,0,0);
			for (MenuAction buttonType : MenuAction.values()) {
				button[buttonType.ordinal()].setForeground(color);
			}
			break;
		}
	}

	/**
	 * Caught mouse movement on the button - remember it as the focused button and refresh the menu buttons
	 */
	@Override
	public boolean checkMouseMovedOnButton(Object o) {
		//Check which button that triggered the mouse motion listener
		if(o.getClass() == GameButton.class) {
			// Only an exact GameButton class match counts. The button is remembered as focused and
			// the menu buttons are refreshed, and true tells the caller the motion was handled;
			// any other source returns false.
			final GameButton menuButton = (GameButton)o;
			latestFocusedMenuButton = menuButton;
			
			GUI.getInstance().refresh(GUI.RefreshUsecase.menuButtons);
			return true;
		}
		return false;
	}

	/**
	 * Implement what should happen for the different buttons that the user can press in the menu  
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		final GameButton gameButton = (GameButton) e.getSource();

		// An active button forwards the MenuAction found from its stored ordinal.
		if (!gameButton.showGreyedOut) {
			Game.getInstance().userInputMenuButton(MenuAction.values()[gameButton.ordinal]);			
		}
		else {
			// A greyed-out button instead explains why it is greyed: buy and pick-up commands
			// report a full inventory, drop reports no free ground, and any other command shows no
			// text.
			if(e.getActionCommand().equals(PlayAction.BuyItem.toString()) || e.getActionCommand().equals(PlayAction.PickUp.toString())) {
				Game.getInstance().displayText("No space in inventory/backpack. You need to drop something!\n");
			}
			else if(e.getActionCommand().equals(PlayAction.DropItem.toString())) {
				Game.getInstance().displayText("No space to drop item on the ground. Move to a free space.\n");
			}
			// After any greyed-out press, input listening goes back to the playing screen.
			GUI.getInstance().setPlayingScreenAsInputListener();
		}

	}


}
