/*
 * A potion that cures all damage effects other than fear and web, with a base value of 150.
 */
package Items;

public class CureAllPotion extends Potion {

    public CureAllPotion() {
        super(GeneralItemType.CureAllPotion);
        setName("Cure All Potion");
        setBaseValue(150);
    }

    @Override
    public String[] getDescription() {
        String descriptionStrings[] = new String[1];
        descriptionStrings[0] = "Cures all damage effects (excluding Fear/Web).";
        return descriptionStrings;
    }

    @Override
    public String[] getStatusStrings() {
        // Adds nothing; the status lines come straight from Potion.
        return super.getStatusStrings();
    }

}
