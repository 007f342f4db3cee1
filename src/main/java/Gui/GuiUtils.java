/*
 * Static helpers shared by the GUI screens. The scalable font fields stay null until
 * loadAndScaleFonts reads TrueType files and scales them. Panel painters layer a translucent fill
 * and an outline through AlphaComposite, and every preset goes through one of three base painters
 * that differ only in where the rectangle starts and how the outline is sized. A shadow mask for
 * light sources is built by one method and then cropped and scaled to the viewport by another. The
 * last helper looks up the screen title for the current game state through the Game singleton.
 */
package Gui;

import Items.Item;

import creatures.Creature;

import game.Game;
import game.GameState;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

public class GuiUtils {

	//Fonts
	public static int screenTitleFontSize = 70;
	/**
	 * Null until loadAndScaleFonts runs, as are the other non-final fonts; each size field holds
	 * the base size before the scale factor is applied.
	 */
	public static Font screenTitleFont;
	public static int hiscoreListFontSize = 30;
	public static Font hiscoreListFont;
	public static int eventLogFontSize = 20;
	public static Font eventLogFont;
	public static int newDungeonTextFontSize = 30;
	public static Font newDungeonTextFont;
	public static int levelUpParchmentFontSize = 25;
	public static Font levelUpParchmentFont;
	public static int infoFontSize = 20;
	public static Font infoFont;
	public static int weaponFontSize = 20;
	public static Font weaponFont;
	public static int eventScreenBigFontSize = 50;
	/**
	 * Built straight from a system font name, unlike the fonts above, so no scale factor ever
	 * reaches this font or smallInfoFont.
	 */
	public static final Font eventScreenBigFont = new Font("Times New Roman", Font.BOLD, eventScreenBigFontSize);
	public static int smallInfoFontSize = 17;
	public static final Font smallInfoFont = new Font("Times New Roman", Font.ITALIC, smallInfoFontSize);
	public static int labelFontSize = 30;
	public static Font labelFont;
	public static int menuButtonFontSize = 25;
	public static Font menuButtonFont;
	public static int titleMenuFontSize = 35;
	public static Font titleMenuFont;
	
	/**
	 * Reads a TrueType file, scales the base size and applies the style; the caller must handle a
	 * null result.
	 */
	public static Font loadAndScaleFont(String fontName, int fontSize, int style, double scaleFactor) {
		Font fontToBeLoaded = null;
		try {
            // The path is resolved against the process working directory, not the classpath.
            fontToBeLoaded = Font.createFont(Font.TRUETYPE_FONT, new File("fonts/" + fontName));
            // The cast truncates: a base size of 25 at scale 1.5 gives 37.5, which becomes 37.
            fontSize = (int) (fontSize * scaleFactor);
            fontToBeLoaded = fontToBeLoaded.deriveFont(style, fontSize);
        } catch (Exception ex) {
        	// Any failure is only printed, so the method returns null when the file could not be
        	// read or parsed.
        	System.out.println(ex.getMessage());
        }
		return fontToBeLoaded;
	}
	
	/**
	 * Sets the ten scalable font fields from their base sizes. The screen title always comes from
	 * abaddon.ttf whatever fontName is, and every call reads the font files from disk again.
	 */
	public static void loadAndScaleFonts(String fontName, int style, double scaleFactor) {
		GuiUtils.screenTitleFont = GuiUtils.loadAndScaleFont("abaddon.ttf", screenTitleFontSize, style, scaleFactor);
		GuiUtils.menuButtonFont = GuiUtils.loadAndScaleFont(fontName, menuButtonFontSize, style, scaleFactor);
		GuiUtils.titleMenuFont = GuiUtils.loadAndScaleFont(fontName, titleMenuFontSize, style, scaleFactor);
		GuiUtils.infoFont = GuiUtils.loadAndScaleFont(fontName, infoFontSize, style, scaleFactor);
		GuiUtils.labelFont = GuiUtils.loadAndScaleFont(fontName, labelFontSize, style, scaleFactor);
		GuiUtils.hiscoreListFont = GuiUtils.loadAndScaleFont(fontName, hiscoreListFontSize, style, scaleFactor);
		GuiUtils.eventLogFont = GuiUtils.loadAndScaleFont(fontName, eventLogFontSize, style, scaleFactor);
		GuiUtils.newDungeonTextFont = GuiUtils.loadAndScaleFont(fontName, newDungeonTextFontSize, style, scaleFactor);
		GuiUtils.levelUpParchmentFont = GuiUtils.loadAndScaleFont(fontName, levelUpParchmentFontSize, style, scaleFactor);
		GuiUtils.weaponFont = GuiUtils.loadAndScaleFont(fontName, weaponFontSize, style, scaleFactor);
	}
	
