/*
 * Builds the level-up reward screen as a GridBagLayout grid and reports the hovered reward's text
 * for display. Each offered skill or item gets a button, laid out in rows under section labels.
 * Moving the mouse over a button calls mouseMoved, which stores that button as currentReward, sets
 * an item's no-space tool tip and repaints; getParchmentText and the getReward methods then read
 * currentReward. A click, or triggerRandomRewardPick, hands the button's skill and item to
 * Game.pickReward. Game state decides visibility through setButtonVisibilityFromGameState, and
 * buttons for racial skills the hero already has are disabled, so neither path can choose them.
 */
package Gui;

import Items.Item;

import Skills.Skill;
import Skills.SkillType;

import game.Game;
import game.GameState;
import game.GameUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The pane that shows level up rewards 
 */
public class LevelUpPane extends JPanel implements MouseMotionListener {

	/**
	 * Every reward button in creation order: offensive, rogue, defensive, then items. The random
	 * pick and the show and hide loops walk this list.
	 */
	ArrayList<RewardButton> rewardButtons;
	Font infoFont;
	Image image;
	/**
	 * The last button the mouse moved over. It stays null until the first hover, so
	 * getParchmentText tests it before calling the getReward methods, which dereference it.
	 */
	RewardButton currentReward = null;

	/** Pane constructor */ 
	public LevelUpPane(PlayingScreen gamePane, KeyListener myKeyListener) {

		// Sizes scale with the playing screen; with a factor of 1.5 the font is (int)(17*1.5) = 25
		// points.
		double scaleFactor = GUI.getInstance().getPlayingScreen().getScaleFactor();
		infoFont = new Font("Times New Roman", Font.BOLD, (int)(17*scaleFactor));
		
		rewardButtons = new ArrayList<RewardButton>();

		setLayout(new GridBagLayout());
		// The pane listens to its own motion, and setButtons registers it on every button as well;
		// mouseMoved reacts only when the event source is a RewardButton.
		addMouseMotionListener(this);

		// Buttons must be built after rewardButtons and infoFont exist, because setButton adds to
		// the list and applies the font.
		setButtons(new ButtonListener(), this);
		addKeyListener(myKeyListener);
		// Non-opaque so whatever the parent paints behind the pane shows through.
		setOpaque(false);
	}

	private boolean canPickSkill(Skill skill) {
		// A skill is offered only when the hero lacks it as a racial skill; the result becomes the
		// button's enabled state.
		return !Game.getInstance().getHero().hasRacialSkill(skill.type);
	}
	
	private void addLabel(int x, int y, String text) {
		JLabel label = new JLabel(text);
		label.setForeground(Color.WHITE);
		label.setFont(GuiUtils.levelUpParchmentFont);
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y; 
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 1;
		// Labels sit in column 0 of their own row, anchored bottom-left against the button row
		// below; weighty 1 gives the label rows the spare height.
		c.anchor = GridBagConstraints.LAST_LINE_START;
		c.insets = new Insets(0, 10, 0, 0);
		add(label, c);
	}
	
	/**
	 * Creates a button from the skill/item retrieved for the specified x,y position on the grid
	 */
	private RewardButton setButton(Skill skill, Item item, ButtonListener buttonListener, MouseMotionListener mouseMotionListener, int x, int y) {
		boolean enabled = true;

		final RewardButton button;
		// Exactly one of skill and item is expected; a null skill means the item is used.
		if(skill != null)		
			button = new RewardButton(skill);
		else
			button = new RewardButton(item);

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y; 
		c.gridheight = 1;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(5,3,0,0);
		add(button, c);
		button.addActionListener(buttonListener);
		button.addMouseMotionListener(mouseMotionListener);

		// Items are always enabled; skills follow canPickSkill.
		if(skill != null)
			enabled = canPickSkill(skill);
		else
			enabled = true;

		button.setEnabled(enabled);
		button.setVisible(true);
		button.setOpaque(false);
		button.setContentAreaFilled(false);
		// The action command is taken from the constructor's text before setText below replaces
		// the label; getRewardTitle reads this command.
		button.setActionCommand(button.getText());
		double scaleFactor = GUI.getInstance().getPlayingScreen().getScaleFactor();
		// Example: a scale factor of 1.5 gives a button 10+240 = 250 by 75 pixels.
		button.setPreferredSize(new Dimension(10+(int)(160*scaleFactor), (int)(50*scaleFactor)));
		button.setFont(infoFont);
		button.setForeground(new Color(40,0,0));
		button.setText(button.skill != null ? button.skill.getName():button.item.getName());
		return button;
	}
	
