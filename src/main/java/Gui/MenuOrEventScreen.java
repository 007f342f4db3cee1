/*
 * Builds and draws one full-window screen for a non-playing game state. One init...Screen method
 * sets the screen type, copies the scale factors and title from the PlayingScreen, adds the child
 * panels or text fields for that type and revalidates. doLayout then places those children by
 * screen type and computes textArea (and descriptionY for hero selection), which paintComponent
 * reads to draw the background, title, headings, text boxes and the hiscore table. The init method
 * must run before layout and painting, because doLayout and paintComponent dereference the child
 * panels of the chosen type. getSettings reads the settings fields back, checked against each
 * setting's rules.
 */
package Gui;

import Hiscores.HiscoreList;

import Settings.GameSetting;
import Settings.SettingType;
import Settings.Settings;

import game.Difficulty;
import game.DifficultyType;
import game.Game;
import game.GameState;
import game.MenuAction;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The full-window screen for every game state except playing: the title menu, new game options,
 * instructions, credits, settings, hiscores, achievements, level up and the simple text screens
 * (victory, game over, beta test, mini dungeon door, new dungeon level). GUI creates a new one for
 * each such state, calls one init...Screen method and sets the background image.
 */
public class MenuOrEventScreen extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Chooses both the layout branch in doLayout and the paint branch in paintComponent; a screen
	 * that no init method has set stays None and shows only the black fill and its background
	 * image.
	 */
	private enum ScreenType {
		None, Title, CharSelection, Instructions, Credits, Settings, Hiscores, Achievements, LevelUp, Simple
	}

	/**
	 * The " " entries are blank spacer lines: they fit any width, so wrapLines keeps them as they
	 * are.
	 */
	private static final String[] INSTRUCTIONS_TEXT = {
		"Fight your way down through the seven levels and destroy the Black Magic Orb of Corruption.",
		" ",
		"Arrow keys or W, A, S, D: move one square. Moving into a monster attacks it, moving into a container opens it.",
		"Left click on the map: walk there. Left click on a monster: shoot it when the hero has a ranged weapon.",
		"Right click on the map: select the creature or item on that square. Esc clears the selection.",
		"Move the mouse over creatures, items and equipment to see their details.",
		" ",
		"Left click on a backpack or equipment slot: select the item.",
		"Right click on a backpack item: use or equip it. Right click on equipment: put it back in the backpack.",
		"Click the number on a stacked backpack item to cycle through the stack.",
		"Buttons: Wait, Pick Up, Buy Item, Drop Item, Use Item, Create Gold, Steal and Charge act on the selection.",
		" ",
		"Gain experience to level up and pick a new skill or item as a reward.",
		"Find the stairs to go down to the next level. Portals lead into mini dungeons.",
		"Exit to Menu and Quit save the game; Continue (Saved Game) on the title screen goes on with it.",
	};

	private static final String[] CREDITS_TEXT = {
		"Design, programming, graphics and sound",
		"by the development team of this game.",
		" ",
		"Thanks to all beta testers.",
		" ",
		"Thank you for playing!",
	};

	/**
	 * Body text and hiscore rows; headings use HEADING_COLOR.
	 */
	private static final Color TEXT_COLOR = new Color(230, 230, 210);
	private static final Color HEADING_COLOR = GUI.attributeColor;

	/**
	 * Opacity of the background image over the black fill, so 0.5 shows the image at half
	 * brightness.
	 */
	private final float alphaForBackgroundImage;
	private BufferedImage backgroundImage;

	private ScreenType screenType = ScreenType.None;
	/**
	 * Copied from the PlayingScreen in initScreen; every size goes through scaled(), so with 1.5
	 * the top margin scaled(130) becomes 195 pixels.
	 */
	private double scaleFactor = 1.0;
	/**
	 * Only sets the height of the button row: 40 * factor + 12, so 52 pixels at 1.0.
	 */
	private double menuButtonScaleFactor = 1.0;

	// Screen title from the game state, read when the screen is built.
	private String titleText = "";
	/**
	 * Null means the text box has no heading; the instructions, credits, settings, achievements
	 * and level-up screens set it.
	 */
	private String heading = null;
	/**
	 * Never null once an init method has run, since null input is replaced by an empty array.
	 */
	private String[] textLines = new String[0];
	/**
	 * Selects the game-over tint in drawTextBox; only initSimpleScreen sets it.
	 */
	private boolean gameOverPanel = false;

	/**
	 * Package-visible. On the level-up screen it exists but is not a child, so doLayout checks its
	 * parent before placing it.
	 */
	MenuButtonPanel menuButtons;
	LevelUpPane levelUpButtonPane;
	private AchievementsPane achievementsPane;
	private CharacterSelectionPanel charSelectionPanel;

	/**
	 * Parallel arrays indexed by SettingType ordinal; both stay null except on the settings
	 * screen.
	 */
	private JLabel[] settingsLabels;
	private JTextField[] settingsFields;

	// Set by doLayout, read by paintComponent.
	private Rectangle textArea = new Rectangle();
	/**
	 * Baseline area for the hovered difficulty's description; doLayout sets it only for hero
	 * selection.
	 */
	private int descriptionY;

	/**
	 * @param alphaForBackgroundImage opacity of the background image over black
	 */
	public MenuOrEventScreen(float alphaForBackgroundImage) {
		this.alphaForBackgroundImage = alphaForBackgroundImage;
		// Children are placed by doLayout.
		setLayout(null);
		setOpaque(true);
		setBackground(Color.black);
	}

	public void setBackgroundImage(BufferedImage image) {
		backgroundImage = image;
		repaint();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// GUI adds the screen to a frame that is already visible and does not revalidate it.
		revalidate();
		repaint();
	}

	/**
	 * Runs first in every init method, because the child panels are sized from scaleFactor.
	 */
	private void initScreen(ScreenType type, PlayingScreen gamePane) {
		screenType = type;
		scaleFactor = gamePane.getScaleFactor();
		menuButtonScaleFactor = gamePane.getMenuButtonScaleFactor();
		titleText = GuiUtils.getScreenTitleTextFromGameState();
	}

	/**
	 * Revalidation makes Swing call doLayout for the newly added children.
	 */
	private void finishInit() {
		revalidate();
		repaint();
	}

	/**
	 * Added as a child, so doLayout will place it.
	 */
	private void addMenuButtons(PlayingScreen gamePane, GameButtonPanel.ButtonPanelUseCase useCase) {
		menuButtons = new MenuButtonPanel(gamePane, useCase);
		add(menuButtons);
	}

	public void initTitleScreen(String[] lines) {
		PlayingScreen gamePane = GUI.getInstance().getPlayingScreen();
		initScreen(ScreenType.Title, gamePane);
		// These lines are drawn under the buttons, and only if at least one of them is not blank.
		textLines = lines != null ? lines : new String[0];
		addMenuButtons(gamePane, GameButtonPanel.ButtonPanelUseCase.Title);
		finishInit();
	}

	public void initCharSelectionScreen(PlayingScreen gamePane, KeyListener keyListener, MouseMotionListener mouseMotionListener) {
		initScreen(ScreenType.CharSelection, gamePane);
		// The selection panel gets 250 scaled pixels as its size argument.
		charSelectionPanel = new CharacterSelectionPanel(gamePane, (int)(250*scaleFactor));
		// Show the character that a new game will actually use.
		charSelectionPanel.selectedCharacter = Game.getPlayingState().globalSettings.getSelectedCharater();
		add(charSelectionPanel);
		addMenuButtons(gamePane, GameButtonPanel.ButtonPanelUseCase.NewGameOptions);
		finishInit();
	}

	public void initInstructionsScreen() {
		PlayingScreen gamePane = GUI.getInstance().getPlayingScreen();
		initScreen(ScreenType.Instructions, gamePane);
		heading = "Instructions";
		textLines = INSTRUCTIONS_TEXT;
		addMenuButtons(gamePane, GameButtonPanel.ButtonPanelUseCase.Continue);
		finishInit();
	}

	public void initCreditsScreen() {
		PlayingScreen gamePane = GUI.getInstance().getPlayingScreen();
		initScreen(ScreenType.Credits, gamePane);
		heading = "Credits";
		textLines = CREDITS_TEXT;
		addMenuButtons(gamePane, GameButtonPanel.ButtonPanelUseCase.Continue);
		finishInit();
	}

	public void initSettingsScreen() {
		PlayingScreen gamePane = GUI.getInstance().getPlayingScreen();
		initScreen(ScreenType.Settings, gamePane);
		heading = "Settings";

		Font font = GuiUtils.infoFont;
		SettingType[] types = SettingType.values();
		settingsLabels = new JLabel[types.length];
		settingsFields = new JTextField[types.length];
		for (int i = 0; i < types.length; i++) {
			// Label i pairs with SettingType i, so Settings.settingsDescriptions must follow the
			// enum order and hold at least as many entries.
			settingsLabels[i] = new JLabel(Settings.settingsDescriptions[i]);
			settingsLabels[i].setFont(font);
			settingsLabels[i].setForeground(TEXT_COLOR);
			add(settingsLabels[i]);

			// Each field starts with the current value, formatted the way getSettings writes it
			// back.
			settingsFields[i] = new JTextField(getCurrentSettingValue(types[i]));
			settingsFields[i].setFont(font);
			settingsFields[i].setHorizontalAlignment(JTextField.CENTER);
			settingsFields[i].setBackground(new Color(20, 20, 20));
			settingsFields[i].setForeground(HEADING_COLOR);
			settingsFields[i].setCaretColor(Color.white);
			settingsFields[i].setBorder(BorderFactory.createLineBorder(HEADING_COLOR));
			add(settingsFields[i]);
		}
		addMenuButtons(gamePane, GameButtonPanel.ButtonPanelUseCase.Continue);
		finishInit();
	}

	public void initHiscoreScreen() {
		PlayingScreen gamePane = GUI.getInstance().getPlayingScreen();
		initScreen(ScreenType.Hiscores, gamePane);
		// The hiscore table is drawn in paint, not added as a component.
		addMenuButtons(gamePane, GameButtonPanel.ButtonPanelUseCase.Hiscores);
		finishInit();
	}

	public void initAchievementsScreen(PlayingScreen gamePane, KeyListener keyListener, MouseMotionListener mouseMotionListener) {
		initScreen(ScreenType.Achievements, gamePane);
		heading = "Achievements";
		// Added directly: its hover handler repaints its parent, which draws the parchment text.
		achievementsPane = new AchievementsPane(gamePane, keyListener);
		add(achievementsPane);
		addMenuButtons(gamePane, GameButtonPanel.ButtonPanelUseCase.Continue);
		finishInit();
	}

	public void initLevelUpScreen(PlayingScreen gamePane, KeyListener keyListener, MouseMotionListener mouseMotionListener) {
		initScreen(ScreenType.LevelUp, gamePane);
		heading = "Level Up";
		levelUpButtonPane = new LevelUpPane(gamePane, keyListener);
		add(levelUpButtonPane);
		// GUI sets the button visibility for every state. The panel is not added, so a reward must
		// be picked to leave this screen.
		menuButtons = new MenuButtonPanel(gamePane, GameButtonPanel.ButtonPanelUseCase.Continue);
		finishInit();
	}

	/**
	 * A title, text lines and Continue.
	 * @param lines the text; null entries are skipped
	 */
	public void initSimpleScreen(String[] lines) {
		PlayingScreen gamePane = GUI.getInstance().getPlayingScreen();
		initScreen(ScreenType.Simple, gamePane);
		textLines = lines != null ? lines : new String[0];
		GameState state = Game.getInstance().getGameState();
		// Game over and the outdated beta screen share the game-over tint.
		gameOverPanel = state == GameState.gameOver || state == GameState.betaTestOutdatedScreen;
		addMenuButtons(gamePane, GameButtonPanel.ButtonPanelUseCase.Continue);
		finishInit();
	}

	/**
	 * Returns the values of the settings screen, one per SettingType in ordinal order. A value that
	 * is not valid for its setting is replaced by the current value.
	 */
	public String[] getSettings() {
		SettingType[] types = SettingType.values();
		String[] values = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			// Off the settings screen the fields are null, so every value falls back to the
			// current one.
			String value = null;
			if (settingsFields != null) {
				value = getValidSettingValue(types[i], settingsFields[i].getText());
			}
			// An invalid entry, such as "abc" for music, gives null here and the current value is
			// returned.
			values[i] = value != null ? value : getCurrentSettingValue(types[i]);
		}
		return values;
	}

	/**
	 * These two are written as true or false; every other setting is parsed as a whole number.
	 */
	private static boolean isBooleanSetting(SettingType type) {
		return type == SettingType.true_fullscreen || type == SettingType.enable_monster_animations;
	}

	private static String getCurrentSettingValue(SettingType type) {
		GameSetting setting = Game.getGameSetting(type);
		if (isBooleanSetting(type)) {
			return Boolean.toString(setting.isEnabled());
		}
		return Integer.toString(setting.getNumericValue());
	}

	/**
	 * @return the value as settings.txt should hold it, or null if it is not valid
	 */
	private static String getValidSettingValue(SettingType type, String text) {
		// Trimming accepts input like " 7 ".
		String value = text.trim();
		if (isBooleanSetting(type)) {
			if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
				// Lower-casing stores "TRUE" as "true".
				return value.toLowerCase();
			}
			return null;
		}

		int number;
		try {
			// Empty text, decimals and numbers past the int range all throw and are rejected.
			number = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return null;
		}
		// Both bounds are inclusive: battle frames of 2 are rejected, 15 is accepted.
		int min = 0;
		int max;
		switch (type) {
		case music:
		case sound:
			// The volume table in SoundPlayer has six steps.
			max = 5;
			break;
		case animation_speed:
			max = 10;
			break;
		case battle_animation_frames:
			min = 3;
			max = 15;
			break;
		// Any other numeric setting also gets 0 to 15.
		default:
			// movement_animation_frames
			max = 15;
			break;
		}
		if (number < min || number > max) {
			return null;
		}
		// Rewritten by Integer.toString, so "007" is stored as "7".
		return Integer.toString(number);
	}

	private int scaled(double value) {
		// Truncates toward zero, so scaled(40) at 1.33 gives 53.
		return (int)(value*scaleFactor);
	}

	@Override
	public void doLayout() {
		int w = getWidth();
		int h = getHeight();
		int margin = scaled(40);
		int top = scaled(130);
		// The button row sits at the bottom with a 30 scaled pixel margin below it.
		int buttonRowHeight = (int)(40*menuButtonScaleFactor) + 12;
		int buttonRowY = h - buttonRowHeight - scaled(30);

		// Skips the level-up screen, whose button panel was never added.
		if (menuButtons != null && menuButtons.getParent() == this) {
			if (screenType == ScreenType.Title) {
				Dimension d = menuButtons.getPreferredSize();
				// The title menu is centred, moved 60 scaled pixels down, kept below top and
				// clamped to end 20 above the bottom; with h 800 and a 300 pixel panel at scale 1,
				// y is max(130, 250 + 60) = 310, under the limit of 480.
				int y = Math.max(top, (h - d.height)/2 + scaled(60));
				y = Math.max(0, Math.min(y, h - d.height - scaled(20)));
				menuButtons.setBounds((w - d.width)/2, y, d.width, d.height);
			} else {
				menuButtons.setBounds(0, buttonRowY, w, buttonRowHeight);
			}
		}

		// Text is at most 1500 scaled pixels wide and centred; types that need another area
		// replace textArea below.
		int textWidth = Math.min(w - 2*margin, scaled(1500));
		// The default area runs from top to 20 scaled pixels above the button row.
		textArea = new Rectangle((w - textWidth)/2, top, textWidth, Math.max(0, buttonRowY - scaled(20) - top));

		switch (screenType) {
		// Stacks one line gap, the hero panel, two line gaps, the difficulty buttons (replacing
		// the bottom row placed above) and the description; paintCharSelection draws its two
		// headings in those gaps.
		case CharSelection: {
			int lineHeight = getFontMetrics(GuiUtils.labelFont).getHeight();
			Dimension d = charSelectionPanel.getPreferredSize();
			int y = top + lineHeight;
			charSelectionPanel.setBounds((w - d.width)/2, y, d.width, d.height);
			y += d.height + 2*lineHeight;
			menuButtons.setBounds(0, y, w, buttonRowHeight);
			descriptionY = y + buttonRowHeight + lineHeight;
			break;
		}
		case Achievements: {
			Dimension d = achievementsPane.getPreferredSize();
			int width = Math.min(d.width, w);
			achievementsPane.setBounds((w - width)/2, top, width, d.height);
			int y = top + d.height + scaled(15);
			// The parchment text area runs from just below the pane down to the button row.
			textArea = new Rectangle((w - textWidth)/2, y, textWidth, Math.max(0, buttonRowY - scaled(15) - y));
			break;
		}
		case LevelUp: {
			Dimension d = levelUpButtonPane.getPreferredSize();
			int width = Math.min(d.width, w);
			levelUpButtonPane.setBounds((w - width)/2, top, width, d.height);
			int y = top + d.height + scaled(30);
			// No button row is shown on this screen, so the text may reach the bottom margin.
			textArea = new Rectangle((w - textWidth)/2, y, textWidth, Math.max(0, h - margin - y));
			break;
		}
		case Settings: {
			int rowHeight = scaled(50);
			int padding = scaled(20);
			int fieldWidth = scaled(120);
			int boxWidth = Math.min(w - 2*margin, scaled(1250));
			int headingHeight = getFontMetrics(GuiUtils.labelFont).getHeight();
			// Box height is two paddings, the heading and one row per setting: at scale 1 with a
			// 20 pixel heading and six rows that is 40 + 20 + 300 = 360.
			int boxHeight = 2*padding + headingHeight + settingsFields.length*rowHeight;
			int x = (w - boxWidth)/2;
			// Centred in the default text area but never above top; textArea becomes the box so
			// paintComponent draws its panel at the same place.
			int y = Math.max(top, top + (textArea.height - boxHeight)/2);
			textArea = new Rectangle(x, y, boxWidth, boxHeight);
			int rowY = y + padding + headingHeight;
			for (int i = 0; i < settingsFields.length; i++) {
				int fieldHeight = rowHeight - scaled(12);
				// The label takes the row width left after the field and three paddings.
				settingsLabels[i].setBounds(x + padding, rowY, boxWidth - 3*padding - fieldWidth, rowHeight);
				// Each field is right-aligned in the box and centred vertically in its row, 12
				// scaled pixels shorter than it.
				settingsFields[i].setBounds(x + boxWidth - padding - fieldWidth, rowY + (rowHeight - fieldHeight)/2, fieldWidth, fieldHeight);
				rowY += rowHeight;
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		int w = getWidth();
		int h = getHeight();
		int rule = AlphaComposite.SRC_OVER;

		// The black fill replaces super.paintComponent and sits under the semi-transparent image.
		g2.setComposite(AlphaComposite.getInstance(rule, 1.0f));
		g2.setColor(Color.black);
		g2.fillRect(0, 0, w, h);
		if (backgroundImage != null) {
			// The image alpha is applied only to the image; the composite is back to opaque for
			// the text.
			g2.setComposite(AlphaComposite.getInstance(rule, alphaForBackgroundImage));
			g2.drawImage(backgroundImage, 0, 0, w, h, null);
			g2.setComposite(AlphaComposite.getInstance(rule, 1.0f));
		}

		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		if (titleText != null && !titleText.isEmpty()) {
			g2.setFont(GuiUtils.screenTitleFont);
			drawCenteredString(g2, titleText, w/2, scaled(95), HEADING_COLOR);
		}

		Font textFont;
		switch (screenType) {
		case Title:
			textFont = GuiUtils.newDungeonTextFont;
			if (hasText(textLines)) {
				// Placed relative to the button panel bounds set in doLayout, 20 scaled pixels
				// below it.
				drawTextBox(g2, textLines, textFont, new Rectangle(textArea.x, menuButtons.getY() + menuButtons.getHeight() + scaled(20),
						textArea.width, Math.max(0, h - menuButtons.getY() - menuButtons.getHeight() - scaled(40))), false, false);
			}
			break;
		case CharSelection:
			paintCharSelection(g2);
			break;
		case Instructions:
			textFont = GuiUtils.levelUpParchmentFont;
			drawTextBox(g2, textLines, textFont, textArea, true, false);
			break;
		case Credits:
			textFont = GuiUtils.newDungeonTextFont;
			drawTextBox(g2, textLines, textFont, textArea, true, false);
			break;
		case Settings:
			// Only the box and heading are painted here; the labels and fields are children
			// painted after this method.
			GuiUtils.drawTintedPanel(g2, textArea.x, textArea.y, textArea.width, textArea.height);
			g2.setComposite(AlphaComposite.getInstance(rule, 1.0f));
			g2.setFont(GuiUtils.labelFont);
			drawCenteredString(g2, heading, w/2, textArea.y + scaled(20) + g2.getFontMetrics().getAscent(), HEADING_COLOR);
			break;
		case Hiscores:
			paintHiscores(g2);
			break;
		case Achievements:
			paintHeading(g2, achievementsPane.getY());
			textFont = GuiUtils.levelUpParchmentFont;
			// The parchment text is fetched on each paint, so hover changes show after a repaint.
			drawTextBox(g2, achievementsPane.getParchmentText(), textFont, textArea, false, true);
			break;
		case LevelUp:
			paintHeading(g2, levelUpButtonPane.getY());
			textFont = GuiUtils.levelUpParchmentFont;
			drawTextBox(g2, levelUpButtonPane.getParchmentText(), textFont, textArea, false, true);
			break;
		case Simple:
			textFont = GuiUtils.newDungeonTextFont;
			drawTextBox(g2, textLines, textFont, textArea, true, false);
			break;
		default:
			break;
		}
		// Leaves the Graphics opaque for the children painted next.
		g2.setComposite(AlphaComposite.getInstance(rule, 1.0f));
	}

	private void paintHeading(Graphics2D g2, int contentTop) {
		g2.setFont(GuiUtils.labelFont);
		// The heading baseline is placed so its descent ends 10 scaled pixels above the pane.
		drawCenteredString(g2, heading, getWidth()/2, contentTop - g2.getFontMetrics().getDescent() - scaled(10), HEADING_COLOR);
	}

	private void paintCharSelection(Graphics2D g2) {
		int w = getWidth();
		g2.setFont(GuiUtils.labelFont);
		FontMetrics fm = g2.getFontMetrics();
		drawCenteredString(g2, "Choose Your Hero", w/2, charSelectionPanel.getY() - fm.getDescent() - scaled(10), HEADING_COLOR);
		drawCenteredString(g2, "Choose the Difficulty to Start the Game", w/2, menuButtons.getY() - fm.getDescent() - scaled(10), HEADING_COLOR);

		// Description of the difficulty button the mouse was last moved over.
		GameButtonPanel.GameButton hovered = menuButtons.latestFocusedMenuButton;
		if (hovered != null && hovered.isVisible()) {
			// The hovered button's ordinal indexes MenuAction; buttons that are not difficulties
			// map to null and show no description.
			DifficultyType difficulty = getDifficultyFromMenuAction(MenuAction.values()[hovered.ordinal]);
			if (difficulty != null) {
				Font textFont = GuiUtils.levelUpParchmentFont;
				Rectangle area = new Rectangle(textArea.x, descriptionY, textArea.width, Math.max(0, getHeight() - scaled(30) - descriptionY));
				drawTextBox(g2, Difficulty.getDescription(difficulty), textFont, area, false, false);
			}
		}
	}

	/**
	 * The difficulty buttons are labelled one difficulty lower than their menu action (see
	 * MenuButtonPanel and Game.userInputMenuButton).
	 */
	private static DifficultyType getDifficultyFromMenuAction(MenuAction action) {
		switch (action) {
		case Easy:
			return DifficultyType.Children;
		case Normal:
			return DifficultyType.Easy;
		case Hard:
			return DifficultyType.Gamer;
		case GamerGeek:
			return DifficultyType.Geek;
		default:
			return null;
		}
	}

	private void paintHiscores(Graphics2D g2) {
		// Read on every paint: the difficulty buttons change the difficulty and only repaint.
		DifficultyType difficulty = Game.getInstance().getDifficulty();
		ArrayList<HiscoreList.HiscoreEntry> entries = Game.getInstance().getHiscoreList().getEntries();

		// textArea here is the default area from doLayout.
		Rectangle box = textArea;
		GuiUtils.drawTintedInfoHiscoresPanel(g2, box.x, box.y, box.width, box.height);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

		int padding = scaled(20);
		g2.setFont(GuiUtils.labelFont);
		FontMetrics fm = g2.getFontMetrics();
		int y = box.y + padding + fm.getAscent();
		drawCenteredString(g2, "Hiscores - " + Difficulty.getName(difficulty), box.x + box.width/2, y, HEADING_COLOR);
		y += fm.getDescent() + padding;

		g2.setFont(GuiUtils.hiscoreListFont);
		fm = g2.getFontMetrics();
		String[] columns = {"Rank", "Name", "Score", "Experience", "Turns", "Level", "Gold", "Kills"};
		// Column starts as fractions of the table width: with a 1000 pixel table, Score starts at
		// 340.
		double[] columnStart = {0.0, 0.08, 0.34, 0.46, 0.61, 0.72, 0.81, 0.91};
		int tableX = box.x + padding;
		int tableWidth = box.width - 2*padding;
		y += fm.getAscent();
		g2.setColor(HEADING_COLOR);
		for (int i = 0; i < columns.length; i++) {
			g2.drawString(columns[i], tableX + (int)(columnStart[i]*tableWidth), y);
		}

		// An empty list shows the column headers and this one message line.
		if (entries.isEmpty()) {
			y += fm.getHeight();
			drawCenteredString(g2, "No hiscores yet for this difficulty.", box.x + box.width/2, y, TEXT_COLOR);
			return;
		}

		int bottom = box.y + box.height - padding;
		for (int rank = 0; rank < entries.size(); rank++) {
			y += fm.getHeight();
			// Rows that would pass the bottom padding are not drawn, so a long list is cut off.
			if (y + fm.getDescent() > bottom) {
				break;
			}
			HiscoreList.HiscoreEntry entry = entries.get(rank);
			// Rank comes from list position, starting at 1; a null name shows as empty.
			String[] values = {Integer.toString(rank + 1), entry.name != null ? entry.name : "",
					Integer.toString(entry.score), Integer.toString(entry.heroExperience),
					Integer.toString(entry.turnsPlayed), Integer.toString(entry.dungeonLevel),
					Integer.toString(entry.totalGoldCollected), Integer.toString(entry.monstersKilled)};
			g2.setColor(TEXT_COLOR);
			for (int i = 0; i < values.length; i++) {
				g2.drawString(values[i], tableX + (int)(columnStart[i]*tableWidth), y);
			}
		}
	}

	/**
	 * False for an empty array or one of only null or blank lines.
	 */
	private static boolean hasText(String[] lines) {
		for (String line : lines) {
			if (line != null && !line.trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws the lines, wrapped to the area, centred in a tinted box inside the area.
	 * @param centreVertically box in the middle of the area, else at its top
	 * @param levelUpPanel use the green level-up parchment style
	 */
	private void drawTextBox(Graphics2D g2, String[] lines, Font font, Rectangle area,
			boolean centreVertically, boolean levelUpPanel) {
		// Nothing is drawn for null text or an area collapsed to zero by doLayout.
		if (lines == null || area.width <= 0 || area.height <= 0) {
			return;
		}
		int padding = scaled(20);
		g2.setFont(font);
		FontMetrics fm = g2.getFontMetrics();
		FontMetrics headingMetrics = g2.getFontMetrics(GuiUtils.labelFont);
		// Achievements and level up draw their heading above the pane with paintHeading, so it is
		// not repeated in the box.
		boolean showHeading = heading != null && screenType != ScreenType.Achievements && screenType != ScreenType.LevelUp;

		// Wrapping width excludes the padding on both sides.
		ArrayList<String> wrapped = wrapLines(lines, fm, area.width - 2*padding);
		int textWidth = 0;
		for (String line : wrapped) {
			textWidth = Math.max(textWidth, fm.stringWidth(line));
		}
		int headingHeight = 0;
		if (showHeading) {
			textWidth = Math.max(textWidth, headingMetrics.stringWidth(heading));
			headingHeight = headingMetrics.getHeight() + scaled(10);
		}
		// The box shrinks to the widest line plus padding but never exceeds the area.
		int boxWidth = Math.min(area.width, textWidth + 2*padding);
		// The level-up and achievement parchments keep their width when the text changes.
		if (levelUpPanel) {
			boxWidth = area.width;
		}
		// Lines that do not fit are dropped: area height 400, padding 20, no heading and 25 pixel
		// lines give 360 / 25 = 14 lines.
		int maxLines = Math.max(0, (area.height - 2*padding - headingHeight)/fm.getHeight());
		int lineCount = Math.min(wrapped.size(), maxLines);
		int boxHeight = Math.min(area.height, 2*padding + headingHeight + lineCount*fm.getHeight());
		int x = area.x + (area.width - boxWidth)/2;
		// Without vertical centring the box starts at the top of the area.
		int y = centreVertically ? area.y + (area.height - boxHeight)/2 : area.y;

		if (levelUpPanel) {
			GuiUtils.drawTintedInfoLevelUpInfoPanel(g2, x, y, boxWidth, boxHeight);
		} else if (gameOverPanel) {
			GuiUtils.drawTintedInfoGameOverPanel(g2, x, y, boxWidth, boxHeight);
		} else {
			GuiUtils.drawTintedPanel(g2, x, y, boxWidth, boxHeight);
		}
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

		int lineY = y + padding;
		if (showHeading) {
			g2.setFont(GuiUtils.labelFont);
			drawCenteredString(g2, heading, x + boxWidth/2, lineY + headingMetrics.getAscent(), HEADING_COLOR);
			lineY += headingHeight;
			g2.setFont(font);
		}
		// The first baseline sits one ascent below the padding (and heading), so text tops line up
		// with the padding.
		lineY += fm.getAscent();
		for (int i = 0; i < lineCount; i++) {
			// The first line of a parchment is its title.
			Color color = levelUpPanel && i == 0 ? HEADING_COLOR : TEXT_COLOR;
			if (screenType == ScreenType.Instructions) {
				// A list of controls reads better left-aligned.
				drawString(g2, wrapped.get(i), x + padding, lineY, color);
			} else {
				drawCenteredString(g2, wrapped.get(i), x + boxWidth/2, lineY, color);
			}
			lineY += fm.getHeight();
		}
	}

	/**
	 * Splits lines wider than maxWidth at spaces. Null lines are skipped.
	 */
	private static ArrayList<String> wrapLines(String[] lines, FontMetrics fm, int maxWidth) {
		ArrayList<String> result = new ArrayList<String>();
		for (String line : lines) {
			if (line == null) {
				continue;
			}
			// Lines that fit, including blank spacers, are kept whole.
			if (fm.stringWidth(line) <= maxWidth) {
				result.add(line);
				continue;
			}
			StringBuilder current = new StringBuilder();
			for (String word : line.split(" ")) {
				// The width is measured with the next word before it is appended; a single word
				// wider than maxWidth still goes on its own line and overflows.
				if (current.length() > 0 && fm.stringWidth(current + " " + word) > maxWidth) {
					result.add(current.toString());
					current.setLength(0);
				}
				if (current.length() > 0) {
					current.append(' ');
				}
				current.append(word);
			}
			// Flushes the words left after the last break.
			result.add(current.toString());
		}
		return result;
	}

	private static void drawCenteredString(Graphics2D g2, String text, int centreX, int baselineY, Color color) {
		if (text == null) {
			return;
		}
		// Uses the metrics of the font already set on g2, so callers set the font first.
		drawString(g2, text, centreX - g2.getFontMetrics().stringWidth(text)/2, baselineY, color);
	}

	private static void drawString(Graphics2D g2, String text, int x, int baselineY, Color color) {
		// A dark shadow keeps the text readable on bright backgrounds.
		g2.setColor(Color.black);
		// The shadow is drawn 2 pixels down and right, before the text.
		g2.drawString(text, x + 2, baselineY + 2);
		g2.setColor(color);
		g2.drawString(text, x, baselineY);
	}
}
