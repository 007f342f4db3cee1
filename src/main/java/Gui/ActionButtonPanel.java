/*
 * Shows and hides the playing screen's action buttons according to what the game currently has in
 * focus, and forwards button clicks to the game. Buttons live in the inherited button array, each
 * at its PlayAction ordinal, and every method reads live state from the Game and GUI singletons.
 * refreshButtonStates does the main pass: a focused creature wins, then an explicit pick-up or buy
 * action string, then a focused item or the hero's own square. Afterwards greyOut marks visible
 * buttons that can't act for lack of space; such buttons stay clickable, and actionPerformed
 * prints the reason instead of sending the action.
 */
package Gui;

import Items.Item;

import Skills.Skill;
import Skills.SkillType;

import creatures.Creature;
import creatures.Hero;

import game.Game;
import game.GameState;
import game.GameUtils;
import game.PlayAction;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseMotionListener;

public class ActionButtonPanel extends GameButtonPanel implements ActionListener {

    public ActionButtonPanel(PlayingScreen listener) {
        super(listener, ButtonPanelUseCase.Playing);
    }

    @Override
    protected final void createAllButtons(MouseMotionListener motionListener) {

        ActionListener listener = this;
        createButtonAdvanced(PlayAction.EndTurn.ordinal(), PlayAction.EndTurn.toString(), "Wait", "Wait 1 Turn for Enemy Actions.", listener, motionListener);
        createButtonAdvanced(PlayAction.PickUp.ordinal(), PlayAction.PickUp.toString(), "Pick Up", "Free Loot!", listener, motionListener);
        createButtonAdvanced(PlayAction.BuyItem.ordinal(), PlayAction.BuyItem.toString(), "Buy Item", "Spend Gold to Buy this item.", listener, motionListener);
        createButtonAdvanced(PlayAction.DropItem.ordinal(), PlayAction.DropItem.toString(), "Drop Item", "There must be free space on the ground.", listener, motionListener);
        createButtonAdvanced(PlayAction.ConvertToGold.ordinal(), PlayAction.ConvertToGold.toString(), "Create Gold", "Convert to gold for half its value.", listener, motionListener);
        createButtonAdvanced(PlayAction.Steal.ordinal(), PlayAction.Steal.toString(), "Steal", "Try to steal from Monster.", listener, motionListener);
        createButtonAdvanced(PlayAction.Charge.ordinal(), PlayAction.Charge.toString(), "Charge", "Charge to Monster with First Strike", listener, motionListener);
        createButtonAdvanced(PlayAction.LayTrap.ordinal(), PlayAction.LayTrap.toString(), "Lay Trap", listener, motionListener);
        createButtonAdvanced(PlayAction.UseItem.ordinal(), PlayAction.UseItem.toString(), "Use Item", "Use the selected item.", listener, motionListener);
        createButtonAdvanced(PlayAction.TestTrigger.ordinal(), PlayAction.TestTrigger.toString(), "Test", listener, motionListener);

    }

    @Override
    public void setButtonVisibilityFromGameState(GameState state) {
        
        // Colours are applied for every state. Only the playing state also resets visibility,
        // leaving just Wait shown until refreshButtonStates reveals the others.
        setColorBasedOnGameStateForAllButtons(state);
        
        if(state == GameState.playing) {
            hideAllButtons();
            button[PlayAction.EndTurn.ordinal()].setVisible(true);
        }
    }
    
