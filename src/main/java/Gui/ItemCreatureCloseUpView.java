/*
 * Paints a close-up of whatever has focus. A portrait frame is stretched over the whole panel
 * first, then the focused item's large image is drawn, or else a creature's, sized by how its
 * width compares to the panel's. A translucent border follows when a creature was picked.
 * Everything is read afresh from the Game singleton and the graphics loader on each repaint.
 */
package Gui;

import Items.Item;

import creatures.Creature;

import game.Game;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ItemCreatureCloseUpView extends JPanel {

	public ItemCreatureCloseUpView() {
		
	}
	
	public void paintComponent(Graphics g) {
		Creature creature = null;
		
		int rule = AlphaComposite.SRC_OVER;
		Graphics2D g2 = (Graphics2D) g;
		
		Composite comp = AlphaComposite.getInstance(rule, 1);
		g2.setComposite(comp);
		
		GameGraphicsLoader graphicsLoader = GameGraphicsLoader.getInstance();
		
		//Frame
		g.drawImage(
				graphicsLoader.getMiscImgResource(GuiMiscImgResource.FramePortrait),
				0,
				0,
				getWidth(),
				getHeight(),
				this);
		
		// A creature from clickedFocus takes priority. It is kept when an item is focused, so the
		// border can still appear around an item image.
		if (Game.getInstance().clickedFocus != null && Game.getInstance().clickedFocus.creature != null) {
			creature = Game.getInstance().clickedFocus.creature;	
		} else {
			creature = Game.getInstance().getCreatureInFocus();
		}

		comp = AlphaComposite.getInstance(rule, 1f);
		g2.setComposite(comp);
		
		BufferedImage imageToPaint = null;
		Item item = Game.getInstance().getItemInFocus();
		if (item != null) {
			imageToPaint = graphicsLoader.getBigItemImage(item);
		} else {
			// Without a focused item the clicked creature is replaced by the focused creature, or
			// by the hero when nothing is focused.
			creature = Game.getInstance().getCreatureInFocus();
			if (creature == null) {
				creature = Game.getInstance().getHero();
			}
			imageToPaint = graphicsLoader.getBigCreatureImage(creature);
		}
				
		if (imageToPaint != null) {
			int widthToPaint = getWidth();
			int heightToPaint = getHeight();
			int startX = 0;
			int startY = 0;
			
			// Make sure the sprite does not look stretched while small
			if (imageToPaint.getWidth() < widthToPaint / 4) {
				widthToPaint = widthToPaint / 4;
				heightToPaint = heightToPaint / 4;
				startX = getWidth() / 2 - widthToPaint / 2;
				startY = getHeight() / 2 - heightToPaint / 2;
			} else if (imageToPaint.getWidth() < widthToPaint / 3) {
				widthToPaint = widthToPaint / 3;
				heightToPaint = heightToPaint / 3;
				startX = getWidth() / 3;
				startY = getHeight() / 3;
			} else if (imageToPaint.getWidth() <= widthToPaint * 3/4) {
				widthToPaint = imageToPaint.getWidth();
				heightToPaint = imageToPaint.getHeight();
				startX = getWidth() / 2 - widthToPaint / 2;
				startY = getHeight() / 2 - heightToPaint / 2;
			}

			g.drawImage(imageToPaint, startX, startY, widthToPaint, heightToPaint, this);
			
			if (creature != null) {
				//Square border
				comp = AlphaComposite.getInstance(rule, 0.5f);
				g2.setComposite(comp);
				g2.setStroke(new BasicStroke(2.f));
				// Dark red for monsters and dark green otherwise, at half opacity, inset one pixel
				// so the 2-pixel stroke stays visible.
				g2.setColor(creature.isMonster() ? new Color(100, 0, 0) : new Color(0, 100, 0));
				g2.drawRect(1, 1, getWidth() - 2, getHeight() - 2);
			}
		}
	}
}
