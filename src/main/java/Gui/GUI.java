package Gui;

import Effects.DoT;
import Effects.EffectType;

import Hiscores.HiscoreList;

import Map.Level;
import Map.Square;

import Settings.SettingType;

import creatures.Creature;
import creatures.Hero;

import game.BetaTestHandler;
import game.Game;
import game.GameState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * Singleton top-level window that owns the loader screen, the playing screen and at most one menu
 * or event screen at a time. Creating it only sets tooltip timing; init() must run before any
 * method that reaches playingScreen, which stays null until then.
 */
public class GUI extends JFrame {

    private MenuOrEventScreen menuOrEventScreen;
    private LoaderScreen loaderScreen;
    private PlayingScreen playingScreen;

    /**
     * Displays while program is loading
     */
    private class LoaderScreen extends JPanel {
        /**
         * Stays null when the image cannot be read, and paintComponent then draws nothing.
         */
        BufferedImage loaderImage;

        public LoaderScreen() {
            // Make it possible to draw image from URL in jar
            try {
                // Loaded through the class loader so the path resolves inside a jar as well as on
                // disk. If the resource is absent the URL is null, and ImageIO.read then throws
                // IllegalArgumentException rather than IOException, which this catch does not
                // handle.
                loaderImage = ImageIO.read(this.getClass().getClassLoader().getResource("resources/graphics/backgrounds/Loading.jpg"));
                System.out.println("Loading, please wait...");
            } catch (IOException ex) {
                System.err.println("Cannot find loader screen image: resources/graphics/backgrounds/Loading.jpg");
            }
        }

        /**
         * Stretches the image to the panel's current size, so it follows the frame size given in
         * setLoaderScreen.
         */
        public void paintComponent(Graphics g) {
            if (loaderImage != null) {
                g.drawImage(loaderImage, 0, 0, getWidth(), getHeight(), null);
            }
        }
    }

    /**
     * Set once in init() from the frame width after the window has been shown. Read it only after
     * init().
     */
    public static boolean useSmallFont = false;
    public static final Color skillFontColor = new Color(110, 170, 150);
    public static final Color skillUsageColor = new Color(100, 255, 100);
    public static final Color attributeColor = new Color(220, 220, 140);
    public static final Color enchantmentColor = new Color(220, 220, 255);
    public static final Color enchantmentInfoColor = new Color(150, 150, 255);
    public static final Color basicStatsFontColor = new Color(180, 180, 100);
    public static final Color eliteFontColor = new Color(200, 0, 0);
    public static final Color goldFontColor = new Color(255, 230, 0);

    /**
     * Lazily created and not synchronized, so getInstance() is expected to be called from one
     * thread.
     */
    private static GUI gui;
    private boolean loadingGraphics = true;


    public enum RefreshUsecase {
        mapView, eventLog, itemInFocus, inventory, creatureInFocus,
        creatureStatsAndHealthChange, actionButtons, menuButtons, all
    }

    /**
     * The first call creates the frame without showing it; later calls return the same instance.
     */
    public static GUI getInstance() {
        if (gui == null) {
            gui = new GUI();
            gui.setName("GUI");
        }
        return gui;
    }

    private GUI() {
        // Tooltips appear at once and close after 1.5 seconds.
        ToolTipManager.sharedInstance().setInitialDelay(0);
        ToolTipManager.sharedInstance().setDismissDelay(1500);
    }

    /**
     * Loads mini dungeon map tile image.
     */
    public void loadMiniDungeonTile() {
        GameGraphicsLoader.getInstance().loadMiniDungeonBackgroundTile();
    }

    /**
     * Returns the number of explored squares
     * @return the number of squares
     */
    public int getNumberOfExploredSquares() {
        return playingScreen.worldMapPanel.minimap.getNumberOfExploredSquares();
    }

    /**
     * Clears the Event Log
     */
    public void clearEventLog() {
        playingScreen.clearEventLog();
    }

