package Items;

/**
 * Worth 150, three times a single cure potion.
 */
public class CureAllPotion extends Potion {

    public CureAllPotion() {
        super(GeneralItemType.CureAllPotion);
        setName("Cure All Potion");
        setBaseValue(150);
    }

    @Override
    public String[] getDescription() {
        String second[] = new String[1];
        // Fear and Web are left out of what this potion cures.
        second[0] = "Cures all damage effects (excluding Fear/Web).";
        return second;
    }

    @Override
    public String[] getStatusStrings() {
        return super.getStatusStrings();
    }

}
