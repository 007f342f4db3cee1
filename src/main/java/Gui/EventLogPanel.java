/*
 * Shows the game's event log as scrolling, wrapped text over a framed background image. The text
 * area, scroll pane, viewport and panel are all made non-opaque so the frame image painted by this
 * panel shows behind the text. The panel uses no layout manager, so the scroll pane has no size
 * until showAll places it inside the panel's current size.
 */
package Gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EventLogPanel extends JPanel  {

	private JScrollPane scrollPane;
	private JTextArea textArea;
	int fontsize = 20;
	
	
	Rectangle bounds;
	public EventLogPanel(KeyListener myKeyListener)
	{
		setLayout(null);
		this.addKeyListener(myKeyListener);
		// With the small font option, fontsize becomes 20 * 7 / 10 = 14.
		if(GUI.useSmallFont)fontsize = (20*7/10);
		textArea = new JTextArea("", 10, 20);
		textArea.setLineWrap(true);
		scrollPane = new JScrollPane(textArea);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setAutoscrolls(true);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());

		add(scrollPane);

		textArea.setForeground(Color.yellow);// set text colour
		textArea.setBackground(Color.black); // set background colour
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setOpaque(false);
		textArea.setOpaque(false);
		this.setOpaque(false);
	}
	
	/**
	 * Replaces the yellow text colour set in the constructor with dark red, and sets the shared
	 * event log font.
	 */
	public void init()
	{
		textArea.setFont(GuiUtils.eventLogFont);
		textArea.setForeground(new Color(40,0,0));
		
	}
	
	public void clear()
	{
		textArea.setText("");
	}
	
	public void displayText(String text)
	{
		// Appends without adding a newline, so callers must end each entry with one themselves.
		textArea.append(text);
	}
	
	public void hideAll()
	{
		scrollPane.setVisible(false);
		this.setVisible(false);
	}
	
	public void showAll()
	{
		this.scrollPane.setVisible(true);
		this.setVisible(true);
		// Uses the panel's size at call time; the 20/18 offsets with 30/26 reductions leave a 10
		// px margin on the right and 8 px at the bottom, keeping the text inside the frame.
		this.scrollPane.setBounds(new Rectangle(20,18,this.getWidth()-30,this.getHeight()-26));
	}
		
	static int test = 0;
	@Override	
	public void paintComponent(Graphics g) {
		int rule = AlphaComposite.SRC_OVER;
		
		Graphics2D g2 = (Graphics2D) g;
		Composite comp = AlphaComposite.getInstance(rule, 1f);
		g2.setComposite(comp);
		
		g.drawImage(GameGraphicsLoader.getInstance().getMiscImgResource(GuiMiscImgResource.FrameEventLog), 0,0, this.getWidth(), this.getHeight(), this);
		// Set after drawing the frame, so it only affects drawing done later with this Graphics.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}
	

	
}
