/*
 * A gold treasure whose amount is either given or rolled from the dungeon level when it is
 * created; its description shows a range worked out from the current level.
 */
package Items;

import game.Game;

/**
 *
 * GoldChest. A treasure, not a container.
 */
public class GoldChest extends Treasure {

    public GoldChest() {
        // Adds 50 gold per roll step to a base of 100; deeper levels raise the upper bound of the
        // roll.
        this(100 + 50 * Game.randomRoll(Game.getInstance().getDungeonLevel() + 2));
    }

    private int getMaxAmount() {
        // For dungeon level 3 this gives 100 + 50 * 4 = 300, so the description reads "100-300".
        return (100 + 50 * (Game.getInstance().getDungeonLevel() + 1));
    }

    public GoldChest(int gold) {
        super(GeneralItemType.GoldChest);
        setName("Gold Chest");
        this.gold = gold;
    }

    /**
     * Gives the short name "Chest", which differs from the "Gold Chest" that the constructor sets.
     */
    protected void assignName() {
        setName("Chest");
    }

    protected void assignType() {
        type = GeneralItemType.GoldChest;
    }

    @Override
    public String[] getDescription() {
        String descriptioStrings[] = new String[1];
        // The range uses the current level, not this chest's own gold field.
        descriptioStrings[0] = "A treasure chest with 100-" + Integer.toString(getMaxAmount()) + " gold. ";
        return descriptioStrings;
    }

    @Override
    public String[] getStatusStrings() {
        return super.getStatusStrings();
    }
}