	//TODO Do faster by using mask?
	public static void drawTintedOutlinedRect(
			Graphics2D g2,
			Composite comp,
			int rule,
			Color darkTint,
			float darkTintAlpha,
			Color brightTint,
			float brightTintAlpha,
			int width,
			int height) {
		
		// Fills at the origin with the dark tint, then outlines with the bright tint, each with
		// its own alpha under the given rule. The incoming comp is overwritten, and g2 keeps the
		// last color and composite afterwards.
		g2.setColor(darkTint);
		comp = AlphaComposite.getInstance(rule, darkTintAlpha);
		g2.setComposite(comp);
		g2.fillRect(0, 0, width, height);
		
		g2.setColor(brightTint);
		comp = AlphaComposite.getInstance(rule, brightTintAlpha);
		g2.setComposite(comp);
		// drawRect covers width+1 by height+1 pixels, so the outline is shrunk to stay inside the
		// fill: for width 100 and height 50 its right and bottom edges land at x 98 and y 49.
		g2.drawRect(0, 0, width -2, height -1);
	}
	
	/**
	 * Same painting as drawTintedOutlinedRect, but placed at xStart, yStart instead of the origin.
	 */
	public static void drawTintedOutlinedRect2(
			Graphics2D g2,
			Composite comp,
			int rule,
			Color darkTint,
			float darkTintAlpha,
			Color brightTint,
			float brightTintAlpha,
			int xStart,
			int yStart,
			int width,
			int height) {
		
		g2.setColor(darkTint);
		comp = AlphaComposite.getInstance(rule, darkTintAlpha);
		g2.setComposite(comp);
		g2.fillRect(xStart, yStart, width, height);
		
		g2.setColor(brightTint);
		comp = AlphaComposite.getInstance(rule, brightTintAlpha);
		g2.setComposite(comp);
		g2.drawRect(xStart, yStart, width -2, height -1);
	}
	
	/**
	 * Like drawTintedOutlinedRect2, except the outline uses the full width and height, so it
	 * reaches one pixel past the fill on the right and bottom.
	 */
	public static void drawTinted(
			Graphics2D g2,
			Composite comp,
			int rule,
			Color darkTint,
			float darkTintAlpha,
			Color brightTint,
			float brightTintAlpha,
			int xStart,
			int yStart,
			int width,
			int height) {
		
		g2.setColor(darkTint);
		comp = AlphaComposite.getInstance(rule, darkTintAlpha);
		g2.setComposite(comp);
		g2.fillRect(xStart, yStart, width, height);
		
		g2.setColor(brightTint);
		comp = AlphaComposite.getInstance(rule, brightTintAlpha);
		g2.setComposite(comp);
		g2.drawRect(xStart, yStart, width, height);
	}
	
	/**
	 * Outlines a size-by-size square at point with a 2-pixel stroke at full opacity, in the
	 * playing screen's current animated selection color. When that color is null nothing is drawn
	 * and g2 is not touched; otherwise the stroke, composite and color stay set on g2.
	 */
	public static void paintSelection(Graphics2D g2, Point point, int size) {
		Color color = GUI.getInstance().getPlayingScreen().getAnimatedSelectionColor();
		if (color != null) {
			g2.setStroke(new BasicStroke(2.0f));
			int rule = AlphaComposite.SRC_OVER;
			Composite comp = AlphaComposite.getInstance(rule, 1.0f);
			g2.setComposite(comp);
			g2.setColor(color);
			g2.drawRect(point.x, point.y, size, size);
		}
	}

	/**
	 * The comp built here is only passed along, because the base painter creates its own
	 * composites from rule and the two alphas.
	 */
	public static void drawTintedInfoLevelUpInfoPanel(Graphics2D g2, int xStart, int yStart, int width, int height) {
		int rule = AlphaComposite.SRC_OVER;
		Composite comp = AlphaComposite.getInstance(rule, 1.0f);
		drawTintedOutlinedRect2(
				g2, comp, rule, new Color(0, 10, 0), 0.8f, new Color(0, 200, 0), 0.5f, xStart, yStart, width, height);
	}
	
	public static void drawTintedInfoGameOverPanel(Graphics2D g2, int xStart, int yStart, int width, int height) {
		int rule = AlphaComposite.SRC_OVER;
		Composite comp = AlphaComposite.getInstance(rule, 1.0f);
		drawTintedOutlinedRect2(
				g2, comp, rule, new Color(10, 0, 0), 0.8f, new Color(200, 0, 0), 0.5f, xStart, yStart, width, height);
	}
	
