/*
 * Moves a picture, creature, item or the scrolled screen in a straight line from a source point to
 * a destination over a fixed number of frames, ticking on a Swing Timer. A constructor records the
 * animation type and calls init to set the start position and total offset. startAnimationTimer
 * starts the timer. Each tick advances the position, reports it to the map view panel, and on the
 * last frame stops the timer and reports the stop. The state goes from init to running to ended.
 */
package Gui;

import Effects.DoT;

import Items.Item;

import Map.LineOfSight;

import creatures.Creature;

import game.Game;
import game.GameUtils;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.Timer;

public class Animation implements ActionListener {
		int frames;
		public enum State {
			init,running,ended;
		}

		int frameCount = 0;

		public Creature creature = null;
		Item item =null;

		Point sourcePos; // start position
		Point destPos; // end position 
		public Point currentPos;
		int totalDx = 0;
		int totalDy = 0;
		int frameDelayMs;
		public State state;
		private BufferedImage image = null;
		private boolean animationTimerRunning = false;

		public enum AnimationType {
			None, CreatureMove,ItemMove,ScrollingScreen,Battle,Trap;
		}

		public AnimationType animationType = AnimationType.None;

		public State getState() {
			return state;
		}

		public BufferedImage getImage() {
			return image;
		}

		public AnimationType getAnimationType() {
			return animationType;
		}
		public boolean isBattle() {
			return animationType == AnimationType.Battle;
		}

		private int getRotationAngle(Point source, Point dest) {
			// The calculated angle is shifted back by 90 degrees and wrapped into 0 to 359; for
			// example 30 becomes -60 and then 300.
			int angle =  -90 + LineOfSight.calcAngleTwoSquares(source.x, source.y, dest.x, dest.y);
				if (angle < 0) {
					angle += 360;
				}
			return angle;
		}

		public Animation(BufferedImage image,Creature creature,Creature targetEnemy,
			int frames, int frameDelayMs, Point source, Point dest) {
			this.animationType = AnimationType.Battle;

			this.creature = creature;
			this.sourcePos = source;
			this.image = image;
			init(frames, frameDelayMs, dest);
			}

		public Animation(DoT effect, int frames, int frameDelayMs, Point source) {
			this.animationType = AnimationType.Trap;
			this.sourcePos = source;
			// The landing point is cloned before the source is raised 40 pixels, so the trap falls
			// onto the given point. The passed Point object itself is also moved up.
			Point destPos = (Point)sourcePos.clone();
			sourcePos.y -= 40;
			init(frames, frameDelayMs, destPos);

			if (effect == null) {
				this.image = GameGraphicsLoader.getInstance().getMiscImgResource(GuiMiscImgResource.SpikedTrap);
			}
			else {
				image = GameGraphicsLoader.getInstance().getEffectImage(effect.getType());
				this.image = GameUtils.rotate(image,Math.toRadians(getRotationAngle(source, destPos)));
			}
		}

		/**
		Moves the trap marker so it drops from 40 pixels above the given position onto it.
		 */
		public void updateTrapPosition(Point source) {
			this.sourcePos = source;
			Point destPos = (Point)sourcePos.clone();
			sourcePos.y -= 40;
			// frameCount is left as it is, so this only gives the intended fall before the first
			// tick; startAnimationTimer calls it just before creating the timer.
			currentPos = (Point)sourcePos.clone();
			this.destPos = destPos;
			totalDx = destPos.x - sourcePos.x;
			totalDy = destPos.y - sourcePos.y;
		}

		public Animation(Creature creature, int frames, int frameDelayMs, Point source, Point dest) {
			this.animationType = AnimationType.CreatureMove;
			this.creature = creature;
			sourcePos = source;
			init(frames, frameDelayMs, dest);
			}
		public Animation(Item item, int frames, int frameDelayMs, Point source, Point dest) {
			this.animationType = AnimationType.ItemMove;
			this.item = item;
			sourcePos = source;
			init(frames, frameDelayMs, dest);
			}

		public Animation(int frames, int frameDelayMs, Point source, Point dest) {
			this.animationType = AnimationType.ScrollingScreen;
			sourcePos = source;
			init(frames, frameDelayMs, dest);
			// Scrolling starts already one frame along, so the first painted frame already shows
			// movement.
			setFirstPosition();
		}

		/**
		 * Sets up the movement from sourcePos to dest over the given number of frames.
		 */
		private void init(int frames,int delay, Point dest) {
			state = State.init;
			this.frames = frames;
			this.frameDelayMs = delay;
			currentPos = (Point)sourcePos.clone();
			destPos = dest;
			totalDx = destPos.x - sourcePos.x;
			totalDy = destPos.y - sourcePos.y;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Timer t = (Timer) e.getSource();
			advanceToNextPosition();

			// The panel is called on every tick, including the last, before the stop callback.
			GUI.getInstance().getPlayingScreen().getMapViewPanel().animationCallBack(state, animationType, creature, item);
			if (state == State.ended) {
				animationTimerRunning = false;
				t.stop();
				GUI.getInstance().getPlayingScreen().getMapViewPanel().animationStoppedCallBack(this);
			}
			else {
				animationTimerRunning = true;
				// On a Timer that is still running, start restarts the delay for the next tick.
				t.start(); // restart
			}
		}

		public boolean isRunning() {
			return animationTimerRunning;
		}
		public boolean finished() {
			return state == State.ended;
		}

		private void setFirstPosition() {
			// Integer arithmetic, multiplied before dividing; with totalDx 100 over 3 frames this
			// gives 33. A frame count of zero would divide by zero.
			currentPos.x = sourcePos.x + totalDx * 1/frames;
			currentPos.y = sourcePos.y + totalDy * 1/frames;
		}

		public void advanceToNextPosition() {

			if (state == State.init) {
				state = State.running;
			}

			frameCount++;
			// Positions come from the original source each time, so rounding never adds up: 100
			// over 3 frames gives 33, 66 and then exactly 100 on the last frame.
			currentPos.x = sourcePos.x + totalDx * frameCount/frames;
			currentPos.y = sourcePos.y + totalDy * frameCount/frames;

			if (frameCount == frames) {
				this.state = State.ended;
			}
		}

		public void startAnimationTimer() {
			// The flag keeps a second timer from starting for the same animation. A trap is moved
			// to the hero's current viewport position, and a battle queues the attacker's sound
			// once, at start.
			if (!animationTimerRunning) {

				if (animationType == Animation.AnimationType.Trap) {
						Point p = Game.getInstance().getPixelPositionInViewPortFromSquare(Game.getInstance().getHero().square);
						updateTrapPosition(p);
				}
				else if (this.animationType == Animation.AnimationType.Battle) {
					Game.getInstance().getSoundEffectQueue().addToQueue(creature.getDefaultAttackSound());
				}


				int delay = frameDelayMs; // delay between frames in ms
				this.animationTimerRunning = true;
				Timer timer = new Timer(delay, this);
				timer.start(); // all future events are dispatched on the EventDispatchThread.
			}
		}
	}
