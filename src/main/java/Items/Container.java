/*
 * Base for pickable items that hold at most one other item and may carry a trap, decided once in
 * the constructor. Subclasses supply the item type, name, sound and description. Calling open
 * takes the container off its square and, if an item is inside, places that item on the square and
 * reports it through the game's text display.
 */
package Items;

import Map.Square;

import game.Game;

/**
 * Container.
 *
 */
public abstract class Container extends GeneralItem {

    /**
     * The single held item; null means empty, which isEmpty and open rely on.
     */
    Item item;
    //sometimes containers are trapped
    TrapEffect trapEffect;

    public Container(Item item, GeneralItemType type, int trapChance) {
        super(type);
        this.item = item;
        if (item != null) {
            // Contents are marked not for sale once they go into a container.
            item.setForSale(false);
        }
        paintOval = true;

        // The trap is rolled only here; with trapChance 5, rolls 0 to 4 give a TrapEffect, so a
        // chance of 0 or less never traps.
        if (Game.randomRoll(100) < trapChance) {
            trapEffect = new TrapEffect();
        }
    }

    public boolean isTrapped() {
        return getTrapEffect() != null;
    }

    public TrapEffect getTrapEffect() {
        return trapEffect;
    }

    @Override
    public String howToUseText() {
        return "Walk on the container to Unlock/Open it.";
    }

    @Override
    public boolean canPickUp() {
        return true;
    }

    @Override
    public boolean hasValueOrCost() {
        return false;
    }

    public Item getItem() {
        return item;
    }

    @Override
    public boolean drawBackgroundOval() {
        return true;
    }

    public void setItem(Item item) {

        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;

    }

    public void open(Square square) {
        // The container is removed first, so the found item ends up alone on the square.
        square.removeItem();
        if (isEmpty()) {
            Game.getInstance().displayText("You opened the " + getName() + ", but it was emtpy.\n");

        } else {
            Game.getInstance().displayText("You opened the " + getName() + " and you found " + item.getName() + ".\n");
            square.addItem(item);
        }
    }

}
