/*
 * Fixed staircase to the next level that the player walks onto; it cannot be picked up, plays no
 * sound, shows no price line and is drawn without a background oval.
 */
package Items;

import Sound.SoundEffectType;

public class StairsDown extends GeneralItem{

    public StairsDown(){
        super(GeneralItemType.StairsDown);
        setName("Stairs Down");
    }
    
    @Override
    public SoundEffectType getDefaultSound(){
        return SoundEffectType.none;
    }
    
    @Override
    public boolean hasValueOrCost(){
        return false;
    }
    
    @Override
    public String howToUseText(){
        return "Walk to the Stairs to go down.";
    }
    
    @Override
    public boolean canPickUp(){
        return false;
    }
    
    @Override
    public boolean drawBackgroundOval(){
        return false;
    }
    
    @Override
    public String[] getDescription(){
                
        String descriptioStrings[] = {"This is the staircase down to the next level",
            "Be prepared, there is no turning back!"
        };
        return descriptioStrings;
    }    
}
