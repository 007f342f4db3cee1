/*
 * Stackable light with range 2 and a duration of 30, 40, 50, 60 or 70 turns.
 */
package Items;

public class Torch extends LightSource{
    
    public Torch(){
        super(GeneralItemType.Torch, 2, 10*Item.diceRoller.nextInt(5) + 30);
        setName("Torch");
    }
    
    @Override
    public boolean isStackable(){
        return true;
    }
    
    @Override
    public String[] getStatusStrings(){
        return super.getStatusStrings();
    }
}
