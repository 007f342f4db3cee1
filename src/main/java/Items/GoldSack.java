/*
 * A gold treasure holding either a given amount or a level-scaled random amount. Its description
 * comes from a static helper, which works out the range from the current dungeon level.
 */
package Items;

import game.Game;

/**
 *
 * GoldSack.
 */
public class GoldSack extends Treasure {

    public GoldSack(int gold) {
        super(GeneralItemType.GoldSack);
        setName("Gold Sack");
        this.gold = gold;
    }

    public GoldSack() {
        // Adds 25 gold per roll step to a base of 50, and the roll grows with the dungeon level.
        this(50 + 25 * Game.randomRoll(Game.getInstance().getDungeonLevel() + 2));
    }

    protected void assignName() {
        setName("Gold Sack");
    }

    protected void assignType() {
        type = GeneralItemType.GoldSack;
    }

    private static int getMaxAmount() {
        // For dungeon level 2 this gives 50 + 25 * 3 = 125.
        return (50 + 25 * (Game.getInstance().getDungeonLevel() + 1));
    }

    /**
     * Static and independent of any sack, so it describes the range for the current level rather
     * than this sack's gold.
     */
    public static String getSingleLineDescription() {
        return "Sack of gold with 50-" + Integer.toString(getMaxAmount()) + " gold. ";

    }

    @Override
    public String[] getDescription() {
        String descriptioStrings[] = new String[1];
        descriptioStrings[0] = getSingleLineDescription();
        return descriptioStrings;
    }

    @Override
    public String[] getStatusStrings() {
        return super.getStatusStrings();
    }
}