	public static void drawTintedInfoHiscoresPanel(Graphics2D g2, int xStart, int yStart, int width, int height) {
		int rule = AlphaComposite.SRC_OVER;
		Composite comp = AlphaComposite.getInstance(rule, 1.0f);
		drawTintedOutlinedRect2(
				g2, comp, rule, new Color(10, 10, 10), 0.8f, GUI.attributeColor, 0.5f, xStart, yStart, width, height);
	}
	
	/**
	 * An outline alpha of 0 under SRC_OVER draws nothing, so label panels show only the dark fill.
	 */
	public static void drawLabelPanel(Graphics2D g2, int xStart, int yStart, int width, int height) {
		int rule = AlphaComposite.SRC_OVER;
		Composite comp = AlphaComposite.getInstance(rule, 1.0f);
		drawTintedOutlinedRect2(
				g2, comp, rule, new Color(10, 10, 10), 0.6f, GUI.attributeColor, 0.0f, xStart, yStart, width, height);
	}
	
	/**
	 * Goes through drawTinted, so its outline spills one pixel beyond the fill.
	 */
	public static void drawTintedPanel(Graphics2D g2, int xStart, int yStart, int width, int height) {
		int rule = AlphaComposite.SRC_OVER;
		Composite comp = AlphaComposite.getInstance(rule, 1.0f);
		drawTinted(
				g2, comp, rule, new Color(10, 10, 10), 0.6f, GUI.attributeColor, 0.5f, xStart, yStart, width, height);
	}
	
	/**
	 * Picks the tint by priority: a focused hero is green and any other focused creature red. A
	 * focused item is coloured by the last focused creature when the flag is set, otherwise blue
	 * if magic and yellowish if not. With nothing in focus the panel is grey.
	 */
	public static void drawTintedInfoPanel(Graphics2D g2, int width, int height, boolean useHeroColorWhenItemHasFocus) {
		int rule = AlphaComposite.SRC_OVER;
		Composite comp = AlphaComposite.getInstance(rule, 1.0f);
		Creature creatureInFocus = Game.getInstance().getCreatureInFocus();
		if (creatureInFocus != null) {
			if (creatureInFocus.isHero()) {
				drawTintedOutlinedRect(g2, comp, rule, new Color(0, 15, 0), 0.4f, new Color(0, 200, 0), 0.5f, width, height);
			} else {
				drawTintedOutlinedRect(g2, comp, rule, new Color(15, 0, 0), 0.4f, new Color(200, 0, 0), 0.5f, width, height);
			}
		} else {
			Item itemInFocus = Game.getInstance().getItemInFocus();
			if (itemInFocus != null) {
				if (useHeroColorWhenItemHasFocus) {
					// Red only when a last focused creature exists and is not the hero; with no
					// such creature the panel falls back to green.
					if (Game.getInstance().lastCreatureInFocus != null && !Game.getInstance().lastCreatureInFocus.isHero()) {
						drawTintedOutlinedRect(g2, comp, rule, new Color(15, 0, 0), 0.4f, new Color(200, 0, 0), 0.5f, width, height);
					} else {
						drawTintedOutlinedRect(g2, comp, rule, new Color(0, 15, 0), 0.4f, new Color(0, 200, 0), 0.5f, width, height);
					}
				} else if (itemInFocus.isMagic()) {
					drawTintedOutlinedRect(g2, comp, rule, new Color(2, 8, 15), 0.7f, new Color(100, 150, 255), 0.6f, width, height);
				} else {
					drawTintedOutlinedRect(g2, comp, rule, new Color(12, 12, 0), 0.7f, new Color(150, 150, 50), 0.6f, width, height);
				}
			} else {
				drawTintedOutlinedRect(g2, comp, rule, new Color(8, 8, 8), 0.4f, new Color(100, 100, 100), 0.5f, width, height);
			}
		}
	}

	/**
	 * Side length in pixels of the square mask that createLightSourceRadiusImage renders and the
	 * overlay method crops.
	 */
	private static final int LIGHT_SOURCE_OVERLAY_MASK_SIZE = 200;