	private void setButtons(ButtonListener buttonListener, MouseMotionListener mouseMotionListener) {
		addLabel(0,0, "Offensive Skills");
		
		for(int i = 0; i < Skill.offensiveStyleLevelUpSkills.length; i++) {
			// KnockBack and DoubleStrike are built with 25, MightySwing with 50, and every other
			// offensive skill with the one-argument constructor. The column is the skill's array
			// index and the row is 1.
			if(Skill.offensiveStyleLevelUpSkills[i] != SkillType.KnockBack && Skill.offensiveStyleLevelUpSkills[i] != SkillType.DoubleStrike)
				if(Skill.offensiveStyleLevelUpSkills[i] == SkillType.MightySwing)
					rewardButtons.add(setButton(new Skill(Skill.offensiveStyleLevelUpSkills[i],50), null, buttonListener, mouseMotionListener, i, 1));
				else
					rewardButtons.add(setButton(new Skill(Skill.offensiveStyleLevelUpSkills[i]), null, buttonListener, mouseMotionListener, i, 1));
			else
				rewardButtons.add(setButton(new Skill(Skill.offensiveStyleLevelUpSkills[i],25), null, buttonListener, mouseMotionListener, i, 1));
		}
		
		addLabel(0,2, "Rogue Skills");
		
		// Rogue, defensive and item rewards follow the same pattern on rows 3, 5 and 7, each below
		// the label placed on the row above.
		for(int i = 0; i < Skill.rogueStyleLevelUpSkills.length; i++) {
			rewardButtons.add(setButton(new Skill(Skill.rogueStyleLevelUpSkills[i]), null, buttonListener, mouseMotionListener, i, 3));
		}

		addLabel(0,4, "Defensive Skills");
		
		for(int i = 0; i < Skill.defensiveStyleLevelUpSkills.length; i++) {
			rewardButtons.add(setButton(new Skill(Skill.defensiveStyleLevelUpSkills[i]), null, buttonListener, mouseMotionListener, i, 5));
		}
		
		addLabel(0,6, "Item Rewards");
		
		// The item count comes from GameUtils, so the item row can be longer or shorter than the
		// skill rows.
		ArrayList<Item> itemRewards = GameUtils.getItemRewardsList();
		for(int i = 0; i < itemRewards.size(); i++) {
			rewardButtons.add(setButton(null, itemRewards.get(i), buttonListener, mouseMotionListener, i, 7));
		}

	}

	/** Hide all buttons */
	public void hideAllButtons(){
		for(int i = 0; i < rewardButtons.size(); i++) {
			rewardButtons.get(i).setVisible(false);
		}	
	}

	/** Show all buttons */
	public void showAllButtons(){
		for(int i = 0; i < rewardButtons.size(); i++) {
			rewardButtons.get(i).setVisible(true);
		}		
	}

	/** Hide or show the buttons depending on the game state */
	public void setButtonVisibilityFromGameState(GameState state) {
		// Buttons are shown only on the level-up screen; every other state hides them all.
		if(state == GameState.levelUpScreen){
			showAllButtons();
		}
		else{
			hideAllButtons();
		}
	}

	/** Check if the currently selected level up reward is a magical item */
	public boolean isMagicalItem(){
		// False when nothing has been hovered yet or when the hovered reward is a skill.
		return currentReward != null && currentReward.item != null && currentReward.item.isMagic();
	}

	/** Get the parchment text strings for the level up screen */
	public String [] getParchmentText(){
		// Falls back to the general instructions when nothing is hovered, the name is empty or
		// there is no description. currentReward is tested first, so the getters are never reached
		// with null.
		if(currentReward == null || getRewardName().equals("") || getRewardDescription() == null){
			String [] parchmentTextStrings = new String[4];
			parchmentTextStrings[0] = "Congratulations - You leveled up! Pick a reward by pressing a button!";
			parchmentTextStrings[1] = " ";
			parchmentTextStrings[2] = "Move the mouse over the buttons to show information about the reward."; 
			return parchmentTextStrings;
		}
		else{
			// Name, a blank line, then the description lines: a three-line description yields five
			// strings.
			String [] parchmentTextStrings = new String[2 + getRewardDescription().length];
			parchmentTextStrings[0] = getRewardName();
			parchmentTextStrings[1] = " ";
			for(int i = 0; i < getRewardDescription().length; i++){
				parchmentTextStrings[i + 2] = getRewardDescription()[i];
			}
			return parchmentTextStrings;
		}
	}

