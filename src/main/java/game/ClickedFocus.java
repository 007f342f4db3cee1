/*
 * Records what the player clicked: a creature, an item together with the creature holding it, or a
 * map square. Each constructor fills only its own fields and leaves the rest null, and
 * isInventoryItem is true only for the item form.
 */
package game;

import Items.Item;

import Map.Square;

import creatures.Creature;

public class ClickedFocus {

	public boolean isInventoryItem;
	
	public Item item;
	public Square square;
	public Creature creature;
	
	public Creature itemOwner;
	
	public ClickedFocus(Creature creature) {
		this.creature = creature;
		isInventoryItem = false;
		item = null;
		square = null;
		// For a clicked creature, the creature itself also counts as the item owner.
		itemOwner = creature;
	}
	
	public ClickedFocus(Item item, Creature itemOwner) {
		isInventoryItem = true;
		this.item = item;
		square = null;
		this.itemOwner = itemOwner;
	}
	
	public ClickedFocus(Square square) {
		isInventoryItem = false;
		item = null;
		this.square = square;
	}
	
	
}
