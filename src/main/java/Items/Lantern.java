package Items;

/**
 * Range 4 with 60..100 turns at construction, giving a base value of 4*turns/6.
 */
public class Lantern extends LightSource{
        
    public Lantern(){
        super(GeneralItemType.Lantern, 4, Item.diceRoller.nextInt(41) + 60);
        // Overwrites the constructor's duration with 60..100 in steps of 10, and the base value
        // with the one for these turns.
        turnsLeft = 10*Item.diceRoller.nextInt(5) + 60;
        setBaseValue(range * turnsLeft/6);
        setName("Lantern");
    }
   
    @Override
    public String[] getStatusStrings(){
        return super.getStatusStrings();
    }
}