	/** Paint method */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		//setting transparency
		Graphics2D g2 = (Graphics2D)g;
		// Resets the composite to fully opaque source-over, so later drawing with this Graphics is
		// not blended.
		int rule = AlphaComposite.SRC_OVER;
		Composite comp = AlphaComposite.getInstance(rule , 1.0f);
		g2.setComposite(comp);
	}

	/** Retrieve the description of a skill/item */
	public String[] getRewardDescription(Object o) {
		// Throws ClassCastException for anything but a RewardButton. When both fields are set, the
		// item's text is used.
		RewardButton button = (RewardButton)o;
		
		if(button.item != null)
			return button.item.getDescription();
		else
			return button.skill.getDescription();
	}
	
	/** Retrieve the title of a skill/item */
	public String getRewardTitle(Object o) {
		RewardButton button = (RewardButton)o;

		// The title uses the action command, which is the name captured when the button was built.
		if(button.skill != null)
			return "New Skill: " + button.getActionCommand();
		else
			return  "New Item: " + button.getActionCommand();
	}

	public void triggerRandomRewardPick() {
		// Picks uniformly among the enabled buttons, so a racial skill the hero has is never
		// picked; nextInt throws if the list is empty.
		RewardButton reward;
		do {
			reward = rewardButtons.get(Game.diceRoller.nextInt(rewardButtons.size()));
		} while (!reward.isEnabled());
		Game.getInstance().pickReward(reward.skill, reward.item);		
	}

	/** Button for skill/item level up reward */
	private class RewardButton extends JButton {
		/**
		 * Each button carries a single reward: the constructor used sets either item or skill and
		 * leaves the other null.
		 */
		public Item item = null;
		public Skill skill = null;

		public RewardButton(Item item) {
			super(item.getName());
			this.item = item;
		}

		public RewardButton(Skill skill) {
			super(skill.name);
			this.skill = skill;		
		}

		@Override
		public void paintComponent(Graphics g) { 
			Graphics2D g2 = (Graphics2D)g;

			// Disabled buttons skip the frame and tint, so only the default text painting remains.
			if(this.isEnabled()) {
				g2.drawImage(GameGraphicsLoader.getInstance().getMiscImgResource(GuiMiscImgResource.FrameMenuButton), 0, 0, getWidth(), getHeight(), this);

				// A 20 percent tint over the frame marks the reward style: pink for offensive,
				// green for defensive, orange for rogue, cyan for items and anything else.
				float alpha = 0.2f;
				int rule = AlphaComposite.SRC_OVER;
				Composite comp = AlphaComposite.getInstance(rule , alpha);
				g2.setComposite(comp);
				if(skill != null && Skill.isOffensiveStyle(skill.getType()))
					g2.setColor(new Color(255,0,150));
				else if(skill != null && Skill.isDefensiveStyle(skill.getType()))
					g2.setColor(Color.GREEN);
				else if(skill != null && Skill.isRogueStyle(skill.getType()))
					g2.setColor(new Color(255,150,0));
				else
					g2.setColor(Color.CYAN);
				g2.fillRect(0, 0, getWidth(), getHeight());
				// Opacity is restored before super paints the label, so the text is not drawn at
				// 20 percent.
				comp = AlphaComposite.getInstance(rule , 1.0f);
				g2.setComposite(comp);
			}


			super.paintComponent(g);
		}

	}

	/** Action listener for a level up reward button */
	private class ButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			final RewardButton rewardButton = (RewardButton)e.getSource();
			// The button's unused field is null, and pickReward receives both fields.
			Game.getInstance().pickReward(rewardButton.skill, rewardButton.item);
		}		
	}

	/** Get the name of the reward  */
	public String getRewardName() {
		// Skill is checked before item; if neither is set the result is null.
		if(currentReward.skill != null)
			return currentReward.skill.getName();
		else if(currentReward.item != null)
			return currentReward.item.getName();
		else
			return null;
	}

	/** Get the reward description */
	public String[] getRewardDescription() {
		// Uses the skill's doc description strings or the item's status strings, not the
		// descriptions returned by getRewardDescription(Object).
		if(currentReward.skill != null)
			return currentReward.skill.getDocDescriptionString();
		else if(currentReward.item != null)
			return currentReward.item.getStatusStrings();
		else
			return null;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		//Do nothing
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Uses an exact class comparison, so motion over the pane itself, whose event source is
		// the pane, is ignored.
		if(e.getSource().getClass() == RewardButton.class) {
			// A null tool tip clears the warning once the hero has space; skill buttons keep
			// whatever tool tip they had.
			currentReward = (RewardButton)e.getSource();
			//Display warning for items when the hero has no space, the item is then placed on the ground
			if(currentReward.item != null)
				currentReward.setToolTipText(Game.getInstance().getHero().hasSpaceForItem(currentReward.item) ? null : "Warning! No space. Item will be placed on ground.");
			refresh();
		}
	}

	public void refresh() {
		// Because the pane is non-opaque, the parent is repainted too so the area behind it is
		// redrawn.
		getParent().repaint();
		repaint();	
	}
}