    /**
     * Enables items with actions the hero can take towards playAction.
     * The reason these menu panels are being refreshed is that something has happened to change
     * what the hero can currently do. For example; an item has come into focus, so highlight the ones
     * you can have an action with. Another example is; walk over an item on the ground, so additional actions
     * are now available.
     */
    public void refreshButtonStates(String action) {
        
        Creature creatureInFocus = Game.getInstance().getCreatureInFocus();   
        
        // A focused creature takes precedence over any item or action string, and this branch
        // returns early, so the greying pass at the end is skipped.
        if(creatureInFocus != null) {

            disableAllItemActions();
            // Charge appears only when the pixel distance strictly exceeds the minimum charge
            // distance. For a creature that isn't a monster, Charge and Steal keep whatever
            // visibility they already had.
            if(creatureInFocus.isMonster()) {
                Hero hero = Game.getInstance().getHero();
                if(GameUtils.getDistanceInPixels(hero.square, creatureInFocus.square) > Skill.getMinimumChargeDistance()) {
                    button[PlayAction.Charge.ordinal()].setVisible(true);
                }
                else {
                    button[PlayAction.Charge.ordinal()].setVisible(false);
                }
            }
            
            repaint();
            GUI.getInstance().setPlayingScreenAsInputListener();
            return;
        }
        // With no creature in focus, the creature-only buttons are hidden before the item buttons
        // are worked out.
        disableAllCreatureActions();
        
        // An action string from the caller overrides the focused item; enablePickUpOrBuyActions
        // applies its own greying before the early return.
        if(action!= null) {
            
            enablePickUpOrBuyActions(action);
            repaint();
            GUI.getInstance().setPlayingScreenAsInputListener();
            return;
        }
        

        Item itemInFocus = Game.getInstance().getItemInFocus();
        if(itemInFocus != null) {
            
            // Item already carried by the hero: Drop is offered, and Use only when the item has a
            // spell enchantment.
            if(Game.getInstance().getHero().hasItem(itemInFocus)) {
                button[PlayAction.DropItem.ordinal()].setVisible(true);
                button[PlayAction.UseItem.ordinal()].setVisible(itemInFocus.hasSpellEnchantment());
                // Integer division decides Create Gold: a value of 1 gives 0 and hides it, while a
                // value of 3 gives 1 and shows it, provided the hero passes the Alchemist skill
                // check.
                button[PlayAction.ConvertToGold.ordinal()].setVisible(Game.getInstance().getHero().skillCheck(SkillType.Alchemist) && 
                        Game.getInstance().getItemInFocus().getValue()/2 > 0);
                button[PlayAction.PickUp.ordinal()].setVisible(false);
                button[PlayAction.BuyItem.ordinal()].setVisible(false);
            }
            else if(Game.getInstance().canStealItemInFocus(itemInFocus)) {
                disableAllItemActions();
                button[PlayAction.Steal.ordinal()].setVisible(true);
            }
            else {
                // Neither owned nor stealable, so the hero is asked whether standing here allows a
                // pick-up or purchase.
                String otherAction = Game.getInstance().getHero().getPossibleItemPickUpOrBuyAction();
                if(otherAction != null) {
                    enablePickUpOrBuyActions(otherAction);
                }
                else {

                    disableAllItemActions();
                }
            }
        }
        else {
            String otherAction = Game.getInstance().getHero().getPossibleItemPickUpOrBuyAction();
            if(otherAction != null) {
                enablePickUpOrBuyActions(otherAction);
            }
            else {
                disableAllItemActions();
            }
        }
        // Greying runs after visibility is settled, because greyOut ignores hidden buttons. Pick
        // Up and Buy are greyed when the hero lacks space for the focused item; Drop is greyed
        // unless the hero's square exists and holds no item.
        greyOut(button[PlayAction.PickUp.ordinal()], Game.getInstance().getHero().hasSpaceForEquipment(Game.getInstance().getItemInFocus()));
        greyOut(button[PlayAction.BuyItem.ordinal()], Game.getInstance().getHero().hasSpaceForEquipment(Game.getInstance().getItemInFocus()));
        greyOut(button[PlayAction.DropItem.ordinal()], Game.getInstance().getHero().square != null && Game.getInstance().getHero().square.getItem() == null);
        GUI.getInstance().setPlayingScreenAsInputListener();
        repaint();
    }
    
    public void refresh() {
        // A null action means the focused creature or item alone decides which buttons show.
        refreshButtonStates(null);
    }
    
    public void disableAllCreatureActions() {
        button[PlayAction.Steal.ordinal()].setVisible(false);
        button[PlayAction.Charge.ordinal()].setVisible(false);
    }
    public void disableAllItemActions() {
        
        button[PlayAction.PickUp.ordinal()].setVisible(false);
        button[PlayAction.BuyItem.ordinal()].setVisible(false);
        button[PlayAction.UseItem.ordinal()].setVisible(false);
        button[PlayAction.ConvertToGold.ordinal()].setVisible(false);
        button[PlayAction.DropItem.ordinal()].setVisible(false);
    }
    
