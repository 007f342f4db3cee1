/*
 * Abstract base for potions: stackable, can be picked up, kept in the backpack and never wearable;
 * Item.isPotion also makes them use-and-consume. getRandomPotion returns a type drawn from a fixed
 * list.
 */
package Items;

import Sound.SoundEffectType;

import game.Game;

public abstract class Potion extends GeneralItem {

    public Potion(GeneralItemType type){
        super(type);
    }
    
    @Override
    public SoundEffectType getDefaultSound(){
        return SoundEffectType.potion;
    }
    
    @Override
    public String howToUseText(){
        return "Right-Click to Use.";
    }
    
    @Override
    public boolean isStackable(){
        return true;
    }
    
    @Override
    public boolean canPickUp(){
        return true;
    }
    
    /**
     * Forces false whatever getEquipmentSlotType returns.
     */
    @Override
    public boolean isWearable(){
        return false;
    }
    
    @Override
    public boolean isBackpackItem() {
        return true;
    }
    
    /**
     * Uniform pick among the six listed types, using Game.diceRoller rather than Item.diceRoller.
     */
    public static GeneralItemType getRandomPotion(){
        
        GeneralItemType[] potionTypes = {GeneralItemType.HealingPotion,
            GeneralItemType.CureAllPotion,
            GeneralItemType.CurePoisonPotion,
            GeneralItemType.CureDiseasePotion,
            GeneralItemType.InvisibilityScroll,
            GeneralItemType.SpeedScroll,
        };
        
        return potionTypes[Game.diceRoller.nextInt(potionTypes.length)];
    }
}
