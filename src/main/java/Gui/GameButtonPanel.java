/*
 * Abstract base for a transparent panel of menu buttons, with one array slot per MenuAction
 * constant, indexed by its ordinal. The constructor records the use case, sizes the array and then
 * calls the subclass's createAllButtons with the PlayingScreen as listener, so subclasses build
 * their buttons through createButtonAdvanced before the constructor returns, when their own
 * instance field initializers have not yet run. Buttons are created hidden, and subclasses decide
 * per game state which ones are visible. Each button paints the shared menu frame image,
 * optionally dimmed, beneath its normal text or icon.
 */
package Gui;

import game.GameState;
import game.MenuAction;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class GameButtonPanel extends JPanel {
    final int GAME_MENU_BUTTON = 1;
    final int GAME_ACTION_BUTTON_ENABLED = 2;
    final int GAME_ACTION_BUTTON_DISABLED = 3;
    /**
     * Slots that a subclass never fills stay null, so every loop over this array checks for null
     * first.
     */
    protected GameButton[] button;
    /**
     * Source of the info text returned by getInfoForSelectedButton.
     */
    protected GameButton latestFocusedMenuButton;

    /**
     * These stay zero until the first button is created; each createButtonAdvanced call then
     * overwrites them with the same scaled size.
     */
    int buttonWidth = 0; int buttonHeight = 0;

    public enum ButtonPanelUseCase {
        Title, Continue, Hiscores, NewGameOptions, Playing
    }

    protected ButtonPanelUseCase useCase;

    /**
     * Creates a panel with all game buttons.
     * @param listener
     * @param useCase
     */
    public GameButtonPanel(PlayingScreen listener, ButtonPanelUseCase useCase) {
        // Must be set before createAllButtons runs, so subclass code can already read useCase.
        this.useCase = useCase;
        button = new GameButton[MenuAction.values().length];
        setOpaque(false);
        // The PlayingScreen reaches createAllButtons as its MouseMotionListener.
        createAllButtons(listener);
        addKeyListener(listener);
    }

    /**
     * Set button image from loaded image resources.
     * @param button the button to draw the image on
     * @param buttonType the type of image to set
     */
    public void setButtonImage(JButton button, MenuAction buttonType) {
        Image buttonImage = GameGraphicsLoader.getInstance().getLoadedButtonImage(buttonType);
        button.setText("");
        button.setIcon(new ImageIcon(buttonImage));
    }

    /**
     * Overload without a tooltip; it passes null, which Swing's setToolTipText treats as no
     * tooltip.
     */
    protected void createButtonAdvanced(int ordinal, String actionCommand,
                                        String text, ActionListener buttonListener, MouseMotionListener mouseMotionListener) {
        createButtonAdvanced(ordinal, actionCommand, text, null, buttonListener, mouseMotionListener);
    }

    /**
     * Create a button.
     * @param ordinal
     * @param actionCommand
     * @param buttonListener
     * @param mouseMotionListener
     */
    protected void createButtonAdvanced(int ordinal, String actionCommand, String text,
                                        String toolTipText,
                                        ActionListener buttonListener, MouseMotionListener mouseMotionListener) {
        button[ordinal] = new GameButton(text);
        button[ordinal].setText(text);
        button[ordinal].ordinal = ordinal;
        // The base size of 173 by 40 is scaled by the playing screen's factor and truncated, so a
        // factor of 1.5 gives 259 by 60; GUI's playing screen must already exist when a panel is
        // built.
        buttonWidth = (int)(173.0*GUI.getInstance().getPlayingScreen().getMenuButtonScaleFactor());
        buttonHeight = (int)(40.0*GUI.getInstance().getPlayingScreen().getMenuButtonScaleFactor());
        button[ordinal].setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        // Buttons are hidden until a subclass's visibility logic shows them.
        button[ordinal].setVisible(false); // Make sure buttons don't pop up
        button[ordinal].setEnabled(true);
        add(button[ordinal]);
        button[ordinal].addActionListener(buttonListener);
        button[ordinal].addMouseMotionListener(mouseMotionListener);
        button[ordinal].setActionCommand(actionCommand);
        button[ordinal].setOpaque(false);
        // With no content-area fill, the frame image drawn in GameButton.paintComponent shows
        // through behind the text.
        button[ordinal].setContentAreaFilled(false);
        button[ordinal].setBorderPainted(true);
        button[ordinal].setFont(GuiUtils.menuButtonFont);
        button[ordinal].setToolTipText(toolTipText);
    }

    /**
     * Create all buttons.
     * @param mouseMotionListener
     */
    protected abstract void createAllButtons(MouseMotionListener mouseMotionListener);

    /**
     * Falls back to a single space when nothing is focused or the focused button has no info text,
     * so callers never receive null.
     */
    public String getInfoForSelectedButton() {
        String text = null;
        if (latestFocusedMenuButton != null) {
            text = latestFocusedMenuButton.additionalInfo;
        }
        if (text == null) {
            text = " ";
        }
        return text;
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    /**
     * Returns the Y position of the first created button in MenuAction order, printing it as well,
     * or 0 when no button exists; the value is only meaningful after layout.
     */
    public int getButtonY() {
        for (MenuAction buttonType : MenuAction.values()) {
            if (button[buttonType.ordinal()] != null) {
                System.out.println(button[buttonType.ordinal()].getY());
                return button[buttonType.ordinal()].getY();
            }
        }
        return 0;
    }

    /**
     * Check if mouse moved on button.
     * @param source
     * @return true if mouse moved on button.
     */
    public abstract boolean checkMouseMovedOnButton(Object source);

    /**
     * Hide all buttons.
     */
    public void hideAllButtons() {
        setOpaque(false);
        for (MenuAction buttonType : MenuAction.values()) {
            if (button[buttonType.ordinal()] != null) {
                button[buttonType.ordinal()].setVisible(false);
            }
        }
    }

    /**
     * Set colour based on game state for all buttons.
     * @param gameState
     */
    public abstract void setColorBasedOnGameStateForAllButtons(GameState gameState);

    /**
     * Set button visibility from game state
     * @param gameState
     */
    public abstract void setButtonVisibilityFromGameState(GameState gameState);

    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        int rule = AlphaComposite.SRC_OVER;
        // Resets the composite to fully opaque before the default panel painting.
        Composite comp = AlphaComposite.getInstance(rule, 1f );
        g2.setComposite(comp);
        super.paintComponent(g);
    }

    protected class GameButton extends JButton {
        String additionalInfo; int ordinal; boolean showGreyedOut = false;

        public GameButton(String text) {
            super(text);
        }

        public void setAdditionalInfo(String additionalInfo) {
            this.additionalInfo = additionalInfo;
        }

        public void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D)g;
            int rule = AlphaComposite.SRC_OVER;
            // A greyed-out button gets its frame drawn at 50% alpha and is then covered by a red
            // overlay at 20% alpha.
            if (showGreyedOut) {
                g2.setColor(Color.red);
                Composite comp = AlphaComposite.getInstance(rule, 0.5f );
                g2.setComposite(comp);
            }
            g2.drawImage(GameGraphicsLoader.getInstance()
                            .getMiscImgResource(GuiMiscImgResource.FrameMenuButton),
                    0,0, getWidth(), getHeight(),  this);
            if (showGreyedOut) {
                Composite comp = AlphaComposite.getInstance(rule, 0.2f );
                g2.setComposite(comp);
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            // The composite returns to fully opaque so that the text or icon painted by super is
            // not faded.
            Composite comp = AlphaComposite.getInstance(rule, 1f );
            g2.setComposite(comp);
            super.paintComponent(g);
        }
    }
}
