/*
 * A small gold treasure holding either a given amount or a random 15 to 50 coins, with a fixed
 * description.
 */
package Items;

//small amount of gold
public class GoldPile extends Treasure {

    public GoldPile(int gold) {
        super(GeneralItemType.GoldPile);
        setName("Pile of Gold Coins");
        this.gold = gold;
    }

    public GoldPile() {
        // nextInt(36) adds 0 to 35 to 15, giving the 15 to 50 range stated in the description.
        this(diceRoller.nextInt(36) + 15);
    }

    @Override
    public String[] getDescription() {
        String descriptioStrings[] = new String[1];
        // The text is fixed, so it does not show the actual amount, and a pile made by
        // getNewGoldTreasure can hold less than 15.
        descriptioStrings[0] = "Pile of gold wtih 15-50 Gold...";
        return descriptioStrings;
    }

    protected void assignName() {
        setName("Gold Pile");
    }

    protected void assignType() {
        type = GeneralItemType.GoldPile;
    }

    @Override
    public String[] getStatusStrings() {
        return super.getStatusStrings(); 
    }
}
