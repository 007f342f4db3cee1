/*
 * A potion that only cures poison, with a base value of 50 and a one-line description.
 */
package Items;

public class CurePoisonPotion extends Potion {

    public CurePoisonPotion() {
        super(GeneralItemType.CurePoisonPotion);
        setName("Cure Poison Potion");
        setBaseValue(50);
    }

    @Override
    public String[] getDescription() {
        String descriptionStrings[] = new String[1];
        descriptionStrings[0] = "Cures poison.";
        return descriptionStrings;
    }

    @Override
    public String[] getStatusStrings() {
        // Adds nothing; the status lines come straight from Potion.
        return super.getStatusStrings();
    }

}
