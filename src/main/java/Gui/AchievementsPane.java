/*
 * Lays out a grid of achievement icons with name labels on a transparent Swing panel, and supplies
 * the text for a parchment area that describes the icon under the mouse. The constructor builds
 * twenty-five label and button pairs from the first twenty-five Achievement values. mouseMoved
 * records the hovered button in currentAchievement, sets its tooltip and repaints.
 * getParchmentText then returns that achievement's status, hint and reward lines, or general
 * instructions otherwise. Button visibility follows the game state: the buttons are shown on the
 * level-up screen and hidden in every other state.
 */
package Gui;

import game.Achievements;
import game.GameState;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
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

public class AchievementsPane extends JPanel implements MouseMotionListener
{
	ArrayList<AchievementButton> achievementButtons;
	
	Font infoFont;
	AchievementButton currentAchievement = null;
	
	Image image;
	
	double scaleFactor;
	
	public AchievementsPane(PlayingScreen gamePane , KeyListener myKeyListener)
	{
		// Dereferences the GUI singleton's playing screen, so that screen must already exist when
		// this pane is built; the scale factor sizes the font, the insets and the icons.
		scaleFactor = GUI.getInstance().getPlayingScreen().getScaleFactor();
		
		infoFont = new Font("Times New Roman", Font.BOLD, (int)(17*scaleFactor));
		achievementButtons = new ArrayList<AchievementButton>();
		
		setLayout(new GridBagLayout());
		
		addMouseMotionListener(this);
		
		// Each button also forwards its mouse motion to this pane, which is how hovering over an
		// icon updates the parchment text.
		setButtons(new ButtonListener(), this);
				
		addKeyListener(myKeyListener);
		
		// Non-opaque so the parent's background shows through between the icons.
		setOpaque(false);
	}

	/**
	 * Places a white name label in the grid cell above its button, anchored bottom-left so the
	 * text sits just over the icon.
	 */
	private void addLabel(int x, int y, String text)
	{
		JLabel label = new JLabel(text);
		label.setForeground(Color.WHITE);

		label.setFont(GuiUtils.levelUpParchmentFont);
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = x;
		c.gridy = y;
		c.gridheight = 1;
		c.gridwidth = 1;
		// Only labels carry vertical weight, so extra height is spread across the label rows.
		c.weighty = 1.0;
		
		c.anchor = GridBagConstraints.LAST_LINE_START;
		c.insets = new Insets(0,10,0,0);
		add(label, c);		
	}
	
	private AchievementButton setButton(Achievements.Achievement type, ButtonListener buttonListener, MouseMotionListener mouseMotionListener, int x, int y)
	{
		boolean enabled = true;
    
		AchievementButton button = new AchievementButton(type);
		
		double scaleFactor = GUI.getInstance().getPlayingScreen().getScaleFactor();
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = x;
		c.gridy = y;
		// Each button spans two grid rows, which is why each following label row starts three rows
		// lower.
		c.gridheight = 2;
		c.gridwidth = 1;
		
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		// The scaled right inset of 100 pixels spaces the columns apart.
		c.insets = new Insets(10,10,0, (int)(100*scaleFactor));
		add(button, c);

		button.addActionListener(buttonListener);
		button.addMouseMotionListener(mouseMotionListener);

		button.setEnabled(true);

		button.setVisible(true);
		button.setBorderPainted(false);
		button.setOpaque(false);
		button.setContentAreaFilled(false);

		button.setActionCommand(button.getText());
		// The square 70*scaleFactor size matches the size at which the achievement image is drawn
		// in AchievementButton.paintComponent.
		button.setPreferredSize(new Dimension((int)(70*scaleFactor), (int)(70*scaleFactor)));
		button.setFont(infoFont);
		button.setText("");

		return button;
	}
	
	/**
	 * Fills five rows of five: achievement i goes to column i mod 5, with its label in grid row
	 * 3*(i/5) and its button one row below. For example, achievement 12 lands in column 2, with
	 * its label in row 6 and its button in row 7. values()[i] throws if there are fewer than 25
	 * achievements.
	 */
	private void setButtons(ButtonListener buttonListener, MouseMotionListener mouseMotionListener)
	{
		int i;
		for (i = 0; i < 5; ++i)
		{
			addLabel(i,0,Achievements.getInstance().getName(Achievements.Achievement.values()[i]));
			achievementButtons.add(setButton(Achievements.Achievement.values()[i], buttonListener, mouseMotionListener, i,1));
		}
		for (i = 5; i < 10; ++i)
		{
			addLabel(i-5,3,Achievements.getInstance().getName(Achievements.Achievement.values()[i]));
			achievementButtons.add(setButton(Achievements.Achievement.values()[i], buttonListener, mouseMotionListener, i-5,4));
		}
		for (i = 10; i < 15; ++i)
		{
			addLabel(i-10,6,Achievements.getInstance().getName(Achievements.Achievement.values()[i]));
			achievementButtons.add(setButton(Achievements.Achievement.values()[i], buttonListener, mouseMotionListener, i-10,7));
		}
		for (i = 15; i < 20; ++i)
		{
			addLabel(i-15,9,Achievements.getInstance().getName(Achievements.Achievement.values()[i]));
			achievementButtons.add(setButton(Achievements.Achievement.values()[i], buttonListener, mouseMotionListener, i-15,10));
		}
		
		for (i = 20; i < 25; ++i)
		{
			addLabel(i-20,12,Achievements.getInstance().getName(Achievements.Achievement.values()[i]));
			achievementButtons.add(setButton(Achievements.Achievement.values()[i], buttonListener, mouseMotionListener, i-20,13));
		}
		
	}
	