	/**
	 * Renders black pixels whose alpha grows linearly with distance from the centre, so the middle
	 * stays clear and the edges go dark.
	 */
	public static BufferedImage createLightSourceRadiusImage(double range) {
		int width = LIGHT_SOURCE_OVERLAY_MASK_SIZE;
		int height = LIGHT_SOURCE_OVERLAY_MASK_SIZE;
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Integer halving puts the centre at pixel (100, 100) of the 200-pixel mask.
				double distance = Math.sqrt(Math.pow(x - width/2, 2) + Math.pow(y - height/2, 2));
				// The brightness falls by 150 per range of distance: with range 50, a pixel 50
				// away gets 105 and one 85 or more away clamps to 0.
				int value = Math.max(0, (int)Math.round(255 - 150*distance/range));
				// Inverting turns brightness into shadow opacity, so the 105 in the example above
				// becomes alpha 150 and the centre becomes fully transparent.
				value = 255 - value;
				Color color = new Color(0, 0, 0, value);
				img.setRGB(x, y, color.getRGB());
			}
		}
		return img;
	}

	public static BufferedImage createLightSourceOverlayProperSizeAndOffset(
			BufferedImage preparedRadiusMaskImage,
			int xOffset,
			int yOffset) {
		// Integer division: with a viewPortSize of 10, quote is 200 / 10 / 2 = 10 mask pixels per
		// unit of offset.
		int quote = LIGHT_SOURCE_OVERLAY_MASK_SIZE / Game.viewPortSize / 2;

		int viewPortPixelSize = Game.getInstance().getViewPortPixelSize();
		// The output is square at the viewport's pixel size and keeps the mask's image type, so
		// the alpha channel survives.
		BufferedImage resized = new BufferedImage(viewPortPixelSize, viewPortPixelSize, preparedRadiusMaskImage.getType());

		Graphics2D g = resized.createGraphics();

		//Inset into the mask image on each side before scaling
		int shadowMaskStart = 58;

		// With the inset of 58 on each side the source window is 200 - 116 = 84 pixels square. The
		// offsets slide that window across the mask, so an offset of (1, -1) with quote 10 moves
		// it 10 pixels right and 10 up.
		int shadowMaskOffsetX = xOffset * quote;
		int shadowMaskOffsetY = yOffset * quote;

		// Bilinear filtering keeps the upscaled shadow gradient smooth instead of blocky.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

		// Scales only the cropped window of the mask onto the whole resized image.
		g.drawImage(preparedRadiusMaskImage,
				0, 0, viewPortPixelSize, viewPortPixelSize,
				shadowMaskStart + shadowMaskOffsetX, shadowMaskStart + shadowMaskOffsetY,
				preparedRadiusMaskImage.getWidth() - shadowMaskStart + shadowMaskOffsetX,
				preparedRadiusMaskImage.getHeight() - shadowMaskStart + shadowMaskOffsetY,
				null);
		// Releases the graphics context created on the new image before handing that image back.
		g.dispose();
		return resized;
	}
	
	/**
	 * Maps the current game state to the title text; any state not tested here returns the empty
	 * string.
	 */
	public static String getScreenTitleTextFromGameState() {
		
		String titleText = "";
		
		GameState state = Game.getInstance().getGameState();
		
		if (state == GameState.title) {
			titleText = "v1.011";
		} else if (state == GameState.newGameOptions
				) {
			titleText = "";
		} else if (state == GameState.gameOver) {
			titleText = "Game Over";
		} else if (state == GameState.victory) {
			titleText = "Victory is Yours";
		} else if (state == GameState.betaTestOutdatedScreen) {
			titleText = "Beta Test Version Out of Date";
		} else if (state == GameState.instructions
				|| state == GameState.credits
				|| state == GameState.achievements
				|| state == GameState.playing
				|| state == GameState.settings
				|| state == GameState.hiscores) {
			titleText = "";
		} else if (state == GameState.miniDungeonDoor) {
			// This state takes its title from whatever name the game currently holds for the mini
			// dungeon.
			titleText = Game.getInstance().getMiniDungeonName();
		} else if (state == GameState.enterNewDungeonLevel) {

			// Levels 1 to 7 each have a fixed name; any other level number falls through to the
			// generic text below.
			if (Game.getInstance().getDungeonLevel() == 1) {
				titleText = "Entering The Wilds";
			} else if (Game.getInstance().getDungeonLevel() == 2) {
				titleText = "The Castle Gate";
			} else if (Game.getInstance().getDungeonLevel() == 3) {
				titleText = "Into the Dungeon";
			} else if (Game.getInstance().getDungeonLevel() == 4) {
				titleText = "Graveyard of Neverending Dusk";
			} else if (Game.getInstance().getDungeonLevel() == 5) {
				titleText = "Mad Wizards Library";
			} else if (Game.getInstance().getDungeonLevel() == 6) {
				titleText = "The Ice Cave";
			} else if (Game.getInstance().getDungeonLevel() == 7) {
				titleText = "Plains of Fire";
			} else {
				titleText = "Going Down";
			}
		}
		return titleText;
	}
}
