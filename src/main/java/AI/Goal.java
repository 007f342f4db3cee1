/*
 * Describes a target a creature can head for: another creature, an item on a square, or a blank
 * square. getGoalSquare resolves where to go, following a creature's current square, and getPrio
 * ranks goals by pixel distance from a given square rather than by the prio value given to a
 * constructor.
 */
package AI;

import Items.Item;

import Map.Square;

import creatures.Creature;

import game.GameUtils;

import java.io.Serializable;

public class Goal implements Serializable {
	Creature creature;
	Item item;
	Square blankSquare;
	Square itemSquare;
	int distance;
	int prio;
	boolean isBlank = false;

	public Goal(Creature creature, int prio) {
		this.creature = creature;
		this.prio = prio;
		this.item = null;
	}

	public Goal(Item item, Square itemSquare, int prio) {
		this.item = item;
		this.itemSquare = itemSquare;
		this.prio = prio;
		this.creature = null;
	}

	/**
	 * Blank goals get prio 100000 and take precedence over the other kinds in getGoalSquare.
	 */
	public Goal(Square blankSquare) {
		this.blankSquare = blankSquare;
		this.prio = 100000;
		isBlank = true;
		item = null;
		creature = null;
	}
	
	public Creature getCreature() {
		return creature;
	}
	
	public boolean isBlank() {
		return isBlank;
	}

	public boolean isCreature() {
		return creature != null;
	}

	public boolean isItem() {
		return item != null;
	}

	public Square getGoalSquare() {
		if (isBlank)
			return blankSquare;
		if (creature != null)
			return creature.square;
		return itemSquare;
	}

	public int getPrio(Square mySquare) {
		return GameUtils.getDistanceInPixels(getGoalSquare(), mySquare);
	}
}
