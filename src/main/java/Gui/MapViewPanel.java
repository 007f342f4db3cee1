package Gui;

import Effects.DoT;
import Effects.EffectType;

import Items.Item;

import Map.Labyrinth;
import Map.Square;

import Settings.SettingType;

import creatures.Creature;
import creatures.Hero;

import game.ClickedFocus;
import game.Game;
import game.GameState;
import game.GameUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

/**
 * The viewport of the labyrinth around the hero (Game.viewPortSize x Game.squareSize map pixels,
 * painted scaled to the panel inside the view frame), and the animation queue. Discovered squares
 * out of sight are shown under fog, undiscovered ones stay black.
 */
public class MapViewPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Width of the view frame around the map, in map pixels. */
	static final int FRAME_BORDER = 10;

	/** Battle animations last longer than the 100 ms fight resolve timer of Game. */
	private static final int MIN_BATTLE_ANIMATION_MS = 150;

	private static final Color triggerOutlineColor = new Color(200, 0, 0);

	private final PlayingScreen playingScreen;

	// The first animation is the running one; it stays in the queue until its timer stops.
	private final List<Animation> animationQueue = new ArrayList<Animation>();
	// Viewport origin at the time each animation got its pixel positions.
	private final Map<Animation, Point> animationOrigins = new IdentityHashMap<Animation, Point>();

	// Map square shown in the top left corner of the viewport (negative for maps smaller than it).
	private int originX = 0;
	private int originY = 0;

	// Light overlay, rebuilt only when its offset, the view distance or the map changes.
	private BufferedImage lightOverlay = null;
	private Labyrinth lightOverlayLabyrinth = null;
	private int lightOverlayXOffset, lightOverlayYOffset, lightOverlayViewDistance, lightOverlaySize;

	// Background ovals under items, built for the current square size.
	private BufferedImage itemOval = null;
	private BufferedImage magicItemOval = null;

	public MapViewPanel(PlayingScreen playingScreen) {
		this.playingScreen = playingScreen;
		setLayout(null);
		setOpaque(false);
		setFocusable(false);
	}

	/**
	 * Map pixels to panel pixels; the map and its frame fill the panel.
	 */
	private double getMapScale() {
		// The smaller side decides, so a non-square panel keeps the map square and leaves spare
		// room to the right or below.
		int size = Math.min(getWidth(), getHeight());
		// Before layout the panel has size 0, and a scale of 0 would make getSquareAtPoint divide
		// by zero.
		if (size <= 0) {
			return 1.0;
		}
		// If the viewport were 400 map px, the framed map would be 420 px, so an 840 px panel
		// would give a scale of 2.0.
		return size / (double) (Game.getInstance().getViewPortPixelSize() + 2 * FRAME_BORDER);
	}

	/**
	 * Bounds-checked, since Labyrinth.getSquareFromXY wraps x into the neighbouring row.
	 */
	private static Square getSquareOnMap(Labyrinth labyrinth, int x, int y) {
		int size = labyrinth.getSizeInSquares();
		if (x < 0 || y < 0 || x >= size || y >= size) {
			return null;
		}
		return labyrinth.getSquareFromXY(x, y);
	}

	/**
	 * Returns the map square under a point of this panel, or null outside the map.
	 */
	public Square getSquareAtPoint(Point point) {
		Labyrinth labyrinth = Game.getInstance().getLabyrinth();
		if (labyrinth == null) {
			return null;
		}
		int squareSize = Game.getInstance().getSquareSize();
		int viewPortPixels = Game.getInstance().getViewPortPixelSize();
		double scale = getMapScale();
		// At scale 2.0, a point at panel x 100 maps to 100 / 2 - 10 = 40 map px.
		double mapX = point.x / scale - FRAME_BORDER;
		double mapY = point.y / scale - FRAME_BORDER;
		// Points on the frame fall outside this range and give null.
		if (mapX < 0 || mapY < 0 || mapX >= viewPortPixels || mapY >= viewPortPixels) {
			return null;
		}
		// The cast applies to mapX before the division. On small maps the origin is below zero, so
		// squares off the map can be asked for, and they come back null.
		return getSquareOnMap(labyrinth, originX + (int) mapX / squareSize, originY + (int) mapY / squareSize);
	}

	private static int getOrigin(int heroPosition, int viewPortSize, int mapSize) {
		// A small map is centred; a large one follows the hero but stops at the map edges.
		if (mapSize <= viewPortSize) {
			// Integer division truncates toward zero, so a map of 10 and a view of 15 give (10 -
			// 15) / 2 = -2.
			return (mapSize - viewPortSize) / 2;
		}
		// With a view of 15 and a map of 40, the origin stays in 0..25: hero x 3 gives 0, x 30
		// gives 23, and x 38 gives 25.
		return Math.max(0, Math.min(heroPosition - viewPortSize / 2, mapSize - viewPortSize));
	}

	public void updateHeroView(Hero hero) {
		Labyrinth labyrinth = Game.getInstance().getLabyrinth();
		if (hero == null || hero.square == null || labyrinth == null) {
			return;
		}
		originX = getOrigin(hero.square.x, Game.viewPortSize, labyrinth.getSizeInSquares());
		originY = getOrigin(hero.square.y, Game.viewPortSize, labyrinth.getSizeInSquares());
		// The origin is set first because the light overlay offsets are measured from it.
		markVisibleSquaresDiscovered(labyrinth, hero);
		updateLightOverlay(labyrinth, hero);
		repaint();
		// The world map shows the newly discovered squares too.
		playingScreen.worldMapPanel.repaint();
	}

	/**
	 * Scrolling is disabled (Game.ENABLE_SCROLLING), so a move jumps like any other update.
	 */
	public void updateHeroView(Hero hero, boolean scrollMove) {
		updateHeroView(hero);
	}

	/**
	 * Marks what the hero sees as discovered and repaints, after a line of sight update.
	 */
	public void refreshView() {
		Labyrinth labyrinth = Game.getInstance().getLabyrinth();
		Hero hero = Game.getInstance().getHero();
		if (labyrinth != null && hero != null && hero.square != null) {
			markVisibleSquaresDiscovered(labyrinth, hero);
		}
		repaint();
	}

	/**
	 * Line of sight reaches no farther than the hero's view distance. Squares farther away are
	 * left alone: a new map has every square visible until its first line of sight update.
	 */
	private static void markVisibleSquaresDiscovered(Labyrinth labyrinth, Hero hero) {
		int range = hero.getViewDistanceNumSquares(null);
		// The scan covers a square of side 2 * range + 1, which is 7 x 7 for range 3. Off-map
		// positions come back null and are skipped.
		for (int y = hero.square.y - range; y <= hero.square.y + range; y++) {
			for (int x = hero.square.x - range; x <= hero.square.x + range; x++) {
				Square square = getSquareOnMap(labyrinth, x, y);
				if (square != null && square.isVisible()) {
					square.setDiscovered();
				}
			}
		}
	}

	private void updateLightOverlay(Labyrinth labyrinth, Hero hero) {
		// 0 when the hero is in the centre of the view, -2 when two squares right of it.
		int xOffset = Game.viewPortSize / 2 - (hero.square.x - originX);
		int yOffset = Game.viewPortSize / 2 - (hero.square.y - originY);
		int viewDistance = hero.getViewDistanceNumSquares(null);
		int size = Game.getInstance().getViewPortPixelSize();
		// Away from the edges of a large map both offsets stay 0, so most moves reuse the cached
		// overlay.
		if (lightOverlay == null || labyrinth != lightOverlayLabyrinth || xOffset != lightOverlayXOffset
				|| yOffset != lightOverlayYOffset || viewDistance != lightOverlayViewDistance || size != lightOverlaySize) {
			// View distance and size are not passed to the loader, yet a change in either still
			// fetches a new overlay.
			lightOverlay = GameGraphicsLoader.getInstance().getCircularLightSourceOverlay(xOffset, yOffset);
			lightOverlayLabyrinth = labyrinth;
			lightOverlayXOffset = xOffset;
			lightOverlayYOffset = yOffset;
			lightOverlayViewDistance = viewDistance;
			lightOverlaySize = size;
		}
	}

	private boolean isInViewPort(Square square) {
		// The ranges are half-open: squares originX to originX + viewPortSize - 1 are in view.
		return square.x >= originX && square.x < originX + Game.viewPortSize
				&& square.y >= originY && square.y < originY + Game.viewPortSize;
	}

	private boolean isVisibleInViewPort(Square square) {
		return square != null && square.isVisible() && isInViewPort(square);
	}

	public boolean squaresVisibleAndInViewPort(Square s1, Square s2) {
		return isVisibleInViewPort(s1) && isVisibleInViewPort(s2);
	}

	/**
	 * Top left corner of the square in map pixels of the viewport; a new Point each call.
	 */
	public Point getPixelPositionInViewPortFromSquare(int x, int y) {
		int squareSize = Game.getInstance().getSquareSize();
		// The result may be negative or past the viewport for squares out of view. With 32 px
		// squares, x = originX + 3 gives 96.
		return new Point((x - originX) * squareSize, (y - originY) * squareSize);
	}

	private Point getPixelPosition(Square square) {
		return getPixelPositionInViewPortFromSquare(square.x, square.y);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Animations
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Delay between frames from the speed setting 0..10 (10 fastest): 55 ms down to 5 ms.
	 */
	private static int getFrameDelay() {
		int speed = Game.getGameSetting(SettingType.animation_speed).getNumericValue();
		// Settings outside 0..10 are clamped, and speed 5 gives 5 + 5 * 5 = 30 ms.
		speed = Math.max(0, Math.min(10, speed));
		return 5 + 5 * (10 - speed);
	}

	private void queueAnimation(Animation animation) {
		animationQueue.add(animation);
		// The origin at queue time lets getAnimationPosition shift the pixel positions if the view
		// moves before or during playback.
		animationOrigins.put(animation, new Point(originX, originY));
		// Started at once when nothing runs, so no queued animation waits for a start that
		// never comes; its timer ticks only after the current event is handled.
		startHeadAnimation();
	}

	private void startHeadAnimation() {
		Animation head = animationQueue.get(0);
		// Only a head still in init is started, so calling this again while it runs or after it
		// has ended does nothing.
		if (!head.isRunning() && head.getState() == Animation.State.init) {
			head.startAnimationTimer();
			if (head.getAnimationType() == Animation.AnimationType.Trap) {
				// A trap takes the hero's position when it starts.
				animationOrigins.put(head, new Point(originX, originY));
			}
		}
	}

	public void addBattleAnimation(Creature creature, Creature targetEnemy) {
		// Both fighters must be visible in the view, and a null square fails that check.
		if (creature == null || targetEnemy == null || !squaresVisibleAndInViewPort(creature.square, targetEnemy.square)) {
			return;
		}
		// At least 1 frame, so the division below never divides by zero.
		int frames = Math.max(1, Game.getGameSetting(SettingType.battle_animation_frames).getNumericValue());
		// Ceiling division spreads the minimum over the frames: 4 frames give (150 + 3) / 4 = 38
		// ms each, or 152 ms in all. A low speed setting wins when its delay is longer.
		int delay = Math.max(getFrameDelay(), (MIN_BATTLE_ANIMATION_MS + frames - 1) / frames);
		queueAnimation(new Animation(getBattleImage(creature, targetEnemy), creature, targetEnemy, frames, delay,
				getPixelPosition(creature.square), getPixelPosition(targetEnemy.square)));
	}

	private BufferedImage getBattleImage(Creature creature, Creature targetEnemy) {
		GameGraphicsLoader loader = GameGraphicsLoader.getInstance();
		DoT effect = GameUtils.getDominantAttackEffect(creature, targetEnemy);
		if (effect != null) {
			return loader.getEffectImage(effect.getType());
		}
		boolean adjacent = Math.abs(creature.square.x - targetEnemy.square.x) <= 1
				&& Math.abs(creature.square.y - targetEnemy.square.y) <= 1;
		if (creature.hasRangedAttack() && !adjacent) {
			return loader.getMiscImgResource(GuiMiscImgResource.AttackWithArrow);
		}
		return loader.getMiscImgResource(creature.isHero() ? GuiMiscImgResource.AttackWithHero : GuiMiscImgResource.AttackWithMonster);
	}

	public void addMovementAnimation(Creature creature, Square toSquare, Square fromSquare, boolean knocked) {
		// 0 frames in the settings turns movement animations off.
		int frames = Game.getGameSetting(SettingType.movement_animation_frames).getNumericValue();
		if (frames <= 0 || creature == null || toSquare == null || fromSquare == null) {
			return;
		}
		// One visible end is enough, so a creature walking into or out of sight is animated.
		if (!isVisibleInViewPort(fromSquare) && !isVisibleInViewPort(toSquare)) {
			return;
		}
		queueAnimation(new Animation(creature, frames, getFrameDelay(), getPixelPosition(fromSquare), getPixelPosition(toSquare)));
	}

	/**
	 * A null effect is a spiked trap.
	 */
	public void addTrapAnimation(Square triggerSquare, DoT effectType) {
		if (!isVisibleInViewPort(triggerSquare)) {
			return;
		}
		int frames = Math.max(1, Game.getGameSetting(SettingType.battle_animation_frames).getNumericValue());
		queueAnimation(new Animation(effectType, frames, getFrameDelay(), getPixelPosition(triggerSquare)));
	}

	/**
	 * True while anything is queued, so Game waits for the animations before the turn goes on.
	 */
	public boolean startQueuedAnimationIfExists() {
		if (animationQueue.isEmpty()) {
			return false;
		}
		startHeadAnimation();
		return true;
	}

	public boolean isAnimationRunning() {
		// Only the head can be running; animations behind it wait.
		return !animationQueue.isEmpty() && animationQueue.get(0).isRunning();
	}

	public boolean isNoAnimationInQueue() {
		return animationQueue.isEmpty();
	}

	/**
	 * A running animation stops at its next timer tick; its stop callback is then ignored.
	 */
	public void stopAndClearAnimations() {
		for (Animation animation : animationQueue) {
			animation.state = Animation.State.ended;
		}
		animationQueue.clear();
		animationOrigins.clear();
		repaint();
	}

	public void resetAnimations() {
		stopAndClearAnimations();
	}

	public void animationCallBack(Animation.State state, Animation.AnimationType animationType, Creature creature, Item item) {
		repaint();
	}

	public void animationStoppedCallBack(Animation animation) {
		repaint();
		if (!animationQueue.remove(animation)) {
			return; // cleared before it stopped
		}
		animationOrigins.remove(animation);
		// The next animation starts, and the turn waits until the queue is empty.
		if (!animationQueue.isEmpty()) {
			startHeadAnimation();
			return;
		}
		Game game = Game.getInstance();
		// The turn goes on only while playing with the hero on the map; any other state gets no
		// turn from here.
		if (game.getGameState() == GameState.playing && game.getHero() != null && game.getHero().square != null) {
			game.nextGameTurnAfterAnimationStopped();
		}
	}

	/**
	 * Current position of an animation in map pixels of the current viewport.
	 */
	private Point getAnimationPosition(Animation animation, int squareSize) {
		Point origin = animationOrigins.get(animation);
		// This is a copy, so translating it leaves animation.currentPos unchanged.
		Point position = new Point(animation.currentPos);
		if (origin != null) {
			// Queued at origin x 5 and drawn at origin x 7 with 32 px squares, the position moves
			// left by 64 px and stays over the same map square.
			position.translate((origin.x - originX) * squareSize, (origin.y - originY) * squareSize);
		}
		return position;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Painting
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void paintComponent(Graphics g) {
		// A copy of the context keeps the scale, clip, translation and composite from carrying
		// over to other Swing painting. It is disposed even when painting throws.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			paintView(g2);
		} finally {
			g2.dispose();
		}
	}

	private void paintView(Graphics2D g2) {
		GameGraphicsLoader loader = GameGraphicsLoader.getInstance();
		int squareSize = Game.getInstance().getSquareSize();
		int viewPortPixels = Game.getInstance().getViewPortPixelSize();
		double scale = getMapScale();

		g2.scale(scale, scale);
		if (scale != 1.0) {
			// Bilinear smoothing is used only when the map is actually scaled.
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		}
		setAlpha(g2, 1f);
		g2.drawImage(loader.getMiscImgResource(GuiMiscImgResource.FrameView), 0, 0,
				viewPortPixels + 2 * FRAME_BORDER, viewPortPixels + 2 * FRAME_BORDER, null);
		// The translation comes before the clip, so the clip and all later drawing are in viewport
		// map pixels inside the frame.
		g2.translate(FRAME_BORDER, FRAME_BORDER);
		g2.clipRect(0, 0, viewPortPixels, viewPortPixels);
		g2.setColor(Color.black);
		// Black goes first because undiscovered squares are never painted and stay this colour, as
		// does the whole view before there is a labyrinth or hero.
		g2.fillRect(0, 0, viewPortPixels, viewPortPixels);

		Labyrinth labyrinth = Game.getInstance().getLabyrinth();
		Hero hero = Game.getInstance().getHero();
		if (labyrinth == null || hero == null || hero.square == null) {
			return;
		}

		// Creatures waiting for or running a move animation are drawn at the animation position.
		Set<Creature> movingCreatures = new HashSet<Creature>();
		for (Animation animation : animationQueue) {
			if (animation.getAnimationType() == Animation.AnimationType.CreatureMove && animation.creature != null) {
				movingCreatures.add(animation.creature);
			}
		}

		for (int viewY = 0; viewY < Game.viewPortSize; viewY++) {
			for (int viewX = 0; viewX < Game.viewPortSize; viewX++) {
				Square square = getSquareOnMap(labyrinth, originX + viewX, originY + viewY);
				if (square != null && square.isDiscovered()) {
					paintSquare(g2, loader, labyrinth, hero, square, viewX * squareSize, viewY * squareSize, squareSize, movingCreatures);
				}
			}
		}

		// The paint order sets the layering: moving creatures over all tiles, the light overlay
		// over both, then effects and selection last so the overlay does not dim them.
		paintMovingCreatures(g2, loader, hero, squareSize);

		setAlpha(g2, 1f);
		if (lightOverlay != null) {
			g2.drawImage(lightOverlay, 0, 0, viewPortPixels, viewPortPixels, null);
		}

		paintEffectAnimation(g2, squareSize);
		paintSelection(g2, squareSize);
	}

	private static void setAlpha(Graphics2D g2, float alpha) {
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
	}

	private static void drawSquareImage(Graphics2D g2, Image image, int x, int y, int size) {
		if (image != null) {
			g2.drawImage(image, x, y, size, size, null);
		}
	}

	private void paintSquare(Graphics2D g2, GameGraphicsLoader loader, Labyrinth labyrinth, Hero hero, Square square,
			int x, int y, int squareSize, Set<Creature> movingCreatures) {
		// Reset here because the previous square may end at 0.5 alpha.
		setAlpha(g2, 1f);
		// Ground
		if (square.isWall()) {
			// Wall images go over floor tile 0, so any transparent part of the wall image shows
			// floor.
			drawSquareImage(g2, loader.getFloorTileBaseImage(0), x, y, squareSize);
			drawSquareImage(g2, loader.getWallFormationFromBitmask(labyrinth.getBitMaskValueWallNeighbours(square),
					square.isSolidWall()), x, y, squareSize);
			if (square.isShopSignOnWall()) {
				drawSquareImage(g2, loader.getShopSignImage(), x, y, squareSize);
			}
		} else {
			if (square.isShop()) {
				drawSquareImage(g2, loader.getShopTileImage(), x, y, squareSize);
			} else {
				drawSquareImage(g2, loader.getFloorTileBaseImage(labyrinth.getBaseTileBlockNumber(square.getWallType())),
						x, y, squareSize);
			}
			if (square.isDoorway() && !square.hasDoor()) {
				drawSquareImage(g2, loader.getDoorway(square), x, y, squareSize);
			}
		}

		// Items are drawn before the fog below, so on out-of-sight squares they appear dimmed.
		paintItem(g2, loader, hero, square, x, y, squareSize);

		if (square.isVisible()) {
			Creature creature = square.getCreature();
			// The hero is always drawn, and other creatures are left out when the hero cannot
			// detect them.
			if (creature != null && !movingCreatures.contains(creature)
					&& (creature == hero || !hero.isTargetInvisNonDetectableOrSneaking(creature))) {
				paintCreature(g2, loader, creature, x, y, squareSize);
			}
		} else {
			// Explored but out of sight
			setAlpha(g2, 1f);
			// No creature is drawn on these squares, so creatures out of sight never show.
			drawSquareImage(g2, loader.getMiscImgResource(GuiMiscImgResource.NonLosExploredGround), x, y, squareSize);
			drawSquareImage(g2, loader.getFogOfWarFormationFromBitmask(labyrinth.getBitMaskValueDiscoveredNeighbours(square)),
					x, y, squareSize);
			setAlpha(g2, 0.5f);
			g2.setColor(Color.black);
			g2.fillRect(x, y, squareSize, squareSize);
		}
	}

	/**
	 * Invisible items are hidden unless their trigger is seen (a web with Detect Traps).
	 */
	private static boolean isItemHidden(Item item, Hero hero) {
		return item.isInvisible(hero) && !(item.hasTrigger() && item.isVisible(hero));
	}

	private void paintItem(Graphics2D g2, GameGraphicsLoader loader, Hero hero, Square square, int x, int y, int squareSize) {
		Item item = square.getItem();
		if (item == null || isItemHidden(item, hero)) {
			return;
		}
		// The exit shows stairs and a door the closed door; a floor trigger has no image.
		BufferedImage image = loader.getSquareImage(square);
		if (image == null) {
			return;
		}
		// No oval goes under door or exit images.
		if (item.drawBackgroundOval() && !square.hasDoor() && !square.isExit()) {
			setAlpha(g2, 1f);
			drawSquareImage(g2, getItemOval(loader, item.isMagic(), squareSize), x, y, squareSize);
		}
		setAlpha(g2, item.hasInvisOverlay() ? 0.5f : 1f);
		drawSquareImage(g2, image, x, y, squareSize);

		if (item.hasTriggerOutline() && (item.isVisible(hero) || item.isTriggerDetected())) {
			setAlpha(g2, 0.8f);
			g2.setColor(triggerOutlineColor);
			g2.setStroke(new BasicStroke(2f));
			// Inset by 3 px on each side, the 2 px stroke stays inside the square.
			g2.drawRect(x + 3, y + 3, squareSize - 6, squareSize - 6);
		}
	}

	private BufferedImage getItemOval(GameGraphicsLoader loader, boolean magic, int squareSize) {
		// Both ovals are rebuilt together when the square size changes, though only the plain one
		// is checked.
		if (itemOval == null || itemOval.getWidth() != squareSize) {
			itemOval = loader.createOverlayImageWithColor(0.35f, Color.black);
			magicItemOval = loader.createOverlayImageWithColor(0.35f, GUI.enchantmentInfoColor);
		}
		return magic ? magicItemOval : itemOval;
	}

	private void paintCreature(Graphics2D g2, GameGraphicsLoader loader, Creature creature, int x, int y, int squareSize) {
		// Invisible creatures are drawn half transparent, and alpha is reset to 1 at the end for
		// later drawing.
		setAlpha(g2, creature.invisibleEffect != null ? 0.5f : 1f);
		drawSquareImage(g2, loader.getCreatureImage(creature), x, y, squareSize);
		if (creature.isHit) {
			setAlpha(g2, 0.5f);
			drawSquareImage(g2, loader.getHitImage(), x, y, squareSize);
		}
		if (creature.isAffectedByDot(EffectType.Web)) {
			setAlpha(g2, 1f);
			drawSquareImage(g2, loader.getWebImage(), x, y, squareSize);
		}
		setAlpha(g2, 1f);
	}

	private void paintMovingCreatures(Graphics2D g2, GameGraphicsLoader loader, Hero hero, int squareSize) {
		// A creature with several queued moves waits at the start of its first one.
		Set<Creature> painted = new HashSet<Creature>();
		for (Animation animation : animationQueue) {
			Creature creature = animation.creature;
			// A creature with no square is drawn whether or not the hero can detect it.
			if (animation.getAnimationType() == Animation.AnimationType.CreatureMove && creature != null
					&& painted.add(creature)
					&& (creature == hero || creature.square == null || !hero.isTargetInvisNonDetectableOrSneaking(creature))) {
				Point position = getAnimationPosition(animation, squareSize);
				paintCreature(g2, loader, creature, position.x, position.y, squareSize);
			}
		}
	}

	private void paintEffectAnimation(Graphics2D g2, int squareSize) {
		if (animationQueue.isEmpty()) {
			return;
		}
		Animation head = animationQueue.get(0);
		if (head.getState() == Animation.State.init || head.getImage() == null) {
			return;
		}
		Point position = getAnimationPosition(head, squareSize);
		if (head.isBattle()) {
			// The image is centred at two thirds size: with 32 px squares it is 21 px, inset 5 px.
			int size = squareSize * 2 / 3;
			setAlpha(g2, 0.85f);
			drawSquareImage(g2, head.getImage(), position.x + (squareSize - size) / 2, position.y + (squareSize - size) / 2, size);
		} else if (head.getAnimationType() == Animation.AnimationType.Trap) {
			setAlpha(g2, 1f);
			drawSquareImage(g2, head.getImage(), position.x, position.y, squareSize);
		}
		setAlpha(g2, 1f);
	}

	private void paintSelection(Graphics2D g2, int squareSize) {
		ClickedFocus focus = Game.getInstance().clickedFocus;
		if (focus == null) {
			return;
		}
		Square square = null;
		// A creature focus wins over a square and is shown only while its square is visible; a
		// square focus only needs to be discovered.
		if (focus.creature != null) {
			if (focus.creature.square != null && focus.creature.square.isVisible()) {
				square = focus.creature.square;
			}
		} else if (focus.square != null && focus.square.isDiscovered()) {
			square = focus.square;
		}
		if (square != null && isInViewPort(square)) {
			Point topLeft = getPixelPosition(square);
			// Moved in by 2 px and shrunk by 4 px so the selection fits inside the square.
			topLeft.translate(2, 2);
			GuiUtils.paintSelection(g2, topLeft, squareSize - 4);
		}
	}
}
