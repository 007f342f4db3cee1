/*
 * Shows a row of three clickable hero portraits and tracks which one is chosen. The constructor
 * builds one button per character into a one-by-three grid and wires each button to the playing
 * screen's mouse and key listeners. Each button is its own action listener. A click stores the
 * button's number in the panel's shared selectedCharacter field, passes it to the global settings
 * and repaints the panel. On repaint, every button compares selectedCharacter with its own number
 * to choose a green or black tint under its portrait.
 */
package Gui;

import game.Game;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class CharacterSelectionPanel extends JPanel
{
	/**
	 * Indexed by character number, 0 to NUM_CHARACTERS - 1, and filled in that order by
	 * setButtons.
	 */
	CharSelectButton[] button;

	PlayingScreen gamePane;
	int charSlotSize = 1;

	int placedButtons;

	private static final int NUM_CHARACTERS = 3;

	/**
	 * Starts at 1, so that portrait is highlighted before any click, although the global settings
	 * only receive a choice once a button is pressed.
	 */
	int selectedCharacter = 1;

	public CharacterSelectionPanel(PlayingScreen gamePane, int charSlotSize)
	{
		button = new CharSelectButton[NUM_CHARACTERS];
		this.charSlotSize = charSlotSize;
		this.gamePane = gamePane;
		this.setLayout(new GridLayout(1,3));
		setButtons(gamePane);
		this.addKeyListener(gamePane);
		this.setOpaque(false);

		placedButtons = 0;
	}

	private CharSelectButton setButton(int charNumber, PlayingScreen gamePane, boolean enabled)
	{
		CharSelectButton newButton = new CharSelectButton(charNumber);
		this.add(newButton);

		newButton.addMouseMotionListener(gamePane);
		newButton.addMouseListener(gamePane);
		newButton.setEnabled(enabled);
		newButton.setVisible(enabled);
		newButton.setOpaque(false);
		newButton.setContentAreaFilled(false);
		newButton.setForeground(new Color(150,145,90));
		newButton.setActionCommand(newButton.getText());
		// The button listens to itself, so actionPerformed always runs with the clicked button as
		// the event source.
		newButton.addActionListener(newButton);

		// Height is 1.3 times the width, truncated by the cast: a slot size of 75 gives a 75 by 97
		// button.
		Dimension size = new Dimension(charSlotSize, (int) (charSlotSize*1.3));
		newButton.setPreferredSize(size);

		placedButtons++;
		return newButton;
	}

	private void setButtons(PlayingScreen gamePane) 
	{			
		for(int i = 0; i < NUM_CHARACTERS; i++)
		{
			button[i] = setButton(i, gamePane, true);
		}
	}

	private class CharSelectButton extends JButton implements ActionListener
	{
		int charNumber;

		public CharSelectButton(int charNumber)
		{
			// The label is the character number, which setButton also copies into the action
			// command.
			super(Integer.toString(charNumber));
			this.charNumber = charNumber;
		}

		public void actionPerformed(ActionEvent e) 
		{
			CharSelectButton charSelectButton = (CharSelectButton) e.getSource();
			selectedCharacter = charSelectButton.charNumber;
			Game.getPlayingState().globalSettings.setSelectedCharater(selectedCharacter);
			// Repainting the whole panel redraws every button, so the previously chosen portrait
			// loses its green tint.
			refreshCharSelectPanel();
		}
		
		public void paintComponent(Graphics g) 
		{
			int rule = AlphaComposite.SRC_OVER;
			Graphics2D g2 = (Graphics2D)g;

			// Both fills are drawn at 30% opacity over whatever lies behind the non-opaque button,
			// and full opacity is restored before the portrait is drawn on top.
			Composite comp = AlphaComposite.getInstance(rule, 0.3f );      
			g2.setComposite(comp);

			if(selectedCharacter == charNumber)
			{
				g.setColor(Color.green);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			else
			{
				g.setColor(Color.black);
				g.fillRect(0, 0, getWidth(), getHeight());
			}

			comp = AlphaComposite.getInstance(rule, 1.0f);      
			g2.setComposite(comp);
			g.drawImage(GameGraphicsLoader.getInstance().getHeroImage(charNumber), 0, 0, this.getWidth(), this.getHeight(), this);
		}
	}	

	public void refreshCharSelectPanel()
	{	
		this.repaint();
	}
}