    /**
     * Returns the list of available settings.
     * @return list of settings
     */
    public String[] getSettings() {
        return menuOrEventScreen.getSettings();
    }

    /**
     * Displays the game loading screen while preparing.
     */
    public void setLoaderScreen() {
        // Sized to the frame as it is at that moment, so it must run after the frame is shown and
        // maximized or set full screen.
        loaderScreen = new LoaderScreen();
        loaderScreen.setSize(getWidth(), getHeight());
        add(loaderScreen, BorderLayout.CENTER);
        loaderScreen.setForeground(Color.black);
        loaderScreen.setPreferredSize(new Dimension(getWidth(), getHeight()));
        loaderScreen.setVisible(true);
    }

    /**
     * Initializes full screen if enabled, set use of small font where appropriate etc...<br>
     * 	Creates a playing screen and displays a game loading screen while preparing.<br>
     * 	Reads image resources and set up menu panels etc.
     */
    public void init() {

        // Undecorated must be set while the frame is still not displayable, which means before
        // setVisible(true) further down. Swing throws IllegalComponentStateException if it is
        // called afterwards.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setUndecorated(true);
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

        // If full screen option is enabled, and graphics device supports full screen
        if ( Game.getInstance().getGameSetting(SettingType.true_fullscreen).isEnabled() && gd.isFullScreenSupported() ) {
            System.out.println("Full screen mode ENABLED in Game Settings and supported by system. Using true full screen mode.");
            gd.setFullScreenWindow(this);
        }
        // If full screen option is not enabled or full screen is not supported by the current graphics device
        else {
            if ( Game.getInstance().getGameSetting(SettingType.true_fullscreen).isEnabled() == false) {
                System.out.println("Full screen mode DISABLED in Game Settings.");
            } else {
                System.err.println("Full screen not supported");
            }
            System.out.println("Running maximized windowed mode.");
            setExtendedState(MAXIMIZED_BOTH);
        }
        // Shown before any size is read, because getWidth() and getHeight() below depend on the
        // frame having its real size.
        setVisible(true);

        setLayout(new BorderLayout());
        // Example: a 1366-pixel-wide screen gets the small font, a 1920-pixel one does not.
        useSmallFont = getWidth() < 1400;

        setLoaderScreen();

        new DocBuilder();

        // Init and add playing screen
        playingScreen = new PlayingScreen(getWidth(), getHeight());
        playingScreen.setName("Playing Screen");

        playingScreen.setSize(getWidth(), getHeight());
        playingScreen.init();

        // Reading images etc. makes fully prepared PlayingScreen ready to use.
        playingScreen.setVisible(false);
        // Added but kept hidden. It becomes visible only when the state changes to playing.
        add(playingScreen);
        // The frame forwards key events to the playing screen.
        addKeyListener(playingScreen);

        // Finished Loading Graphics
        loadingGraphics = false;

        // The loader is removed without a repaint here. Whatever screen the next state change adds
        // takes its place.
        remove(loaderScreen);
    }

    /**
     * Returns the current playing screen instance
     * @return the playing screen
     */
    PlayingScreen getPlayingScreen() {
        return playingScreen;
    }

    /**
     * Initializes the mini-map.
     */
    public void initMiniMap() {
        playingScreen.initMiniMap();
    }

    /**
     * Clears graphics animations
     */
    public void resetAnimations() {
        playingScreen.getMapViewPanel().resetAnimations();
    }

    /**
     * Enables pick-up or shop buy item button based on if the item can be bought from shop.
     * @param action the action name to refresh
     */
    public void enablePickUpOrBuyButton(String action) {
        playingScreen.getActionButtonPanel().refreshButtonStates(action);
    }

    /**
     * Clears pick-up button
     */
    public void clearPickUpButton() {
        playingScreen.getActionButtonPanel().disablePickUpButton();
    }

    /**
     * Sets an active condition
     * @param condition
     * @param active
     */
    public void setCondition(EffectType condition, boolean active) {
        // Neither argument is used; the status bars panel is only repainted and reads the current
        // conditions itself.
        playingScreen.statusBarsPanel.repaint();
    }