    /**
     * Only visible buttons change, so a hidden button keeps its old greyed flag until it is shown
     * and greyed again. The flag is what actionPerformed checks; the missing border is the visible
     * cue.
     */
    public void greyOut(GameButton button, boolean enabled) {
        
        if(button.isVisible()) {
            button.showGreyedOut = !enabled;
            button.setBorderPainted(enabled);
        }
    }
    public void enablePickUpOrBuyActions(String action) {

        if(action != null) {
            button[PlayAction.ConvertToGold.ordinal()].setVisible(false);
            button[PlayAction.DropItem.ordinal()].setVisible(false);
            // The comparison ignores case, so "Pick Up" and "pick up" both select Pick Up; any
            // other non-null string shows Buy. With a null action only the greying below runs.
            if(action.toLowerCase().equals("pick up")) {
                button[PlayAction.PickUp.ordinal()].setVisible(true);
                button[PlayAction.BuyItem.ordinal()].setVisible(false);
            }
            else {
                button[PlayAction.BuyItem.ordinal()].setVisible(true);
                button[PlayAction.PickUp.ordinal()].setVisible(false);
            }
        }
        
        greyOut(button[PlayAction.PickUp.ordinal()], Game.getInstance().getHero().hasSpaceForEquipment(Game.getInstance().getItemInFocus()));
        greyOut(button[PlayAction.BuyItem.ordinal()], Game.getInstance().getHero().hasSpaceForEquipment(Game.getInstance().getItemInFocus()));
    }
    
    public void disablePickUpButton() {
        button[PlayAction.BuyItem.ordinal()].setVisible(false);
        button[PlayAction.PickUp.ordinal()].setVisible(false);
    }

    @Override
    public void setColorBasedOnGameStateForAllButtons(GameState state) {
        
        // Only the default branch exists, so every state gets the same dark green text on all
        // buttons. This needs one button for each PlayAction value.
        switch(state) {
            
            default:
                Color color = new Color(0, 50, 0);
                for(PlayAction buttonType : PlayAction.values()) {
                    button[buttonType.ordinal()].setForeground(color);
                }            
                break;
        } 
        
    }

    @Override
    public boolean checkMouseMovedOnButton(Object o) {
        
        // The exact class is compared, so subclasses of GameButton are not matched. Hovering Pick
        // Up or Buy while the hero stands on an item replays a mouse move onto the hero's square,
        // which assumes the hero's square is set.
        if (o.getClass() == GameButton.class) {
            GameButton menuButton = (GameButton) o;
            latestFocusedMenuButton = menuButton;
				GUI.getInstance().refresh(GUI.RefreshUsecase.actionButtons);
				if (menuButton.equals(button[PlayAction.PickUp.ordinal()]) ||
						menuButton.equals(button[PlayAction.BuyItem.ordinal()])) {
					Item item = Game.getInstance().getHero().square.getItem();
					if (item != null) {
						Game.getInstance().userInputMouseMovedToSquare(Game.getInstance().getHero().square);
					}
				}
				return true;
        }
        
        return false;
    }
    
    
    public void actionPerformed(ActionEvent e) {
        
        GameButton gameButton = (GameButton)e.getSource();
        // A greyed button sends no action; the Pick Up, Buy and Drop commands print why they can't
        // act, and focus goes back to the playing screen.
        if(gameButton.showGreyedOut) {
            
            if((e.getActionCommand().equals(PlayAction.BuyItem.toString()) || e.getActionCommand().equals(PlayAction.PickUp.toString()))) {
                Game.getInstance().displayText("No space in inventory/backpack. You need to drop something!\n");
            }    
            else if(e.getActionCommand().equals(PlayAction.DropItem.toString())) {
                Game.getInstance().displayText("No space to drop item on the ground. Move to a free space.\n");
            }
            GUI.getInstance().setPlayingScreenAsInputListener();
        }
        else {
            // The button's stored ordinal is turned back into its PlayAction, matching the
            // indexing used in createAllButtons.
            Game.getInstance().userInputActionButton(PlayAction.values()[gameButton.ordinal]);
        }
    }


}