	public void hideAllButtons()
	{
		for (int i = 0; i < achievementButtons.size(); ++i)
		{
			achievementButtons.get(i).setVisible(false);
		}
	}
	
	public void showAllButtons()
	{
		for (int i = 0; i < achievementButtons.size(); ++i)
		{
			achievementButtons.get(i).setVisible(true);
		}
	}
	
	public void setButtonVisibilityFromGameState(GameState state)
	{
		if (state == GameState.levelUpScreen)
		{
			showAllButtons();
		}
		else
		{
			hideAllButtons();
		}
	}
	
	public String[] getParchmentText()
	{
		// Tests currentAchievement first, so getRewardName, which dereferences it, is never
		// reached with null before any icon has been hovered.
		if (currentAchievement != null && !getRewardName().equals("") && getRewardDescription() != null)
		{
			return getRewardDescription();
		}

		String[] parchmentTextStrings = new String[4];
		
			parchmentTextStrings[0] = "Unlcok Achievements to get Bonus Gold when starting new games.";
			parchmentTextStrings[1] = "Move the mouse over an icon to show a hint on how to unlock that achievement.";
			parchmentTextStrings[2] = "Move the mouse over an accomplished achievement to see its full description.";
		
		return parchmentTextStrings;
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;

		int rule = AlphaComposite.SRC_OVER;

		Composite comp;
		// Sets a fully opaque SRC_OVER composite after the superclass paint.
		comp = AlphaComposite.getInstance(rule,1.0f);

		g2.setComposite(comp);
	}
	
	public void mouseDragged(MouseEvent e)
	{

	}
	
	public String getRewardName()
	{
		return Achievements.getInstance().getName(currentAchievement.type);
	}
	
	public String[] getRewardDescription()
	{
		
		// A completed achievement shows its success text and the gold it awards; otherwise the
		// secret hint and the gold on offer are shown.
		if (Achievements.getInstance().isActive(currentAchievement.type))
		{
			String[] descr = {getRewardName() + " ( Complete )", " "
					, Achievements.getInstance().getToolTipSuccess(currentAchievement.type)
					, "You now get +"+Achievements.getInstance().getGoldReward(currentAchievement.type) + " Bonus Gold when starting a new game."};
			return descr;
		}
			
		String[] descr = {getRewardName() + " ( Not Yet Accomplished )", "Secret Hint:"
							, Achievements.getInstance().getToolTipSecretHint(currentAchievement.type)
							, "Reward: +"+Achievements.getInstance().getGoldReward(currentAchievement.type) + " Extra Gold when starting a new game."};
		return descr;
	}
	
	public void mouseMoved(MouseEvent e)
	{
		// Requires an exact class match, so motion over the panel itself leaves the last hovered
		// achievement in place.
		if (e.getSource().getClass() == AchievementButton.class)
		{
			currentAchievement = (AchievementButton)e.getSource();
			
			if (Achievements.getInstance().isActive(currentAchievement.type))
			{
				currentAchievement.setToolTipText("Complete!");
			}
			else
			{
				currentAchievement.setToolTipText("Not yet accomplished. Read hint below.");
			}
			
			refresh();
		}
	}
	
	/**
	 * Paints a translucent green or red fill according to completion status, then an opaque border
	 * in the same hue, then the achievement image; it does all of this only when the button is
	 * enabled and before the standard button paint.
	 */
	private class AchievementButton extends JButton
	{
		public AchievementButton(Achievements.Achievement type)
		{
			super();
			this.type = type;
		}

		public Achievements.Achievement type;
		
		public void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g;

			Composite comp;

			int rule = AlphaComposite.SRC_OVER;

			if (isEnabled())
			{
				// The fill uses 40% alpha, and the composite returns to opaque before the border
				// and image are drawn.
				float alpha = 0.4f;
				
				comp = AlphaComposite.getInstance(rule,alpha);
				g2.setComposite(comp);

				if (Achievements.getInstance().isActive(type))
				{
					g2.setColor(new Color(0,50,0)); // green
				}
				else
				{
					g2.setColor(new Color(50,0,0)); // red
				}
				g2.fillRect(1, 1, getWidth()-2,getHeight()-2);

				comp = AlphaComposite.getInstance(rule,1.0f);
				g2.setComposite(comp);

				g2.setStroke(new BasicStroke(1));
				if (Achievements.getInstance().isActive(type))
				{
					g2.setColor(new Color(0,200,0)); // green
				}
				else
				{
					g2.setColor(new Color(200,0,0)); // red
				}
				g2.drawRect(0, 0, getWidth()-1,getHeight()-1);
				

				// Uses the outer pane's scaleFactor, so the image fills the preferred size set in
				// setButton.
				g2.drawImage(GameGraphicsLoader.getInstance().getAchievementImage(type), 0, 0, (int)(70*scaleFactor), (int)(70*scaleFactor), this);
				
			}
			
			super.paintComponent(g);
		}
	}
	
	private class ButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			AchievementButton rewardButton = (AchievementButton)e.getSource();
		}
	}

	public void refresh()
	{
		// Repaints the parent as well, because this panel is transparent and its backdrop comes
		// from the parent.
		getParent().repaint();
		repaint();
	}

}