    /**
     * Sets the hero's active conditions and enchantments
     */
    public void setConditionsAndEnchantments(Creature creature) {
        // The creature argument is not used. It only triggers a repaint, like setCondition.
        playingScreen.statusBarsPanel.repaint();
    }

    /**
     * Removes from equipment or backpack via the playing screen.
     */
    public void removeFromEquipmentOrBackpack() {
        playingScreen.removeFromEquipmentOrBackpack();
    }

    /**
     * Requests focus to playing screen components, especially the map view.
     */
    public void setPlayingScreenAsInputListener() {
        getPlayingScreen().requestFocus();
    }

    /**
     * Selects one of the level up rewards randomly.
     */
    public void triggerRandomRewardPick() {
        menuOrEventScreen.levelUpButtonPane.triggerRandomRewardPick();
    }

    /**
     * Set GUI elements to match current game state, e.g. splash screens and button visibility.
     * @param newState new Game State to be set
     */
    public void changeGameState(GameState newState) {
        // Each splash case replaces the current menuOrEventScreen. The block after the switch then
        // gives it the background image for the state and makes it visible.
        switch(newState) {
            case betaTestOutdatedScreen:
                setBetaTestSplash();
                break;
            case victory:
                setVictorySplash();
                break;
            case title:
                // A title request that arrives while graphics are still loading is ignored,
                // because the playing screen the splash needs is not ready yet.
                if (loadingGraphics) break;
                setTitleSplash();
                break;
            case newGameOptions:
                setCharSelectionScreen();
                break;
            case gameOver:
                setGameOverSplash();
                break;
            case instructions:
                setInstructionSplash();
                break;
            case credits:
                setCreditsSplash();
                break;
            case settings:
                setSettingsSplash();
                break;
            case hiscores:
                setHiscoreSplash();
                break;
            case achievements:
                setAchievementsSplash();
                break;
            case playing:
                // In the playing state the splash screen is hidden, not removed. It stays attached
                // until the next splash calls clearCurrentSplash.
                playingScreen.actionButtons.setButtonVisibilityFromGameState(GameState.playing);
                playingScreen.menuButtons.setButtonVisibilityFromGameState(newState);
                playingScreen.loadBackgroundImage(newState, Game.getInstance().getDungeonLevel());
                playingScreen.activatePlayingScreen();
                playingScreen.setVisible(true);
                if (menuOrEventScreen != null) {
                    menuOrEventScreen.setVisible(false);
                }
                setPlayingScreenAsInputListener();
                break;
            case miniDungeonDoor:
                setMinidungeonSplash();
                break;
            case levelUpScreen:
                setLevelUpSplash();
                break;
            // Only levels 1 and 2 get a faded background: 0.15 and 0.5 respectively. Every other
            // level uses 1.0. This case is the last one, so it needs no break.
            case enterNewDungeonLevel:
                float alphaForBackgroundImage = 1.0f;
                if (Game.getInstance().getDungeonLevel() == 1) {
                    alphaForBackgroundImage = 0.15f;
                } else if (Game.getInstance().getDungeonLevel() == 2) {
                    alphaForBackgroundImage = 0.5f;
                }
                setEnterNewDungeonSplash(Game.getInstance().getDungeonLevel(), alphaForBackgroundImage);
        }

        // States without a case, and the title state skipped during loading, still reach this
        // block. If a screen exists it is shown again.
        if (newState != GameState.playing && menuOrEventScreen != null) {
            menuOrEventScreen.setBackgroundImage(GameGraphicsLoader.getInstance()
                    .getAndLoadBackgroundImage(newState, Game.getInstance().getDungeonLevel()));
            menuOrEventScreen.setVisible(true);
            menuOrEventScreen.menuButtons.setButtonVisibilityFromGameState(newState);

        } else if (menuOrEventScreen != null){
            menuOrEventScreen.setVisible(false);
        }

        // Refresh is routed by the game's own state, not by newState. The two should already match
        // by the time this runs.
        refresh(RefreshUsecase.all);
    }

