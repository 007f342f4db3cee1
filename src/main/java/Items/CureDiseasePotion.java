/*
 * A potion that only cures disease, with a base value of 50 and a one-line description.
 */
package Items;

public class CureDiseasePotion extends Potion {

    public CureDiseasePotion() {
        super(GeneralItemType.CureDiseasePotion);
        setName("Cure Disease Potion");
        setBaseValue(50);
    }

    @Override
    public String[] getDescription() {
        String descriptionStrings[] = new String[1];
        descriptionStrings[0] = "Cures disease.";
        return descriptionStrings;
    }

    @Override
    public String[] getStatusStrings() {
        // Adds nothing; the status lines come straight from Potion.
        return super.getStatusStrings();
    }

}
