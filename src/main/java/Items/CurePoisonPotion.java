package Items;

/**
 * Priced at 50, the same as a cure disease potion.
 */
public class CurePoisonPotion extends Potion {

    public CurePoisonPotion() {
        super(GeneralItemType.CurePoisonPotion);
        setName("Cure Poison Potion");
        setBaseValue(50);
    }

    @Override
    public String[] getDescription() {
        String second[] = new String[1];
        second[0] = "Cures poison.";
        return second;
    }

    @Override
    public String[] getStatusStrings() {
        return super.getStatusStrings();
    }

}