    /**
     * Sets a new level.
     * @param level the new level
     */
    public void setNewLevel(int level) {
        GameGraphicsLoader.getInstance().setNewLevel(level);
    }

    /**
     * Forces the hero to be drawn with the latest avatar image.
     */
    public void reloadHeroImages() {
        GameGraphicsLoader.getInstance().loadHeroImages();
    }

    /**
     * Refreshes selection.
     */
    public void refreshSelection() {
        playingScreen.refreshSelection();
    }

    /**
     * Refreshes GUI elements according to refresh use case.
     * @param usecase
     */
    public void refresh(RefreshUsecase usecase) {
        // Menu screens have no per-usecase refresh, so outside the playing state any usecase just
        // repaints them.
        if (Game.getInstance().getGameState() == GameState.playing) {
            playingScreen.refresh(usecase);
        } else if (menuOrEventScreen != null) {
            menuOrEventScreen.repaint();
        }
    }

    /**
     * Refreshes the part of the map that is visible in the map view panel.<br>
     *  Also updates the area explored by a hero.<br>
     *  Is only triggered when map needs to be redrawn visually.
     *  @param hero refresh part of the map view related to the given hero
     */
    public void refreshHeroView(Hero hero) {
        getPlayingScreen().getMapViewPanel().updateHeroView(hero);
    }

    /**
     * Refreshes the part of the map that is visible in the map view panel.<br>
     *  Also updates the area explored by a hero.<br>
     *  Is only triggered when map needs to be redrawn visually.
     *  @param hero refresh part of the map view related to the given hero
     *  @param scrollMove true if calling for hero movement
     */
    public void refreshHeroView(Hero hero, boolean scrollMove) {
        getPlayingScreen().getMapViewPanel().updateHeroView(hero, scrollMove);
    }

    /**
     * Refreshes the hero's backpack.
     */
    public void refreshBackpack() {
        playingScreen.backpackPanel.repaint();
    }

    /**
     * Refreshes the hero's properties panel.
     */
    public void refreshProperties() {
        playingScreen.propertiesPanel.repaint();
    }

    /**
     * Stops and clears the currently running animation. Also emptys the animation queue.
     */
    public void stopAndClearAnimations() {
        playingScreen.mapViewPanel.stopAndClearAnimations();
    }

    /**
     * Executes movement queue if there is any movement animation queued.
     * @return true if an animation action was started
     */
    public boolean startQueuedAnimationIfExists() {
        return playingScreen.mapViewPanel.startQueuedAnimationIfExists();
    }


    /**
     * Adds an battle animation to the animation queue.
     * @param creature attacking creature
     * @param targetEnemy defending creature
     */
    public void addBattleAnimation(Creature creature, Creature targetEnemy) {
        playingScreen.mapViewPanel.addBattleAnimation(creature, targetEnemy);
    }

    /**
     * Adds an movement animation to the animation queue.
     * @param creature the creature to be moved
     * @param toSquare the destination square
     * @param fromSquare starting point
     * @param knocked true if creature is knocked back
     */
    public void addMovementAnimation(Creature creature, Square toSquare, Square fromSquare, boolean knocked) {
        playingScreen.mapViewPanel
                .addMovementAnimation(creature, toSquare, fromSquare, knocked);
    }

    /**
     * Adds a trap animation to the animation queue.
     * @param triggerSquare the square containing the trap
     * @param effectType the type of trap
     */
    public void addTrapAnimation(Square triggerSquare, DoT effectType) {
        playingScreen.mapViewPanel.addTrapAnimation(triggerSquare, effectType);
    }

    /**
     * Returns true if an animation is currently running.
     * @return true if running an animation.
     */
    public boolean isAnimationRunning() {
        return playingScreen.mapViewPanel.isAnimationRunning();
    }

