package Items;

/**
 * Priced at 50, the same as a cure poison potion.
 */
public class CureDiseasePotion extends Potion {

    public CureDiseasePotion() {
        super(GeneralItemType.CureDiseasePotion);
        setName("Cure Disease Potion");
        setBaseValue(50);
    }

    @Override
    public String[] getDescription() {
        String second[] = new String[1];
        second[0] = "Cures disease.";
        return second;
    }

    @Override
    public String[] getStatusStrings() {
        return super.getStatusStrings();
    }

}
