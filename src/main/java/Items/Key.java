/*
 * A key that equips into the Key slot and shows no price line. Each new key takes the next
 * adjective from a shared rotating list for its name, so keys created one after another get
 * different names until the list wraps. Items locked with Item.lockWithKey open only with the same
 * Key instance.
 */
package Items;

import Inventory.EquipmentSlotType;

import Sound.SoundEffectType;

public class Key extends GeneralItem {
    
    static final String[] keyNameToRotate = new String[]{"Rusty", "Silver", "Small", "Metal", "Seldom Seen", "Heavy", "Shiny", "Golden", "Crystal", "Secret", "Glimmering", "Sturdy", "Special", "Door", "Spare", "Forgotten", "Worn", "Shiny", "Stony", "Lost", "Cold", "Hidden"};
    /**
     * Static and shared by all keys. After the last of the 22 names it wraps to 0, so the 23rd key
     * created gets the first name again.
     */
    static int keyRotationCounter = 0;
    
    /**
     * The adjective alone, e.g. "Rusty" for a key named "Rusty Key".
     */
    String descriptiveAttribute;
    
    public Key(){
        super(GeneralItemType.Key);
        setName();
    }
    
    @Override
    public SoundEffectType getDefaultSound(){
        return SoundEffectType.keys;
    }
    
    @Override
    public boolean canPickUp(){
        return true;
    }
    
    @Override
    public boolean isBackpackItem(){
        return false;
    }
    
    @Override
    public EquipmentSlotType getEquipmentSlotType(){
        return EquipmentSlotType.Key;
    }
    
    @Override
    public String howToUseText(){
        return "Right-Click to Equip.";
    }

    @Override
    public boolean hasValueOrCost(){
        return false;
    }

    public String getDescriptiveAttribute(){
        return descriptiveAttribute;
    }
    
    /**
     * Private no-argument overload, separate from Item.setName(String), and called only from the
     * constructor; it reads the counter, then advances and wraps it.
     */
    private void setName(){
        descriptiveAttribute = keyNameToRotate[keyRotationCounter];
        this.setName(keyNameToRotate[keyRotationCounter] + " Key");
        keyRotationCounter++;
        if(keyRotationCounter == keyNameToRotate.length){
            keyRotationCounter = 0;
        }
    }
    
    @Override
    public String[] getDescription(){
        
        String descriptioStrings[] = new String[1];
        descriptioStrings[0] = "This Key will unlock something....";        
        return descriptioStrings;
    }
}