    /**
     * Returns true if the animation queue is empty.
     * @return true if the queue is empty.
     */
    public boolean isNoAnimationInQueue() {
        return playingScreen.mapViewPanel.isNoAnimationInQueue();
    }

    /**
     * Returns the pixel position in the viewport for the given square in the world
     * @param s world square
     * @return pixels in viewport
     */
    public Point getPixelPositionInViewPortFromSquare(Square s) {
        return getPlayingScreen().mapViewPanel.getPixelPositionInViewPortFromSquare(s.x, s.y);
    }

    /**
     * Returns true if both squares are visible and in view port.
     * @param s1 first square
     * @param s2 second square
     * @return true if both squares are visible
     */
    public boolean squaresVisibleAndInViewPort(Square s1, Square s2) {
        return getPlayingScreen().getMapViewPanel().squaresVisibleAndInViewPort(s1, s2);
    }

    /**
     * Display text in hero window
     * @param s The text
     */
    public void displayText(String s) {
        playingScreen.displayText(s);
    }

    /**
     * Updates the light source overlay image of the MapViewPanel with the new visibility radius provided as
     * argument in squares of the isometric map.
     * @param viewDistanceSquares
     */
    public void updateLightSourceOverlay(int viewDistanceSquares) {
        GameGraphicsLoader.getInstance().updateLightSourceOverlayRadius(viewDistanceSquares);
    }

    /**
     * Clear splash screen from menu or event screen.
     */
    public void clearCurrentSplash() {
        // Safe to call when no splash exists. Afterwards menuOrEventScreen is null until a
        // set...Splash method assigns it again.
        if (menuOrEventScreen != null) {
            menuOrEventScreen.removeAll();
            menuOrEventScreen.setVisible(false);
            remove(menuOrEventScreen);
            menuOrEventScreen = null;
        }
    }

    /**
     * Set the achievements screen.
     */
    public void setAchievementsSplash() {
        clearCurrentSplash();
        // The float given to the constructor differs by screen: 1.0 for most, 0.5 for level-up and
        // 0.15 for a new dungeon level.
        menuOrEventScreen = new MenuOrEventScreen(1.0f);
        menuOrEventScreen.initAchievementsScreen(playingScreen, playingScreen, playingScreen);
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
    }

    /**
     * Set the level up reward choice screen.
     */
    public void setLevelUpSplash() {
        clearCurrentSplash();
        menuOrEventScreen = new MenuOrEventScreen(0.5f);
        menuOrEventScreen.initLevelUpScreen(playingScreen, playingScreen, playingScreen);
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
    }



    /**
     * Set the character selection splash.
     */
    public void setCharSelectionScreen() {
        clearCurrentSplash();
        menuOrEventScreen = new MenuOrEventScreen(1.0f);
        menuOrEventScreen.initCharSelectionScreen(playingScreen, playingScreen, playingScreen);
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
    }

    /**
     * Set the instruction splash.
     */
    public void setInstructionSplash() {
        // Unlike the splashes above, these screens are attached, sized to the frame and shown
        // before init...Screen runs.
        clearCurrentSplash();
        menuOrEventScreen = new MenuOrEventScreen(1.0f);
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
        menuOrEventScreen.setPreferredSize(new Dimension(getWidth(), getHeight()));
        menuOrEventScreen.setVisible(true);
        menuOrEventScreen.initInstructionsScreen();
    }

    /**
     * Set the credits splash.
     */
    public void setCreditsSplash() {
        clearCurrentSplash();
        menuOrEventScreen = new MenuOrEventScreen(1.0f);
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
        menuOrEventScreen.setPreferredSize(new Dimension(getWidth(), getHeight()));
        menuOrEventScreen.setVisible(true);
        menuOrEventScreen.initCreditsScreen();
    }

