/*
 * Abstract equippable light for the Light slot that adds visibility range for a limited number of
 * turns. The constructor sets range and duration and derives the base value from them.
 * getAndReduceDuration counts the turns down, and the description reports the current range and
 * turns left.
 */
package Items;

import Inventory.EquipmentSlotType;

import Sound.SoundEffectType;

public abstract class LightSource extends GeneralItem{  
    
    int range;
    public int turnsLeft;
    
    public LightSource(GeneralItemType type, int range, int turnsLeft){
        super(type);
        
        this.range = range;
        this.turnsLeft = turnsLeft;
        // Integer division, e.g. range 2 and 40 turns give 80/6 = 13 gold.
        this.setBaseValue(range * turnsLeft/6);
    }
        
    @Override
    public SoundEffectType getDefaultSound(){
        return SoundEffectType.torch_medium;
    }
    
    @Override
    public boolean canPickUp(){
        return true;
    }
    
    @Override
    public String howToUseText(){
        return "Right-Click to Equip.";
    }
    
    @Override
    public String[] getDescription(){
        
        String[] descriptionStrings = new String[1];
        descriptionStrings[0] = "Visibility range +" + Integer.toString(range) + " during " + Integer.toString(turnsLeft) + " turns.";        
        return descriptionStrings;
    }
    
    public int getRange(){
        return range;
    }
    
    /**
     * Post-decrement: returns the count before it drops, e.g. a call with 1 left returns 1 and
     * leaves 0; calls after that keep going below zero.
     */
    public int getAndReduceDuration(){
        return turnsLeft--;
    }
    
    @Override
    public EquipmentSlotType getEquipmentSlotType(){
        return EquipmentSlotType.Light;
    }
}
