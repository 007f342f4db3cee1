/*
 * Goal item the player can pick up that shows no price line; its usage text and description say
 * that unlocking or destroying it wins the game.
 */
package Items;

import Sound.SoundEffectType;

public class MagicalOrbOfCorruption extends GeneralItem {

    public MagicalOrbOfCorruption(){
        super(GeneralItemType.MagicalOrbOfCorruption);
        setName("Magical Orb of Corruption");
    }
    
    @Override
    public SoundEffectType getDefaultSound(){
        return SoundEffectType.invoke_magic;
    }
    
    @Override
    public String howToUseText(){
        return "Unlock it to Win the Game!";
    }
    
    @Override
    public boolean canPickUp(){
        return true;
    }
    
    @Override
    public boolean hasValueOrCost(){
        return false;
    }
    
    @Override
    public String[] getDescription(){
                
        String descriptioStrings[] = new String[1];
        descriptioStrings[0] = "Destroy this Corruptive Orb to win the game!";
        return descriptioStrings;
    }    
}