    /**
     * Set the settings splash.
     */
    public void setSettingsSplash() {
        clearCurrentSplash();
        menuOrEventScreen = new MenuOrEventScreen(1.0f);
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
        menuOrEventScreen.setPreferredSize(new Dimension(getWidth(), getHeight()));
        menuOrEventScreen.setVisible(true);
        menuOrEventScreen.initSettingsScreen();
    }

    /**
     * Set the hiscore splash.
     */
    public void setHiscoreSplash() {
        clearCurrentSplash();
        menuOrEventScreen = new MenuOrEventScreen(1.0f);
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
        menuOrEventScreen.setPreferredSize(new Dimension(getWidth(), getHeight()));
        menuOrEventScreen.setVisible(true);
        menuOrEventScreen.initHiscoreScreen();
    }

    /**
     * Set the victory splash.
     */
    public void setVictorySplash() {
        clearCurrentSplash();
        menuOrEventScreen = new MenuOrEventScreen(1.0f);
        // finalScore is read when the splash is built, so it must already be set when the state
        // changes to victory.
        String[] textDescription = {"Congratulations Hero!", "You haved completed the game.",
                "Having found and destroyed the Black Magic Orb of Corruption,",
                "Dark Castle has now been cleansed from all its evil powers.",
                " ", "You Final Score: " + Integer.toString(Game.getInstance().finalScore)};
        menuOrEventScreen.initSimpleScreen(textDescription);
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
    }

    /**
     * Set the beta test splash.
     */
    public void setBetaTestSplash() {
        clearCurrentSplash();
        menuOrEventScreen = new MenuOrEventScreen(1.0f);
        menuOrEventScreen.initSimpleScreen(BetaTestHandler.failedInfo);
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
    }

    /**
     * Set the minidungeon splash.
     */
    public void setMinidungeonSplash() {
        clearCurrentSplash();
        menuOrEventScreen = new MenuOrEventScreen(1.0f);
        menuOrEventScreen.initSimpleScreen(Game.getInstance().getMiniDungeonDescriptionLines());
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
    }

    /**
     * Set the enter new dungeon level splash.
     * @param level
     */
    public void setEnterNewDungeonSplash(int level, float alphaForBackgroundImage) {
        clearCurrentSplash();
        menuOrEventScreen = new MenuOrEventScreen(alphaForBackgroundImage);
        menuOrEventScreen.initSimpleScreen(Level.getIntroText(level));
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
    }

    /**
     * Set the game over splash.
     */
    public void setGameOverSplash() {
        clearCurrentSplash();
        // Relies on the hiscore list already holding the entry for the game that just ended.
        HiscoreList.HiscoreEntry scoreEntry = Game.getInstance().getHiscoreList().getLastEntry();
        String[] textDescription = {"The Masters of the Dark Castle have Corrupted the land....",
                " ",
                Game.getInstance().getHero().getCauseOfDeath(),
                "Gold Collected: " + scoreEntry.totalGoldCollected + "   "
                        + "Monsters Killed: " + scoreEntry.monstersKilled,
                "Game Turns: " + scoreEntry.turnsPlayed + "  "
                        + "Dungeon Level: " + scoreEntry.dungeonLevel,
                " ",
                "Final Score: " + scoreEntry.score + "   "
                        + "Experience: " + scoreEntry.heroExperience};

        menuOrEventScreen = new MenuOrEventScreen(1.0f);
        menuOrEventScreen.initSimpleScreen(textDescription);
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
    }

    /**
     * Set the title splash.
     */
    public void setTitleSplash() {
        clearCurrentSplash();
        // Three empty lines are passed to the title screen.
        String[] textDescription = {"", "", ""};
        menuOrEventScreen = new MenuOrEventScreen(1.0f);
        menuOrEventScreen.initTitleScreen(textDescription);
        playingScreen.setVisible(false);
        add(menuOrEventScreen, BorderLayout.CENTER);
        menuOrEventScreen.setForeground(Color.black);
        menuOrEventScreen.setPreferredSize(new Dimension(getWidth(), getHeight()));
        menuOrEventScreen.setVisible(true);
    }
}
